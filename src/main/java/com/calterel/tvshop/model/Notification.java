package com.calterel.tvshop.model;

/**
 * A stored push message: name is its title, address its body, id its row id.
 */
public class Notification {
    private String name;
    private String address;
    private String id;

    public Notification(String name, String address, String id) {
        this.name = name;
        this.address = address;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }
}

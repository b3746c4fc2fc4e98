package com.calterel.tvshop.model;

/**
 * A stored push message: its title, its body and its row id.
 */
public class Notification {
    private String title;
    private String message;
    /**
     * Held as text, so compare ids with equals rather than ==.
     */
    private String id;

    public Notification(String title, String message, String id) {
        this.title = title;
        this.message = message;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}

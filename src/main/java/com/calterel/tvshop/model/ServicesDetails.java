/*
 * Names one stage of a service request. getImage returns the same stage drawable for every
 * instance, whatever the name.
 */
package com.calterel.tvshop.model;

import com.calterel.tvshop.R;

/**
 * One stage of a service request.
 */
public class ServicesDetails {
    private String name;

    public ServicesDetails(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return R.drawable.stage;
    }
}

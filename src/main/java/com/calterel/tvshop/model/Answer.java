package com.calterel.tvshop.model;

/**
 * The "status" and "msg" that every back-end answer carries.
 */
public class Answer {
    /**
     * Subclasses inherit these, so their answers carry status and msg beside their own data.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

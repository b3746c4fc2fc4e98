/*
 * Holds the login answer's user id, email and phone. BackEndTest.signInDemo stores it through
 * Utils.setUser.
 */
package com.calterel.tvshop.model;

/**
 * The stored login answer (users/login.php).
 */
public class User {
    private String userId;
    private String userEmail;
    private String userPhone;

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }
}

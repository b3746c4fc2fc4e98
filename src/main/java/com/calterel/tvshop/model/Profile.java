/*
 * Holds the signed-in user's profile (id, full name, email, phone and image), read only through
 * getters. BackEndTest.signInDemo fetches one and stores it with Utils.setclient.
 */
package com.calterel.tvshop.model;

/**
 * users/get-profile.php answer, stored as the client.
 */
public class Profile {
    private String userId;
    private String userFullname;
    private String userEmail;
    private String userPhone;
    private String userImage;

    public String getUserId() {
        return userId;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserImage() {
        return userImage;
    }
}

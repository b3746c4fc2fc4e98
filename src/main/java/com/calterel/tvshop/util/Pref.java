/*
 * Wraps the app's default SharedPreferences to read and write a saved login string.
 * getActiveInstance creates one shared instance from the first context it receives and returns
 * that same instance on later calls.
 */
package com.calterel.tvshop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Pref {

    String Profile = "Profile";
    String Resend = "Resend";
    String Login = "Login";
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;
    private static Pref preferences;

    public Pref(Context context) {
        setmPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static Pref getActiveInstance(Context context) {
        if (preferences == null) {
            preferences = new Pref(context);
        }
        return preferences;
    }

    public void setmPreferences(SharedPreferences mPreferences) {
        this.mPreferences = mPreferences;
    }

    public SharedPreferences getmPreferences() {
        return mPreferences;
    }

    public String getlogin() {
        // Returns an empty string when no login has been saved.
        return mPreferences.getString(Login, "");
    }

    public void setlogin(String data) {
        editor = mPreferences.edit();
        editor.putString(Login, data);
        // commit writes synchronously before returning.
        editor.commit();
    }
}

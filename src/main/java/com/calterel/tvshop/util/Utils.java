/*
 * Persists a user and a client profile as JSON strings in the default SharedPreferences, under the
 * keys "user" and "client". The setters store the given text unchanged, and the getters parse it
 * back with Gson into User or Profile. The stored text must therefore be valid JSON for those
 * classes.
 */
package com.calterel.tvshop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calterel.tvshop.model.Profile;
import com.calterel.tvshop.model.User;

public class Utils {
    public static User getUser(Context context) {
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString("user", "");
        // An absent or empty value yields null, so callers must handle the case where no user is
        // saved.
        if (s.equalsIgnoreCase(""))
            return null;
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(s, User.class);
    }

    public static void setUser(Context context, String user) {
        Log.e(" Active user now ", user);
        try {
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
            prefs.putString("user", user);
            prefs.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Profile getclient(Context context) {
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString("client", "");
        // As with the user, a missing client yields null instead of an empty Profile.
        if (s.equalsIgnoreCase(""))
            return null;
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(s, Profile.class);
    }

    public static void setclient(Context context, String user) {

        try {
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
            prefs.putString("client", user);
            prefs.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

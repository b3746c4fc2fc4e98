/*
 * Checks that the app's launcher intent opens LoginActivity and that the login screen inflates
 * with its username field, password field and login button.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;

import com.calterel.tvshop.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends BackEndTest {
    @Test
    public void launcherIntentStartsLoginWithItsFields() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The package manager resolves this from the launcher activity declared in the manifest.
        Intent launch = pm.getLaunchIntentForPackage("com.calterel.tvshop");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Each cast also checks the view type; a different widget under that id makes the cast
        // throw before the assertion.
        assertNotNull((EditText) login.findViewById(R.id.et_login_username));
        assertNotNull((EditText) login.findViewById(R.id.et_login_password));
        assertNotNull((Button) login.findViewById(R.id.btn_login));
    }
}

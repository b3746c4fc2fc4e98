/*
 * Needs the ShopServer inherited from BackEndTest, and prints its port before the screen's text.
 */
package com.calterel.tvshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start (README): launches the launcher activity under the host and prints what its first screen shows. Not part of the test run. */
public class StartApp extends BackEndTest {
    @Test
    public void start() throws Exception {
        // The package's launch intent names the activity the manifest marks for the launcher, so
        // the start screen is found without being named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calterel.tvshop");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Back end at 127.0.0.1:" + server.port() + "; screen " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A non-empty text is printed as it is; an empty one prints its hint in brackets, and
            // with no hint nothing is printed.
            if (text.getText().length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

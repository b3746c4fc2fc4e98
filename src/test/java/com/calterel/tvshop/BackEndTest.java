package com.calterel.tvshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.TransDialog;
import com.calterel.tvshop.util.Utils;

import com.calterel.tvshop.util.Pref;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import shopstandin.ShopServer;

/** Starts the back-end stand-in for each test and routes the app's own URLs to it through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackEndTest {
    protected ShopServer server;

    @Before
    public void startBackEnd() throws Exception {
        // Port 0 asks for any free port; the actual port is read back through port().
        server = ShopServer.start(0);
        // Requests keep the app's own base URL and go through this proxy to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Registers Picasso's provider so that Picasso.get() has a context under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Clears Pref's cached static instance so that one test's login does not carry into the
        // next.
        Field preferences = Pref.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // These lists are static and outlive any activity, so each test starts with them empty.
        HomeActivity.dataList.clear();
        HomeActivity.faultList.clear();
        HomeActivity.shopArrayList.clear();
        HomeActivity.adddetailsList.clear();
        HomeActivity.datahelps.clear();
    }

    /** Stores the demo user and its profile as LoginActivity and HomeActivity do, from the stand-in's answers. */
    protected void signInDemo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utils.setUser(context, Helper.getClient().getLogin("demo@tvshop.example", "demo123", "").execute().body());
        // Marks the session as logged in, in the form the app reads it.
        Pref.getActiveInstance(context).setlogin("userlogin");
        Utils.setclient(context, Helper.getClient().getProfile("1", "").execute().body());
    }

    /** The activity that the app asked to start last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** All texts of the dialog shown last (alert, bottom sheet or sweet alert). */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns empty text when no dialog was shown, so contains checks simply fail.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Whether every request sent so far has answered (no progress dialog is showing). */
    protected static boolean answered() {
        // Assumes a TransDialog is shown for each pending request and dismissed when the answer
        // arrives.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof TransDialog && d.isShowing());
    }

    protected static String texts(View view) {
        // A TextView ends the walk; each text ends in a newline so tests can match whole lines.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @After
    public void stopBackEnd() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive from the stand-in. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 15 s in all; after that the assertion fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling the main looper delivers the callbacks that Retrofit posts from its
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A short pause lets the network thread make progress before the next check.
            Thread.sleep(20);
        }
    }
}

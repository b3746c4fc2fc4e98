package com.calterel.tvshop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calterel.tvshop.util.Pref;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import shopstandin.ShopServer;

/** Starts the back-end stand-in for each test and routes the app's own URLs to it through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackEndTest {
    protected ShopServer server;

    @Before
    public void startBackEnd() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Robolectric.setupContentProvider(PicassoProvider.class);
        Field preferences = Pref.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    @After
    public void stopBackEnd() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive from the stand-in. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}

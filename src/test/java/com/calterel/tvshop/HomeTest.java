/*
 * Tests HomeActivity, which loads shared static lists from the server (shop products, brands,
 * faults and help entries) and posts the device's FCM token. The tests check that the navigation
 * buttons open their screens once those loads finish, and that a missing connection or a stopped
 * server shows the expected dialogs. They also check the retry sheet, and that opening home again
 * replaces the static lists instead of adding to them. Because the lists are static, they outlive
 * each activity instance, and the assertions read them straight from the class.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calterel.tvshop.activity.GetService1Acitivity;
import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.activity.NotificationActivity;
import com.calterel.tvshop.activity.ProfileActivity;
import com.calterel.tvshop.activity.SellActivity;
import com.calterel.tvshop.activity.ShopActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import shopstandin.ShopServer;

public class HomeTest extends BackEndTest {
    @Test
    public void buttonsAndHeaderIconsOpenTheirScreensOnceTheTokenAndListAreIn() throws Exception {
        signInDemo();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The server's map of posted FCM tokens, keyed by user id; the demo user is "1".
        Map<String, String> tokens = ShopTest.standIn(server, "fcmTokens");
        // Both loads must finish before the taps below: the shop list is needed for the shop
        // screen and the token must have reached the server.
        waitFor(() -> HomeActivity.shopArrayList.size() > 0 && tokens.containsKey("1"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), tokens.get("1"));
        int[] ids = {R.id.btn_getservice, R.id.btn_sell, R.id.btn_shop, R.id.img_footer_notification, R.id.profile_home, R.id.history_home};
        Class<?>[] screens = {GetService1Acitivity.class, SellActivity.class, ShopActivity.class, NotificationActivity.class,
                ProfileActivity.class, History_Activity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the shop button, index 2, is checked for a "shop" token extra.
            if (i == 2) assertEquals("shop", next.getStringExtra("token"));
        }
    }

    @Test
    public void withoutConnectionNothingLoadsAndShopSaysDataNotFound() throws Exception {
        signInDemo();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network HomeActivity shows its no-internet dialog during setup, so no
        // polling is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(dialogText().contains("You Have No Internet Connection"));
        home.findViewById(R.id.btn_shop).performClick();
        // Idling runs any posted work before checking that an empty shop list gives "Data not
        // found" instead of opening the shop.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains("Data not found"));
        assertNull(nextStarted());
    }

    @Test
    public void serverFailureShowsTheRetrySheetAndRetryLoads() throws Exception {
        signInDemo();
        // Stopping the server makes the home loads fail, which shows the retry sheet.
        server.stop();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> dialogText().contains("Server is not connected"));
        assertTrue(HomeActivity.shopArrayList.isEmpty());
        // Port 0 lets the system pick a free port. The proxy port property is then pointed at it
        // so the app's next requests reach the new server.
        server = ShopServer.start(0);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The sheet's click_layout retries the loads; the wait expects 6 products and 5 brands.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_layout).performClick();
        waitFor(() -> HomeActivity.shopArrayList.size() == 6 && HomeActivity.dataList.size() == 5 && HomeActivity.datahelps.size() > 0);
    }

    @Test
    public void openingHomeAgainReplacesBrandsAndFaults() throws Exception {
        signInDemo();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> HomeActivity.dataList.size() == 5 && HomeActivity.faultList.size() == 6);
        // Removing the first brand and fault on the server leaves 4 and 5 entries. Appending on
        // the second load would give 9 and 11, so the exact counts prove the lists are replaced.
        ShopTest.<List<?>>standIn(server, "brands").remove(0);
        ShopTest.<List<?>>standIn(server, "faults").remove(0);
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> HomeActivity.dataList.size() != 5 && HomeActivity.faultList.size() != 6);
        assertEquals(4, HomeActivity.dataList.size());
        assertEquals(5, HomeActivity.faultList.size());
    }

    @Test
    public void anEmptyHelpAnswerAndAnEmptyShopLeaveEmptyListsAndShopSaysDataNotFound() throws Exception {
        signInDemo();
        // An empty help body and a failed product status must both leave their lists empty without
        // crashing home.
        server.answers.put("users/get-help.php", "");
        server.answers.put("shopping/get-product.php", "{\"status\":\"failed\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(BackEndTest::answered);
        assertTrue(HomeActivity.datahelps.isEmpty());
        home.findViewById(R.id.btn_shop).performClick();
        assertTrue(dialogText().contains("Data not found"));
    }
}

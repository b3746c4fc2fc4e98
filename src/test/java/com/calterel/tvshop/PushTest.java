/*
 * Hands push messages straight to the app's messaging service and checks the notifications it
 * posts, the messages it stores in NyDataBase, and the notifications screen that lists them. A
 * message with only a notification part is posted and opens Home, but is not stored. A data
 * message with a title is both posted and stored; one without a title is neither. Stored rows are
 * read back as "title|body;" pairs, and on the notifications screen a long press deletes a row
 * after confirmation while a tap opens the history. The last test checks that Home sends the push
 * token to the server and that a refreshed token is logged.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.activity.NotificationActivity;
import com.calterel.tvshop.activity.ProfileActivity;
import com.calterel.tvshop.util.CustomFirebaseMessagingService;
import com.calterel.tvshop.util.FcmInstanceIdService;
import com.calterel.tvshop.util.NyDataBase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushTest extends BackEndTest {
    /** Hands a message to the app's service as the push service does. */
    static void push(String dataTitle, String dataBody, String title, String body) {
        Map<String, String> data = new HashMap<>();
        if (dataTitle != null) data.put("title", dataTitle);
        if (dataBody != null) data.put("body", dataBody);
        // setupService builds a new service instance for every call.
        Robolectric.setupService(CustomFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data, title, body));
    }

    static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notifications the NotificationManager shadow still holds. The tests take
        // index 0 as the one posted last.
        return shadowOf(nm).getAllNotifications();
    }

    static String shown(Notification n) {
        // A missing title or text prints as "null", for example "null|Your TV is ready".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    static String stored() {
        // Reads every row from getData(), taking columns 1 and 2 as title and body, and closes the
        // cursor itself. Two rows give "A|a;B|b;" and no rows give "".
        Cursor c = new NyDataBase(RuntimeEnvironment.getApplication()).getData();
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(c.getString(1)).append('|').append(c.getString(2)).append(';');
        c.close();
        return s.toString();
    }

    /** A finger on the row: down, held for the given time, up. */
    static void press(View row, long holdMillis) {
        // Events go to the row's parent RecyclerView, so the row must be attached and its parent
        // must be the RecyclerView. The touch point is 10 px inside the row's top-left corner.
        RecyclerView rv = (RecyclerView) row.getParent();
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getLeft() + 10, row.getTop() + 10, 0));
        // Advancing the main looper by holdMillis lets a long-press timeout fire before ACTION_UP.
        // A hold of 0 makes the press a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, row.getLeft() + 10, row.getTop() + 10, 0));
    }

    @Test
    public void pushMessagesPostNotificationsOpeningHomeAndDataMessagesAreStored() {
        push(null, null, "Sale", "50% off on Smart TVs");
        Notification n = posted().get(0);
        assertEquals("Sale|50% off on Smart TVs", shown(n));
        // The notification's content intent must open HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Messages with only a notification part are never stored.
        assertEquals("", stored());

        // A data message's title and body are used for the notification and also stored.
        push("Repair done", "Your TV is ready", null, null);
        assertEquals("Repair done|Your TV is ready", shown(posted().get(0)));
        assertEquals("Repair done|Your TV is ready;", stored());
    }

    @Test
    public void dataMessageWithoutTitleIsNeitherPostedNorStored() {
        push(null, "No title here", null, null);
        assertEquals(0, posted().size());
        assertEquals("", stored());
    }

    @Test
    public void eachDataMessageToTheRunningServiceIsPostedAndStoredOnce() {
        // A single service instance receives both messages. Both are stored in arrival order, and
        // the newest notification shows the second.
        CustomFirebaseMessagingService service = Robolectric.setupService(CustomFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Repair done", "body", "Your TV is ready"), null, null));
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Order shipped", "body", "ORD1001 is on its way"), null, null));
        assertEquals("Repair done|Your TV is ready;Order shipped|ORD1001 is on its way;", stored());
        assertEquals("Order shipped|ORD1001 is on its way", shown(posted().get(0)));
    }

    @Test
    public void upgradingTheDatabaseRecreatesTheTable() {
        push("Repair done", "Your TV is ready", null, null);
        NyDataBase db = new NyDataBase(RuntimeEnvironment.getApplication());
        // Upgrading from version 1 to 2 drops the stored rows. Later pushes must still be stored,
        // so the table is recreated.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals("", stored());
        push("Order shipped", "ORD1001 is on its way", null, null);
        assertEquals("Order shipped|ORD1001 is on its way;", stored());
    }

    @Test
    public void notificationsListStoredMessagesDeleteOnLongPressAndOpenHistory() {
        push("Repair done", "Your TV is ready", null, null);
        push("Order shipped", "ORD1001 is on its way", null, null);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_notifcation);
        // Idling the main looper lets the list bind its rows, which follow the stored order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Repair done\nYour TV is ready\nOrder shipped\nORD1001 is on its way\n", texts(rv));

        // A 1500 ms hold on the second row is a long press, which opens the delete dialog.
        press(rv.getChildAt(1), 1500);
        assertTrue(dialogText().startsWith("DELETE DATA\n Delete your Data \n"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Repair done\nYour TV is ready\n", texts(rv));
        assertEquals("Repair done|Your TV is ready;", stored());
        // Neither the long press nor the deletion starts any activity.
        assertNull(nextStarted());

        // A tap on the remaining row opens the history.
        press(rv.getChildAt(0), 0);
        assertEquals(History_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // opens[i] is the screen expected from header icon icons[i], so both arrays must stay in
        // the same order.
        Class<?>[] opens = {HomeActivity.class, ProfileActivity.class, History_Activity.class};
        int[] icons = {R.id.img_header_home, R.id.img_header_profile, R.id.img_header_history};
        for (int i = 0; i < icons.length; i++) {
            screen.findViewById(icons[i]).performClick();
            assertEquals(opens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // The footer's notification icon starts nothing and only shows a toast.
        screen.findViewById(R.id.img_footer_notification).performClick();
        assertEquals("All Application the Details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledDeleteKeepsTheRow() {
        push("Repair done", "Your TV is ready", null, null);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_notifcation);
        shadowOf(Looper.getMainLooper()).idle();
        press(rv.getChildAt(0), 1500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Repair done\nYour TV is ready\n", texts(rv));
        assertEquals("Repair done|Your TV is ready;", stored());
    }

    @Test
    public void homeSendsThePushTokenAndARefreshedTokenIsLogged() throws Exception {
        signInDemo();
        Robolectric.buildActivity(HomeActivity.class).setup();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Home sends the token for user "1" to the test server asynchronously, so the test waits
        // until the server holds it.
        waitFor(() -> token.equals(server.fcmToken("1")));

        Robolectric.setupService(FcmInstanceIdService.class).onTokenRefresh();
        // onTokenRefresh logs the current token under this tag.
        assertEquals(token, ShadowLog.getLogsForTag("sdvdscsd").get(0).msg);
    }
}

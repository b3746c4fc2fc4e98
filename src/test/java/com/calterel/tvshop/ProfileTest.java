/*
 * Checks the profile screen against the test backend. It covers picking a picture from the camera
 * or gallery and saving it with a new name, and a camera result arriving after the screen was
 * recreated. It also covers the navigation entries and logout, and the help text shown on its own
 * screen and from the question icons. Results of started activities are delivered back through
 * Robolectric's activity shadow, matched to the intent that was started for a result. A gallery
 * pick is a MediaStore row whose DATA file the test fills with a stub image before the result
 * arrives. Every test signs in first.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.calterel.tvshop.activity.Address_Activity;
import com.calterel.tvshop.activity.GetService1Acitivity;
import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.activity.LoginActivity;
import com.calterel.tvshop.activity.ProfileActivity;
import com.calterel.tvshop.activity.SellActivity;
import com.calterel.tvshop.util.Pref;
import com.calterel.tvshop.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ProfileTest extends BackEndTest {
    /**
     * One help entry as the app renders it, question then answer. It must appear in the help list
     * and in both question-icon dialogs.
     */
    private static final String HELP = "Q - How do I book a repair?\nAns -Tap Get Service, pick brand";

    /**
     * Reads back the bitmap an ImageView shows. A ClassCastException means the view holds no
     * BitmapDrawable.
     */
    private static Bitmap shown(Object view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    @Test
    public void editingTakesACameraOrGalleryPictureAndSavesItWithTheName() throws Exception {
        signInDemo();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Name, phone and e-mail of the signed-in user appear in that order among the screen's
        // texts.
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Tv Shop\n9876543210\ndemo@tvshop.example\n"));
        profile.findViewById(R.id.img_editimage).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the edit dialog before anything is chosen or typed is refused with a toast,
        // and the dialog stays usable.
        edit.findViewById(R.id.button_accepted).performClick();
        assertEquals("Check All Details", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.choose_camera).performClick();
        // The camera request is taken from the activity shadow so its result can be routed back
        // with the matching request code.
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A camera result carries its picture in the "data" extra. assertSame proves the dialog
        // shows that very bitmap.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, shown(edit.findViewById(R.id.getprofile_dilog)));

        edit.findViewById(R.id.choose_gallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Inserts an empty image row. The test writes the stub PNG to the path in its DATA column
        // so the app has a real file to decode when the pick result arrives.
        Uri picked = profile.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (Cursor c = profile.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            Path file = Paths.get(c.getString(0));
            Files.createDirectories(file.getParent());
            Files.copy(Paths.get("stubs/backend/images/tv2.png"), file);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // A width of 64, against the camera bitmap's 40, shows the dialog now holds the image
        // decoded from the copied file.
        assertEquals(64, shown(edit.findViewById(R.id.getprofile_dilog)).getWidth());
        profile.findViewById(R.id.profile_image).performClick();
        // Tapping the profile image opens a full-screen dialog showing the same picked picture.
        assertEquals(64, shown(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.getfullscreen)).getWidth());

        ((EditText) edit.findViewById(R.id.fill_name)).setText("Asha Rao");
        edit.findViewById(R.id.button_accepted).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // Building Home reloads the signed-in client, so the saved name and image URL can be read
        // back.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> Utils.getclient(profile).getUserFullname().equals("Asha Rao"));
        // The uploaded image URL ends in a ?v= query after the user's file name.
        assertTrue(Utils.getclient(profile).getUserImage().startsWith("http://store.example/appservices/users/images/1.png?v="));
    }

    @Test
    public void aPhotoReturnedAfterTheScreenWasRecreatedIsShownAndSaved() throws Exception {
        signInDemo();
        // The controller is kept so the same screen can be recreated while the camera request is
        // outstanding.
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        screen.get().findViewById(R.id.img_editimage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choose_camera).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // recreate() destroys and rebuilds the activity. The camera result is then delivered to
        // the new instance, which no longer has the old dialog.
        ProfileActivity profile = screen.recreate().get();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Without the dialog, the returned photo must go straight to the profile image and still
        // be saved on accept.
        assertSame(photo, shown(profile.findViewById(R.id.profile_image)));
        profile.findViewById(R.id.img_editimage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_accepted).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void entriesOpenWishlistAddressHistoryAndLogOut() throws Exception {
        // datalists is static and keeps entries from earlier tests, so it is cleared for size() ==
        // 1 to reflect this screen's own load.
        ProfileActivity.datalists.clear();
        signInDemo();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> ProfileActivity.datalists.size() == 1);
        profile.findViewById(R.id.txt_wishlist).performClick();
        // The wishlist entry is recognised by its "wishlist" token extra rather than by the
        // started class.
        assertEquals("wishlist", nextStarted().getStringExtra("token"));
        profile.findViewById(R.id.new_address).performClick();
        assertEquals(Address_Activity.class.getName(), nextStarted().getComponent().getClassName());
        profile.findViewById(R.id.seen_history).performClick();
        assertEquals(History_Activity.class.getName(), nextStarted().getComponent().getClassName());
        profile.findViewById(R.id.logout_account).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logout empties the stored login, starts the login screen and finishes the profile
        // screen.
        assertEquals("", Pref.getActiveInstance(profile).getlogin());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void helpScreenAndQuestionIconsShowTheServersHelp() throws Exception {
        signInDemo();
        RecyclerView list = Robolectric.buildActivity(Help_Support.class).setup().get().findViewById(R.id.recyler_suppport);
        // The help screen lists the four help entries the server returns.
        waitFor(() -> list.getChildCount() == 4);
        assertTrue(texts(list).contains(HELP));

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Home fills the static help and brand lists that the service and sell screens read. Those
        // screens are opened only after both lists are loaded.
        waitFor(() -> HomeActivity.datahelps.size() == 4 && HomeActivity.dataList.size() > 0);
        Robolectric.buildActivity(GetService1Acitivity.class).setup().get().findViewById(R.id.question_services).performClick();
        waitFor(() -> dialogText().contains(HELP));
        Robolectric.buildActivity(SellActivity.class).setup().get().findViewById(R.id.question).performClick();
        waitFor(() -> dialogText().contains(HELP));
    }
}

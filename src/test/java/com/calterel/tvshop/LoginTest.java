/*
 * Tests the account flows against the local server: logging in, signing up, resetting a forgotten
 * password and changing the password from the profile. The server records each mail it sends in
 * server.mails, and generated passwords are read from there so tests can log in with them.
 * Validation errors show field errors or toasts and send nothing, while server answers show a
 * dialog whose text joins the message and its button label with newlines.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.calterel.tvshop.activity.Forget;
import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.activity.LoginActivity;
import com.calterel.tvshop.activity.ProfileActivity;
import com.calterel.tvshop.activity.SignupActivity;
import com.calterel.tvshop.util.CustomDialogClass;
import com.calterel.tvshop.util.Pref;
import com.calterel.tvshop.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackEndTest {
    @Test
    public void demoAccountLogsInAndHomeLoadsFromTheBackEnd() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("demo@tvshop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes LoginActivity after the server answers, so the test polls
        // for that.
        waitFor(() -> login.isFinishing());
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The user is saved through Utils and a "userlogin" flag through Pref; the relaunch below
        // depends on both.
        assertEquals("1", Utils.getUser(login).getUserId());
        assertEquals("userlogin", Pref.getActiveInstance(login).getlogin());

        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The client profile behind Utils.getclient also arrives asynchronously, so it is part of
        // the wait.
        waitFor(() -> HomeActivity.dataList.size() > 0 && HomeActivity.faultList.size() > 0
                && HomeActivity.shopArrayList.size() > 0 && HomeActivity.datahelps.size() > 0
                && Utils.getclient(RuntimeEnvironment.getApplication()) != null);
        assertEquals("Samsung", HomeActivity.dataList.get(0).getBrandName());
        assertEquals("No picture", HomeActivity.faultList.get(0).getModelname());
        assertEquals("Demo User", Utils.getclient(login).getUserFullname());
        assertTrue(HomeActivity.shopArrayList.size() >= 6);

        // With a saved login, a new LoginActivity finishes at once. It first asks for permissions
        // and then starts home, and nextStarted returns the intents in that order.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(next.isFinishing());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldWrongPasswordAndNoConnectionKeepTheUserHere() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The username is left empty, so the first tap fails on it.
        EditText user = login.findViewById(R.id.et_login_username), password = type(login, R.id.et_login_password, "demo123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("field can't be empty", user.getError().toString());
        user.setText("9876543210");
        // A single space also counts as empty.
        password.setText(" ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("field can't be empty", password.getError().toString());
        // Validation errors send no request, so no dialog exists yet.
        assertNull(ShadowDialog.getLatestDialog());

        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The dialog text is the message followed by its button label, each ending in a newline.
        waitFor(() -> dialogText().equals("Wrong password\ntry again\n"));

        // Offline, the alert shows at once, the screen stays open and no user is stored.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        password.setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(dialogText().contains("You Have No Internet Connection"));
        assertFalse(login.isFinishing());
        assertNull(Utils.getUser(login));
    }

    private static EditText type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.setText(text);
        return field;
    }

    /**
     * Logs in on a fresh LoginActivity and fails unless it finishes. With a null password it uses
     * the text after "password=" in the newest mail; 9 is the length of "password=", so a mail
     * ending "password=ab12" gives "ab12". The mail is read before the activity is built.
     */
    private void assertLogsIn(String user, String password) throws Exception {
        String mail = server.mails.isEmpty() ? "" : server.mails.get(server.mails.size() - 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, user);
        type(login, R.id.et_login_password, password != null ? password : mail.substring(mail.indexOf("password=") + 9));
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for either finishing or a "try again" dialog ends the wait early on a wrong
        // password, and the assertion then reports it.
        waitFor(() -> login.isFinishing() || dialogText().contains("try again"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signupNeedsBothFieldsAndANewEmail() throws Exception {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.et_signup_phone, "9123456780");
        signup.findViewById(R.id.btn_signup).performClick();
        // The email is checked before the phone, so a phone alone gives "Enter Email".
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.et_signup_email, "demo@tvshop.example");
        type(signup, R.id.et_signup_phone, "");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals("Enter Phone number", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(signup, R.id.et_signup_phone, "9123456780");
        signup.findViewById(R.id.btn_signup).performClick();
        // The demo email is already registered, so the server refuses it.
        waitFor(() -> dialogText().equals("E-mail already registered\ntry again\n"));
        type(signup, R.id.et_signup_email, "asha@mail.example");
        // The dialog's click_layout sends the signup again with the fields as they are now, which
        // includes the changed email.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_layout).performClick();
        waitFor(() -> dialogText().equals("Registration successful. Your password has been sent to asha@mail.example\nLogin\n"));
        ShadowDialog.getLatestDialog().findViewById(R.id.click_layout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(signup.isFinishing());
        // The new account logs in by phone with the password mailed to it.
        assertLogsIn("9123456780", null);
    }

    @Test
    public void forgotPasswordByDialogAndFromLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password dialog is built directly on the login screen rather than opened
        // through a button.
        CustomDialogClass dialog = new CustomDialogClass(login);
        dialog.show();
        EditText mailed = dialog.findViewById(R.id.et_forgetmail);
        dialog.findViewById(R.id.btn_forgetok).performClick();
        assertEquals("Field Can't be empty", mailed.getError().toString());
        // A phone number is accepted here; the reset mail still goes to the account's email.
        mailed.setText("9876543210");
        dialog.findViewById(R.id.btn_forgetok).performClick();
        waitFor(() -> dialogText().contains("A new password has been sent to demo@tvshop.example"));
        // Exactly one mail must have been sent by the reset.
        assertEquals(1, server.mails.size());

        login.findViewById(R.id.txt_forgot_password).performClick();
        Forget forget = Robolectric.buildActivity(Forget.class, nextStarted()).setup().get();
        // A single space is rejected as "Field empty".
        EditText name = type(forget, R.id.emial_forget, " ");
        forget.findViewById(R.id.forget_pass_submit).performClick();
        assertEquals("Field empty", name.getError().toString());
        name.setText("nobody@mail.example");
        forget.findViewById(R.id.forget_pass_submit).performClick();
        // An unknown address gets a "try again" dialog and no reset.
        waitFor(() -> dialogText().contains("try again"));
        name.setText("demo@tvshop.example");
        forget.findViewById(R.id.forget_pass_submit).performClick();
        waitFor(() -> dialogText().contains("A new password has been sent to demo@tvshop.example\nLogin"));
        // The dialog's Login button finishes Forget, and the freshly mailed password must work.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_layout).performClick();
        assertTrue(forget.isFinishing());
        assertLogsIn("demo@tvshop.example", null);
    }

    @Test
    public void changePasswordFromProfileNeedsTheOldOne() throws Exception {
        signInDemo();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The edit-password entry opens Forget for the change-password form.
        profile.findViewById(R.id.et_editpassword).performClick();
        Forget change = Robolectric.buildActivity(Forget.class, nextStarted()).setup().get();
        type(change, R.id.old_password, "guess");
        type(change, R.id.newpassword, "secret9");
        change.findViewById(R.id.change_pass_submit).performClick();
        // A wrong old password is reported by toast, which the test polls for because it follows
        // the server's answer.
        waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.old_password, "demo123");
        change.findViewById(R.id.change_pass_submit).performClick();
        waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.isFinishing());
        // After logging out, only the new password can log in.
        profile.findViewById(R.id.logout_account).performClick();
        assertLogsIn("demo@tvshop.example", "secret9");
    }
}

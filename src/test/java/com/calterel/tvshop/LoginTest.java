package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.activity.LoginActivity;
import com.calterel.tvshop.util.Pref;
import com.calterel.tvshop.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends BackEndTest {
    @Test
    public void demoAccountLogsInAndHomeLoadsFromTheBackEnd() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("demo@tvshop.example");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing());
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", Utils.getUser(login).getUserId());
        assertEquals("userlogin", Pref.getActiveInstance(login).getlogin());

        Robolectric.buildActivity(HomeActivity.class, home).setup();
        waitFor(() -> HomeActivity.dataList.size() > 0 && HomeActivity.getBrands.size() > 0
                && HomeActivity.shopArrayList.size() > 0 && HomeActivity.datahelps.size() > 0
                && Utils.getclient(RuntimeEnvironment.getApplication()) != null);
        assertEquals("Samsung", HomeActivity.dataList.get(0).getBrandName());
        assertEquals("No picture", HomeActivity.getBrands.get(0).getModelname());
        assertEquals("Demo User", Utils.getclient(login).getUserFullname());
        assertTrue(HomeActivity.shopArrayList.size() >= 6);
    }
}

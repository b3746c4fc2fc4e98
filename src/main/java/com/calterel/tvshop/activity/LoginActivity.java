/*
 * Login screen: when the stored login flag already reads "userlogin" it starts HomeActivity at
 * once; otherwise it asks for runtime permissions, binds the form and waits for the login button.
 * A press runs both fields through Helper.getValid, checks for mobile data or Wi-Fi, and only then
 * sends the username and password to the server. A "success" status stores the whole response as
 * the user record and sets the login flag, which lets later launches skip this screen.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Pref;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class LoginActivity extends AppCompatActivity {
    TextView txt_forgot_password, txt_signup, changepass;
    Button btn_login;
    Context context;
    EditText et_login_username, et_login_password;
    String user, pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        // login() writes this flag as "userlogin", so a match means a user record was stored on an
        // earlier success.
        if (Pref.getActiveInstance(this).getlogin().equals("userlogin")) {
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        }
        retquestPermission();
        txt_signup = findViewById(R.id.txt_signup);
        btn_login = findViewById(R.id.btn_login);
        et_login_username = findViewById(R.id.et_login_username);
        et_login_password = findViewById(R.id.et_login_password);
        txt_forgot_password = findViewById(R.id.txt_forgot_password);
        Url.GetConnect(context);
        txt_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.getIntent(context, SignupActivity.class);
            }
        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is checked first, and if it fails the password is not checked; the
                // request runs only when both pass.
                if (!Helper.getValid(et_login_username)) {
                } else if (!Helper.getValid(et_login_password)) {
                } else {
                    CheckConnection();
                }
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, Forget.class);
                i.putExtra("forget", "forget");
                startActivity(i);

            }
        });

    }

    /**
     * When offline this only shows a notice, with none of HomeActivity's retry loop; the user has
     * to press login again.
     */
    void CheckConnection() {
        if (!Helper.isDataConnected(context) && !Helper.isWiFiConnection(context)) {
            Helper.showInternet(this, Url.Internet);
        } else {
            login();
        }
    }

    public void login() {
        // The username and password are read from the fields at the moment the request is built.
        Helper.getServerCall(context, Helper.getClient().getLogin(Helper.getValue(et_login_username), Helper.getValue(et_login_password), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(final String response) {
                if (response.contains(Url.error)) {
                    // The retry reruns CheckConnection, which sends whatever credentials are in
                    // the fields at that time.
                    Helper.ShowSuccess(LoginActivity.this, Url.server, Url.retry, new CallListener() {
                        @Override
                        public void onSuccess(View view) {
                            CheckConnection();
                        }
                    });
                }
                // A body that is not JSON, or that has no "status" key, is caught and printed, and
                // nothing else happens.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String stat = jsonObject.getString("status");
                    if (stat.equalsIgnoreCase("success")) {
                        // The raw response string becomes the user record; HomeActivity later
                        // reads the user id from it through Utils.getUser.
                        Utils.setUser(context, response);
                        Pref.getActiveInstance(context).setlogin("userlogin");
                        Helper.getIntent(context, HomeActivity.class);
                        Bungee.diagonal(context);
                        // Finishing takes login off the back stack, so pressing back from home
                        // does not return here.
                        finish();
                    } else {
                        // Shows the server's "msg" text. The button's callback is empty, so the
                        // user edits the fields and presses login again.
                        Helper.ShowSuccess(LoginActivity.this, jsonObject.getString("msg"), Url.retry, new CallListener() {
                            @Override
                            public void onSuccess(View view) {
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for eight permissions in one system request under code 101, on every onCreate.
     */
    private void retquestPermission() {
        ActivityCompat.requestPermissions(LoginActivity.this,
                new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_SMS,
                        android.Manifest.permission.RECEIVE_SMS,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.CHANGE_CONFIGURATION},
                101);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

/*
 * Collects an email and phone number, checks that both are non-empty and that a network is up,
 * then sends them to the server to create an account. The server's status field decides the
 * outcome. On success the server's message is shown with a button that opens the login screen and
 * closes this one. Any other status shows the message with a retry that repeats the connection
 * check and the request.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calterel.tvshop.R;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.serverListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {

    TextView txt_login;
    EditText et_signup_email, et_signup_phone;
    String email, phone;
    Context context;
    Button btn_signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        context = SignupActivity.this;
        txt_login = findViewById(R.id.txt_login);
        et_signup_email = findViewById(R.id.et_signup_email);
        et_signup_phone = findViewById(R.id.et_signup_phone);
        btn_signup = findViewById(R.id.btn_signup);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignupActivity.this, LoginActivity.class));
            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty string is refused; a value made of spaces passes and is sent as
                // typed.
                email = et_signup_email.getText().toString();
                phone = et_signup_phone.getText().toString();
                if (email.equals("")) {
                    Toast.makeText(SignupActivity.this, "Enter Email", Toast.LENGTH_SHORT).show();
                } else if (phone.equals("")) {
                    Toast.makeText(SignupActivity.this, "Enter Phone number", Toast.LENGTH_SHORT).show();
                } else {
                    CheckConnection();
                }

            }
        });
    }

    /**
     * Without WiFi or mobile data only a notice is shown, with no retry; the user has to tap the
     * signup button again.
     */
    void CheckConnection() {
        if (Helper.isWiFiConnection(context) || Helper.isDataConnected(context)) {
            signup();
        } else {
            Helper.showInternet(SignupActivity.this, Url.Internet);
        }
    }

    public void signup() {
        // The values are read again from the fields rather than from email and phone, so a retry
        // sends whatever the fields hold at that moment.
        Helper.getServerCall(context, Helper.getClient().setAccount(et_signup_email.getText().toString(), et_signup_phone.getText().toString(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {

                // There is no return after this dialog, so the response is still parsed below; if
                // it is not JSON, the exception is only logged.
                if (response.contains(Url.error)) {
                    Helper.ShowSuccess(SignupActivity.this, Url.server, Url.retry, new CallListener() {
                        @Override
                        public void onSuccess(View view) {
                            CheckConnection();
                        }
                    });
                }

                try {

                    JSONObject jsonObject = new JSONObject(response);


                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        Helper.ShowSuccess(SignupActivity.this, jsonObject.getString("msg"), "Login", new CallListener() {
                            @Override
                            public void onSuccess(View view) {
                                startActivity(new Intent(context, LoginActivity.class));
                                // finish removes the signup screen, so going back from login does
                                // not return to it.
                                finish();
                            }
                        });
                    } else {

                        Helper.ShowSuccess(SignupActivity.this, jsonObject.getString("msg"), Url.retry, new CallListener() {
                            @Override
                            public void onSuccess(View view) {
                                CheckConnection();
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}

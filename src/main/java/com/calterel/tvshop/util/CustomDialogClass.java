/*
 * Shows a titleless dialog for password recovery. The user types a name or email, and a click
 * validates it, checks connectivity and posts it through APIInterface.forgetpass. In forget, a
 * transport failure or a non-success status opens a ShowSuccess sheet whose button repeats the
 * connectivity check and the request, while a success shows the raw reply text. The context field
 * and the click listener are set in onCreate, so the dialog has to be shown before any request
 * runs.
 */
package com.calterel.tvshop.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calterel.tvshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogClass extends Dialog  {
    /**
     * The hosting Activity. Bottom sheets need an Activity, so c is used for them, while context
     * is used for dialogs and network checks.
     */
    public Activity c;
    EditText et_forgetmail;
    Context context;
    Button btn_forgetok;
    String email;
    ProgressDialog progressDialog;

    public CustomDialogClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_forget);
        context=c;
        progressDialog = new ProgressDialog(c);
        progressDialog.setMessage("Sending...");

        et_forgetmail=findViewById(R.id.et_forgetmail);
        btn_forgetok=findViewById(R.id.btn_forgetok);
        btn_forgetok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email=et_forgetmail.getText().toString();
                // Only an exactly empty string is rejected; input made of spaces passes and is
                // sent as typed.
                if (email.equals("")){
                    et_forgetmail.setError("Field Can't be empty");
                }else {
                    ChckConnection();
                }
            }
        });

    }

    /**
     * Calls forget when the active network is connected or connecting, or when the active network
     * is Wi-Fi. With no usable network it shows the Url.Internet sheet and sends nothing.
     */
    void ChckConnection(){
        if (!Helper.isDataConnected(context)) {
            if (!Helper.isWiFiConnection(context)) {
                Helper.showInternet(c, Url.Internet);
            } else {
                forget();
            }
        } else {
            forget();
        }
    }

    public void forget() {
        // Helper.getServerCall reports a transport failure as the string Url.error, so
        // that string is checked before any JSON parsing.
        Helper.getServerCall(context, Helper.getClient().forgetpass(email,"YOUR_ACCESS_TOKEN"), new serverListener() {
            @Override
            public void onSuccess(String result) {
                if (result.contains(Url.error)) {
                    Helper.ShowSuccess(c, Url.server, Url.retry, new CallListener() {
                        @Override
                        public void onSuccess(View mView) {
                            ChckConnection();
                        }
                    });
                } else {
                    try {
                        JSONObject jb = new JSONObject(result);
                        if (jb.getString("status").equalsIgnoreCase("success")) {
                            // On success the whole JSON reply text, not just a message key, is
                            // shown in the dialog.
                            Helper.showDailog(context,result);
                        } else {
                            // The server's msg text is shown with a retry button; optString yields
                            // an empty string if msg is missing.
                            Helper.ShowSuccess(c, jb.optString("msg"), Url.retry, new CallListener() {
                                @Override
                                public void onSuccess(View mView) {
                                   ChckConnection();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON or a missing status key ends here with only a stack
                        // trace, so the user sees no message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}

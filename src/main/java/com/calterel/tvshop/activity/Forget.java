/*
 * Serves two screens chosen by the "forget" extra: text containing "change" shows the
 * change-password form, and anything else shows the forgot-password form. Both submit buttons
 * check their fields, then check connectivity before calling the server. The forgot flow sends the
 * email and reports through Helper dialogs with a retry. The change flow sends the user id with
 * the old and new passwords, reports through toasts and goes back on success.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Forget extends AppCompatActivity {
    LinearLayout layout_forget, layout_reset;
    Context context;
    EditText emailId,oldpassword,newpassword;
    TextView foregetpass,resetpass;
    String   show_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        context=this;

        // This extra must be present: it is logged and then searched for "change" to pick the
        // layout.
        show_layout=getIntent().getStringExtra("forget");
        Log.e("dsdcs",show_layout);
        emailId=findViewById(R.id.emial_forget);
        oldpassword=findViewById(R.id.old_password);
        newpassword=findViewById(R.id.newpassword);
        layout_forget = findViewById(R.id.forgetpass);
        layout_reset = findViewById(R.id.changepass);
        foregetpass=findViewById(R.id.forget_pass_submit);
        resetpass=findViewById(R.id.change_pass_submit);



        if (show_layout.contains("change")){
            layout_reset.setVisibility(View.VISIBLE);
            layout_forget.setVisibility(View.GONE);
        }else {
            layout_forget.setVisibility(View.VISIBLE);
            layout_reset.setVisibility(View.GONE);
        }
        foregetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an all-blank email is rejected; otherwise the email is sent as typed,
                // untrimmed.
                if (emailId.getText().toString().trim().length() == 0) {
                    emailId.setError("Field empty");
                }
                else {
                    ChckConnection();


                }

            }
        });

        resetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Both fields are checked independently, so both can show errors at once. The change
              // request is sent only when both are non-blank after trimming; for example, old "a"
              // with new " " shows one error and sends nothing.
              if (oldpassword.getText().toString().trim().length()==0){
                  oldpassword.setError("Filed empty");
              }
              if (newpassword.getText().toString().trim().length()==0){
                  newpassword.setError("field empty");
              }else if (oldpassword.getText().toString().trim().length()!=0) {
                  Changepass();
              }
            }
        });
    }
    /**
     * Checks mobile data and Wi-Fi; with neither, it shows the no-internet prompt instead of
     * calling the server.
     */
    void ChckConnection(){
        if (!Helper.isDataConnected(context)&&!Helper.isWiFiConnection(context)){
            Helper.showInternet(this, Url.Internet);
        }
        else {
            DoForget();

        }



    }

    void DoForget(){
        Helper.getServerCall(context, Helper.getClient().forgetpass(emailId.getText().toString(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {

                // A reply containing the text held in Url.error is treated as a server failure,
                // with a retry button that repeats the connectivity check and the request.
                if(response.contains(Url.error))
                {
                    Helper.ShowSuccess(Forget.this, Url.server, Url.retry, new CallListener() {
                        @Override
                        public void onSuccess(View v) {
                            ChckConnection();

                        }
                    });
                }else {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String status=jsonObject.getString("status");
                        if (status.equalsIgnoreCase("success")){
                            // Success offers a button labelled Login that goes back to the
                            // previous screen.
                            Helper.ShowSuccess(Forget.this, jsonObject.getString("msg"), "Login", new CallListener() {
                                @Override
                                public void onSuccess(View v) {
                                    onBackPressed();

                                }
                            });
                        }else {
                            // optString tolerates a missing msg here, unlike the success branch,
                            // where getString would throw and be caught below.
                            Helper.ShowSuccess(Forget.this, jsonObject.optString("msg"), Url.retry, new CallListener() {
                                @Override
                                public void onSuccess(View v) {
                                    ChckConnection();

                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and no dialog is shown.
                        e.printStackTrace();
                    }
                }
            }

        });

    }
    /**
     * Uses the same connectivity gate as ChckConnection, leading to doChange.
     */
    void Changepass(){

        if (!Helper.isDataConnected(context)&&!Helper.isWiFiConnection(context)){
            Helper.showInternet(this, Url.Internet);
        }
        else {
            doChange();

        }

    }
    void doChange(){
        Helper.getServerCall(context, Helper.getClient().resetpass(Utils.getUser(context).getUserId(),oldpassword.getText().toString(),newpassword.getText().toString(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status=jsonObject.getString("status");
                    // On success the message is toasted and the screen closes by going back; on
                    // failure the user stays to correct the passwords.
                    if (status.equalsIgnoreCase("success")){
                        Helper.showToast(context,jsonObject.getString("msg"));
                        onBackPressed();
                    }
                    else {
                        Helper.showToast(context,jsonObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply shows the generic Url.server message as a toast.
                    Helper.showToast(context, Url.server);
                }


            }
        });
    }
}

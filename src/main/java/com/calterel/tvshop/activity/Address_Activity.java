/*
 * Lets the user enter or edit a delivery address and save it to the server. With a "token" extra
 * the form is prefilled from intent extras; otherwise it is cleared. Typing a zip code longer than
 * five characters triggers a server pin check and a geocoding lookup. The coordinates of each
 * geocoding result are reverse-geocoded on the device to fill city, state and country. Submitting
 * runs validate and posts all fields only if every field is filled and a network is present;
 * success shows a dialog that closes the screen.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calterel.tvshop.R;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address_Activity extends AppCompatActivity {
    Context context;
    EditText fullname, contact, streetaddress1, streetaddress2, zipcode, city, state, country;
    TextView submit;

    /**
     * Only checked for null to choose between clearing and prefilling the form; its value is not
     * otherwise read.
     */
    String tpoken="";
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_);
        context = this;
        // One queue serves every geocoding request made by DoAddress, and it is stopped in
        // onDestroy.
        requestQueue = Volley.newRequestQueue(context);
        fullname = findViewById(R.id.full_name);
        contact = findViewById(R.id.contact);
        streetaddress1 = findViewById(R.id.street_address1);
        streetaddress2 = findViewById(R.id.street_address2);
        zipcode = findViewById(R.id.zipcode_address);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        country = findViewById(R.id.country);
        submit = findViewById(R.id.submit_update);
        // Saving happens only when validate returns true; a false result sends nothing and leaves
        // the form as it is.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()) {
                    Dosave();
                }
            }
        });
        tpoken =getIntent().getStringExtra("token");
        // A missing "token" extra means a new address, so every field is set to empty; otherwise
        // getAddress copies the passed values in.
        if (tpoken==null){
            fullname.setText("");
            contact.setText("");
            streetaddress1.setText("");
            streetaddress2.setText("");
            zipcode.setText("");
            city.setText("");
            state.setText("");
            country.setText("");
        }else {
            getAddress();

        }

        // Registered after the prefill, so setting the zip code from extras does not fire the pin
        // check and geocoding lookup.
        zipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so while the length stays above five, as with "123456",
                // each keystroke sends another pin check and another geocode request. At five
                // characters or fewer the field only gets an error.
                if(Helper.getValue(zipcode).length()>5){
                    ChekPin();
                    DoAddress();

                }else {
                    zipcode.setError("fill correct piCode");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    void DoAddress() {
        // Looks up the zip code through the public geocoding web service; the reply is handled by
        // the listener below, and request errors are ignored.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://maps.googleapis.com/maps/api/geocode/json?address=" + zipcode.getText().toString() + "&sensor=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("reeeee",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status=jsonObject.getString("status");
                    // Only an "OK" status is processed; any other status leaves city, state and
                    // country untouched.
                    if (status.equalsIgnoreCase("OK")){
                        JSONArray jsonArray=jsonObject.getJSONArray("results");
                        // Each result overwrites the same three fields, so the last result that
                        // reverse-geocodes to an address decides what is shown.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            JSONObject job = jsonObject1.getJSONObject("geometry");
                            JSONObject job1 = job.getJSONObject("location");
                            String mLat = job1.getString("lat");
                            String mLng = job1.getString("lng");
                            double s1=Double.parseDouble(mLat);
                            double s2= Double.parseDouble(mLng);
                            Log.e("ssssssssssss",mLat+mLng);
                            Geocoder geocoder=new Geocoder(getApplicationContext(), Locale.getDefault());
                            try {
                                // Asks the platform Geocoder for at most one address near the
                                // coordinates; an IOException just skips this result.
                                List<Address> addressList=geocoder.getFromLocation(s1,s2,1);
                                if (addressList!=null && !addressList.isEmpty()){
                                    // City becomes the locality plus the sub-admin area when both
                                    // exist; for example, "Springfield" and "Greene" give
                                    // "Springfield , Greene". With no locality, only the sub-admin
                                    // area is used.
                                    if (addressList.get(0).getLocality() !=null){
                                        city.setText(addressList.get(0).getLocality() + (addressList.get(0).getSubAdminArea() == null ? "" : " , " + addressList.get(0).getSubAdminArea()));

                                    }
                                    else {
                                        city.setText(addressList.get(0).getSubAdminArea());
                                    }
                                    state.setText(addressList.get(0).getAdminArea());
                                    country.setText(addressList.get(0).getCountryName());

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }



                        }

                    }
                }catch (JSONException e){
                    // A missing key such as "results" or "geometry" abandons the remaining results
                    // and is only logged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(stringRequest);


    }
    void ChekPin(){
        // Sends the user id and zip code through the Checkpin call and shows the reply's msg in a
        // success or failure alert, chosen by its status.
        Helper.getServerCall(context,Helper.getClient().Checkpin(Utils.getUser(context).getUserId(),Helper.getValue(zipcode),"YOUR_API_KEY"),new serverListener(){

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status=jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")){
                        Helper.alertsuccess(Address_Activity.this,jsonObject.getString("msg"));
                    }
                    else {
                        Helper.alertfailed(Address_Activity.this,jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    void Dosave() {
        // Sends every form field as typed, untrimmed, along with the user id; validate has already
        // ensured that none is blank after trimming.
        Helper.getServerCall(context, Helper.getClient().setNewaddress(Utils.getUser(context).getUserId(), fullname.getText().toString(), contact.getText().toString(), streetaddress1.getText().toString(), streetaddress2.getText().toString(),
                zipcode.getText().toString(), city.getText().toString(), state.getText().toString(), country.getText().toString(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                Log.e("sacsacs", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        // Success opens a dialog whose confirm button closes this screen; any
                        // other status only shows the server's msg.
                        showSuccess(jsonObject.getString("msg"));
                    } else {
                        Helper.alertfailed(context,jsonObject.getString("msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable reply shows the generic server message held in Url.server.
                    Helper.alertfailed(context, Url.server);
                }


            }
        });
    }


    void showSuccess(String msg) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Wow !!")
                .setContentText(msg)
                .setConfirmText("Ok")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        pDialog.cancel();
                        onBackPressed();
                        finish();

                    }
                })
                .show();
    }

    /**
     * Checks the fields in order and stops at the first one that is empty after trimming,
     * returning false with no message. Only when all eight are filled does it check connectivity,
     * alerting "Check Internet" if neither mobile data nor Wi-Fi is up.
     */
    boolean validate(){
        if (fullname.getText().toString().trim().length() == 0) {
            return false;
        } else if (contact.getText().toString().trim().length() == 0) {
            return false;
        }

        else if (streetaddress1.getText().toString().trim().length() == 0) {
            return false;
        }
        else if (streetaddress2.getText().toString().trim().length() == 0) {
            return false;
        }
        else if (zipcode.getText().toString().trim().length() == 0) {
            return false;
        }
        else if (city.getText().toString().trim().length() == 0) {
            return false;
        }
        else if (state.getText().toString().trim().length() == 0) {
            return false;
        }
        else if (country.getText().toString().trim().length() == 0) {
            return false;
        }
        else if (!Helper.isDataConnected(context) && !Helper.isWiFiConnection(context)) {
            Helper.alertfailed(context,"Check Internet");
            return false;

        }
        else {
            return true;
        }
    }
    void  getAddress(){
        // Each value comes from an intent extra; a missing extra yields null, which setText shows
        // as empty text.
        fullname.setText(getIntent().getStringExtra("name"));
        contact.setText(getIntent().getStringExtra("contact"));
        streetaddress1.setText(getIntent().getStringExtra("street1"));
        streetaddress2.setText(getIntent().getStringExtra("street2"));
        zipcode.setText(getIntent().getStringExtra("zip"));
        city.setText(getIntent().getStringExtra("city"));
        state.setText(getIntent().getStringExtra("state"));
        country.setText(getIntent().getStringExtra("country"));
    }
}

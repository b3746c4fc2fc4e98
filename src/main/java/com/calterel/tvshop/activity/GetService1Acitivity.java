/*
 * Collects a repair service request: the user picks a brand, a model loaded from the server for
 * that brand, a fault and a service type, then enters an address. City, state and country can be
 * filled in by geocoding the zip code. Spinner listeners store the chosen ids and names in fields,
 * and the brand listener calls getModel, which refills list and gives the model spinner a new
 * adapter. The submit button runs validation and then setServices, which sends every field with
 * the signed-in user's id. A success reply opens a dialog that leads to the history screen and
 * closes this one.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.CustomSpinner;
import com.calterel.tvshop.adapter.ModelAdapter;
import com.calterel.tvshop.model.GetModel;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetService1Acitivity extends AppCompatActivity {
    Spinner spinner_companyname, spinner_modelname, spinner_issues, spinner_services;
    EditText et_companyname, et_modelname, zipcode;
    Button btn_requestok, btn_requestsubmit;
    ImageView img_footer_notification, img_header_home, img_header_profile, img_check, img_header_history;
    LinearLayout linearLayout, linearLayout1;
    ScrollView scrollView;
    ModelAdapter faultadapter;
    /**
     * Current selections, written only by the spinner listeners. brandname and modelname decide in
     * validation whether the free-text fields are required, and setServices sends brandId,
     * modelid, faultid and services as they stand at submit time.
     */
    String brandId, modelid, brandname, modelname, faultid, services;
    CustomSpinner customSpinner;
    Context context;
    /**
     * Models of the brand whose model request last succeeded. The model spinner's adapter wraps
     * this same list, so a position reported by that spinner indexes straight into it.
     */
    ArrayList<GetModel> list;
    ArrayList<String> names;
    ModelAdapter customSpinner_model;
    AutoCompleteTextView enter_city, enter_state, enter_country;
    ArrayAdapter arrayAdapter1;
    /**
     * Volley queue used only by ChekPin. It is created in onCreate before the zip code listener
     * can fire, and it is stopped in onDestroy.
     */
    RequestQueue requestQueue;
    ImageView question_services;
    private final static String TAG_RESULT = "predictions";
    String browserKey = "YOUR_BROWSER_KEY";
    EditText street_address;

    /**
     * Binds the views, wires header navigation and both buttons, and attaches the spinner and zip
     * code listeners. Setting the brand adapter here means the spinner's first reported selection
     * starts the first model request without any user action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_service1_acitivity);
        context = this;
        list = new ArrayList<>();
        // The queue must exist before the zip code watcher is attached, because any edit can call
        // ChekPin.
        requestQueue = Volley.newRequestQueue(context);

        spinner_companyname = findViewById(R.id.spinner_companyname);
        et_companyname = findViewById(R.id.et_companyname);
        spinner_modelname = findViewById(R.id.spinner_modelname);
        et_modelname = findViewById(R.id.et_modelname);
        spinner_issues = findViewById(R.id.issues);
        spinner_services = findViewById(R.id.services);
        enter_city = findViewById(R.id.enter_city);
        enter_state = findViewById(R.id.enter_state);
        enter_country = findViewById(R.id.enter_country);
        btn_requestok = findViewById(R.id.btn_requestok);
        btn_requestsubmit = findViewById(R.id.btn_requestsubmit);
        linearLayout = findViewById(R.id.content);
        linearLayout1 = findViewById(R.id.content1);
        scrollView = findViewById(R.id.scrollView);
        img_check = findViewById(R.id.img_check);
        zipcode = findViewById(R.id.zipcode);
        street_address = findViewById(R.id.street_address);
        question_services = findViewById(R.id.question_services);

        // The question icon beside the services spinner opens the help dialog that Helper builds
        // for this activity.
        question_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.helpdilog(GetService1Acitivity.this);
            }
        });


        setheader();

        // A request is sent only when every validation check passes, including connectivity; if a
        // check fails, the marked field or toast is the only result.
        btn_requestsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                    setServices();
                }
            }
        });
        // The OK button opens the home screen without calling finish, so this form is not closed
        // by it.
        btn_requestok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GetService1Acitivity.this, HomeActivity.class));
            }
        });
        // The brand list is read from HomeActivity.dataList, so that list has to be filled before
        // this screen opens. An empty list leaves brandname null, and no brand is chosen.
        customSpinner = new CustomSpinner(context, HomeActivity.dataList);
        spinner_companyname.setAdapter(customSpinner);
        spinner_companyname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every brand selection clears the previous brand's model and triggers a fresh
                // model request, and the model spinner is rebuilt when that request answers.
                brandname = HomeActivity.dataList.get(i).getBrandName();
                brandId = HomeActivity.dataList.get(i).getBrandId();
                modelid = modelname = null;
                getModel(brandId);
                // The free-text brand field is shown only for a brand named Other. For any other
                // brand it is emptied as well as hidden, so setServices then sends an empty brand
                // name next to brandId.
                if (brandname.equalsIgnoreCase("Other")) {
                    et_companyname.setVisibility(View.VISIBLE);
                } else {
                    et_companyname.setText("");
                    et_companyname.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_modelname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long position) {
                // Position i indexes list, which getModel fills before it sets the adapter, so the
                // entry read here is the one shown. A model request that has not yet answered
                // leaves the previous brand's entries in place.
                GetModel getModel = list.get(i);
                modelid = list.get(i).getModelid();
                modelname = getModel.getModelname();
                // The same rule applies as for brands: only a model named Other shows the
                // free-text field, and any other model empties it so that an empty name is sent.
                if (modelname.equalsIgnoreCase("Other")) {
                    et_modelname.setVisibility(View.VISIBLE);
                } else {
                    et_modelname.setText("");

                    et_modelname.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Fault ids come from the model id field of HomeActivity.faultList, so the chosen fault is
        // stored in faultid through getModelid().
        faultadapter = new ModelAdapter(context, HomeActivity.faultList);
        spinner_issues.setAdapter(faultadapter);
        spinner_issues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The fault spinner's positions follow HomeActivity.faultList because the adapter
                // built above wraps that list.
                faultid = HomeActivity.faultList.get(i).getModelid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        spinner_services.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The service type is sent as text, the toString of the selected item, rather than
                // as an id.
                services = spinner_services.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        zipcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable et) {

                // The lookup fires on every edit once Helper.getValue returns more than five
                // characters. For example, typing a six-digit code sends one request at the sixth
                // digit, and each later edit sends another. Shorter values only mark the field.
                if (Helper.getValue(zipcode).length() > 5) {
                    ChekPin();

                } else {
                    zipcode.setError("fill correct piCode");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the screen is gone.
        requestQueue.stop();
    }

    // Geocodes the zip code and fills city, state and country from the result
    void ChekPin() {


        // The zip code is URL-encoded into the address parameter of the Google geocoding JSON
        // endpoint. Only a status of OK is acted on. Any other status, a request error (the error
        // listener is empty) or malformed JSON leaves the address fields unchanged.
        requestQueue.add(new StringRequest(Request.Method.GET, "http://maps.googleapis.com/maps/api/geocode/json?" + "address=" + Uri.encode(zipcode.getText().toString()) + "&sensor=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("reeeee", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("OK")) {
                        JSONArray Results = jsonObject.getJSONArray("results");
                        // The coordinates of each result are reverse-geocoded on the device with
                        // Geocoder, asking for one address. Every result that yields an address
                        // overwrites the three fields, so the last such result is the one left
                        // showing.
                        for (int i = 0; i < Results.length(); i++) {
                            JSONObject zero2 = Results.getJSONObject(i);
                            JSONObject geometry = zero2.getJSONObject("geometry");
                            JSONObject location = geometry.getJSONObject("location");
                            String lat = location.getString("lat");
                            String lng = location.getString("lng");
                            double lat1 = Double.parseDouble(lat);
                            double lng1 = Double.parseDouble(lng);
                            Log.e("ssssssssssss", lat + lng);
                            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

                            try {
                                List<Address> addressList = geocoder.getFromLocation(lat1, lng1, 1);
                                if (addressList != null && !addressList.isEmpty()) {


                                    // The city text joins locality and sub-admin area: a locality
                                    // L with a sub-admin area S shows as "L , S", and L alone when
                                    // S is null. Without a locality, only the sub-admin area is
                                    // used, and it may itself be null.
                                    if (addressList.get(0).getLocality() != null) {
                                        enter_city.setText(addressList.get(0).getLocality() + (addressList.get(0).getSubAdminArea() == null ? "" : " , " + addressList.get(0).getSubAdminArea()));
                                    } else {
                                        enter_city.setText(addressList.get(0).getSubAdminArea());
                                    }

                                    // State and country are set from each address without null
                                    // checks, so a missing value replaces any earlier text.
                                    enter_state.setText(addressList.get(0).getAdminArea());
                                    enter_country.setText(addressList.get(0).getCountryName());



                                }
                            } catch (IOException e) {
                                // An IOException from Geocoder, for example when no geocoding
                                // backend or network is available, is only logged, and that result
                                // changes no field.
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));

    }

    /**
     * Sends the whole request in a single call through Helper.getServerCall. The hidden free-text
     * brand and model fields go along too, and they are empty unless Other was chosen. The reply's
     * status picks the success dialog or a failure alert, each showing the server's msg. A reply
     * that is not valid JSON, or that has no status or msg, is only logged.
     */
    void setServices() {
        Helper.getServerCall(context, Helper.getClient().servicessaving(Utils.getUser(context).getUserId(), brandId, et_companyname.getText().toString(), modelid, et_modelname.getText().toString(), faultid,
                services, street_address.getText().toString(), zipcode.getText().toString(), enter_city.getText().toString(), enter_state.getText().toString(), enter_country.getText().toString(), "YOUR_MASTER_PASSWORD"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        showSuccess(jsonObject.getString("msg"));
                    } else {
                        Helper.alertfailed(context, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirming the dialog cancels it, opens the history screen through Helper.getIntent and
     * finishes this activity, so pressing back from history does not return to the submitted form.
     */
    void showSuccess(String msg) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Wow !!").setContentText(msg).setConfirmText("Ok").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
                Helper.getIntent(context, History_Activity.class);
                finish();

            }
        }).show();
    }

    /**
     * Fetches the models of brandId for the current user. On success the shared list is refilled
     * in server order and wrapped in a new ModelAdapter. Once the model spinner reports a
     * selection from that adapter, its listener sets modelid and modelname again. On any other
     * status, list and the old adapter are left as they were.
     */
    void getModel(String brandId) {
        Helper.getServerCall(context, Helper.getClient().getmodel(Utils.getUser(context).getUserId(), brandId, "YOUR_MASTER_PASSWORD"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("dataList");
                        // Clearing first drops the previous brand's models. Because the adapter
                        // below wraps this list, the old entries cannot remain mixed in with the
                        // new ones.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String modelId = object.getString("modelId");
                            String modelName = object.getString("modelName");
                            list.add(new GetModel(modelId, modelName));

                        }
                        customSpinner_model = new ModelAdapter(context, list);
                        spinner_modelname.setAdapter(customSpinner_model);
                        customSpinner_model.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false at the first failing field and marks only that field. A brand or model not yet
     * set by the spinners is sent as none.
     */
    boolean validation() {
        // The checks run in this order: city, state, country, the Other free-text fields, zip
        // code, street address, then connectivity. The first empty required field ends the check.
        if (enter_city.getText().toString().trim().length() == 0) {
            enter_city.setError("field empty");
            return false;
        }
        if (enter_state.getText().toString().trim().length() == 0) {
            enter_state.setError("field empty");
            return false;
        }
        if (enter_country.getText().toString().trim().length() == 0) {
            enter_country.setError("");

        }


        // Like the spinners, only the exact name "Other", in any letter case, makes the free-text
        // brand or model field required, as it is the one that shows that field.
        if ("Other".equalsIgnoreCase(brandname)) {
            if (et_companyname.getText().toString().trim().length() == 0) {
                et_companyname.setError("Field empty");
                return false;
            }
        }
        if ("Other".equalsIgnoreCase(modelname)) {
            if (et_modelname.getText().toString().trim().length() == 0) {
                et_modelname.setError("Field empty");
                return false;
            }
        }
        if (zipcode.getText().toString().trim().length() == 0) {
            zipcode.setError("Field empty");
            return false;
        }
        if (street_address.getText().toString().trim().length() == 0) {
            street_address.setError("Field Empty");
            return false;
        }


        // Either mobile data or Wi-Fi is enough. With neither, a toast is shown and no request is
        // sent.
        if (!Helper.isDataConnected(context) && !Helper.isWiFiConnection(context)) {
            Helper.showToast(context, "No InternetConnection");
            return false;
        }

        return true;
    }

    /**
     * Binds the header and footer icons. Each one starts its own screen without finishing this
     * one, so every tap opens a new activity on top of this form.
     */
    void setheader() {
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);
        img_header_profile = findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);


        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GetService1Acitivity.this, NotificationActivity.class));
            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GetService1Acitivity.this, HomeActivity.class));
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GetService1Acitivity.this, ProfileActivity.class));
            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GetService1Acitivity.this, History_Activity.class));
            }
        });
    }
}

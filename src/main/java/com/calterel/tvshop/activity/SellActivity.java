/*
 * Shows the screen where a user offers a TV for sale, then sends the listing with contact and
 * payment details to the server. The brand spinner is filled from HomeActivity.dataList, and each
 * brand selection fetches that brand's models into the model spinner. The spinner listeners store
 * the chosen brand, model and condition in fields, and validation() and dosave() read those fields
 * on submit. The model spinner only has entries after getModel's response arrives, and it indexes
 * the shared list that getModel rebuilds in place. A successful save shows a dialog whose confirm
 * button closes the screen.
 */
package com.calterel.tvshop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.CustomSpinner;
import com.calterel.tvshop.adapter.Help_Adapter;
import com.calterel.tvshop.adapter.ModelAdapter;
import com.calterel.tvshop.model.GetModel;
import com.calterel.tvshop.model.Help_model;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellActivity extends AppCompatActivity {

    /**
     * Header and footer navigation icons, looked up and wired in always().
     */
    ImageView img_footer_notification, img_header_home, img_header_profile, img_header_history;
    ImageView question;
    Spinner spinner_sell_companyname, spinner_sell_tvmodel, spinner_sell_condition;
    EditText et_sell_companyname, et_sell_tvmodel, et_sell_account, et_sell_contact, et_sell_ifsc,bankname
            , et_sell_paytm;
    Context context;
    Button btn_sellsubmit;
    CustomSpinner customSpinner;
    ModelAdapter customSpinner_model;
    Help_Adapter adapter;
    RecyclerView recyclerView;
    /**
     * Selection state written by the spinner listeners and read by validation() and dosave();
     * brandname and modelname stay null until a spinner reports a selection.
     */
    String brandId, brandname, modelname, modelId, condition, otherbrandName, othermodelname;
    /**
     * Models for the currently selected brand, cleared and refilled by getModel; the model
     * spinner's positions index straight into it, so it must match the adapter built from it.
     */
    ArrayList<GetModel> list;
    List<Help_model.datahelp> datahelps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell);
        context = this;
        list = new ArrayList<>();

        // Wires the navigation icons before the form views are looked up.
        always();
        initrecy();

        getHelp();
        spinner_sell_companyname = findViewById(R.id.spinner_sell_companyname);
        spinner_sell_condition = findViewById(R.id.spinner_sell_condition);
        et_sell_companyname = findViewById(R.id.et_sell_companyname);
        et_sell_tvmodel = findViewById(R.id.et_sell_tvmodel);
        et_sell_account = findViewById(R.id.et_sell_account);
        et_sell_contact = findViewById(R.id.et_sell_contact);
        et_sell_ifsc = findViewById(R.id.et_sell_ifsc);
        bankname = findViewById(R.id.bankname);
        et_sell_paytm = findViewById(R.id.et_sell_paytm);
        btn_sellsubmit = findViewById(R.id.btn_sellsubmit);
        question = findViewById(R.id.question);

        // Each tap inflates a fresh dialog layout and reassigns recyclerView to it; the help
        // entries come from HomeActivity.datahelps, not from this class's own datahelps field.
        Helper.click(question, new CallListener() {
            @Override
            public void onSuccess(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                View dialogLayout = getLayoutInflater().inflate(R.layout.activity_help__support, null);

                recyclerView = dialogLayout.findViewById(R.id.recyler_suppport);
                dialogBuilder.setView(dialogLayout);
                dialogBuilder.setCancelable(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                adapter = new Help_Adapter(context, HomeActivity.datahelps);
                recyclerView.setAdapter(adapter);
                AlertDialog b = dialogBuilder.create();
                b.show();
            }
        });

        // The brand adapter and the listener below share HomeActivity.dataList, so spinner
        // position i is the same index into that list.
        customSpinner = new CustomSpinner(context, HomeActivity.dataList);
        spinner_sell_companyname.setAdapter(customSpinner);

        spinner_sell_companyname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                brandname = HomeActivity.dataList.get(i).getBrandName();
                brandId = HomeActivity.dataList.get(i).getBrandId();
                // The previous brand's model stays unset until the new list selects one.
                modelId = modelname = null;

                // The fetch is asynchronous, so the model spinner keeps the previous brand's
                // entries until the response replaces them.
                getModel(brandId);

                // A brand named "other" in any letter case reveals the free-text brand box; any
                // other brand empties it, so dosave never sends a stale typed name.
                if (brandname.equalsIgnoreCase("Other")) {
                    et_sell_companyname.setVisibility(View.VISIBLE);
                } else {
                    et_sell_companyname.setText("");
                    et_sell_companyname.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_sell_tvmodel = findViewById(R.id.spinner_sell_tvmodel1);
        spinner_sell_tvmodel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i is valid only because getModel rebuilds list and sets a new adapter
                // over it at the same time.
                GetModel getModel = list.get(i);
                modelId = list.get(i).getModelid();
                modelname = getModel.getModelname();

                // Same rule as for brands: "Other" shows the free-text model box, and any other
                // model clears and hides it.
                if (modelname.equalsIgnoreCase("Other")) {
                    et_sell_tvmodel.setVisibility(View.VISIBLE);
                } else {
                    et_sell_tvmodel.setText("");
                    et_sell_tvmodel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // Stores the selected item's text, not its position, as the condition sent by dosave.
        spinner_sell_condition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                condition = spinner_sell_condition.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_sellsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check in validation() passes.
                if (validation()) {
                    dosave();
                }
            }
        });

    }


    void getHelp() {


    }

    void initrecy() {


    }

    /**
     * Requests the models for brand id, sending the stored user's id. Only a response whose status
     * equals "success" clears list and rebuilds it from dataList's modelId and modelName pairs.
     * Any other status, or malformed JSON (whose stack trace is printed), leaves list and the
     * spinner as they were.
     */
    void getModel(String id) {

        Helper.getServerCall(context, Helper.getClient().getmodel(Utils.getUser(context).getUserId(), id
                , "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("status").equalsIgnoreCase("success")) {
                        JSONArray userModelArray = object.getJSONArray("dataList");
                        list.clear();

                        for (int i = 0; i < userModelArray.length(); i++) {
                            JSONObject jsonObject = userModelArray.getJSONObject(i);
                            String modelId = jsonObject.getString("modelId");
                            String modelName = jsonObject.getString("modelName");
                            list.add(new GetModel(modelId, modelName));
                        }
                        // Setting a new adapter replaces the spinner's items, and the model
                        // listener then records a selection from the new list.
                        customSpinner_model = new ModelAdapter(context, list);
                        spinner_sell_tvmodel.setAdapter(customSpinner_model);
                        customSpinner_model.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one error shows
     * at a time. For example, a contact of "  " trims to length 0, gets "Field empty", and the
     * account field is not checked on that tap. The free-text brand and model boxes are required
     * only when "Other" is selected.
     */
    public boolean validation() {
        if (et_sell_contact.getText().toString().trim().length() == 0) {
            et_sell_contact.setError("Field empty");
            return false;
        } else if (et_sell_account.getText().toString().trim().length() == 0) {
            et_sell_account.setError("Field empty");
            return false;
        } else if (et_sell_ifsc.getText().toString().trim().length() == 0) {
            et_sell_ifsc.setError("Field empty");
            return false;
        } else if (et_sell_paytm.getText().toString().trim().length() == 0) {
            et_sell_paytm.setError("Field empty");
            return false;
        } else if(bankname.getText().toString().trim().length()==0){
            bankname.setError("Field empty");
            return false;
        }
         else if ("Other".equalsIgnoreCase(brandname) && et_sell_companyname.getText().toString().trim().length() == 0) {
            et_sell_companyname.setError("Field empty");
            return false;
        } else if ("Other".equalsIgnoreCase(modelname) && et_sell_tvmodel.getText().toString().trim().length() == 0) {
            et_sell_tvmodel.setError("Field empty");
            return false;
        } else {

            // Passing all field checks is still not enough; without a data connection it shows a
            // dialog and returns false.
            if (!Helper.isDataConnected(context) && !Helper.isDataConnected(context)) {
                Helper.showDailog(context, "No Internet Connection");
                return false;
            }
            return true;
        }
    }

    /**
     * Each icon starts its activity on top of this one without finishing it, so the form is still
     * there when the user navigates back.
     */
    void always() {
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);
        img_header_profile = findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);

        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SellActivity.this, NotificationActivity.class));
            }
        });

        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SellActivity.this, HomeActivity.class));
            }
        });

        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SellActivity.this, ProfileActivity.class));
            }
        });

        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SellActivity.this, History_Activity.class));
            }
        });
    }

    /**
     * Sends the selected ids, the typed "Other" names (empty unless "Other" is chosen), the
     * condition, the contact, account, IFSC, bank name and paytm fields, and the stored user's id.
     * When status is "success", the server's msg is shown in the success dialog. Otherwise msg
     * appears as a toast and the form stays open. Unparseable JSON only prints a stack trace.
     */
    void dosave() {

        Helper.getServerCall(context, Helper.getClient().
                sellingsave(Utils.getUser(context).getUserId(), brandId, et_sell_companyname.getText().toString(),
                        modelId, et_sell_tvmodel.getText().toString(), condition, et_sell_contact.getText().toString(),
                        et_sell_account.getText().toString(), et_sell_ifsc.getText().toString(),
                        bankname.getText().toString(), et_sell_paytm.getText().toString(),
                        "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("status").equalsIgnoreCase("success")) {
                        showSuccess(object.getString("msg"));
                    } else {
                        Helper.showToast(context, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a success-style dialog that shows the server's message.
     */
    void showSuccess(String msg) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Wow !!")
                .setContentText(msg)
                .setConfirmText("Ok")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Dismisses the dialog before closing the screen; onBackPressed and then
                        // finish leave the sell form after a successful save.
                        sDialog.cancel();
                        onBackPressed();
                        finish();

                    }
                })
                .show();
    }
}

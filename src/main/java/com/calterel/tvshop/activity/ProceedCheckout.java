/*
 * Runs the checkout step for a cart whose ids and total arrive as intent extras. The user's saved
 * addresses are fetched from the server into list and shown through Details_Adapter, whose
 * callbacks open an address for editing, confirm and delete an address, or pick the address used
 * for the order. The Cash and Pay buttons place the order only while list is non-null. On a "cash"
 * reply the shared cart is cleared and a success dialog is shown; on an "online" reply the order
 * id is passed to Address_Details. Both lead to this screen finishing, and each restart reloads
 * the addresses.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.GsonBuilder;
import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.Details_Adapter;
import com.calterel.tvshop.model.Add_Details;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProceedCheckout extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView img_header_home,img_header_profile,img_header_history,img_footer_notification;
    TextView pay_now, cash_now, txt_totalamount;
    LinearLayout layout;
    Details_Adapter detailsAdapter;
    Context context;
    String totalamount;
    String id;
    /**
     * Filled from the "cartid" extra. setOrder treats the last character as a separator and strips
     * it.
     */
    String cartId="";
    /**
     * null means the server reported no saved address, and both order buttons then show "Add new
     * Address" instead of ordering.
     */
    List<Add_Details.Adddetails>  list;
    /**
     * Set to the first address on each load and replaced when the user selects another one in the
     * adapter. It is cleared whenever list becomes null.
     */
    String addressId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed_checkout);
        context=this;
        setheader();
        intirecy();
        cartId=getIntent().getStringExtra("cartid");
        totalamount=getIntent().getStringExtra("totalamount");
        txt_totalamount=findViewById(R.id.total_amount);
        txt_totalamount.setText("total prices  ₹ "+ totalamount);
        // The request is asynchronous, so list stays null and the order buttons refuse until the
        // reply arrives.
        getAddress();
    }
    void intirecy() {
        recyclerView = findViewById(R.id.recylerview_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    void setheader() {
        layout = findViewById(R.id.add_new_address);
        img_footer_notification=findViewById(R.id.img_footer_notification);
        img_header_home=findViewById(R.id.img_header_home);
        img_header_profile=findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);
        cash_now = findViewById(R.id.cash);
        pay_now = findViewById(R.id.pay_now);
        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,NotificationActivity.class));
            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,HomeActivity.class));
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,ProfileActivity.class));
            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,History_Activity.class));
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Address_Activity.class));
                // The checkout screen closes here, and Address_Activity is started without the
                // cart id or total.
                finish();
            }
        });
        cash_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders only after getAddress has set a non-null list.
                if(list!=null) {
                    setOrder("Cash");
                }else{
                    Helper.alertfailed(context,"Add new Address");
                }
            }
        });
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list!=null) {
                    setOrder("Online");
                }else{
                    Helper.alertfailed(context,"Add new Address");
                }
            }
        });
    }
    /**
     * Shows a warning dialog; only its confirm button reaches removeAddress, and closing the
     * dialog any other way deletes nothing.
     */
    void delete(final List<Add_Details.Adddetails> list, final int position){
          final SweetAlertDialog pDialog=new SweetAlertDialog(ProceedCheckout.this, SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Are you sure?")
                .setContentText("Won't be able to delete this file!")
                .setConfirmText("Yes,delete it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        removeAddress(list,position);

                    }
                })
                .show();
    }
    /**
     * Sends the user id and the address id at position. A "success" status reloads the addresses,
     * which rebuilds the adapter and resets addressId. Any other status is ignored, and
     * unparseable JSON shows the Url.server message.
     */
    void removeAddress(List<Add_Details.Adddetails> list,int position){
        Helper.getServerCall(context,
                Helper.getClient().deleteaddress(Utils.getUser(context).getUserId(),list.get(position).getAddressId(),
                        "YOUR_APP_KEY"), new serverListener() {
            @Override
            public void onSuccess(String mainjson) {
                try {
                    JSONObject obj = new JSONObject(mainjson);
                    if (obj.getString("status").equalsIgnoreCase("success")) {
                        getAddress();
                        Helper.alertsuccess(context,"delete successfully");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Helper.alertfailed(context, Url.server);
                }

            }
        });
    }
    void getAddress(){

        Helper.getServerCall(context,Helper.getClient().getaddress(Utils.getUser(context).getUserId(),"YOUR_APP_KEY"), new serverListener() {
            @Override
            public void onSuccess(String mainjson) {
                  // the server answers with this marker when no address is stored
                  if (mainjson.contains(Url.error)) {
                    Helper.alertfailed(context, "Data not found");
                    list = null;
                }
                  else {
                    // getDataList may return null, which leads to the same reset as the error
                    // marker.
                    Add_Details d = new GsonBuilder().create().fromJson(mainjson, Add_Details.class);
                      list = d.getDataList();
if(list!=null) {
    // Assumes a non-null list has at least one entry; the first address becomes the default
    // choice.
    addressId = d.getDataList().get(0).getAddressId();
    // A new adapter is built on every load, so the callbacks always see the latest list.
    detailsAdapter = new Details_Adapter(context, list, new Details_Adapter.oneditvalue() {
        @Override
        public void editingvalue(List<Add_Details.Adddetails> list1, int position) {
            Intent intent = new Intent(context, Address_Activity.class);
            // Passes "update" as token together with the address fields shown to the user.
            intent.putExtra("token", "update");
            intent.putExtra("name", list1.get(position).getFullName());
            intent.putExtra("zip", list1.get(position).getZipCode());
            intent.putExtra("contact", list1.get(position).getContactNumber());
            intent.putExtra("street1", list1.get(position).getStreetAddress1());
            intent.putExtra("street2", list1.get(position).getStreetAddress2());
            intent.putExtra("city", list1.get(position).getCity());
            intent.putExtra("state", list1.get(position).getState());
            intent.putExtra("country", list1.get(position).getCountry());
            startActivity(intent);
        }
    }, new Details_Adapter.ondeletevalue() {
        @Override
        public void ondelete(List<Add_Details.Adddetails> list, int position) {
            // Routed through the confirmation dialog rather than deleting straight away.
            delete(list, position);
        }
    }, new Details_Adapter.onbuttonclick() {
        @Override
        public void selectaddress(String addressId) {
            ProceedCheckout.this.addressId = "";
            // Keeps the id the adapter reports, so the order uses the user's choice instead of the
            // first address.
            ProceedCheckout.this.addressId = addressId;
        }
    });
    recyclerView.setAdapter(detailsAdapter);
}
                }
                  // With no address left, its rows and selection go too.
                  if (list == null) {
                      addressId = "";
                      recyclerView.setAdapter(null);
                  }
            }
        });

    }
    /**
     * Reloads after returning from another screen, such as address editing, so list and addressId
     * match the server.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
       getAddress();
    }

    /**
     * method is "Cash" or "Online"; the server's status field, not this argument, decides which
     * branch runs.
     */
    void setOrder(final String method) {
        cartId.endsWith(",");
        // drop the trailing separator of the cart id list
        id = cartId.substring(0, cartId.length() - 1);

        Log.e("sdcdascdasc", id);

        // With cartId "5,9," the request sends "5,9". A cartId of length zero would make substring
        // fail, so this expects at least one character.
        Helper.getServerCall(context,
                Helper.getClient().Setorder(Utils.getUser(context).getUserId(), addressId, id.toString(), method, "YOUR_APP_KEY"), new serverListener() {
                    @Override
                    public void onSuccess(String mainjson) {

                        try {
                            JSONObject obj = new JSONObject(mainjson);
                            Log.e("hbjnkml",mainjson);

                            // The order is complete: the static Show_Cart.getCarts list is emptied
                            // and the message is shown with the order id on a second line.
                            if (obj.getString("status").equalsIgnoreCase("cash")) {
                                String id = obj.getString("orderId");
                                String msg = obj.getString("msg");
                                Show_Cart.getCarts.clear();
                                showSuccess(msg + "\n" + id);

                            }
                             else if(obj.getString("status").equalsIgnoreCase("online")) {

                                String orderId = obj.getString("orderId");
                                // The order id from the server is handed on, and the total is
                                // forwarded by buynow.
                                buynow(orderId);
                            }
                            else {
                                // Any status other than cash or online shows the server's own msg
                                // text.
                                Helper.alertfailed(context, obj.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Helper.alertfailed(context, Url.server);
                        }
                    }
                });
    }

    /**
     * Confirming opens the history screen through Helper.getIntent and finishes this one.
     * Cancelling only closes the dialog.
     */
    void showSuccess(String message) {
        final SweetAlertDialog alertDialog= new SweetAlertDialog(ProceedCheckout.this, SweetAlertDialog.SUCCESS_TYPE);
        alertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        alertDialog.setTitleText("Wow !!")
                .setContentText(message)
                .setConfirmText("Ok")
                .showCancelButton(true)

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        Helper.getIntent(context,History_Activity.class);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Forwards the order id, the total and token "procceed" to Address_Details, then finishes so
     * back does not return here.
     */
    void buynow(String orderId){
        Intent intent = new Intent(context, Address_Details.class);
        intent.putExtra("id", orderId);
        intent.putExtra("totalamount", totalamount);
        intent.putExtra("token", "procceed");
        startActivity(intent);
        finish();
    }

    /**
     * Clears the cart id and total before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        cartId="";
        totalamount="";
         super.onBackPressed();
    }
}

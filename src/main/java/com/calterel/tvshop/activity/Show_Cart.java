/*
 * Shows the signed-in user's cart from the server in a list, lets each row change its quantity or
 * be removed, and passes the cart ids and total to the checkout screen. Every load goes through
 * chekConnection, which checks for data or WiFi before getCart fetches and parses the cart. A
 * quantity change or removal posts to the server and then calls getCart again, so the rows always
 * come from the last server answer. getCarts and totalprice hold that answer, and the row
 * callbacks and the proceed button read them. The fetch runs from onCreate and again from onStart,
 * so it repeats each time the screen comes back to the front.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.Cart_Adapter;
import com.calterel.tvshop.model.ShowCart;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Show_Cart extends AppCompatActivity {
    Context context;
    RecyclerView recyclerView;
    ImageView img_footer_notification, img_header_home, img_header_profile, img_header_history;
    TextView proceed;
    /**
     * Reused by the proceed button to join cart ids; it is emptied after each use so repeated taps
     * do not pile up ids.
     */
    StringBuilder builder = new StringBuilder();
    /**
     * Static, so the current cart rows live on the class rather than the instance; the positions
     * the adapter reports back index into this list.
     */
    public static List<ShowCart.GetCart> getCarts;
    Cart_Adapter adapter;
    /**
     * Total price text from the last cart response; it stays null until the first response is
     * parsed.
     */
    String totalprice;
    TextView total_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__cart);
        context = Show_Cart.this;
        getCarts = new ArrayList<>();
        recyclerView = findViewById(R.id.show_cart_item);
        proceed = findViewById(R.id.proceed);
        total_amount = findViewById(R.id.total_amount);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setHeader();
        chekConnection();
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins every cart id with a trailing comma, e.g. ids 12 and 40 give "12,40,";
                // with an empty list the extra is an empty string.
                for (int i = 0; i < getCarts.size(); i++) {
                    builder.append(getCarts.get(i).getCartId()).append(",");
                }
                Intent intent = new Intent(context, ProceedCheckout.class);
                intent.putExtra("cartid", builder.toString());
                // If no response has arrived yet, totalprice is still null at this point.
                intent.putExtra("totalamount", totalprice);
                startActivity(intent);
                // Cleared after startActivity so the next tap starts from an empty builder.
                builder.delete(0, builder.length());
            }
        });
    }

    /**
     * Fetches the cart only when mobile data or WiFi is up; otherwise it shows a dialog whose
     * button calls this method again, so the user can retry as often as needed.
     */
    void chekConnection() {
        if (Helper.isDataConnected(context) || Helper.isWiFiConnection(context)) {
            getCart();
        } else {
            Helper.ShowSuccess(this, Url.Internet, Url.retry, new CallListener() {
                @Override
                public void onSuccess(View view) {
                    chekConnection();
                }
            });
        }
    }

    /**
     * Loads the cart for the stored user and rebuilds the list; a response that contains the error
     * marker goes to validating instead of being parsed.
     */
    void getCart() {
        Helper.getServerCall(context, Helper.getClient().getCart(Utils.getUser(context).getUserId(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                if (response.contains(Url.error)) {
                    validating();
                } else {
                    Gson gson = new GsonBuilder().create();
                    ShowCart showCart = gson.fromJson(response, ShowCart.class);
                    // Read before the status check, so the total is kept even when the status is
                    // not success.
                    totalprice = showCart.getTotalPrice();

                    if (showCart.getStatus().equalsIgnoreCase("success")) {
                        // A success with a null list empties the rows and hides the proceed button.
                        getCarts = showCart.getDataList();
                        if (getCarts != null) {
                            // The adapter reports a new quantity or a delete request by row
                            // position; the delete callback ignores the quantity it receives.
                            adapter = new Cart_Adapter(context, getCarts, new Cart_Adapter.onsuccessd() {
                                @Override
                                public void Onsuccessd(String quantity, int position) {
                                    UpdateQty(quantity, position);
                                }
                            }, new Cart_Adapter.delete() {
                                @Override
                                public void ondelete(String quantity, int position) {
                                    delete(position);
                                }
                            });
                            total_amount.setText("total prices  ₹ " + totalprice);
                            proceed.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(adapter);
                        } else {
                            getCarts = new ArrayList<>();
                            proceed.setVisibility(View.GONE);
                            recyclerView.setAdapter(null);
                        }
                    } else {
                        // On a non-success status the list and proceed button are hidden and the
                        // server message is shown; its button leaves the screen through
                        // onBackPressed.
                        proceed.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        Helper.ShowSuccess(Show_Cart.this, showCart.getMsg(), "Continue Shoping", new CallListener() {
                            @Override
                            public void onSuccess(View view) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shown when the server answer contains the error marker; retry starts again from the
     * connection check.
     */
    void validating() {
        Helper.ShowSuccess(this, Url.server, Url.retry, new CallListener() {
            @Override
            public void onSuccess(View view) {
                chekConnection();
            }
        });
    }

    /**
     * Removes the row at position, reading its cart id from getCarts at the time of the call, then
     * reloads the cart on success so the list and total match the server. A body that is not valid
     * JSON is only logged, and the list stays as it was.
     */
    void removecart(int position) {
        Helper.getServerCall(context, Helper.getClient().removecart(Utils.getUser(context).getUserId(), getCarts.get(position).getCartId(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        getCart();
                        Helper.alertsuccess(context, "Delete Successfully");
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
     * Sends the new quantity keyed by the row's product id, not its cart id. getCart runs on
     * success, on a server refusal and on a parse failure, so the rows always return to what the
     * server holds; e.g. a refused change from 2 to 5 shows 2 again.
     */
    void UpdateQty(String quantity, int position) {
        Helper.getServerCall(context, Helper.getClient().updateqty(Utils.getUser(context).getUserId(), getCarts.get(position).getProductId(), quantity, "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        getCart();
                    } else {
                        Helper.alertfailed(context, jsonObject.getString("msg"));
                        getCart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getCart();
                }
            }
        });
    }

    /**
     * Wires the four header and footer icons to their screens; none of them finishes this
     * activity, so back returns here.
     */
    void setHeader() {
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);
        img_header_profile = findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);
        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, NotificationActivity.class));
            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ProfileActivity.class));

            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, History_Activity.class));

            }
        });

    }

    /**
     * Asks for confirmation first; removecart runs only when the user taps the confirm button.
     */
    void delete(final int position) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Are you sure?")
                .setContentText("Won't be able to delete this file!")
                .setConfirmText("Yes,delete it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        removecart(position);

                    }
                })
                .show();

    }

    /**
     * Runs after onCreate and on each return to the foreground, reloading the cart so that changes
     * made on other screens show up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        chekConnection();
    }
}

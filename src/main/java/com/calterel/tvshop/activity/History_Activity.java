/*
 * Fetches one of four histories for the signed-in user and hands the parsed list to the screen
 * that displays it. Each button first checks connectivity with validating and then makes a server
 * call. The reply is parsed with Gson, its list is stored in one of the public static fields, and
 * StatusOrdersActivity or InvoiceActivity is started with a token extra that names which history
 * to show. The lists travel through those static fields rather than the Intent, so each one is
 * assigned before startActivity.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calterel.tvshop.R;
import com.calterel.tvshop.model.GetServices;
import com.calterel.tvshop.model.Invoice;
import com.calterel.tvshop.model.Payment;
import com.calterel.tvshop.model.Status;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.util.ArrayList;
import java.util.List;

public class History_Activity extends AppCompatActivity {
    ImageView img_footer_notification, img_header_home, img_header_profile;
    Context context;
    Button service_History, sell_History, shop_history, payment_history;
    /**
     * Last fetched history lists, kept static so that the started screen can read them. Each list
     * starts empty and is replaced, not appended to, by a later reply of its own kind.
     */
    public  static List<Invoice.databeen> databeens = new ArrayList<Invoice.databeen>();
    public  static List<GetServices.dataservices> dataservices = new ArrayList<GetServices.dataservices>();
    public  static List<Status.Databeen> statusbeen = new ArrayList<Status.Databeen>();
    public   static  List<Payment.datapay> datapays = new ArrayList<Payment.datapay>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_);
        context = this;
        setheader();


    }

    /**
     * Binds the navigation icons and the four history buttons. Each button is gated by validating,
     * so offline taps only show the connection alert.
     */
    void setheader() {

        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.home_history);
        img_header_profile = findViewById(R.id.profile_history);
        service_History = findViewById(R.id.services_history);
        sell_History = findViewById(R.id.sell_history);
        shop_history = findViewById(R.id.shop_history);
        payment_history = findViewById(R.id.payment_history);

        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(History_Activity.this, NotificationActivity.class));
            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(History_Activity.this, HomeActivity.class));
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(History_Activity.this, ProfileActivity.class));
            }
        });
        service_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validating())
                    getServicesHistory();
            }
        });
        sell_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validating())
                    getSellHistory();
            }
        });
        shop_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             if (validating())
                 getSopHistory();
            }
        });
        payment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validating())
                    getpaymnetHistory();
            }
        });

    }
    /**
     * Payment history: on a success status datapays is replaced and StatusOrdersActivity opens
     * with the token payhistory. On any other status the server's msg is shown and the previous
     * list is kept.
     */
    void getpaymnetHistory(){
        Helper.getServerCall(context, Helper.getClient().getPayment(Utils.getUser(context).getUserId(),"YOUR_MASTER_PASSWORD"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                Log.e("dddddddddd",response);
                // Url.error in the body is treated as a server failure before any parsing. Any
                // other body is parsed with Gson as a Payment.
                if (response.contains(Url.error)){
                    Helper.alertfailed(context,"Server failed");
                }else {

                    Gson gson = new GsonBuilder().create();
                    Payment servicesParser = gson.fromJson(response, Payment.class);
                    if (servicesParser.getStatus().equalsIgnoreCase("success")) {
                        datapays = servicesParser.getDataList();
                        Intent i = new Intent(context, StatusOrdersActivity.class);
                        i.putExtra("token", "payhistory");
                        startActivity(i);
                    } else {
                        Helper.alertfailed(context, servicesParser.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Shop order history: this follows the same path as payments, storing into statusbeen and
     * passing the token shophistory. Like payments, a body containing Url.error produces a plain
     * failure alert instead of the checkError dialog.
     */
    void getSopHistory(){
        Helper.getServerCall(context, Helper.getClient().getorederhistory(Utils.getUser(context).getUserId(),"YOUR_MASTER_PASSWORD"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                Log.e("sddddddddc",response);
                if (response.contains(Url.error)){
                    Helper.alertfailed(context,"Server failed");
                }else {
                    Gson gson = new GsonBuilder().create();
                    Status servicesParser = gson.fromJson(response, Status.class);
                    if (servicesParser.getStatus().equalsIgnoreCase("success")) {
                        statusbeen = servicesParser.getDataList();
                        Intent i = new Intent(context, StatusOrdersActivity.class);
                        i.putExtra("token", "shophistory");
                        startActivity(i);
                    } else {
                        Helper.alertfailed(context, servicesParser.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Returns true when Wi-Fi or mobile data is connected. Otherwise it shows Helper's connection
     * alert and returns false, so no button starts a call offline.
     */
    boolean validating() {
        if (!Helper.isWiFiConnection(context) && !Helper.isDataConnected(context)) {
            Helper.alertconection(context);
            return false;
        }
        return true;
    }

    /**
     * Sell history goes to InvoiceActivity with the token Sell. A body containing Url.error shows
     * the checkError dialog instead.
     */
    void getSellHistory() {
        Helper.getServerCall(context, Helper.getClient().getselling(Utils.getUser(context).getUserId(), "YOUR_MASTER_PASSWORD"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                if (response.contains(Url.error)) {
                    checkError();
                } else {
                    Gson gson = new GsonBuilder().create();
                    Invoice invoiceparser = gson.fromJson(response, Invoice.class);
                    // databeens is replaced before the status is checked, so a non-success reply
                    // still overwrites the previous sell list with whatever list that reply
                    // carries.
                    databeens = invoiceparser.getDataList();
                    if (invoiceparser.getStatus().equalsIgnoreCase("success")) {
                        Intent i = new Intent(context, InvoiceActivity.class);
                        i.putExtra("token", "Sell");
                        startActivity(i);
                    } else {
                        Helper.alertfailed(context, invoiceparser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Service history also goes to InvoiceActivity, with the token Services, so that screen tells
     * sell and service lists apart only by this token.
     */
    void getServicesHistory() {
        Helper.getServerCall(context, Helper.getClient().getServices(Utils.getUser(context).getUserId(), "YOUR_MASTER_PASSWORD"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                if (response.contains(Url.error)) {
                    checkError();
                } else {
                    Gson gson = new GsonBuilder().create();
                    GetServices servicesParser = gson.fromJson(response, GetServices.class);
                    // As with sell history, dataservices is assigned before the status check, so a
                    // failed reply also replaces it.
                    dataservices = servicesParser.getDataList();
                    if (servicesParser.getStatus().equalsIgnoreCase("success")) {
                        Intent i = new Intent(context, InvoiceActivity.class);
                        i.putExtra("token", "Services");
                        startActivity(i);
                    } else {
                        Helper.alertfailed(context, servicesParser.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Shows the server-error dialog through Helper.ShowSuccess with the Url.server and Url.retry
     * texts. The listener is empty, so confirming the dialog starts no new request.
     */
    void checkError() {
        Helper.ShowSuccess(History_Activity.this, Url.server, Url.retry, new CallListener() {
            @Override
            public void onSuccess(View view) {
            }
        });
    }
}

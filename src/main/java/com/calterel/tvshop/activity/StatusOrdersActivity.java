/*
 * Shows either payment history or order history in one list, chosen by the "token" extra on the
 * launching intent. Both lists are read from static fields on History_Activity, so this screen
 * shows whatever that activity stored there; nothing is fetched here. Tapping an order opens
 * BillActivity for that order, while payment rows get no tap handler from this screen.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.Payment_Adapter;
import com.calterel.tvshop.adapter.StatusAdapter;
import com.calterel.tvshop.model.Status;
import com.calterel.tvshop.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class StatusOrdersActivity extends AppCompatActivity {

    RecyclerView rv_status;
    StatusAdapter statusAdapter;
    Payment_Adapter paymentAdapter;
    ImageView  img_footer_notification, img_header_home, img_header_profile, img_header_history;
    ArrayList<Status> statusArrayList = new ArrayList<>();
    /**
     * Set from the launch intent in onCreate; the value "payhistory" picks the payment list, and
     * any other value picks the order list.
     */
    String token = "";
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_orders);
        context = StatusOrdersActivity.this;
        // getStringExtra returns null when the extra is absent, and the equalsIgnoreCase call
        // below would then throw NullPointerException, so callers must always pass "token".
        token = getIntent().getStringExtra("token");
        setHeader();
        rv_status = findViewById(R.id.rv_status);
        rv_status.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (token.equalsIgnoreCase("payhistory")) {
            paymentAdapter = new Payment_Adapter(this, History_Activity.datapays);
            rv_status.setAdapter(paymentAdapter);

        } else {
            // The adapter hands back its own list and the tapped position; the order id is turned
            // into a string and passed to BillActivity under the key "token".
            statusAdapter = new StatusAdapter(this, History_Activity.statusbeen, new StatusAdapter.getposi() {
                @Override
                public void getposin(List<Status.Databeen> dataList, int position) {
                    Helper.showToast(context, "Please wait ");
                    Intent intent = new Intent(context, BillActivity.class);
                    intent.putExtra("token", "" + dataList.get(position).getOrdId());
                    startActivity(intent);
                }
            });
            rv_status.setAdapter(statusAdapter);
        }
    }


    /**
     * Same header and footer wiring as the other screens; these clicks use context, which onCreate
     * sets before calling this.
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
}

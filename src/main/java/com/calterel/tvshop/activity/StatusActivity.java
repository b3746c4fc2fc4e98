/*
 * Shows a fixed list of the seven stages a service request passes through, from the request to
 * sending the item back to the customer, along with the same four navigation icons the other
 * screens use. Nothing is loaded from the server; the labels are built in code each time the
 * screen is created.
 */
package com.calterel.tvshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.ServicesStatus_Adapter;
import com.calterel.tvshop.model.ServicesDetails;

import java.util.ArrayList;

public class StatusActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ServicesStatus_Adapter adapter;
    String token;
    ImageView img_footer_notification, img_header_home, img_header_profile, img_header_history;

    ArrayList<ServicesDetails> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);
        img_header_profile = findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);
        recyclerView = findViewById(R.id.recylerview_status);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the list object before it is filled; the items are added later in
        // the same onCreate, before the screen is first drawn.
        adapter = new ServicesStatus_Adapter(StatusActivity.this, arrayList);
        recyclerView.setAdapter(adapter);
        // The order of these adds is the order shown, top to bottom.
        arrayList.add(new ServicesDetails("Requested For Service"));
        arrayList.add(new ServicesDetails("Approved"));
        arrayList.add(new ServicesDetails("Item Received"));
        arrayList.add(new ServicesDetails("Change in Estimation Cost"));
        arrayList.add(new ServicesDetails("Repaired"));
        arrayList.add(new ServicesDetails("Payment Received"));
        arrayList.add(new ServicesDetails("\"Collect or Send To Customer"));

        // Each icon opens its screen on top of this one without finishing it, so back returns
        // here.
        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StatusActivity.this, NotificationActivity.class));
            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StatusActivity.this, ProfileActivity.class));

            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StatusActivity.this, History_Activity.class));

            }
        });
    }
}

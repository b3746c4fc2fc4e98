/*
 * Lists the entries stored in the local NyDataBase and lets the user remove them. onCreate binds
 * the header icons, attaches an adapter over arrayList, registers tap and long-press handling on
 * the list, and only then calls getData to fill arrayList from a database cursor. A tap opens the
 * history screen. A long press asks for confirmation, deletes the row by its ID column, and on
 * success removes the same index from arrayList before refreshing the adapter. The adapter,
 * getData and the delete handler all read or change the single arrayList instance.
 */
package com.calterel.tvshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.NotificationAdapter;
import com.calterel.tvshop.model.Notification;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.NyDataBase;
import com.calterel.tvshop.util.RecyclerItemClickListener;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {


    RecyclerView rv_notifcation;

    /**
     * Created empty and handed to the adapter in onCreate. getData appends to it and the delete
     * handler removes from it, each followed by notifyDataSetChanged so the adapter redraws from
     * this list.
     */
    ArrayList<Notification> arrayList = new ArrayList<>();

    ImageView img_header_home, img_header_profile, img_header_history, img_footer_notification;

    EditText text;

    Button button;

    NyDataBase dataBaseHelper;

    private static int id = 1;



    NotificationAdapter notificationAdapter;

    private static NotificationActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);


        // Must exist before getData and before any delete confirmation, since both go through this
        // helper.
        dataBaseHelper = new NyDataBase(NotificationActivity.this);

        setHeader();

        rv_notifcation = findViewById(R.id.rv_notifcation);
        rv_notifcation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts over an empty list; rows appear only once getData runs at the end of
        // onCreate.
        notificationAdapter = new NotificationAdapter(arrayList, NotificationActivity.this);
        rv_notifcation.setAdapter(notificationAdapter);


        // The helper gets the RecyclerView itself so it can match each touch to an adapter
        // position, which reaches both callbacks below.
        rv_notifcation.addOnItemTouchListener(new RecyclerItemClickListener(NotificationActivity.this, rv_notifcation, new RecyclerItemClickListener.ClickListener() {


            @Override
            public void onClick(View view, int position) {

                startActivity(new Intent(NotificationActivity.this, History_Activity.class));
            }

            @Override
            public void onLongClick(View view, final int position) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationActivity.this);
                alertDialog.setMessage(" Delete your Data ");
                alertDialog.setTitle("DELETE DATA");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // position is the one captured at the long press, so the row read here is
                        // the one the dialog was opened for.
                        String id = arrayList.get(position).getId();
                        // Deletes by the string ID read from the ID column in getData. The
                        // in-memory list is changed only when this returns true, so a failed
                        // delete leaves the screen unchanged.
                        boolean result = dataBaseHelper.deleteLink(id);

                        if (result == true) {
                            Toast.makeText(NotificationActivity.this, "Successfully", Toast.LENGTH_SHORT).show();
                            // Removing by index keeps arrayList in the same order as the rows
                            // still in the database.
                            arrayList.remove(position);
                            notificationAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(NotificationActivity.this, "Try Again", Toast.LENGTH_SHORT).show();

                        }
                    }

                });


                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });


                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }

        }));


        // Runs after the adapter is attached so each appended row can be redrawn. getData never
        // clears arrayList, so calling it again would add every row a second time.
        getData();
    }

    public void getData() {
        // Walks every row the helper's cursor returns. Columns are looked up by the names AMOUNT,
        // CATEGORY and ID.
        Cursor res = dataBaseHelper.getData();


        while (res.moveToNext()) {

            String amount = res.getString(res.getColumnIndex("AMOUNT"));
            String category = res.getString(res.getColumnIndex("CATEGORY"));
            String id = res.getString(res.getColumnIndex("ID"));

            // The constructor takes the values in the order category, amount, id.
            arrayList.add(new Notification(category, amount, id));


            // Called once per row, so a cursor with three rows triggers three refreshes.
            notificationAdapter.notifyDataSetChanged();

        }
        // Closed only after the loop has read every row.
        res.close();

    }

    /**
     * Binds the four navigation icons. The notification icon only shows a toast; the other three
     * each start their own activity.
     */
    void setHeader() {


        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);

        img_header_profile = findViewById(R.id.img_header_profile);

        img_header_history = findViewById(R.id.img_header_history);


        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.showToast(getApplicationContext(), "All Application the Details");
            }
        });

        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationActivity.this, HomeActivity.class));
            }
        });

        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationActivity.this, ProfileActivity.class));
            }
        });

        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationActivity.this, History_Activity.class));
            }
        });
    }


}

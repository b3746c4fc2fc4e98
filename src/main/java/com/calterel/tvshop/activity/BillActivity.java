/*
 * Displays an order invoice in a zoomable WebView and lets the user print it. The "token" extra is
 * appended to the invoice address as the order id. The button hands the WebView's content to the
 * system print service. Header icons open the notification, home, profile and history screens.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.calterel.tvshop.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BillActivity extends AppCompatActivity{
    WebView webView;
    Context context;
    Button btn;
    /**
     * Every print job started here is appended and kept for the life of the activity.
     */
    private ArrayList<PrintJob> mprintJob=new ArrayList<>();
    String postData;
    ImageView img_footer_notification,img_header_profile,img_header_home,img_header_history;
    String token="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        context=this;
        // Must run after setContentView, since setheader looks up the header icons in the inflated
        // layout.
        setheader();
        token=getIntent().getStringExtra("token");
        webView = findViewById(R.id.bill_web_view);
        btn=findViewById(R.id.btn_bill);
        // Only wires the button; printing happens when it is tapped, using whatever page the
        // WebView holds at that moment.
        pdfCreator();
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Wide viewport with overview mode fits the invoice page to the screen width, and built-in
        // zoom lets the user enlarge it.
        webView.getSettings().setBuiltInZoomControls(true);
/*============ Show Zoom Controller on The Web View============*/
        webView.getSettings().setDisplayZoomControls(true);
        webView.loadUrl("http://shop-api.example/appservices/bills/invoice?ordId=" + token);
        try {
            postData = "ordId="+ URLEncoder.encode("1", "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    private void pdfCreator() {
        btn.setOnClickListener(new View.OnClickListener() {
            // The print framework calls used by createWebPrintJob need API 19 (KitKat), hence the
            // annotation here and on that method.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createWebPrintJob(webView);
            }
        });
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView mwebView){
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // The WebView supplies its own print adapter, so the printed document is the page it
        // currently shows.
        PrintDocumentAdapter printAdapter = mwebView.createPrintDocumentAdapter();
        String jobName = "Business Document";
        // Default print attributes leave paper size and orientation to the system print dialog;
        // the job is titled "Business Document".
        PrintJob printJob = printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
        mprintJob.add(printJob);
    }
    void setheader(){
        img_footer_notification=findViewById(R.id.img_footer_notification);
        img_header_home=findViewById(R.id.img_header_home);
        img_header_profile=findViewById(R.id.img_header_profile);
        img_header_history=findViewById(R.id.img_header_history);
        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header icon starts a new activity on top of this one without finishing it.
                Intent intent=new Intent(BillActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });


        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BillActivity.this,HomeActivity.class);
                startActivity(intent);
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BillActivity.this,ProfileActivity.class);
                startActivity(intent);
            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BillActivity.this,History_Activity.class);
                startActivity(intent);
            }
        });
    }
}

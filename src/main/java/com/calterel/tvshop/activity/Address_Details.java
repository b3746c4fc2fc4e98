/*
 * Opens a payment page in a WebView by posting the order amount, the user's id, email and phone,
 * and the product id as a URL-encoded form. Links are kept inside the WebView. When a finished
 * page is one of the known result pages, getData is set so that the next back press opens the
 * order history and closes this screen instead of going back in the web history.
 */
package com.calterel.tvshop.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.calterel.tvshop.R;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Address_Details extends AppCompatActivity {
    WebView webView;
    String id;
    String totalAmount;
    Context context;
    ImageView img_header_profile,img_footer_notification,img_header_home,img_header_history;
    /**
     * Empty until a result page finishes loading; onBackPressed reads it and resets it.
     */
    String getData="";
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address__details);
        context = this;
        id = getIntent().getStringExtra("id");
        totalAmount = getIntent().getStringExtra("totalamount");
        token=getIntent().getStringExtra("token");
        webView = findViewById(R.id.web_view);

        String postData = null;

        try {
            // Each value is URL-encoded in UTF-8 so characters like & or = cannot break the form
            // body; the user's id is sent in the firstname field.
            postData = "amount=" + URLEncoder.encode(totalAmount, "UTF-8") + "&firstname=" + URLEncoder.encode(Utils.getUser(context).getUserId(), "UTF-8") + "&email=" + URLEncoder.encode(Utils.getUser(context).getUserEmail(), "UTF-8") +
                    "&phone=" + URLEncoder.encode(Utils.getUser(context).getUserPhone(), "UTF-8") + "&productinfo=" + URLEncoder.encode(id, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        final Activity activity = this;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
               Log.e("ewfdsfsd",error.toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // URLs are compared exactly, ignoring case, so a query string or trailing slash
                // would not match.
                if (url.equalsIgnoreCase("http://shop-api.example/appservices/payumoney/failure.php") || url.equalsIgnoreCase("http://shop-api.example/appservices/payumoney/failure1.php")) {
                    getData="failed";
                                    }
                if (url.equalsIgnoreCase("http://shop-api.example/appservices/payumoney/success.php")||url.equalsIgnoreCase("http://shop-api.example/appservices/payumoney/success1.php")) {
                   getData="failed";


                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading every navigation in this same WebView keeps the payment flow and its
                // result pages inside the app, where onPageFinished can see them.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.postUrl("http://shop-api.example/appservices/payumoney/pay.php", postData.getBytes());


    }
    @Override
    public void onBackPressed() {
        // After a result page, a back press clears the flag and leaves for History_Activity;
        // before that, it only steps back in the WebView history.
        if (getData.equalsIgnoreCase("failed")) {
            getData = "";
            Helper.getIntent(context,History_Activity.class);
           finish();
        } else {
            webView.goBack();

        }
    }

    void setheader(){

    }
}

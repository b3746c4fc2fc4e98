/*
 * Shows the product that ShopActivity stored in its static productList: name, brand, rating, stock
 * text, an HTML description in a WebView and an auto-scrolling image pager. Buttons call the
 * server to add the product to the cart, send it to the wish list and check a pin code, each
 * reporting the reply's "msg" text. Several steps read the first element of productList directly,
 * so the activity needs at least one product there when it starts. A Timer started in init moves
 * the pager forward until onDestroy cancels it.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.ViewPagerAdapter;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends AppCompatActivity {
    TextView product, model , productQty;
    ImageView imageView_pincode, img_footer_notification, img_header_home,cart_shopdetails, img_header_profile , img_header_history;
    EditText editText_pin;
    RatingBar ratingBar;
    LikeButton heart;
    WebView webView;
    String url , Qty;
    Context context;
    float rate;
    /**
     * Index of the next pager page for the auto-swipe; it starts at 0.
     */
    int y;
    /**
     * Collects the print jobs started by createWebPrintJob.
     */
    private ArrayList<PrintJob> mprintJob = new ArrayList<>();
    Button button;
    ViewPager view_pager;
    SpringDotsIndicator dotsindicator;
    ArrayList<String> imagelist = new ArrayList<>();
    Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        context = this;
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);
        img_header_profile = findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);
        product = findViewById(R.id.product_name_details);
        model = findViewById(R.id.product_model_details);
        imageView_pincode = findViewById(R.id.image_pincode);
        editText_pin = findViewById(R.id.edit_pincode);
        ratingBar = findViewById(R.id.ratingbar);
        productQty = findViewById(R.id.productQty);
        cart_shopdetails = findViewById(R.id.cart_shopdetails);
        // Each pass overwrites the same fields, so with several entries the last one's values are
        // shown. The rating string goes through Float.parseFloat, which throws
        // NumberFormatException on text that is not a number.
        for (int i = 0; i < ShopActivity.productList.size(); i++) {
            url = ShopActivity.productList.get(i).getProductDesp();
            product.setText(ShopActivity.productList.get(i).getProductName());
            model.setText(ShopActivity.productList.get(i).getBrandName());
            rate = Float.parseFloat(ShopActivity.productList.get(i).getProductRating());
            Qty = ShopActivity.productList.get(i).getProductQty();

        }

        cart_shopdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.getIntent(context , Show_Cart.class);

            }
        });

        // Only a quantity of "0" gives the faded-in "out of Stock" text; any other value shows
        // "Stock". The check reads the first entry, not the Qty field set in the loop.
        if (ShopActivity.productList.get(0).getProductQty().equalsIgnoreCase("0")){
            Animation an = AnimationUtils.loadAnimation(this , R.anim.fade_in);
            productQty.startAnimation(an);
            productQty.setText("out of Stock");
        }
        else {
            productQty.setText("Stock");
        }
        
        ratingBar.setRating(rate);

        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // Starts at 120 percent zoom; the wide viewport with overview mode fits the page width,
        // and zoom controls let the user change the scale.
        webView.setInitialScale(120);

        String summary = url;
        // The description field holds HTML markup, so it is loaded as data with no base URL rather
        // than fetched from an address.
        webView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);

        button = findViewById(R.id.add_cart);
        button.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // Sends the cart request only when a product is loaded.
                if (ShopActivity.productList.size() > 0) {
                    addTocart();
                }
            }
        });

        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopDetailActivity.this, NotificationActivity.class));
            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopDetailActivity.this, HomeActivity.class));
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopDetailActivity.this, ProfileActivity.class));
            }
        });

        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopDetailActivity.this , History_Activity.class));
            }
        });

        heart = findViewById(R.id.star_button);

        // The heart starts liked only when the product's favourite flag is "Yes" in any letter
        // case.
        if (ShopActivity.productList.get(0).getFavProduct().equalsIgnoreCase("Yes")) {
            heart.setLiked(true);
        } else {
            heart.setLiked(false);
        }
        // Liking and unliking send the same wish-list request. Only liking first checks for a
        // connection.
        heart.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (validating()) {
                    setInWishList();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                setInWishList();
            }
        });

        imageView_pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pin code must have more than 5 characters, so "12345" gets the error and
                // "123456" is sent to the server.
                if (Helper.getValid(editText_pin)) {
                    if (Helper.getValue(editText_pin).length() > 5) {
                        ChekPin();
                    } else {
                        editText_pin.setError("Fill complete pinCode");
                    }
                }
            }
        });

        view_pager = findViewById(R.id.view_pager);
        dotsindicator = findViewById(R.id.dots_indicator);

        // The four image strings of the first product, in order, become the pages of the pager.
        imagelist.add(ShopActivity.productList.get(0).getProductImage1());
        imagelist.add(ShopActivity.productList.get(0).getProductImage2());
        imagelist.add(ShopActivity.productList.get(0).getProductImage3());
        imagelist.add(ShopActivity.productList.get(0).getProductImage4());

        init();

    }
    /**
     * Sends the product id to the cart using the user id from Utils.getclient. The reply's "msg"
     * is shown whatever the status is; a reply that is not valid JSON is only printed, so the user
     * sees nothing.
     */
    void addTocart() {

       Helper.getServerCall(context, Helper.getClient().settocart(Utils.getclient(context).getUserId(), ShopActivity.productList.get(0).getProductId() + "", "YOUR_API_KEY"), new serverListener() {
           @Override
           public void onSuccess(String result) {
               try {
                   JSONObject jsonObject = new JSONObject(result);
                   String success = jsonObject.getString("status");

                   if (success.equalsIgnoreCase("success")) {

                       Helper.showToast(context, jsonObject.getString("msg"));
                   } else {
                       Helper.showToast(context, jsonObject.getString("msg"));
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
    }

    /**
     * Sends the product id to the wish list for the current user and shows the reply's "msg". A
     * reply that is not valid JSON is only printed.
     */
    void setInWishList() {

       Helper.getServerCall(context, Helper.getClient().setwishlist(Utils.getUser(context).getUserId(), ShopActivity.productList.get(0).getProductId() + "", "YOUR_API_KEY"), new serverListener() {
           @Override
           public void onSuccess(String result) {
               try {
                   JSONObject jsonObject = new JSONObject(result);
                   String success = jsonObject.getString("status");

                   if (success.equalsIgnoreCase("success")) {

                       Helper.showToast(context, jsonObject.getString("msg"));
                   } else {
                       Helper.showToast(context, jsonObject.getString("msg"));
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
    }

    /**
     * Checks the typed pin code for the current user. A "success" status shows the message in a
     * success alert; any other status shows it in a failure alert.
     */
    void ChekPin() {

       Helper.getServerCall(context, Helper.getClient().Checkpin(Utils.getUser(context).getUserId(), Helper.getValue(editText_pin), "YOUR_API_KEY"), new serverListener() {
           @Override
           public void onSuccess(String result) {
               try {
                   JSONObject jsonObject = new JSONObject(result);
                   String success = jsonObject.getString("status");

                   if (success.equalsIgnoreCase("success")) {

                       Helper.alertsuccess(ShopDetailActivity.this, jsonObject.getString("msg"));
                   } else {
                       Helper.alertfailed(ShopDetailActivity.this, jsonObject.getString("msg"));
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
    }

    /**
     * Returns true when Wi-Fi or mobile data is connected; otherwise it shows a "No Internet
     * Connection" toast and returns false.
     */
    boolean validating() {
        if (Helper.isWiFiConnection(context) || Helper.isDataConnected(context)) {
            return true;
        }
        else {
            Helper.showToast(context, "No Internet Connection");
            return false;
        }
    }

    /**
     * Binds the pager to the image list, attaches the dots indicator to it and starts the
     * auto-swipe.
     */
    private void init() {
        for (int i = 0; i < 10; i++)
            view_pager.setAdapter(new ViewPagerAdapter(ShopDetailActivity.this, imagelist));

        dotsindicator = findViewById(R.id.dots_indicator);
        dotsindicator.setViewPager(view_pager);

        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The counter cycles over the images and wraps back to 0 after the last one.
                if (y >= imagelist.size()) {
                    y = 0;
                }
                // The post-increment shows page y and then moves on, so four images give pages 0,
                // 1, 2, 3, 0 and so on.
                view_pager.setCurrentItem(y++, true);
            }
        };
        // Runs every 2000 ms after a 2000 ms delay, until onDestroy cancels the timer.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread; posting to a Handler created on the main
                // thread moves the page change onto the UI thread, where views must be changed.
                handler.post(Update);
            }
        }, 2000, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that it no longer posts page changes after the activity is destroyed.
        swipeTimer.cancel();
    }

    /**
     * Asks the system PrintManager to print the WebView's content as a job named "Business
     * Document" with default attributes, and keeps the returned job in mprintJob.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {

        //create object of print manager in your device
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);

        //create object of print adapter
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        //name of the print job
        String jobName = "Business Document";

        //start the print job
        PrintJob printJob = printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());

        //add into the array list
        mprintJob.add(printJob);

    }
}

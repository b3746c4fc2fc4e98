/*
 * Home screen: once a network connection is found, it starts six server calls. Five fill public
 * static lists with brands, faults, shops and help entries, or store the user's profile, and the
 * sixth registers the device's messaging token. onCreate wires the header icons, runs the
 * connection check and animates the three main buttons, each of which opens a further screen. Any
 * response containing Url.error sends control to validating, whose retry reruns the whole
 * connection check and so every call again. Because the lists are static they outlive this
 * activity instance, and the shop button only works once the shop list has content.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.GsonBuilder;
import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Add_Details;
import com.calterel.tvshop.model.GetBrand;
import com.calterel.tvshop.model.GetModel;
import com.calterel.tvshop.model.Help_model;
import com.calterel.tvshop.model.Shop;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.NyDataBase;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class HomeActivity extends AppCompatActivity {
    Button btn_getservice, btn_sell, btn_shop;
    ImageView img_footer_notification;
    ImageView img_header_home, img_header_profile, img_header_history;
    /**
     * These static lists are shared across activities. getBrand and getFault clear them before
     * adding, so each successful reload replaces what is already held.
     */
    public static List<GetBrand> dataList = new ArrayList<>();
    /**
     * Fault entries, each kept as a GetModel built from the server's faultId and fault text.
     */
    public static ArrayList<GetModel> faultList = new ArrayList<>();
    /**
     * getShopList assigns a new list here rather than clearing this one, so a reference taken
     * earlier keeps pointing at the previous shop list.
     */
    public static List<Shop.Shoplist> shopArrayList = new ArrayList<>();
    public static List<Add_Details.Adddetails> adddetailsList = new ArrayList<>();
    public static List<Help_model.datahelp> datahelps = new ArrayList<>();
    /**
     * Filled once in onCreate; SetToken does not use this field and reads the token from
     * FirebaseInstanceId again.
     */
    String token = "";
    NyDataBase nyDataBase;
    SweetAlertDialog pDialog;
    Context context;
    CallListener.event callListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        nyDataBase = new NyDataBase(HomeActivity.this);
        setheader();
        // With no connection this shows a retry dialog and loads nothing until a retry finds one.
        chekConnection();
        token = FirebaseInstanceId.getInstance().getToken();
        btn_getservice = findViewById(R.id.btn_getservice);
        btn_sell = findViewById(R.id.btn_sell);
        btn_shop = findViewById(R.id.btn_shop);
        // Sell slides in from the left edge over 1000 ms, while the other two buttons drop into
        // place from above over 800 ms.
        btn_sell.startAnimation(inFromLeftAnimation());
        btn_getservice.startAnimation(SlideToAbove());
        btn_shop.startAnimation(SlideToAbove());

        Helper.click(btn_getservice, new CallListener() {
            @Override
            public void onSuccess(View view) {
                Helper.getIntent(context, GetService1Acitivity.class);
                Bungee.windmill(context);
            }
        });

        Helper.click(btn_sell, new CallListener() {
            @Override
            public void onSuccess(View view) {
                Helper.getIntent(context, SellActivity.class);
                Bungee.windmill(context);

            }
        });

        Helper.click(btn_shop, new CallListener() {
            @Override
            public void onSuccess(View view) {
                // Checked at tap time, so a tap before getShopList's response arrives, or after it
                // produced an empty list, shows the alert instead of opening the shop screen.
                if (shopArrayList.size() > 0) {
                    Intent i = new Intent(context, ShopActivity.class);
                    // The extra named "token" carries the fixed mode value "shop", not the
                    // messaging token.
                    i.putExtra("token", "shop");
                    startActivity(i);
                    Bungee.windmill(context);
                } else {
                    Helper.alertfailed(context, "Data not found");
                }
            }
        });

    }


    /**
     * The device counts as offline only when both the mobile data check and the Wi-Fi check fail.
     * When offline, the dialog's retry calls this method again, so the user can loop until a
     * connection appears. When online, all six calls start, each using the user id from
     * Utils.getUser.
     */
    void chekConnection() {
        if (!Helper.isDataConnected(context) && !Helper.isWiFiConnection(context)) {
            Helper.ShowSuccess(HomeActivity.this, Url.Internet, Url.retry, new CallListener() {
                @Override
                public void onSuccess(View view) {
                    chekConnection();
                }
            });
        } else {
            getProfile();
            getBrand();
            getFault();
            getShopList();
            SetToken();
            getHelp();
        }
    }

    /**
     * The raw response string is handed to Utils.setclient as it is; nothing here parses it.
     */
    void getProfile() {
        Helper.getServerCall(context, Helper.getClient().getProfile(Utils.getUser(context).getUserId(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                if (response.contains(Url.error)) {
                    validating();
                } else {
                    Utils.setclient(context, response);
                }
            }
        });
    }


    /**
     * Only a "status" of "success" (any case) replaces dataList, with brands kept in server order;
     * a reply of two brands turns a three-entry list into two. A missing key or malformed JSON is
     * caught and printed. If that happens before the clear, the old list stays; if it happens
     * partway through the loop, a partial list remains.
     */
    void getBrand() {
        Helper.getServerCall(context, Helper.getClient().getbrand(Utils.getUser(context).getUserId(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                if (response.contains(Url.error)) {
                    validating();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = object.getJSONArray("dataList");
                            dataList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String brandId = jsonObject.getString("brandId");
                                String brandName = jsonObject.getString("brandName");

                                dataList.add(new GetBrand(brandId, brandName));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Same parsing as getBrand, but a non-success status shows the server's "msg" text as a toast,
     * where getBrand stays silent.
     */
    void getFault() {
        Helper.getServerCall(context, Helper.getClient().getFault(Utils.getUser(context).getUserId(), "YOUR_API_KEY"), new serverListener() {

            @Override
            public void onSuccess(String response) {
                if (response.contains(Url.error)) {
                    validating();
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = object.getJSONArray("dataList");
                            faultList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String faultId = jsonObject.getString("faultId");
                                String fault = jsonObject.getString("fault");
                                faultList.add(new GetModel(faultId, fault));
                            }
                        } else {
                            Helper.showToast(context, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    void getHelp() {
        Helper.getServerCall(context, Helper.getClient().getHelp(Utils.getUser(context).getUserId(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                // The whole list is replaced, not appended to.
                if (response.contains(Url.error)) {
                    validating();
                } else {
                    // Gson maps the body onto Help_model; a null result or a null dataList becomes
                    // a fresh empty list, so datahelps is not null after this line runs.
                    Help_model jobModel = new GsonBuilder().create().fromJson(response, Help_model.class);
                    datahelps = jobModel == null || jobModel.getDataList() == null ? new ArrayList<Help_model.datahelp>() : jobModel.getDataList();
                }
            }
        });
    }


    void getShopList() {
        Helper.getServerCall(context, Helper.getClient().getShoplist(Utils.getUser(context).getUserId(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {
                if (response.contains(Url.error)) {
                    validating();
                } else {
                    Shop readJSON = new GsonBuilder().create().fromJson(response, Shop.class);
                    // In Shop the entries sit under getMsg. A null object or null list becomes an
                    // empty list, which the shop button then reports as "Data not found".
                    shopArrayList = readJSON == null || readJSON.getMsg() == null ? new ArrayList<Shop.Shoplist>() : readJSON.getMsg();
                }
            }
        });
    }


    /**
     * The response is ignored, so a failed token upload never reaches validating or shows a
     * dialog.
     */
    void SetToken() {
        Helper.getServerCall(context, Helper.getClient().SendToken(Utils.getUser(context).getUserId(), FirebaseInstanceId.getInstance().getToken(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }


    /**
     * Each failing loader calls this separately. The retry reruns chekConnection and therefore all
     * six calls, including the ones that already succeeded.
     */
    void validating() {

        Helper.ShowSuccess(HomeActivity.this, Url.server, Url.retry, new CallListener() {
            @Override
            public void onSuccess(View view) {
                chekConnection();
            }
        });
    }

    /**
     * Binds the notification, profile and history icons; each one opens its screen and plays the
     * diagonal transition.
     */
    void setheader() {
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_profile = findViewById(R.id.profile_home);
        img_header_history = findViewById(R.id.history_home);


        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(i);
                Bungee.diagonal(context);
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(i);
                Bungee.diagonal(context);
            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, History_Activity.class);
                startActivity(i);
                Bungee.diagonal(context);
            }
        });

    }

    /**
     * Moves a view from one parent width to the right back to its laid-out place over 1500 ms,
     * speeding up as it goes.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(1500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;

    }

    /**
     * Moves a view from its place to one parent width left over 1500 ms, accelerating.
     */
    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(1500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;

    }

    /**
     * Used on the sell button: the view starts one full parent width to the left and reaches its
     * laid-out position after 1000 ms.
     */
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(1000);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;

    }

    /**
     * The mirror of inFromLeftAnimation: the view moves from its place to one parent width right
     * over 1000 ms.
     */
    private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(1000);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;

    }

    /**
     * The Y offsets are multiples of the view's own height, so starting at -5.0 puts a 48 px
     * button 240 px above its place before it slides down to 0 over 800 ms. Fill-after keeps the
     * final frame, which is the laid-out position. Each call returns a new instance, so the two
     * buttons animate independently.
     */
    public Animation SlideToAbove() {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -5.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(800);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);

        return slide;
    }

}

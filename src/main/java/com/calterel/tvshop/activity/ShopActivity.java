/*
 * Shows a vertical product list: the wish list held by ProfileActivity or the shop list held by
 * HomeActivity, chosen by the "token" intent extra. Typing filters the shown list locally by name.
 * The search icon and the sort sheet instead ask the server for a new list and swap in a fresh
 * ShopAdapter. Tapping a row checks connectivity, requests that product's details and sends an
 * update call for its id; on a "success" status the details sit in the static productList and
 * ShopDetailActivity is opened to read them. The field data remembers the last sort option, so the
 * sheet reopens with it checked.
 */
package com.calterel.tvshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calterel.tvshop.R;
import com.calterel.tvshop.adapter.ShopAdapter;
import com.calterel.tvshop.adapter.WishList_Adapter;
import com.calterel.tvshop.model.ProductDetails;
import com.calterel.tvshop.model.Shop;
import com.calterel.tvshop.model.WishList;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.RecyclerItemClickListener;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.util.ArrayList;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class ShopActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rv_shop;
    ShopAdapter shopAdapter;
    /**
     * Holds the list from the last server search or sort; local name filtering reads
     * HomeActivity.shopArrayList instead, not this field.
     */
    List<Shop.Shoplist> shopArrayList = new ArrayList<>();
    Context context;
    /**
     * Static so that ShopDetailActivity can read the details that getProduct stored here after it
     * starts.
     */
    public static List<ProductDetails.product> productList = new ArrayList<>();
    /**
     * Code of the last chosen sort option: "" for newest, then "1" to "4" for popular, low to
     * high, high to low and featured; filterItem reads it to pre-check the matching button.
     */
    String data = "";
    ImageView img_search , img_header_history;
    EditText search;
    ImageView  layout;
    ImageView filter_list;
    RadioButton Newest,Populor, LowToHigh , HighToLow , Fetaured;
    WishList_Adapter wishList_adapter;
    /**
     * GetToken is the "token" extra that picks the list; Id is the product id of the last tapped
     * row.
     */
    String GetToken, Id;
    BottomSheetDialog sheetDialog;
    RecyclerItemClickListener itemClick;
    ImageView img_footer_notification, img_header_home, img_header_profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        context = this;
        // Read before initrecy runs, since initrecy calls equalsIgnoreCase on it to pick the
        // adapter.
        GetToken = getIntent().getStringExtra("token");
        setheader();
        initrecy();
    }

    /**
     * Picks the adapter from GetToken: "wishlist" in any letter case shows
     * ProfileActivity.datalists, any other value shows HomeActivity.shopArrayList. It also runs
     * again when a server search or sort returns no list, which puts the starting data back on
     * screen.
     */
    void initrecy() {
        rv_shop = findViewById(R.id.rv_shop);
        rv_shop.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (GetToken.equalsIgnoreCase("wishlist")) {
            wishList_adapter = new WishList_Adapter(context,ProfileActivity.datalists);
            rv_shop.setAdapter(wishList_adapter);
        } else {
            shopAdapter = new ShopAdapter(HomeActivity.shopArrayList, this);
            rv_shop.setAdapter(shopAdapter);
        }

        // A repeated call replaces the tap listener of the previous one, so a tap opens the product once.
        rv_shop.removeOnItemTouchListener(itemClick);
        rv_shop.addOnItemTouchListener(itemClick = new RecyclerItemClickListener(this, rv_shop, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions are looked up in the adapter that the list shows now, so a filtered,
                // sorted or searched list opens the product that was tapped.
                if (rv_shop.getAdapter() == wishList_adapter) {
                    Id = wishList_adapter.getItem(position).getProductId();
                    // Without a connection, connection() shows an alert and neither the details
                    // request nor the update request is sent.
                    if (connection()) {
                        getProduct(Id);
                        UpdateId(Id);
                    }

                } else {
                    Id = shopAdapter.getItem(position).getProductId();
                    if (connection()) {
                        getProduct(Id);
                        UpdateId(Id);
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    /**
     * Requests the details of one product for the current user, parses the JSON reply with Gson
     * into ProductDetails and opens the detail screen only when the status is "success" in any
     * letter case.
     */
    void getProduct(String ID) {

       Helper.getServerCall(context, Helper.getClient().getProduct(Utils.getUser(context).getUserId(), ID, "YOUR_API_KEY"), new serverListener() {
           @Override
           public void onSuccess(String result) {
               Gson gson = new GsonBuilder().create();
               ProductDetails response = gson.fromJson(result, ProductDetails.class);
               // Stored before the status is checked, so even a reply without "success" replaces
               // the details from an earlier tap.
               productList = response.getMsg();
               if (response.getStatus().equalsIgnoreCase("success")) {
                   // ShopDetailActivity reads productList in its onCreate, so the list must be
                   // filled before this start.
                   startActivity(new Intent(context, ShopDetailActivity.class));
                   Bungee.diagonal(context);
               }
                else {
                   // On failure the raw status text is shown as the toast.
                   Helper.showToast(context, response.getStatus());
               }
           }
       });
    }

    /**
     * Binds the header and footer icons and wires them: the search icon runs a server search, the
     * filter icon opens the sort sheet, the cart icon opens Show_Cart and the rest open their
     * activities.
     */
    void setheader() {
        img_search = findViewById(R.id.img_search);
        img_footer_notification = findViewById(R.id.img_footer_notification);
        img_header_home = findViewById(R.id.img_header_home);
        img_header_profile = findViewById(R.id.img_header_profile);
        img_header_history = findViewById(R.id.img_header_history);
        search = findViewById(R.id.search);
        layout = findViewById(R.id.cart_click);
        filter_list = findViewById(R.id.filter_list);

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchData();
            }
        });

        // Filters locally on every edit, into the adapter that the list shows now. An empty
        // string matches every name, so clearing the field shows the full list again.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter that is shown decides which source list is filtered, so wish-list
                // data never flows into a ShopAdapter.
                if (rv_shop.getAdapter() == wishList_adapter) {
                    getfilter(s.toString());
                } else {
                    filter(s.toString());
                }

            }

        });
        img_footer_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopActivity.this, NotificationActivity.class));
            }
        });
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopActivity.this,  HomeActivity.class));
            }
        });
        img_header_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopActivity.this, ProfileActivity.class));
            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopActivity.this , History_Activity.class));

            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context , Show_Cart.class));
            }
        });
        filter_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterItem();
            }
        });
    }

    /**
     * Keeps each item of HomeActivity.shopArrayList whose lower-cased name contains the
     * lower-cased text. For example, typing "LED" keeps "Smart Led TV", since both sides become
     * "led". The source is always the home list, even after a server search or sort has replaced
     * the adapter.
     */
    public void filter(String text) {
        String filterdNames = text.toLowerCase();
        List<Shop.Shoplist> filteredList = new ArrayList<>();
        //looping through existing elements
        for (Shop.Shoplist s : HomeActivity.shopArrayList) {
            //if the existing elements contains the search input
            if (s.getProductName().toLowerCase().contains(filterdNames)) {
                //adding the element to filtered list
                filteredList.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        shopAdapter.filterList(filteredList);
    }

    /**
     * Same name match as filter, but over ProfileActivity.datalists and into the wish-list
     * adapter.
     */
    public void getfilter(String text) {
        String filterdNames = text.toLowerCase();
        List<WishList.Datalist> filteredList = new ArrayList<>();
        //looping through existing elements
        for (WishList.Datalist s : ProfileActivity.datalists) {
            //if the existing elements contains the search input
            if (s.getProductName().toLowerCase().contains(filterdNames)) {
                //adding the element to filtered list
                filteredList.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        wishList_adapter.filterList(filteredList);
    }

    /**
     * Returns true when mobile data or Wi-Fi is connected; otherwise it shows the connection alert
     * and returns false, so callers skip their requests.
     */
    boolean connection() {
        if (Helper.isDataConnected(context) || Helper.isWiFiConnection(context)) {

            return true;
        } else {
            Helper.alertconection(context);
            return false;
        }


    }

    /**
     * Builds a new bottom sheet on every call and inflates filter_item into it. The activity
     * itself becomes the click listener of the five radio buttons, which routes each pick to
     * onClick below.
     */
    void filterItem() {
        sheetDialog = new BottomSheetDialog(context);
        View view = getLayoutInflater().inflate(R.layout.filter_item , null);
        sheetDialog.setContentView(view);
        Newest = sheetDialog.findViewById(R.id.radio_newest);
         Populor = sheetDialog.findViewById(R.id.radio_populor);
         LowToHigh = sheetDialog.findViewById(R.id.radio_lowtohigh);
         HighToLow = sheetDialog.findViewById(R.id.radio_hightolow);
         Fetaured = sheetDialog.findViewById(R.id.radio_featured);

        Newest.setOnClickListener(this);
        Populor.setOnClickListener(this);
        LowToHigh.setOnClickListener(this);
        HighToLow.setOnClickListener(this);
        Fetaured.setOnClickListener(this);
        // Pre-checks the button for the stored code, so the sheet reopens showing the current
        // sort.
        if (data.equals("")){
            Newest.setChecked(true);

        }
        else if (data.equals("1")){
            Populor.setChecked(true);
        }
        else if (data.equals("2")){
            LowToHigh.setChecked(true);
        }
        else if (data.equals("3")){
            HighToLow.setChecked(true);
        }
        else if (data.equals("4")){
            Fetaured.setChecked(true);
        }

        // The sheet stays open until an option is tapped, because onClick dismisses it.
        sheetDialog.show();
    }


    /**
     * Each case stores its code in data, checks only the tapped button, requests the server sort
     * with its keyword and closes the sheet. The other buttons are unchecked by hand, because they
     * are set one by one rather than through a shared group.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_newest:
                data ="";
                Populor.setChecked(false);
                LowToHigh.setChecked(false);
                HighToLow.setChecked(false);
                Fetaured.setChecked(false);
                Newest.setChecked(true);
                getFilter("new");
                sheetDialog.dismiss();
                break;
            case R.id.radio_populor:
                data = "1";
                Newest.setChecked(false);
                LowToHigh.setChecked(false);
                HighToLow.setChecked(false);
                Populor.setChecked(true);
                Fetaured.setChecked(false);
                getFilter("popular");
                sheetDialog.dismiss();
                break;
            case R.id.radio_lowtohigh:
                data = "2";
                Newest.setChecked(false);
                Populor.setChecked(false);
                HighToLow.setChecked(false);
                Fetaured.setChecked(false);
                LowToHigh.setChecked(true);
                getFilter("lowtohigh");
                sheetDialog.dismiss();
                break;
            case R.id.radio_hightolow:
                data = "3";
                Newest.setChecked(false);
                LowToHigh.setChecked(false);
                Populor.setChecked(false);
                Fetaured.setChecked(false);
                HighToLow.setChecked(true);
                getFilter("hightolow");
                sheetDialog.dismiss();
                break;
            case R.id.radio_featured:
                data = "4";
                Newest.setChecked(false);
                LowToHigh.setChecked(false);
                Populor.setChecked(false);
                HighToLow.setChecked(false);
                Fetaured.setChecked(true);
                getFilter("featured");
                sheetDialog.dismiss();
                break;

        }
    }


    /**
     * Sends the sort keyword for the current user. A reply that contains Url.error is ignored and
     * leaves the list as it was. Otherwise it is parsed into Shop: a non-null msg list gets a new
     * layout manager and a new ShopAdapter, while a null list shows "No Product Found".
     */
    void getFilter(String filter) {
       Helper.getServerCall(context, Helper.getClient().getfilter(Utils.getUser(context).getUserId(), filter, "YOUR_API_KEY"), new serverListener() {
           @Override
           public void onSuccess(String result) {
               if (!result.contains(Url.error)) {
                   Gson gson = new GsonBuilder().create();
                   Shop responce = gson.fromJson(result, Shop.class);
                   // Only the activity's own list changes here; taps read the new adapter.
                   shopArrayList = responce.getMsg();
                   if (shopArrayList != null) {
                       rv_shop = findViewById(R.id.rv_shop);
                       rv_shop.setLayoutManager(new LinearLayoutManager(ShopActivity.this, LinearLayoutManager.VERTICAL, false));
                       shopAdapter = new ShopAdapter(shopArrayList, ShopActivity.this);
                       rv_shop.setAdapter(shopAdapter);
                   } else {
                       Helper.alertfailed(context, "No Product Found");
                       // Rebuilds the starting list from GetToken, so a sort with no results does
                       // not leave the previous list on screen.
                       initrecy();
                   }

               }
           }
       });
    }

    /**
     * Sends the tapped product id with the user id; the reply is not read, so nothing on screen
     * depends on it.
     */
    void UpdateId(String ID) {

     Helper.getServerCall(context, Helper.getClient().setUpdate(Utils.getUser(context).getUserId(), ID, "YOUR_API_KEY"), new serverListener() {
         @Override
         public void onSuccess(String result) {

         }
     });
    }

    /**
     * Uses the current text of the search field as the query and handles the reply the same way
     * getFilter does: a reply containing Url.error is ignored, a list replaces the adapter, and no
     * list shows the alert and restores the starting list.
     */
    void SearchData() {

        Helper.getServerCall(context, Helper.getClient().getSearch(Utils.getUser(context).getUserId(), search.getText().toString(), "YOUR_API_KEY"), new serverListener() {
            @Override
            public void onSuccess(String result) {
                if (!result.contains(Url.error)) {
                    Gson gson = new GsonBuilder().create();
                    Shop responce = gson.fromJson(result, Shop.class);
                    shopArrayList = responce.getMsg();
                    if (shopArrayList != null) {
                        rv_shop = findViewById(R.id.rv_shop);
                        rv_shop.setLayoutManager(new LinearLayoutManager(ShopActivity.this, LinearLayoutManager.VERTICAL, false));
                        shopAdapter = new ShopAdapter(shopArrayList, ShopActivity.this);
                        rv_shop.setAdapter(shopAdapter);
                    } else {
                        Helper.alertfailed(context, "No Product Found");
                        initrecy();
                    }

                }
            }
        });


    }

}

/*
 * Lists shop products as cards showing name, category, price, offer price and rating, and loads
 * each product's first image with Picasso. The list may be null, which gives zero rows. filterList
 * swaps in a copy of a filtered list, and getItem reads from whichever list is current, so callers
 * must pass positions from the rows last shown.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopHolder> {
    List<Shop.Shoplist> shopArrayList;
    Context activity;

    public ShopAdapter(List<Shop.Shoplist> shopArrayList, Context activity) {
        this.shopArrayList = shopArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ShopAdapter.ShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_shop, parent, false);
        return new ShopAdapter.ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopAdapter.ShopHolder holder, final int position) {

        Shop.Shoplist purchases = shopArrayList.get(position);
        holder.txt_tvname.setText(purchases.getProductName());
        holder.txt_tvmodel.setText(purchases.getProductCat());
        // Prices are shown exactly as received, with a rupee sign and spaces added, and no number
        // formatting is applied.
        holder.txt_tvprice.setText(" ₹ " + purchases.getProductPrice());
        holder.txt_offerprice.setText(" ₹ " + purchases.getOfferPrice());
        String stringValue = purchases.getProductRating();
        // The rating must be a numeric string such as "4.5", because Float.parseFloat throws
        // NumberFormatException on anything else and that stops the bind.
        float ratingValue = Float.parseFloat(stringValue);
        holder.ratingbar.setRating(ratingValue);
        // The animation is loaded and started on every bind, so a recycled image view replays it
        // each time a row scrolls in while Picasso fills in the new image.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        holder.img_tvimage.startAnimation(animation);
        Picasso.get().load(purchases.getProductImage1()).into(holder.img_tvimage);
    }

    @Override
    public int getItemCount() {
       // A null list is treated as empty.
       if (shopArrayList == null)
            return 0;
        else
            return shopArrayList.size();
    }

    public class ShopHolder extends RecyclerView.ViewHolder {

        ImageView img_tvimage;
        TextView txt_tvshop, txt_tvname, txt_tvmodel, txt_tvprice, txt_offerprice;
        RatingBar ratingbar;

        public ShopHolder(View itemView) {
            super(itemView);

            img_tvimage = itemView.findViewById(R.id.img_tvimage);
            txt_tvname = itemView.findViewById(R.id.txt_tvname);
            txt_tvmodel = itemView.findViewById(R.id.txt_tvmodel);
            txt_tvprice = itemView.findViewById(R.id.txt_tvprice);
            txt_offerprice = itemView.findViewById(R.id.txt_offerprice);
            ratingbar = itemView.findViewById(R.id.ratingbar);
        }
    }
    /**
     * Reads the adapter's current list, which after filterList is the filtered copy, so the
     * position must come from the rows shown.
     */
    public Shop.Shoplist getItem(int position) {
        return shopArrayList.get(position);
    }

    public void filterList(List<Shop.Shoplist> filteredList) {
        // The entries are copied into a new list so the caller's list can change without affecting
        // the rows, and then every row is rebound.
        shopArrayList = new ArrayList<>();
        shopArrayList.addAll(filteredList);
        notifyDataSetChanged();
    }

}

/*
 * Shows cart rows in a RecyclerView, each with a product's name, prices, image and a quantity
 * spinner, and reports user actions back through two callback interfaces instead of changing the
 * list itself. The constructor takes the cart list and both callbacks. onBindViewHolder fills a
 * row from the item at its position and wires the delete icon to delete.ondelete and the spinner
 * to onsuccessd.Onsuccessd, each given that row position. The caller owns the list, so after
 * changing it the caller must notify the adapter to redraw.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calterel.tvshop.R;
import com.calterel.tvshop.model.ShowCart;

import java.util.ArrayList;
import java.util.List;

public class Cart_Adapter extends RecyclerView.Adapter<Cart_Adapter.MyViewHolder> {

    Context context;
    onsuccessd onsuccessd;
    delete delete;

    /**
     * Keeps the given list object itself, not a copy, and replaces the empty list the field starts
     * with, so later changes by the caller show after a notify call.
     */
    public Cart_Adapter(Context activity, List<ShowCart.GetCart> cartList, onsuccessd onsuccessd, delete delete) {
        this.context = activity;
        this.list = cartList;
        this.onsuccessd = onsuccessd;
        this.delete = delete;

    }

    List<ShowCart.GetCart> list = new ArrayList<>();

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ShowCart.GetCart shop = list.get(position);
        holder.txt_tvname.setText(shop.getProductName());
        holder.txt_tvmodel.setText(shop.getProductPrice());
        holder.txt_tvprice.setText(" ₹ " + shop.getProductPrice());
        holder.txt_offerprice.setText(" ₹ " + shop.getOfferPrice());
        String photo_url = shop.getProductImage1();
        // Picasso loads the image URL asynchronously and places it into the row's ImageView once
        // it arrives.
        Picasso.get().load(photo_url).into(holder.img_tvimage);

        // The stored quantity string doubles as the spinner index; a non-numeric quantity makes
        // Integer.valueOf throw NumberFormatException during binding.
        int num = Integer.valueOf(list.get(position).getQuantity());
        holder.spinner.setSelection(num);

        // The delete callback gets an empty value string, so only the position identifies the row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete.ondelete("", position);

            }
        });

        // The listener is attached after setSelection, and a Spinner can still report its current
        // selection to it once laid out, which the checks below filter.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = holder.spinner.getItemAtPosition(i).toString();
                // Choosing the "Select Qty" entry reports nothing.
                if (text.equalsIgnoreCase("Select Qty")) {
                    return;
                }
                // Only a choice whose text differs, ignoring case, from the stored quantity is
                // reported, so the spinner settling on "2" when the quantity is "2" fires no
                // callback.
                if (!text.equalsIgnoreCase(shop.getQuantity())) {
                    onsuccessd.Onsuccessd(text, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_tvimage, delete;
        TextView txt_tvname, txt_tvmodel, txt_tvshop, txt_tvprice, txt_offerprice;
        RatingBar ratingbar;
        Spinner spinner;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_tvimage = itemView.findViewById(R.id.img_cart);
            txt_tvname = itemView.findViewById(R.id.txt_tvname_cart);
            txt_tvmodel = itemView.findViewById(R.id.txt_tvmodel_cart);
            delete = itemView.findViewById(R.id.delete);
            txt_tvprice = itemView.findViewById(R.id.txt_tvprice_cart);
            txt_offerprice = itemView.findViewById(R.id.txt_offerprice_cart);
            ratingbar = itemView.findViewById(R.id.ratingbar_cart);
            spinner = itemView.findViewById(R.id.cartspinner);
        }
    }

    /**
     * Receives a new quantity: value is the chosen spinner text and position is the row it came
     * from.
     */
    public interface onsuccessd {
        void Onsuccessd(String value, int position);
    }

    public interface delete {
        void ondelete(String value, int position);
    }
}

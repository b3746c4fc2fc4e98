/*
 * Lists wish-list products as cards with name, category, price, offer price, rating and an image
 * loaded with Picasso. filterList replaces the rows with a copy of a filtered list, and getItem
 * reads from that current list.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.calterel.tvshop.R;
import com.calterel.tvshop.model.WishList;

import java.util.ArrayList;
import java.util.List;

public class WishList_Adapter  extends RecyclerView.Adapter<WishList_Adapter.MyViewHolder> {

    Context context;
    /**
     * This starting empty list is always replaced by the list passed to the constructor, which is
     * kept by reference rather than copied.
     */
    List<WishList.Datalist> list = new ArrayList<>();

    public WishList_Adapter(Context context, List<WishList.Datalist> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        WishList.Datalist data = list.get(position);
        holder.txt_tvname.setText(data.getProductName());
        holder.txt_tvmodel.setText(data.getProductCat());
        holder.txt_tvprice.setText(" ₹ " + data.getProductPrice());
        // Prices are shown exactly as received after a rupee sign, with no number formatting.
        holder.txt_offerprice.setText( " ₹ " + data.getOfferPrice());

        String stringValue = data.getProductRating();
        // The rating must be a numeric string such as "3.5", because Float.parseFloat throws
        // NumberFormatException otherwise.
        float ratingValue = Float.parseFloat(stringValue);
        holder.ratingbar.setRating(ratingValue);
        Picasso.get().load(data.getProductImage1()).into(holder.img_tvimage);

    }

    @Override
    public int getItemCount() {

        // Counts the current list, which is either the constructor's list or the last copy made by
        // filterList.
        return list.size();

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_tvimage;
        TextView txt_tvshop, txt_tvname, txt_tvmodel, txt_tvprice, txt_offerprice;
        RatingBar ratingbar;

        /**
         * The views are looked up once by their _wish ids and reused for every entry bound to this
         * row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            img_tvimage = itemView.findViewById(R.id.img_tvimage_wish);
            txt_tvname = itemView.findViewById(R.id.txt_tvname_wish);
            txt_tvmodel = itemView.findViewById(R.id.txt_tvmodel_wish);
            txt_tvprice = itemView.findViewById(R.id.txt_tvprice_wish);
            txt_offerprice = itemView.findViewById(R.id.txt_offerprice_wish);
            ratingbar = itemView.findViewById(R.id.ratingbar_wish);
        }
    }

    /**
     * Positions refer to the list currently shown, so after filterList they index the filtered
     * copy.
     */
    public WishList.Datalist getItem(int position) {
        return list.get(position);
    }

    public void filterList(List<WishList.Datalist> filteredList) {
        // The entries are copied so later changes to the caller's list do not alter the rows, and
        // then every row is rebound.
        list = new ArrayList<>();
        list.addAll(filteredList);
        notifyDataSetChanged();
    }
}

/*
 * Shows a customer's orders as cards with product, buyer and address details, a five-step progress
 * bar and a collapsible detail area. The step is read from the order status string on each bind. A
 * payment status of "failure" hides the bar, and a bill button appears only at the last step. A
 * bill tap hands the list and row position to the getposi callback given to the constructor, then
 * redraws every row, which closes any opened card.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.squareup.picasso.Picasso;
import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Status;

import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

    Context context;
    List<Status.Databeen> statusArrayList;
    getposi getposi;
    /**
     * Holds the order status of the row being bound. It is overwritten on each bind and read only
     * within that same bind.
     */
    String track;

    public StatusAdapter(Context context, List<Status.Databeen> statusArrayList, getposi getposi) {
        this.context = context;
        this.statusArrayList = statusArrayList;
        this.getposi = getposi;
    }

    @NonNull
    @Override
    public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_status, parent, false);
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatusHolder holder, final int position) {
        final Status.Databeen dashboards = statusArrayList.get(position);
        holder.txt_status_name.setText(dashboards.getOrderId());
        holder.txt_status_data.setText(dashboards.getOrderDate());
        holder.product_name.setText(dashboards.getProductName());
        holder.product_prices.setText("\u20B9"+(dashboards.getProductPrice()));
        holder.product_status.setText("Payment-: "+ dashboards.getPaymentStatus());
        holder.user_name.setText(dashboards.getFullName()+" -- "+dashboards.getContactNumber() );
        // Both address lines repeat the same city and state after their own street part.
        holder.street1.setText(dashboards.getStreetAddress1()+" , " +dashboards.getCity()+ " , "+dashboards.getState());
        holder.street2.setText(dashboards.getStreetAddress2()+" , " +dashboards.getCity() + " , "+dashboards.getState());
        holder.arrow_right.setBackgroundResource(R.drawable.left_arrow);
        holder.rating_view.setText("Quantity -:"+dashboards.getQuantity());
        // The five labels in descriptionData name the progress steps in order, from "Order" to
        // "Delivered".
        holder.stateprogressbar.setStateDescriptionData(descriptionData);
        track = statusArrayList.get(position).getOrderStatus();

        // Each bind starts the card collapsed. Selected true stands for collapsed, and the flag is
        // kept on the order object.
        dashboards.setSelected(true);
        holder.layout.setVisibility(View.GONE);

        // Only "failure", in any letter case, hides the progress bar. Every other payment status
        // shows it, which also restores a bar that a recycled holder had hidden.
        if (dashboards.getPaymentStatus().equalsIgnoreCase("failure")) {
            holder.stateprogressbar.setVisibility(View.GONE);
        } else {
            holder.stateprogressbar.setVisibility(View.VISIBLE);
        }

        holder.arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the card is collapsed, a tap swaps in the top arrow, shows the details and
                // clears the flag. Otherwise the tap swaps back to the left arrow and hides the
                // details.
                if (dashboards.isSelected()) {
                    holder.arrow_right.setBackgroundResource(R.drawable.top_arrow);
                    holder.layout.setVisibility(View.VISIBLE);
                    dashboards.setSelected(false);
                } else {
                    holder.arrow_right.setBackgroundResource(R.drawable.left_arrow);
                    holder.layout.setVisibility(View.GONE);
                    dashboards.setSelected(true);
                }
            }
        });
        // The checks run in order and later matches overwrite earlier ones, so the highest digit
        // present wins and digit n selects step n+1. For example "3" gives step FOUR ("Shipped"),
        // and "10" first sets ONE and then TWO.
        if (track.contains("0")) {
            holder.stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        }
        if (track.contains("1")) {
            holder.stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        }
        if (track.contains("2")) {
            holder.stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
        }
        if (track.contains("3")) {
            holder.stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
        }
        // The bill button shows from step 4 only, also on a recycled holder.
        holder.bill.setVisibility(View.GONE);
        // A status containing "4" selects the last step, "Delivered", and this is the only case
        // that shows the bill button.
        if (track.contains("4")) {
            holder.bill.setVisibility(View.VISIBLE);
            holder.stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.FIVE);
        }

        Picasso.get().load(dashboards.getProductImage()).into(holder.product_image);

        holder.bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback gets the whole list and the position fixed at bind time.
                // notifyDataSetChanged then rebinds every row, which resets every card to
                // collapsed.
                getposi.getposin(statusArrayList, position);
                notifyDataSetChanged();


            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (statusArrayList == null)
            return 0;
        else
            return statusArrayList.size();
    }

    public class StatusHolder extends RecyclerView.ViewHolder {

        ImageView product_image, arrow_right, arrow_top;
        TextView txt_status_name, txt_status_data, product_name, product_prices, product_status, user_name,
                street1, street2, rating_view;
        LinearLayout layout;
        TextView bill;

        StateProgressBar stateprogressbar;

        public StatusHolder(View itemView) {
            super(itemView);

            txt_status_name = itemView.findViewById(R.id.txt_status_name);
            txt_status_data = itemView.findViewById(R.id.txt_status_data);
            product_name = itemView.findViewById(R.id.product_name);
            product_prices = itemView.findViewById(R.id.product_price);
            product_status = itemView.findViewById(R.id.payment_status);
            user_name = itemView.findViewById(R.id.customer_name);
            street1 = itemView.findViewById(R.id.customer_street1);
            street2 = itemView.findViewById(R.id.customer_street2);
            product_image = itemView.findViewById(R.id.img_tvimage_status);
            arrow_right = itemView.findViewById(R.id.left_arrow);
            arrow_top = itemView.findViewById(R.id.right_arrow);
            layout = itemView.findViewById(R.id.data_show);
            rating_view = itemView.findViewById(R.id.rating_view);
            bill = itemView.findViewById(R.id.genrate_bill);
            stateprogressbar = itemView.findViewById(R.id.usage_stateprogressbar);
        }
    }

    /**
     * Labels of the five progress bar steps in step order. They are set when the adapter is built,
     * before any bind reads them.
     */
    protected String[] descriptionData = {"Order", "Approved", "Packed", "Shipped", "Delivered"};

    /**
     * Callback implemented by the adapter's owner to handle a bill tap for the order at the given
     * position.
     */
    public interface getposi {
        void getposin(List<Status.Databeen> purchases, int position);
    }
}

/*
 * Shows a list of ServicesDetails stages as rows, each with a name and an icon. The first rows are
 * drawn in a highlight color chosen by row position alone, not by any field of the entry.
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

import com.calterel.tvshop.R;
import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.model.ServicesDetails;

import java.util.ArrayList;

public class ServicesStatus_Adapter extends RecyclerView.Adapter<ServicesStatus_Adapter.MyViewHolder> {
    Context context;
    int p;
    /**
     * Held as passed in, not copied, so rows follow the caller's list once the adapter is
     * notified.
     */
    ArrayList<ServicesDetails> list;

    public ServicesStatus_Adapter(Context context, ArrayList<ServicesDetails> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ServicesStatus_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_status, parent, false);
        return new ServicesStatus_Adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServicesStatus_Adapter.MyViewHolder holder, final int position) {
        ServicesDetails servicesDetails = list.get(position);

        holder.txt_name.setText(servicesDetails.getName());
        // getImage supplies a drawable resource id, which becomes the icon's background rather
        // than its image source.
        holder.icon.setBackgroundResource(servicesDetails.getImage());
        int parsedint = Integer.parseInt(History_Activity.dataservices.get(0).getServiceStatus());
        // Only rows at positions 0 to 3 get the red background; later rows keep the layout
        // default, to which a recycled row is reset first.
        holder.layout.setBackground(null);
        // Looping over 0 to 3 amounts to a single check that position is below 4. For example,
        // position 2 turns red and position 5 keeps the default.
        for (int i = 0; i < 4; i++) {
            if (position == i) {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        ImageView icon, select;
        LinearLayout layout;

        /**
         * The layout_main view looked up here is the one whose background marks a highlighted row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.name);
            select = itemView.findViewById(R.id.select);
            icon = itemView.findViewById(R.id.icon_show);
            layout = itemView.findViewById(R.id.layout_main);
        }
    }

}

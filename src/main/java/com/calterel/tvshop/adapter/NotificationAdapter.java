/*
 * Shows notifications in a RecyclerView, one title and message per row, from the list given to the
 * constructor.
 */
package com.calterel.tvshop.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
    /**
     * Starts as an empty list, but the constructor always replaces it with its argument, which may
     * be null.
     */
    ArrayList<Notification> notificationArrayList = new ArrayList<>();
    Activity activity;

    public class NotificationHolder extends RecyclerView.ViewHolder {
        TextView data, name;

        public NotificationHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cv_notifi_name);
            data = itemView.findViewById(R.id.cv_notifi_data);
        }
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes show once the adapter is
     * notified.
     */
    public NotificationAdapter(ArrayList<Notification> notificationArrayList, Activity activity) {
        this.notificationArrayList = notificationArrayList;
        this.activity = activity;

    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_notification, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        final Notification notification = notificationArrayList.get(position);
        holder.name.setText(notification.getTitle());
        holder.data.setText(notification.getMessage());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing rather than failing.
        if (notificationArrayList == null)
            return 0;
        return notificationArrayList.size();
    }


}

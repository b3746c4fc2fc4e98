/*
 * Shows a list of service requests as cards that expand and collapse when their header is tapped.
 * Each card takes its text from one GetServices.dataservices entry. Tapping the status text opens
 * StatusActivity with that entry's service status, and a pay button appears only for entries whose
 * payment is pending. The pay button only hands the current list and the row position to the
 * getserveicesBill callback passed to the constructor. filterList swaps in a copy of a new list
 * and redraws every row.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.activity.StatusActivity;
import com.calterel.tvshop.model.GetServices;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.MyViewHolder> {
    /**
     * Rows are read from this list by position. It may be null, which getItemCount reports as zero
     * rows, and filterList replaces it with a fresh copy.
     */
    List<GetServices.dataservices> servicesList;
    /**
     * Called on each pay-button tap with the list held at the moment of the tap and the bound row
     * position.
     */
    getserveicesBill getserveicesBill;
    /**
     * Used only to build and start the StatusActivity intent from a row.
     */
    Context context;

    public ServicesAdapter(Context context, List<GetServices.dataservices> servicesList, ServicesAdapter.getserveicesBill getserveicesBill) {
        this.context = context;
        this.servicesList = servicesList;
        this.getserveicesBill = getserveicesBill;
    }

    @NonNull
    @Override
    public ServicesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_item, parent, false);
        return new ServicesAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ServicesAdapter.MyViewHolder holder, final int position) {
        // The entry's selected flag is reused below as the card's collapsed state, so that state
        // lives on the data object rather than on the recycled holder.
        final GetServices.dataservices history = servicesList.get(position);
        holder.txt_invoice_name.setText(history.getServiceId());
        holder.txt_invoice_data.setText(history.getBrandName());
        holder.branname.setText("Brand name  " + history.getBrandName());
        holder.modelname.setText("Model name  " + history.getModelName());
        holder.otherbrandname.setText("OtherBrand  " + history.getOtherBrand());
        holder.othermodelname.setText("OtherModel  " + history.getOtherModel());
        holder.fault.setText("Fault  " + history.getFault());
        holder.serviceType.setText("Services type  " + history.getServiceType());
        holder.streetAddress.setText("Street address  " + history.getStreetAddress());
        holder.sellingStatus.setText("View Status");
        holder.paymentStatus.setText("Payment Status  " + history.getPaymentStatus());
        holder.serviceCharge.setText("ServiceCharge  " + history.getServiceCharge());
        // The view named adminComments shows city, state and country joined by " , ", for example
        // "Addres - A , B , C".
        holder.adminComments.setText("Addres - " + history.getCity() + " , " + history.getState() + " , " + history.getCountry());
        // Every bind starts the card collapsed: selected is set to true and the detail layout is
        // hidden, so a card scrolled off screen and back comes back closed.
        history.setSelected(true);
        holder.layout_show.setVisibility(View.GONE);
        holder.layout_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected true means collapsed. A tap shows the details and clears the flag, and
                // the next tap hides them and sets it again.
                if (history.Selected()) {
                    holder.layout_show.setVisibility(View.VISIBLE);
                    history.setSelected(false);
                } else {
                    holder.layout_show.setVisibility(View.GONE);
                    history.setSelected(true);
                }
            }
        });
        holder.sellingStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StatusActivity.class);
                // The service status is sent under the key "token" and is turned into a string by
                // concatenation with an empty string.
                intent.putExtra("token", ""+history.getServiceStatus());
                context.startActivity(intent);
            }
        });
        // Both the other-brand and other-model lines depend on the other brand alone, so an empty
        // other brand hides both even if the other model has a value. The else branch sets VISIBLE
        // to undo a GONE left on a recycled holder.
        if(history.getOtherBrand().equalsIgnoreCase("")){
            holder.otherbrandname.setVisibility(View.GONE);
            holder.othermodelname.setVisibility(View.GONE);
        }else {
            holder.otherbrandname.setVisibility(View.VISIBLE);
            holder.othermodelname.setVisibility(View.VISIBLE);
        }
        // Only a payment status of "Pending", in any letter case, shows the pay button, and both
        // later branches hide it, so the service charge does not change the outcome. For example
        // "pending" shows it and "Paid" hides it.
        if (history.getPaymentStatus().equalsIgnoreCase("Pending")) {
            holder.payyourbill.setVisibility(View.VISIBLE);
        } else if(history.getServiceCharge().equalsIgnoreCase("")){
            holder.payyourbill.setVisibility(View.GONE);
        }else
        {
            holder.payyourbill.setVisibility(View.GONE);
        }
        holder.payyourbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured at bind time, while servicesList is read when the
                // tap happens.
                getserveicesBill.servicesbill(servicesList,position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (servicesList == null)
            return 0;
        else
            return servicesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_invoice_name, txt_invoice_data, branname, modelname, otherbrandname, othermodelname, fault, paymentStatus, serviceType, streetAddress
                , serviceCharge, payyourbill,contactnumber, ifdccode,sellingStatus, adminComments;

        Button btn_invoice_getbill;
        LinearLayout layout_open,layout_show;

        /**
         * The views are looked up once per inflated row and then reused for every entry bound to
         * that row.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_invoice_name = itemView.findViewById(R.id.txt_invoice_name_servies);
            txt_invoice_data = itemView.findViewById(R.id.txt_invoice_data_services);
            layout_open=itemView.findViewById(R.id.open_layout_servies);
            layout_show=itemView.findViewById(R.id.show_layout_services);
            branname=itemView.findViewById(R.id.brandname_services);
            modelname=itemView.findViewById(R.id.modelname_sevices);
            otherbrandname=itemView.findViewById(R.id.otherbrandname_services);
            othermodelname=itemView.findViewById(R.id.othermodelname_services);
            fault=itemView.findViewById(R.id.fault);
            paymentStatus=itemView.findViewById(R.id.paymentStatus);
            serviceType=itemView.findViewById(R.id.serviceType);
            streetAddress=itemView.findViewById(R.id.streetAddress);
            sellingStatus=itemView.findViewById(R.id.status_sevices);
            adminComments=itemView.findViewById(R.id.address);
            payyourbill=itemView.findViewById(R.id.payyourbill);
            serviceCharge=itemView.findViewById(R.id.serviceCharge);
        }
    }

    public void filterList(ArrayList<GetServices.dataservices> filteredList) {
        // The entries are copied into a new list owned by the adapter, so later changes to the
        // caller's list do not show here. notifyDataSetChanged then rebinds every row, which also
        // collapses any open card.
        servicesList = new ArrayList<>();
        servicesList.addAll(filteredList);
        notifyDataSetChanged();
    }

    /**
     * Callback implemented by the adapter's owner to handle a pay-button tap for the entry at the
     * given position of the given list.
     */
    public interface getserveicesBill {
        void servicesbill(List<GetServices.dataservices> servicesList, int position);
    }
}

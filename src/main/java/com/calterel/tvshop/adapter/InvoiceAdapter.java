/*
 * Shows sell requests as expandable cards in a RecyclerView: each row shows an id and creation
 * date, plus a hidden section with brand, model, bank, payment number, status and admin comment.
 * Tapping the row's header opens or closes that section. The open or closed state lives in each
 * item's selected flag, where true means closed; every bind resets the flag to true and hides the
 * section, so a rebound row always starts collapsed. filterList swaps in a new list, for example
 * search results, and redraws all rows.
 */
package com.calterel.tvshop.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Invoice;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceHolder> {
    List<Invoice.databeen> invoiceArrayList;
    Activity activity;

    /**
     * Views are looked up once per inflated card and reused each time the holder is rebound.
     */
    public class InvoiceHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_open, layout_show;
        TextView txt_invoice_name, txt_invoice_data, bankname, ifdccode, bankaccount, branname, modelname,
                otherbrandname, othermodelname, paytmnumber, sellingStatus, adminComments, contactnumber;
        Button btn_invoice_getbill;

        public InvoiceHolder(View itemView) {
            super(itemView);
            txt_invoice_name = itemView.findViewById(R.id.txt_invoice_name);
            txt_invoice_data = itemView.findViewById(R.id.txt_invoice_data);
            layout_open = itemView.findViewById(R.id.open_layout);
            layout_show = itemView.findViewById(R.id.show_layout);
            branname = itemView.findViewById(R.id.brandname);
            modelname = itemView.findViewById(R.id.modelname);
            otherbrandname = itemView.findViewById(R.id.otherbrandname);
            othermodelname = itemView.findViewById(R.id.othermodelname);
            bankaccount = itemView.findViewById(R.id.account_number);
            ifdccode = itemView.findViewById(R.id.ifccode);
            bankname = itemView.findViewById(R.id.bankname);
            paytmnumber = itemView.findViewById(R.id.paytmnumber);
            sellingStatus = itemView.findViewById(R.id.status);
            adminComments = itemView.findViewById(R.id.comment);
        }
    }

    /**
     * Keeps the passed list itself; a null list is allowed, since getItemCount then reports 0
     * rows.
     */
    public InvoiceAdapter(List<Invoice.databeen> invoiceArrayList, Activity activity) {
        this.invoiceArrayList = invoiceArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public InvoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_invoice, parent, false);
        return new InvoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final InvoiceHolder holder, int position) {

        final Invoice.databeen invoice = invoiceArrayList.get(position);
        holder.txt_invoice_name.setText(invoice.getSellingId());

        holder.txt_invoice_data.setText(invoice.getSellCreated());
        // Labels are joined to values by string concatenation, so a null field shows as the text
        // "null".
        holder.branname.setText("Brand name  " + invoice.getBrandName());
        holder.modelname.setText("Model name  " + invoice.getModelName());
        holder.otherbrandname.setText("Other  " + invoice.getOtherBrand());
        holder.othermodelname.setText("other  " + invoice.getOtherModel());
        holder.bankaccount.setText("Account no  " + invoice.getBankAccount());
        holder.ifdccode.setText("Ifsc Code" + invoice.getIfscCode());
        holder.bankname.setText("Bank name" + invoice.getBankName());
        holder.paytmnumber.setText("PayTm No  " + invoice.getPaytmNumber());
        holder.sellingStatus.setText("Status  " + invoice.getSellingStatus());
        holder.adminComments.setText("Comment" + invoice.getAdminComments());
        // Marks the item closed and hides the section, so scrolling a row away and back collapses
        // it again.
        invoice.setSelected(true);
        holder.layout_show.setVisibility(View.GONE);

        holder.layout_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag means closed: the first tap after a bind shows the section and sets
                // the flag false, and the next tap hides it and sets it true.
                if (invoice.Selected()) {
                    holder.layout_show.setVisibility(View.VISIBLE);
                    invoice.setSelected(false);
                } else {
                    holder.layout_show.setVisibility(View.GONE);
                    invoice.setSelected(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        if (invoiceArrayList == null)
            return 0;
        return invoiceArrayList.size();
    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list do not show
     * here; a null argument makes addAll throw NullPointerException. notifyDataSetChanged then
     * redraws every row, each collapsed again.
     */
    public void filterList(ArrayList<Invoice.databeen> filterdNames) {
        this.invoiceArrayList = new ArrayList<>();
        this.invoiceArrayList.addAll(filterdNames);
        notifyDataSetChanged();
    }
}

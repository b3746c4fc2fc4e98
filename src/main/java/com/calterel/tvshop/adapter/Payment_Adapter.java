/*
 * Lists payment records in a RecyclerView, showing each record's order id, amount, status,
 * transaction id and date behind a fixed text label.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Payment;

import java.util.List;

public class Payment_Adapter  extends RecyclerView.Adapter<Payment_Adapter.MyViewHolder> {


    Context context;
    List<Payment.datapay> datapayList;

    /**
     * Keeps the given list itself, so the caller's later changes show after a notify call; a null
     * list makes getItemCount throw NullPointerException.
     */
    public Payment_Adapter(Context context, List<Payment.datapay> datapayList) {
        this.context = context;
        this.datapayList = datapayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Payment.datapay datapay = datapayList.get(position);

        // Values are joined to labels by string concatenation, so a null field shows as the text
        // "null".
        holder.uinq_id.setText("Uniq id "+datapay.getOrderId());
        holder.paymentAmount.setText( "PayAmount  "+datapay.getPaymentAmount());
        holder.paymentStatus.setText("Payment Status "+  datapay.getPaymentStatus());
        holder.paymentTxnid.setText("Payment Txnid  "+  datapay.getPaymentTxnid());
        holder.dateTime.setText("DateTime  "+  datapay.getDateTime());
    }

    @Override
    public int getItemCount() {
        return datapayList.size();
    }

    /**
     * Views are found once per inflated row and reused whenever the holder is recycled for another
     * record.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView uinq_id, paymentAmount, paymentStatus,paymentTxnid,dateTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            uinq_id = itemView.findViewById(R.id.uniq_id);
            paymentAmount = itemView.findViewById(R.id.paymentAmount);
            paymentStatus = itemView.findViewById(R.id.paymentStatus_p);
            paymentTxnid = itemView.findViewById(R.id.paymentTxnid);
            dateTime = itemView.findViewById(R.id.dateTime);
        }
    }
}

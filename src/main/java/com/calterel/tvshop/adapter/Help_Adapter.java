/*
 * Shows help questions and answers in a RecyclerView, one pair per row, decoding each as HTML and
 * labelling it with a "Q - " or "Ans -" prefix. The list is held as given, so the caller owns its
 * contents.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.tvshop.R;
import com.calterel.tvshop.model.Help_model;

import java.util.List;

public class Help_Adapter extends RecyclerView.Adapter<Help_Adapter.MyViewHolder> {

    Context context;
    List<Help_model.datahelp> datahelps;

    /**
     * Stores the list as given; a null list makes getItemCount throw NullPointerException.
     */
    public Help_Adapter(Context context, List<Help_model.datahelp> datahelps) {

        this.context = context;
        this.datahelps = datahelps;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Help_model.datahelp help_item = datahelps.get(position);
        // Parsing twice means entity-escaped markup in the source, such as &lt;b&gt;, is first
        // turned into tags and then rendered.
        holder.textView_q.setText("Q - "+ Html.fromHtml(Html.fromHtml(help_item.getHelpQue()).toString()));
        holder.textView_a.setText("Ans -"+ Html.fromHtml(Html.fromHtml(help_item.getHelpAns()).toString()));
    }

    @Override
    public int getItemCount() {
        return datahelps.size();
    }

    /**
     * Holds the question and answer TextViews, found once per inflated row, so binding does no
     * view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_q, textView_a;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView_q = itemView.findViewById(R.id.help_question);
            textView_a = itemView.findViewById(R.id.help_answer);
        }
    }
}

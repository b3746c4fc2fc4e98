package com.calterel.tvshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calterel.tvshop.model.GetBrand;

import java.util.List;

/**
 * Spinner adapter showing brand names.
 */
public class CustomSpinner extends BaseAdapter {
    Context context;
    List<GetBrand> list;

    public CustomSpinner(Context context, List<GetBrand> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return row(position, view, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return row(position, view, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    View row(int position, View view, ViewGroup parent, int layout) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) view).setText(list.get(position).getBrandName());
        return view;
    }
}

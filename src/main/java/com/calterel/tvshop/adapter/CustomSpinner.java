/*
 * Binds a list of GetBrand to a Spinner. The closed spinner draws each item with the platform's
 * simple_spinner_item layout and the open list uses simple_spinner_dropdown_item, both showing the
 * item's toString.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calterel.tvshop.model.GetBrand;

import java.util.List;

/**
 * Spinner adapter showing brand names (each item's toString).
 */
public class CustomSpinner extends ArrayAdapter<GetBrand> {

    public CustomSpinner(Context context, List<GetBrand> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

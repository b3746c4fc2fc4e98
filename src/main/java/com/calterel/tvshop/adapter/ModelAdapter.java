package com.calterel.tvshop.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.calterel.tvshop.model.GetModel;

import java.util.List;

/**
 * Spinner adapter showing model (or fault) names (each item's toString).
 */
public class ModelAdapter extends ArrayAdapter<GetModel> {

    /**
     * Rows show GetModel.toString, so fault lists work here too because their names sit in
     * modelName.
     */
    public ModelAdapter(Context context, List<GetModel> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

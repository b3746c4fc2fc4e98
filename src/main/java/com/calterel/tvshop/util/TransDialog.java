/*
 * Builds a titleless dialog laid out in code: a vertical, centred LinearLayout with the given
 * drawable resource above the message text. BackEndTest treats any TransDialog still showing as a
 * request that has not answered.
 */
package com.calterel.tvshop.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Progress dialog showing an image above a message.
 */
public class TransDialog extends Dialog {

    public TransDialog(Context context, int image, String message) {
        super(context);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not dp.
        layout.setPadding(40, 40, 40, 40);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(image);
        TextView textView = new TextView(context);
        textView.setText(message);
        layout.addView(imageView);
        layout.addView(textView);
        setContentView(layout);
    }
}

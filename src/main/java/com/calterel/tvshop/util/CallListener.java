/*
 * Callback types: onSuccess receives the clicked View, and event wires a Button to such a
 * listener.
 */
package com.calterel.tvshop.util;

import android.view.View;
import android.widget.Button;

public interface CallListener {
    void onSuccess(View mView);

    public interface event {
         void setevent(Button view, CallListener listener);
    }
}

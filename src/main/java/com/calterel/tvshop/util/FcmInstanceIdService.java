/*
 * Logs the refreshed Firebase instance ID token; the token is neither stored nor sent from here.
 */
package com.calterel.tvshop.util;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Log.e("sdvdscsd", FirebaseInstanceId.getInstance().getToken());
    }
}

/*
 * Holds shared string constants for response keys, user-facing messages and payment callback
 * addresses. It also offers a connectivity check that warns the user.
 */
package com.calterel.tvshop.util;

import android.content.Context;

public class Url {

public static final String TOKEN = "YOUR_TOKEN";
public static final String status= "status";
public static final String msg= "msg";
public static String Internet="Hi \n You Have No Internet Connection\n Please Check Your Internet";
public static String retry="try again";
public static final String error="nhihbhai";
public static final String success="success";
    public static final String Success="http://store.example/appservices/payumoney/success.php";
    public static final String failed="http://store.example/appservices/payumoney/failure.php";
    public static final String Success1="http://store.example/appservices/payumoney/success1.php";
    public static final String failed1="http://store.example/appservices/payumoney/failure1.php";
    public static String server="Server is not connected \n Please try again";
    public static void GetConnect(Context context) {
        // The toast appears only when neither mobile data nor Wi-Fi reports a connection, and
        // nothing is returned, so callers cannot branch on the result.
        if (!Helper.isDataConnected(context) && !Helper.isWiFiConnection(context)) {
            Helper.showToast(context, "Check Your Internet");
        }
    }
}

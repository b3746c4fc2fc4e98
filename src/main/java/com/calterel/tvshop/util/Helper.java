/*
 * Static helpers shared by the app's screens: network checks, toasts, alert dialogs, bottom
 * sheets, SweetAlert popups, EditText validation, activity launching, image loading and the help
 * dialog. Network work follows one path. A caller builds a Call from getClient, and getServerCall
 * shows a blocking progress dialog, enqueues the call and hands the reply body to a
 * serverListener. Callers check for Url.error first, then parse the JSON, and often use
 * ShowSuccess as a retry prompt whose button re-runs their own connectivity check. The class keeps
 * no fields of its own.
 */
package com.calterel.tvshop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calterel.tvshop.R;
import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.adapter.Help_Adapter;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Helper {

    /**
     * Any connected or connecting network counts, Wi-Fi included; a null active network yields
     * false.
     */
    public static boolean isDataConnected(Context context) {
        // Returns true while the network is still connecting.
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Checks only that the active network is of Wi-Fi type, not that it is connected.
     */
    public static boolean isWiFiConnection(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void showToast(Context context ,String str) {
        // Long duration, centered on screen with no offset.
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showDailog(Context context, String msg){
        AlertDialog.Builder dialog=new AlertDialog.Builder(context);
        dialog.setMessage(msg);
        // The Ok button has no listener, so it only closes the dialog.
        dialog.setPositiveButton("Ok",null).show();
    }
    public static APIInterface getClient() {
        // Builds a fresh proxy on each call from the Retrofit instance that APIClient.getRequest
        // returns.
        return APIClient.getRequest().create(APIInterface.class);
    }


    /**
     * Shows a non-cancelable progress dialog until the call ends. A null body shows "No Data
     * Found" and never reaches the listener. A network failure reaches the listener as the
     * sentinel string Url.error, so every listener must check for that before parsing.
     */
    public static void getServerCall(final Context context, Call<String> call, final serverListener listener) {
        // The dialog is shown before enqueueing, and each of the two callbacks dismisses it first,
        // so it does not outlive the call.
        final TransDialog progress = showProgress(context);
        progress.show();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                customDismiss(progress);
                // Retrofit leaves body null for non-2xx HTTP responses, so a server error status
                // also shows No Data Found and the listener is not called.
                if (response.body()==null){
                    showDailog(context,"No Data Found");
                }else listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                customDismiss(progress);
                listener.onSuccess(Url.error);
            }
        });
    }

    /**
     * Tolerates null and dismisses only a dialog still on screen, so calling it twice has no
     * further effect.
     */
    public static void customDismiss(TransDialog progress) {
        if (progress == null) {
            return;
        }
        if (progress.isShowing())
            progress.dismiss();
    }

    public static TransDialog showProgress(Context context) {
        TransDialog dialog = new TransDialog(context, R.drawable.apiprogrss, "Please Wait");
        // Not cancelable, so Back can't close it while a request runs.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showInternet(Activity activity,String msg){
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);

        View sheetView = activity.getLayoutInflater().inflate(R.layout.show_internet, null);
        mBottomSheetDialog.setContentView(sheetView);


        TextView message, closebtn;
        LinearLayout click;

        message= mBottomSheetDialog.findViewById(R.id.txt_msg);
        closebtn= mBottomSheetDialog.findViewById(R.id.clicl_name);
        click = mBottomSheetDialog.findViewById(R.id.click_layout);

        // Tapping click_layout only closes the sheet; nothing else runs.
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        message.setText(msg);

        mBottomSheetDialog.show();
    }

    /**
     * msg goes to txt_msg and title becomes the button text in clicl_name; CustomDialogClass
     * passes Url.retry here to label a retry button.
     */
    public static void ShowSuccess(Activity activity,String msg,String title, final CallListener listener){
        final Handler handler = new Handler();
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        View sheetView = activity.getLayoutInflater().inflate(R.layout.success_show, null);
        mBottomSheetDialog.setContentView(sheetView);

        final TextView message, closebtn;
        final LinearLayout click;
        message= mBottomSheetDialog.findViewById(R.id.txt_msg);
        closebtn= mBottomSheetDialog.findViewById(R.id.clicl_name);
        click = mBottomSheetDialog.findViewById(R.id.click_layout);

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, and then the sheet is dismissed.
                listener.onSuccess(v);
                mBottomSheetDialog.dismiss();
            }
        });

        message.setText(msg);
        closebtn.setText(title);

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        handler.postAtTime(runnable, System.currentTimeMillis()+1500);
        handler.postDelayed(runnable, 1500);

        mBottomSheetDialog.show();
    }

        public static  void alertsuccess(Context c,String mnd){
            SweetAlertDialog pDialog = new SweetAlertDialog(c, SweetAlertDialog.SUCCESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            // Each of these three methods builds and shows a new SweetAlertDialog and returns no
            // reference to it, so callers cannot close it from code.
            pDialog.setTitleText("Good job!")
                    .setContentText(mnd)
                    .show();
        }
    public static  void alertfailed(Context c,String mnd){
        SweetAlertDialog pDialog = new SweetAlertDialog(c, SweetAlertDialog.ERROR_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Oops...")
                .setContentText(mnd)
                .show();
    }

    public static  void alertconection(Context c){
        SweetAlertDialog pDialog = new SweetAlertDialog(c, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Lost Connection")
                .setContentText("Check your internet ")
                .show();
    }

    public static boolean getValid(EditText e){
        // Trims before the check, so "   " counts as empty and gets the error, while getValue
        // returns the text untrimmed.
        String s=e.getText().toString().trim();
        if (s.length() == 0){
            e.setError("field can't be empty");
            return false;
        }
        return true;
    }

    public static String getValue(EditText e){
        return e.getText().toString();
    }

    /**
     * Starts the activity from the given context with no extras or flags.
     */
    public static void getIntent(Context c,Class<?> f){
        c.startActivity(new Intent(c,f));
    }

    /**
     * Forwards the clicked view to the listener, so callers can pass a CallListener instead of an
     * OnClickListener.
     */
    public static void click(View v, final CallListener listener){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mView) {
                listener.onSuccess(mView);
            }
        });
    }

    public static Bitmap getPicture(Context c, Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // Looks up the file path in the MediaStore DATA column for the uri and decodes that file;
        // only the first row is read.
        Cursor cursor = c.getContentResolver().query(uri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return BitmapFactory.decodeFile(picturePath);
    }

    public static byte[] getByteArray(Context c,Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the returned array holds the
        // raw PNG bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String temp=null;
        Log.d("DataBaseBitmapUtility", "running11");
        try {
            temp = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static void helpdilog(Activity context){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater layoutInflaterAndroid = context.getLayoutInflater();
        View promptView = layoutInflaterAndroid.inflate(R.layout.activity_help__support, null);
        RecyclerView recyler_suppport = promptView.findViewById(R.id.recyler_suppport);
        alertDialog.setView(promptView);
        alertDialog.setCancelable(true);

        recyler_suppport.setLayoutManager(new LinearLayoutManager(context));
        // Lists whatever HomeActivity.datahelps holds at call time, so that list has to be filled
        // before this dialog opens.
        recyler_suppport.setAdapter(new Help_Adapter(context, HomeActivity.datahelps));

        alertDialog.create().show();
    }
}

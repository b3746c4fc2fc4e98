/*
 * Shows the signed-in user's profile (name, phone, email and photo from Utils.getclient) and opens
 * other screens: password change, addresses, wishlist, history, home, and logout. onCreate binds
 * the views and, when online, starts getwished, which fills the static datalists read by the
 * wishlist button. The edit dialog starts the gallery or camera for a result. onActivityResult
 * then shows the chosen image and stores it in the shared fields b and imageEncoded, which the
 * dialog's accept button passes to doSave along with the typed name. fullScreen shows the current
 * cover image in a second dialog.
 */
package com.calterel.tvshop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.calterel.tvshop.R;
import com.calterel.tvshop.model.WishList;
import com.calterel.tvshop.util.CallListener;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Pref;
import com.calterel.tvshop.util.Url;
import com.calterel.tvshop.util.Utils;
import com.calterel.tvshop.util.serverListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class ProfileActivity extends AppCompatActivity {
    AlertDialog.Builder builder,builder_ull;
    /**
     * profile_dilog and full_image are assigned only when their dialogs are built, in
     * AlertDialogSelectAcceptReject and fullScreen.
     */
    ImageView img_footer_notification, profile_image, profile_dilog,full_image,img_header_home,img_header_history,img_header_profile;
    ImageView cover_pic;
    LinearLayout img_editimage,et_editpassword;
    TextView profile_name, profile_contact, profile_email, profile_address;
    LinearLayout new_address, logout, txt_wishlist,seen_history;
    Context context;

    AlertDialog alertDialog,dialog;
    /**
     * Static, so it outlives this activity instance; it starts as an empty list and each
     * successful getwished response replaces it whole.
     */
    public static List<WishList.Datalist> datalists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = ProfileActivity.this;
        setheader();
        profile_image = findViewById(R.id.profile_image);
        img_editimage = findViewById(R.id.img_editimage);
        profile_name = findViewById(R.id.profile_name);
        profile_contact = findViewById(R.id.profile_contact);
        profile_email = findViewById(R.id.profile_email);
        profile_address = findViewById(R.id.profile_address);
        et_editpassword = findViewById(R.id.et_editpassword);
        new_address = findViewById(R.id.new_address);
        txt_wishlist = findViewById(R.id.txt_wishlist);
        logout = findViewById(R.id.logout_account);
        cover_pic=findViewById(R.id.cover_pic);
        seen_history=findViewById(R.id.seen_history);
        // Each call reads the client again through Utils.getclient rather than keeping one copy.
        profile_name.setText(Utils.getclient(context).getUserFullname());
        profile_contact.setText(Utils.getclient(context).getUserPhone());
        profile_email.setText(Utils.getclient(context).getUserEmail());
        // When offline, connection() shows an alert and the wishlist keeps whatever value the
        // static list already holds.
        if(connection())
            getwished();
        // With no stored image URL the name label is replaced by "Tv Shop" and both image views
        // keep their layout drawables.
        if (Utils.getclient(context).getUserImage().length() == 0){
            profile_name.setText("Tv Shop");

        }
        else {
            // The small avatar shows the logo only on failure, while the cover also shows it as a
            // placeholder while loading.
            Picasso.get().load(Utils.getclient(context).getUserImage()).error(R.drawable.logo).into(profile_image);
            Picasso.get().load(Utils.getclient(context).getUserImage())
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .into(cover_pic);
        }

        et_editpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Forget.class);
                intent.putExtra("forget","change");

                startActivity(intent);
            }
        });
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen();
            }
        });
        // Tapping the name and tapping the edit icon both open the same edit dialog.
        profile_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogSelectAcceptReject(ProfileActivity.this);
            }
        });
        new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ProfileActivity.this,Address_Activity.class));
                Bungee.diagonal(context);
            }
        });
        img_editimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogSelectAcceptReject(ProfileActivity.this);

            }
        });
        txt_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // datalists is non-null unless Gson's getDataList returned null for a response
                // without a list, so an empty list still opens ShopActivity.
                if (datalists!=null){
                    Intent intent =new Intent(context, ShopActivity.class);
                    intent.putExtra("token","wishlist");
                    startActivity(intent);
                }
                else Helper.alertfailed(context, "Record not found");
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout clears the stored login value and starts LoginActivity. finish() removes
                // this screen so Back does not return to it.
                Pref.getActiveInstance(context).setlogin("");
                Helper.getIntent(context, LoginActivity.class);
                finish();
            }
        });
        seen_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             Helper.getIntent(context,History_Activity.class);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results arrive as a small bitmap under the "data" extra, because the capture
        // intent gives no output Uri; it is PNG-encoded through getByteArray.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");

            profile_image.setImageBitmap(photo);
            cover_pic.setImageBitmap(photo);
            // profile_dilog is assigned only when the edit dialog is built, so it is null when the
            // screen was recreated while the camera was open; the photo is still kept for saving.
            if (profile_dilog != null)
                profile_dilog.setImageBitmap(photo);

            b = getByteArray(photo);
            imageEncoded = Base64.encodeToString(b, Base64.NO_WRAP);
        }
        // Gallery results are decoded by Helper.getPicture and JPEG-encoded at quality 100. Both
        // branches overwrite b and imageEncoded, so only the latest pick is saved.
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            Uri selectedImageUri = data.getData();

            Bitmap image = Helper.getPicture(context, selectedImageUri);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            b = stream.toByteArray();
            profile_image.setImageBitmap(image);
            cover_pic.setImageBitmap(image);
            if (profile_dilog != null)
                profile_dilog.setImageBitmap(image);
            imageEncoded = Base64.encodeToString(b, Base64.NO_WRAP);
        }
    }

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int SELECT_PICTURE = 2;

    /**
     * Raw bytes of the last picked image; null until a pick succeeds, which the accept button uses
     * to tell whether an image was chosen.
     */
    byte[] b;

    /**
     * PNG is lossless, so the quality argument of 100 has no effect here.
     */
    public byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }
    /**
     * Single-line Base64 (NO_WRAP) of b, set in the same step as b, so both are null or both are
     * set.
     */
    String imageEncoded;
    /**
     * Sends the user id, encoded image and name. A response containing Url.error shows the
     * server/retry dialog with an empty listener, so retrying does nothing. Otherwise the "msg"
     * field is toasted, and a JSON parse failure is only printed. The labels on this screen are
     * not updated here.
     */
    void doSave(String imageEncoded, String fullname) {
        Helper.getServerCall(context, Helper.getClient().setImage(Utils.getUser(context).getUserId(), imageEncoded, fullname, "API_KEY_PLACEHOLDER"), new serverListener() {

            @Override
            public void onSuccess(String result) {
                if (result.contains(Url.error)) {
                    Helper.ShowSuccess(ProfileActivity.this, Url.server, Url.retry, new CallListener() {
                        @Override
                        public void onSuccess(View v) {

                        }
                    });
                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        Helper.showToast(context, jsonObject.getString("msg"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A response containing Url.error goes to check(); any other response is parsed by Gson as
     * WishList, and its data list replaces datalists.
     */
    void getwished() {
        Helper.getServerCall(context, Helper.getClient().getwishelist(Utils.getUser(context).getUserId(), "API_KEY_PLACEHOLDER"), new serverListener() {
            @Override
            public void onSuccess(String result) {
                if (result.contains(Url.error)) {
                    check();
                } else {
                   datalists=  new GsonBuilder().create().fromJson(result, WishList.class).getDataList();

                }
            }
        });
    }

    void setheader() {
        img_header_home = findViewById(R.id.home_profile);
        img_header_history = findViewById(R.id.history_profile);
        img_header_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, HomeActivity.class));

            }
        });
        img_header_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProfileActivity.this, History_Activity.class));

            }
        });

    }
    /**
     * Each press of retry calls getwished again, which may show this dialog again on another
     * error, so retries repeat until success.
     */
    void check() {
        Helper.ShowSuccess(this, Url.server, Url.retry, new CallListener() {
            @Override
            public void onSuccess(View v) {
                getwished();
            }
        });
    }

    /**
     * Online means mobile data or Wi-Fi is connected; otherwise the connection alert is shown
     * before returning false.
     */
    boolean connection() {
        if ((Helper.isDataConnected(context) || Helper.isWiFiConnection(context))) {
            return true;
        } else {
            Helper.alertconection(context);
            return false;
        }
    }
    /**
     * Builds the edit dialog and stores its image view in profile_dilog so onActivityResult can
     * update it. Because it is not cancelable, only the accept and reject buttons close it.
     */
    public void AlertDialogSelectAcceptReject(Activity activity) {
        builder = new AlertDialog.Builder(activity);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_alert, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        builder.setTitle("Edit Your Profile");
        builder.setCancelable(false);

        profile_dilog = view.findViewById(R.id.getprofile_dilog);
        final EditText editText = view.findViewById(R.id.fill_name);

        ImageView choosegallery = view.findViewById(R.id.choose_gallery);
        ImageView choosecamera = view.findViewById(R.id.choose_camera);
        Button btn_accepted = view.findViewById(R.id.button_accepted);

        Button btn_reject = view.findViewById(R.id.button_reject);
        // Without a stored image the dialog copies whatever bitmap cover_pic shows and leaves the
        // name field empty. With one, the name is prefilled and the image loaded from the URL.
        if (Utils.getclient(context).getUserImage().length()==0){
            Bitmap imagetest = ((BitmapDrawable) cover_pic.getDrawable()).getBitmap();
            profile_dilog.setImageBitmap(imagetest);}
        else {
            editText.setText(Utils.getclient(context).getUserFullname());
            Picasso.get().load(Utils.getclient(context).getUserImage()).error(R.drawable.logo).into(profile_dilog);

        }
        btn_accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The warning shows only when no image was picked and the name is invalid. For
                // example, a typed name with no new photo still saves, calling doSave(null, name)
                // because imageEncoded is still unset.
                if (b == null && !Helper.getValid(editText))
                    Toast.makeText(activity, "Check All Details", Toast.LENGTH_SHORT).show();
                else {
                    doSave(imageEncoded, Helper.getValue(editText));
                    // alertDialog is assigned below, after the listeners are wired and before any
                    // click can happen.
                    alertDialog.dismiss();
                }
            }
        });
        choosegallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Result comes back in onActivityResult with SELECT_PICTURE.
                startActivityForResult(intent, SELECT_PICTURE);
            }
        });

        choosecamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Result comes back in onActivityResult with CAMERA_REQUEST.
                startActivityForResult(cameraIntent, CAMERA_REQUEST);

            }
        });

        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Each open replaces builder, alertDialog and profile_dilog, so the fields always refer to
        // the most recent dialog.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the cover image in a non-cancelable dialog. Tapping the image or the name button
     * closes it.
     */
    void fullScreen() {
        builder_ull = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.full_screen, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder_ull.setView(view);
        builder_ull.setCancelable(false);
        full_image = view.findViewById(R.id.getfullscreen);

        // The bitmap is taken from cover_pic, which both Picasso and onActivityResult update, so
        // it reflects the latest picked photo.
        Bitmap profile_full_image = ((BitmapDrawable) cover_pic.getDrawable()).getBitmap();
        full_image.setImageBitmap(profile_full_image);
        Button buttonDismiss = view.findViewById(R.id.button_dismiss);


        full_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dismiss button shows the user's full name as its label.
        buttonDismiss.setText(Utils.getclient(context).getUserFullname());
        buttonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog = builder_ull.create();
        dialog.show();
    }

}

/*
 * Tests the service-request and sell forms opened from Home. Brand spinners load models from the
 * test server, and a brand whose model list starts with "Other" reveals free-text brand and model
 * fields. A zip code fills city, state and country through the KnownPlaces shadow. Each submit
 * flags one empty field at a time, and submitted requests are read back through the app's own API
 * client. Model lists arrive asynchronously and a brand spinner may report a choice twice, so
 * brand(), settle() and noModels() wait for every answer before the next step. Otherwise a late
 * list could overwrite the expected one. The last two tests swap in brands without models and
 * check that no earlier model is sent.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.calterel.tvshop.activity.GetService1Acitivity;
import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.activity.SellActivity;
import com.calterel.tvshop.model.GetBrand;
import com.calterel.tvshop.model.GetModel;
import com.calterel.tvshop.util.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;


/**
 * KnownPlaces is installed as a shadow for every test. The zip-lookup test registers its place
 * through it.
 */
@Config(shadows = KnownPlaces.class)
public class ServiceAndSellTest extends BackEndTest {
    /** Signs in, lets Home load its lists and taps the given Home button. */
    private Activity openFromHome(int button, Class<? extends Activity> screen) throws Exception {
        signInDemo();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> HomeActivity.dataList.size() == 5 && HomeActivity.faultList.size() == 6 && HomeActivity.datahelps.size() > 0);
        home.findViewById(button).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Chooses a brand and waits until its models fill the model spinner. */
    private static void brand(Activity a, int spinner, int models, int position, String firstModel) throws Exception {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Selecting a brand requests its models. The wait ends only once the model spinner has an
        // adapter and its selected model is firstModel.
        Spinner model = a.findViewById(models);
        waitFor(() -> model.getAdapter() != null && model.getSelectedItem() != null
                && ((GetModel) model.getSelectedItem()).getModelname().equals(firstModel));
        settle();
    }

    /** A brand spinner may report one choice twice: lets each of its model requests answer and the last list be selected. */
    private static void settle() throws Exception {
        // The first idle lets a second selection callback post its own model request. Waiting for
        // answered() lets every request finish, and the final idle applies the last list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(BackEndTest::answered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a brand the server has no models for (once every earlier model list is selected) and waits for its answer. */
    private static Activity noModels(Callable<Activity> pick) throws Exception {
        // Settles first so no earlier model answer lands after the pick. The current dialog is
        // remembered because the pick counts as answered only once a different dialog appears.
        settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        Activity a = pick.call();
        waitFor(() -> ShadowDialog.getLatestDialog() != shown && answered());
        return a;
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Takes the newest entry of the server's dataList. An empty list throws a JSONException.
     */
    private static JSONObject last(String answer) throws Exception {
        JSONArray list = new JSONObject(answer).getJSONArray("dataList");
        return list.getJSONObject(list.length() - 1);
    }

    private static void confirm() {
        // Presses the confirm button of the latest dialog, a SweetAlert dialog.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void serviceRequestWithOtherBrandAndZipLookupIsStoredAndOpensHistory() throws Exception {
        KnownPlaces.add(12.9716, 77.5946, "Bengaluru", "Bangalore Urban", "Karnataka");
        Activity a = openFromHome(R.id.btn_getservice, GetService1Acitivity.class);
        // Position 0 is a brand with models, so the question icon can show the service help.
        brand(a, R.id.spinner_companyname, R.id.spinner_modelname, 0, "Crystal 4K UA43");
        a.findViewById(R.id.question_services).performClick();
        waitFor(() -> dialogText().contains("Q - How do I book a repair?"));
        ShadowDialog.getLatestDialog().dismiss();

        // Position 4 is the brand whose model list starts with "Other", which reveals both
        // free-text fields.
        brand(a, R.id.spinner_companyname, R.id.spinner_modelname, 4, "Other");
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_companyname).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_modelname).getVisibility());
        field(a, R.id.et_companyname).setText("Onida");
        field(a, R.id.et_modelname).setText("KY Thunder");
        ((Spinner) a.findViewById(R.id.issues)).setSelection(1);
        ((Spinner) a.findViewById(R.id.services)).setSelection(1);
        field(a, R.id.street_address).setText("5 MG Road");
        field(a, R.id.zipcode).setText("560001");
        // Entering the zip triggers the lookup, so the test waits for the country. The city then
        // reads "city , district" from the registered place.
        waitFor(() -> field(a, R.id.enter_country).length() > 0);
        assertEquals("Bengaluru , Bangalore Urban", field(a, R.id.enter_city).getText().toString());
        assertEquals("Karnataka", field(a, R.id.enter_state).getText().toString());
        assertEquals("India", field(a, R.id.enter_country).getText().toString());

        a.findViewById(R.id.btn_requestsubmit).performClick();
        waitFor(() -> dialogText().contains("Service request 2 submitted"));
        // Reads user "1"'s service requests back. The newest is the one just submitted, with
        // "Other" kept as brand and model beside the typed names.
        JSONObject stored = last(Helper.getClient().getServices("1", "").execute().body());
        assertEquals("Other|Onida|Other|KY Thunder|No sound|Pick Up and Drop|5 MG Road|Bengaluru , Bangalore Urban|India",
                String.join("|", stored.getString("brandName"), stored.getString("otherBrand"), stored.getString("modelName"),
                        stored.getString("otherModel"), stored.getString("fault"), stored.getString("serviceType"),
                        stored.getString("streetAddress"), stored.getString("city"), stored.getString("country")));
        confirm();
        // Confirming the success dialog opens the history and finishes the form.
        assertEquals(History_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void serviceRequestMarksEachMissingFieldAndSendsNothing() throws Exception {
        Activity a = openFromHome(R.id.btn_getservice, GetService1Acitivity.class);
        brand(a, R.id.spinner_companyname, R.id.spinner_modelname, 0, "Crystal 4K UA43");
        View submit = a.findViewById(R.id.btn_requestsubmit);
        // Each submit flags only the first empty field in the form's order: city, state, then, for
        // an "Other" brand, brand name, model name, zip and street.
        submit.performClick();
        assertEquals("field empty", field(a, R.id.enter_city).getError().toString());
        field(a, R.id.enter_city).setText("Pune");
        submit.performClick();
        assertEquals("field empty", field(a, R.id.enter_state).getError().toString());
        field(a, R.id.enter_state).setText("Maharashtra");

        brand(a, R.id.spinner_companyname, R.id.spinner_modelname, 4, "Other");
        submit.performClick();
        assertEquals("Field empty", field(a, R.id.et_companyname).getError().toString());
        field(a, R.id.et_companyname).setText("Onida");
        submit.performClick();
        assertEquals("Field empty", field(a, R.id.et_modelname).getError().toString());
        field(a, R.id.et_modelname).setText("KY Thunder");
        submit.performClick();
        assertEquals("Field empty", field(a, R.id.zipcode).getError().toString());
        // A five-digit zip is flagged as soon as it is typed, before any submit.
        field(a, R.id.zipcode).setText("41100");
        assertEquals("fill correct piCode", field(a, R.id.zipcode).getError().toString());
        submit.performClick();
        assertEquals("Field Empty", field(a, R.id.street_address).getError().toString());

        // Switching to a brand with models hides both free-text fields and clears what was typed
        // into them.
        brand(a, R.id.spinner_companyname, R.id.spinner_modelname, 1, "UHD 50UQ");
        assertEquals(View.GONE, a.findViewById(R.id.et_companyname).getVisibility());
        assertEquals("", field(a, R.id.et_companyname).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.et_modelname).getVisibility());
        assertEquals("", field(a, R.id.et_modelname).getText().toString());
        // The server still holds a single service request, so no failed submit was stored.
        assertEquals(1, new JSONObject(Helper.getClient().getServices("1", "").execute().body()).getJSONArray("dataList").length());
    }

    @Test
    public void sellRequestIsStoredAndSuccessClosesTheScreen() throws Exception {
        Activity a = openFromHome(R.id.btn_sell, SellActivity.class);
        a.findViewById(R.id.question).performClick();
        waitFor(() -> dialogText().contains("Q - How do I sell my old TV?"));
        ShadowDialog.getLatestDialog().dismiss();

        brand(a, R.id.spinner_sell_companyname, R.id.spinner_sell_tvmodel1, 1, "UHD 50UQ");
        ((Spinner) a.findViewById(R.id.spinner_sell_tvmodel1)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spinner_sell_condition)).setSelection(2);
        field(a, R.id.et_sell_contact).setText("9123456780");
        field(a, R.id.et_sell_account).setText("5550001112");
        field(a, R.id.et_sell_ifsc).setText("HDFC0000123");
        field(a, R.id.bankname).setText("HDFC Bank");
        field(a, R.id.et_sell_paytm).setText("9123456780");
        a.findViewById(R.id.btn_sellsubmit).performClick();
        waitFor(() -> dialogText().contains("Sell request 2 submitted"));
        JSONObject stored = last(Helper.getClient().getselling("1", "").execute().body());
        // Brand and model are stored with the bank and payment-number fields as typed.
        assertEquals("LG|LED 32LM|5550001112|HDFC0000123|HDFC Bank|9123456780",
                String.join("|", stored.getString("brandName"), stored.getString("modelName"), stored.getString("bankAccount"),
                        stored.getString("ifscCode"), stored.getString("bankName"), stored.getString("paytmNumber")));
        confirm();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sellMarksEachMissingFieldInTurnAndSendsNothing() throws Exception {
        Activity a = openFromHome(R.id.btn_sell, SellActivity.class);
        brand(a, R.id.spinner_sell_companyname, R.id.spinner_sell_tvmodel1, 4, "Other");
        // The order in which the sell form flags empty fields. The last two are checked only
        // because the "Other" brand is selected.
        int[] fields = {R.id.et_sell_contact, R.id.et_sell_account, R.id.et_sell_ifsc, R.id.et_sell_paytm, R.id.bankname,
                R.id.et_sell_companyname, R.id.et_sell_tvmodel};
        for (int id : fields) {
            a.findViewById(R.id.btn_sellsubmit).performClick();
            assertEquals("Field empty", field(a, id).getError().toString());
            // Filling each flagged field with "x1" lets the next submit move on to the next field.
            field(a, id).setText("x1");
        }
        // Switching to a brand with models clears both typed names and hides the brand field.
        brand(a, R.id.spinner_sell_companyname, R.id.spinner_sell_tvmodel1, 2, "Bravia X75");
        assertEquals(View.GONE, a.findViewById(R.id.et_sell_companyname).getVisibility());
        assertEquals("", field(a, R.id.et_sell_companyname).getText().toString());
        assertEquals("", field(a, R.id.et_sell_tvmodel).getText().toString());
        // None of the rejected submits stored a sell request.
        assertEquals(1, new JSONObject(Helper.getClient().getselling("1", "").execute().body()).getJSONArray("dataList").length());
    }

    @Test
    public void serviceBrandWithoutModelsOrNamedLikeOtherSubmitsWithoutStaleModel() throws Exception {
        openFromHome(R.id.btn_getservice, GetService1Acitivity.class);
        // Replaces Home's static brands: position 0 gets an id the server has no models for, and
        // position 2 a name close to "Other".
        HomeActivity.dataList.set(0, new GetBrand("99", "Akai"));
        HomeActivity.dataList.set(2, new GetBrand("3", "Others"));
        // A newly built screen reads the altered list and starts on the brand without models.
        Activity a = noModels(() -> Robolectric.buildActivity(GetService1Acitivity.class).setup().get());
        View submit = a.findViewById(R.id.btn_requestsubmit);
        field(a, R.id.enter_city).setText("Pune");
        field(a, R.id.enter_state).setText("Maharashtra");
        submit.performClick();
        assertEquals("Field empty", field(a, R.id.zipcode).getError().toString());

        // "Others" loads its models like any brand and keeps the free-text fields hidden, so
        // submit raises no brand-name error.
        brand(a, R.id.spinner_companyname, R.id.spinner_modelname, 2, "Bravia X75");
        assertEquals(View.GONE, a.findViewById(R.id.et_companyname).getVisibility());
        submit.performClick();
        assertNull(field(a, R.id.et_companyname).getError());

        field(a, R.id.zipcode).setText("41100");
        field(a, R.id.street_address).setText("5 MG Road");
        // Going back to the brand without models must not reuse the model selected before. The
        // submit then reaches the server with an empty modelId and is refused with "Select brand
        // and model".
        noModels(() -> { ((Spinner) a.findViewById(R.id.spinner_companyname)).setSelection(0); return a; });
        submit.performClick();
        waitFor(() -> dialogText().contains("Select brand and model"));
        assertEquals("", server.lastForm.get("modelId"));
    }

    @Test
    public void sellBrandWithoutModelsSubmitsWithoutStaleModel() throws Exception {
        openFromHome(R.id.btn_sell, SellActivity.class);
        HomeActivity.dataList.set(0, new GetBrand("99", "Akai"));
        Activity a = noModels(() -> Robolectric.buildActivity(SellActivity.class).setup().get());
        for (int id : new int[]{R.id.et_sell_contact, R.id.et_sell_account, R.id.et_sell_ifsc, R.id.et_sell_paytm, R.id.bankname})
            field(a, id).setText("x1");
        a.findViewById(R.id.btn_sellsubmit).performClick();
        // While the first brand has no models, the sell form refuses the submit with a toast.
        waitFor(() -> "Select brand and model".equals(ShadowToast.getTextOfLatestToast()));

        brand(a, R.id.spinner_sell_companyname, R.id.spinner_sell_tvmodel1, 1, "UHD 50UQ");
        // Going back to the brand without models after one with models must not reuse the earlier
        // model. The form then reaches the server with an empty modelId.
        noModels(() -> { ((Spinner) a.findViewById(R.id.spinner_sell_companyname)).setSelection(0); return a; });
        a.findViewById(R.id.btn_sellsubmit).performClick();
        waitFor(() -> server.lastForm.containsKey("contactNumber"));
        assertEquals("", server.lastForm.get("modelId"));
    }
}

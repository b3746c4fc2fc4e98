/*
 * Drives the cart, address form and checkout screens against the local server that BackEndTest
 * starts. Each test signs in the demo user first and seeds cart and address rows through Helper's
 * client. Screens are built with Robolectric and polled with waitFor until their requests answer,
 * and helpers read rows, totals, form fields and dialog texts. The checks cover quantity changes
 * against a stock limit, deletion, an empty cart, an offline start, the zip check with its city
 * lookup, choosing and editing an address, cash orders, and a failed address load.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calterel.tvshop.activity.Address_Activity;
import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.activity.ProceedCheckout;
import com.calterel.tvshop.activity.Show_Cart;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * A 1000dp-tall screen leaves room to lay out the rows that the tests read.
 */
@Config(qualifiers = "h1000dp")
public class CartTest extends BackEndTest {
    /**
     * The address form inputs, in the order fill writes them and values reads them; the expected
     * strings below depend on this order.
     */
    static final int[] FIELDS = {R.id.full_name, R.id.contact, R.id.street_address1, R.id.street_address2, R.id.zipcode_address,
            R.id.city, R.id.state, R.id.country};

    static View row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws NullPointerException in that case.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * A cart row's quantity spinner. The totals below show that position n stands for quantity n.
     */
    static Spinner qty(RecyclerView list, int i) {
        return row(list, i).findViewById(R.id.cartspinner);
    }

    static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.total_amount)).getText().toString();
    }

    /** Whether a dialog shown so far holds the text. */
    static boolean shown(String text) {
        // Searches every dialog shown so far, not just the latest, because a later dialog can
        // cover a message.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (texts(d.getWindow().getDecorView()).contains(text)) return true;
        return false;
    }

    static void confirm() {
        // Presses the confirm button of the latest dialog, so that dialog must have one.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    static void fill(Activity a, String... values) {
        // Writes only as many fields as values are given and leaves the rest untouched; the second
        // fill in the address test relies on this.
        for (int i = 0; i < values.length; i++) ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
    }

    static String values(Activity a) {
        StringBuilder all = new StringBuilder();
        // Each field is followed by '|', so eight fields give eight bars, for example ending
        // "|India|".
        for (int id : FIELDS) all.append(((EditText) a.findViewById(id)).getText()).append('|');
        return all.toString();
    }

    static String addresses() throws Exception {
        // The raw JSON of user 1's saved addresses, read straight from the server to check what
        // the form saved.
        return Helper.getClient().getaddress("1", "").execute().body();
    }

    /** The checkout intent that the cart's proceed sends with the product in the cart, once the cart has answered. */
    static Intent proceed(String productId) throws Exception {
        // Adds the product on the server before the cart opens, so the cart's first load lists it.
        Helper.getClient().settocart("1", productId, "").execute();
        Show_Cart cart = Robolectric.buildActivity(Show_Cart.class).setup().get();
        // answered() also waits for the progress dialog to close, so the proceed click acts on a
        // finished load.
        waitFor(() -> ((RecyclerView) cart.findViewById(R.id.show_cart_item)).getChildCount() == 1 && answered());
        cart.findViewById(R.id.proceed).performClick();
        return nextStarted();
    }

    /** Checkout as the cart opens it with the product in the cart. */
    static ProceedCheckout checkout(String productId) throws Exception {
        return Robolectric.buildActivity(ProceedCheckout.class, proceed(productId)).setup().get();
    }

    @Test
    public void cartShowsRowsChangesQuantityDeletesAndProceeds() throws Exception {
        signInDemo();
        Helper.getClient().settocart("1", "1", "").execute();
        // Two rows: product 1 at offer price 32990 and product 5 at 119990, so 32990 + 119990 =
        // 152980.
        Helper.getClient().settocart("1", "5", "").execute();
        Show_Cart cart = Robolectric.buildActivity(Show_Cart.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.show_cart_item);
        waitFor(() -> list.getChildCount() == 2);
        // Row text reads name, list price, formatted list and offer prices, then quantity.
        assertTrue(texts(row(list, 0)).startsWith("Samsung 43\" Crystal 4K Smart TV\n41990\n ₹ 41990\n ₹ 32990\n1\n"));
        assertEquals("total prices  ₹ 152980", total(cart));

        qty(list, 0).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        qty(list, 0).setSelection(3);
        // Quantity 3 on row 0 gives 3 × 32990 + 119990 = 218960.
        waitFor(() -> total(cart).endsWith("218960"));

        qty(list, 1).setSelection(4);
        // Asking for 4 of product 5 exceeds its stock of 3. The refusal is shown and the spinner
        // falls back to position 1, its former quantity.
        waitFor(() -> shown("Only 3 in stock"));
        waitFor(() -> qty(list, 1).getSelectedItemPosition() == 1);

        row(list, 1).findViewById(R.id.delete).performClick();
        assertTrue(dialogText().contains("Are you sure?"));
        confirm();
        // Only row 0 remains: 3 × 32990 = 98970.
        waitFor(() -> list.getChildCount() == 1 && total(cart).endsWith("98970"));

        cart.findViewById(R.id.proceed).performClick();
        Intent checkout = nextStarted();
        // The remaining row's cart id with a trailing comma.
        assertEquals("1,", checkout.getStringExtra("cartid"));
        assertEquals("98970", checkout.getStringExtra("totalamount"));
        // shown searches every dialog ever shown, so this also proves that selecting position 0
        // earlier raised no quantity prompt.
        assertFalse(shown("Select a quantity"));
    }

    @Test
    public void emptyCartShowsTheServerMessageAndGoesBack() throws Exception {
        signInDemo();
        Show_Cart cart = Robolectric.buildActivity(Show_Cart.class).setup().get();
        // Waits for the server's empty-cart message and for the progress dialog to close.
        waitFor(() -> dialogText().contains("Your cart is empty") && answered());
        ShadowDialog.getLatestDialog().findViewById(R.id.click_layout).performClick();
        assertTrue(cart.isFinishing());

        // With no active network, a new cart screen shows the Url.Internet message during setup,
        // without waiting for a request.
        shadowOf((ConnectivityManager) cart.getSystemService("connectivity")).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Show_Cart.class).setup();
        assertTrue(dialogText().contains(Url.Internet));
    }

    @Test
    @Config(shadows = KnownPlaces.class)
    public void addressFormChecksTheZipFillsCityAndSavesOnlyWhenComplete() throws Exception {
        signInDemo();
        // The place added here supplies the city and state that the form fills in for a
        // deliverable zip.
        KnownPlaces.add(18.9388, 72.8354, "Mumbai", "Mumbai City", "Maharashtra");
        Address_Activity form = Robolectric.buildActivity(Address_Activity.class).setup().get();
        fill(form, "Asha Rao", "9820012345", "4 Marine Drive", " ", "999999");
        waitFor(() -> shown("Sorry, we do not deliver to 999999"));
        fill(form, "Asha Rao", "9820012345", "4 Marine Drive", " ", "400001");
        // A deliverable zip fills city, state and country; the city joins the two place names with
        // " , ".
        waitFor(() -> values(form).endsWith("|India|") && shown("Delivery available at 400001"));
        // Clears the dialog record, so the next check sees only dialogs raised by the submit.
        ShadowDialog.reset();
        form.findViewById(R.id.submit_update).performClick();
        // A blank second street line blocks submission: no dialog appears and nothing is saved on
        // the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(addresses().contains("Asha Rao"));

        // Only the first four fields change, so the zip and the filled place names stay.
        fill(form, "Asha Rao", "9820012345", "4 Marine Drive", "Flat 2");
        assertEquals("Asha Rao|9820012345|4 Marine Drive|Flat 2|400001|Mumbai , Mumbai City|Maharashtra|India|", values(form));
        form.findViewById(R.id.submit_update).performClick();
        waitFor(() -> dialogText().contains("Address saved"));
        confirm();
        assertTrue(form.isFinishing());
        assertTrue(addresses().contains("\"Flat 2\",\"zipCode\":\"400001\",\"city\":\"Mumbai , Mumbai City\",\"state\":\"Maharashtra\""));
    }

    @Test
    public void checkoutSelectsAndEditsAddressesAndPlacesACashOrder() throws Exception {
        signInDemo();
        // A second saved address, so checkout lists the demo user's existing address first and
        // this one second.
        Helper.getClient().setNewaddress("1", "Ravi Kumar", "9811122233", "7 MG Road", "Floor 3", "560001", "Bengaluru", "Karnataka", "India", "").execute();
        ProceedCheckout checkout = checkout("2");
        RecyclerView list = checkout.findViewById(R.id.recylerview_details);
        waitFor(() -> list.getChildCount() == 2);
        // Product 2 alone totals 15490.
        assertEquals("total prices  ₹ 15490", total(checkout));
        assertTrue(((RadioButton) row(list, 0).findViewById(R.id.radiobutton)).isChecked());
        RadioButton ravi = row(list, 1).findViewById(R.id.radiobutton);
        assertFalse(ravi.isChecked());

        // Editing a row opens the form with all eight fields filled from that address.
        row(list, 1).findViewById(R.id.edit_data).performClick();
        Activity form = Robolectric.buildActivity(Address_Activity.class, nextStarted()).setup().get();
        assertEquals("Ravi Kumar|9811122233|7 MG Road|Floor 3|560001|Bengaluru|Karnataka|India|", values(form));

        ravi.performClick();
        assertTrue(ravi.isChecked());
        checkout.findViewById(R.id.cash).performClick();
        // Paying cash places the order for the selected second address and shows the returned
        // order id.
        waitFor(() -> dialogText().contains("Order placed successfully\nORD1006"));
        assertTrue(Helper.getClient().getorederhistory("1", "").execute().body()
                .matches(".*\"orderId\":\"ORD1006\",[^}]*\"fullName\":\"Ravi Kumar\".*"));
        // The order empties both the static Show_Cart.getCarts list and the server's cart.
        assertTrue(Show_Cart.getCarts.isEmpty() && Helper.getClient().getCart("1", "").execute().body().contains("Your cart is empty"));
        confirm();
        // Confirming opens the history screen and closes checkout.
        assertEquals(History_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void deletingTheLastAddressLeavesCashAndOnlineAskingForOne() throws Exception {
        signInDemo();
        ProceedCheckout checkout = checkout("2");
        RecyclerView list = checkout.findViewById(R.id.recylerview_details);
        // One row: the demo user's only address.
        waitFor(() -> list.getChildCount() == 1);
        row(list, 0).findViewById(R.id.delete_data).performClick();
        assertTrue(dialogText().contains("Are you sure?"));
        confirm();
        waitFor(() -> dialogText().contains("delete successfully"));
        assertTrue(addresses().contains("No address found"));
        // The list is read only after the progress dialog closes, because the reload empties it.
        waitFor(BackEndTest::answered);
        assertEquals(0, list.getChildCount());
        // Both payment buttons ask for an address instead of ordering.
        checkout.findViewById(R.id.cash).performClick();
        assertTrue(dialogText().contains("Add new Address"));
        checkout.findViewById(R.id.pay_now).performClick();
        assertTrue(dialogText().contains("Add new Address"));

        // Adding an address opens the form and closes checkout.
        checkout.findViewById(R.id.add_new_address).performClick();
        assertEquals(Address_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void addressesThatFailToLoadLeaveCashAskingForOne() throws Exception {
        signInDemo();
        Intent intent = proceed("2");
        // Stopping the server after the intent is built makes the address request fail.
        server.stop();
        ProceedCheckout checkout = Robolectric.buildActivity(ProceedCheckout.class, intent).setup().get();
        waitFor(() -> dialogText().contains("Data not found"));
        // After the load fails, cash still asks for an address, as it does with an empty list.
        checkout.findViewById(R.id.cash).performClick();
        assertTrue(dialogText().contains("Add new Address"));
    }
}

/*
 * Tests the history hub and the screens it opens by driving real activities under Robolectric
 * against the local shop server the base class runs. Each test signs in, sometimes records one
 * more request through the API client so the server holds a second entry, then taps a hub button.
 * It builds the activity from the intent that tap started and checks list contents, search
 * filtering, expanding and collapsing cards, and where the card buttons lead. The static helpers
 * fromHub, row and text are also imported by OrderHistoryTest, so their behaviour is shared by
 * both files.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.tvshop.activity.Address_Details;
import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.activity.InvoiceActivity;
import com.calterel.tvshop.activity.StatusActivity;
import com.calterel.tvshop.util.Helper;
import com.calterel.tvshop.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HistoryTest extends BackEndTest {
    /** Opens the history hub, taps one of its buttons and returns the screen it asks to start. */
    static Intent fromHub(int button) throws Exception {
        // setup() runs the activity through create, start and resume, so its buttons have their
        // click handlers before the tap.
        History_Activity hub = Robolectric.buildActivity(History_Activity.class).setup().get();
        hub.findViewById(button).performClick();
        Intent[] next = new Intent[1];
        // The hub starts the next screen only after its server round trip, so this polls
        // nextStarted until an intent appears. The one-slot array carries the result out, because
        // the lambda may capture only effectively final locals.
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    static View row(RecyclerView list, int position) {
        // The list binds holders only for laid-out positions. Scrolling and then idling the main
        // looper runs layout, so findViewHolderForAdapterPosition returns a holder instead of null
        // for rows that started off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // The id must name a TextView inside the row; any other view type makes the cast throw.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void servicesHistoryListsSearchesExpandsAndOpensStatusAndPayment() throws Exception {
        signInDemo();
        // Saves a second service request. The demo account already has one, so the list below
        // holds two rows and the new one carries id "2".
        Helper.getClient().servicessaving("1", "2", "", "4", "", "2", "Carry In", "5 MG Road", "560001", "Bengaluru",
                "Karnataka", "India", "").execute();
        Intent next = fromHub(R.id.services_history);
        // The hub names the history kind in the "token" extra, and InvoiceActivity picks its list
        // and title from it ("Services" gives "Services History").
        assertEquals("Services", next.getStringExtra("token"));
        InvoiceActivity screen = Robolectric.buildActivity(InvoiceActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_invoice);
        assertEquals("Services History", text(screen.getWindow().getDecorView(), R.id.text_name));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the account's earlier Samsung request, not the one just saved.
        assertEquals("Samsung", text(row(list, 0), R.id.txt_invoice_data_services));

        ((EditText) screen.findViewById(R.id.search_history)).setText("2");
        // Typing into the search box filters at once with no looper idle; "2" matches only the
        // request saved above.
        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("2", text(card, R.id.txt_invoice_name_servies));
        // The details view is kept before the click so the same view can be checked again after
        // collapsing.
        View details = card.findViewById(R.id.show_layout_services);
        card.findViewById(R.id.open_layout_servies).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Brand name  LG", text(card, R.id.brandname_services));
        assertEquals("Fault  No sound", text(card, R.id.fault));
        assertEquals(View.VISIBLE, card.findViewById(R.id.payyourbill).getVisibility());

        card.findViewById(R.id.status_sevices).performClick();
        // nextStarted consumes each started intent, so the payment tap below is checked against
        // its own intent only.
        assertEquals(StatusActivity.class.getName(), nextStarted().getComponent().getClassName());
        card.findViewById(R.id.payyourbill).performClick();
        Intent pay = nextStarted();
        assertEquals(Address_Details.class.getName(), pay.getComponent().getClassName());
        // Address_Details receives the request id and its total, "800", as string extras.
        assertEquals("2", pay.getStringExtra("id"));
        assertEquals("800", pay.getStringExtra("totalamount"));
        // A second tap on the same toggle hides the details again.
        card.findViewById(R.id.open_layout_servies).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void serviceStagesShowSevenWithTheFirstFourMarked() throws Exception {
        signInDemo();
        // No request is saved here, so row 0 is the demo account's own request.
        InvoiceActivity services = Robolectric.buildActivity(InvoiceActivity.class, fromHub(R.id.services_history)).setup().get();
        row(services.findViewById(R.id.rv_invoice), 0).findViewById(R.id.status_sevices).performClick();
        StatusActivity stages = Robolectric.buildActivity(StatusActivity.class, nextStarted()).setup().get();
        RecyclerView list = stages.findViewById(R.id.recylerview_status);
        assertEquals(7, list.getAdapter().getItemCount());
        String[] names = {"Requested For Service", "Approved", "Item Received", "Change in Estimation Cost", "Repaired",
                "Payment Received", "\"Collect or Send To Customer"};
        // Marked stages have a ColorDrawable background in this resource colour.
        int red = stages.getResources().getColor(R.color.red);
        for (int i = 0; i < 7; i++) {
            View stage = row(list, i);
            assertEquals(names[i], text(stage, R.id.name));
            ColorDrawable marked = (ColorDrawable) stage.findViewById(R.id.layout_main).getBackground();
            // A stage counts as marked only if its background is a ColorDrawable of exactly that
            // red; a null background counts as unmarked. For example, i = 3 must be marked and i =
            // 4 must not.
            assertEquals(i < 4, marked != null && marked.getColor() == red);
        }
    }

    @Test
    public void sellHistoryListsSearchesAndExpands() throws Exception {
        signInDemo();
        // Saves a second sell request with bank details; the expanded card later shows its account
        // number.
        Helper.getClient().sellingsave("1", "3", "", "7", "", "Working", "9876543210", "555000111222", "HDFC0000001",
                "HDFC Bank", "9876543210", "").execute();
        Intent next = fromHub(R.id.sell_history);
        assertEquals("Sell", next.getStringExtra("token"));
        InvoiceActivity screen = Robolectric.buildActivity(InvoiceActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_invoice);
        // This reads the title from the activity directly, which is the same view the services
        // test reaches through the decor view.
        assertEquals("Sell History", ((TextView) screen.findViewById(R.id.text_name)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2024-05-20", text(row(list, 0), R.id.txt_invoice_data));

        ((EditText) screen.findViewById(R.id.search_history)).setText("2");
        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("2", text(card, R.id.txt_invoice_name));
        View details = card.findViewById(R.id.show_layout);
        card.findViewById(R.id.open_layout).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Brand name  Sony", text(card, R.id.brandname));
        assertEquals("Account no  555000111222", text(card, R.id.account_number));
        assertEquals("Status  Pending", text(card, R.id.status));
        card.findViewById(R.id.open_layout).performClick();
        assertEquals(View.GONE, details.getVisibility());
        ((EditText) screen.findViewById(R.id.search_history)).setText("9");
        // "9" matches neither request, so the filtered list is empty.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void hubShowsTheServerMsgWhenFailedAndTheAlertWithoutConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Creates a fresh account, so every history request on the hub comes back empty from the
        // server.
        Helper.getClient().setAccount("new@tvshop.example", "9000000001", "").execute();
        // The server records the mail it sends, and removing everything up to "password=" leaves
        // the generated password.
        String password = server.mails.get(0).replaceAll(".*password=", "");
        // Stores the logged-in user so the hub's requests are made for the new account.
        Utils.setUser(context, Helper.getClient().getLogin("9000000001", password, "").execute().body());
        History_Activity hub = Robolectric.buildActivity(History_Activity.class).setup().get();
        int[] buttons = {R.id.services_history, R.id.sell_history, R.id.shop_history, R.id.payment_history};
        String[] msgs = {"No service requests yet", "No sell requests yet", "No orders yet", "No payments yet"};
        for (int i = 0; i < 4; i++) {
            hub.findViewById(buttons[i]).performClick();
            // Copied to a local because the lambda cannot capture the changing loop index.
            String msg = msgs[i];
            waitFor(() -> dialogText().contains(msg));
        }
        // A failed lookup only shows the server's msg in a dialog and starts no screen.
        assertNull(nextStarted());

        // A null active network makes the app's connectivity check fail, so each tap shows the
        // alert at once without a waitFor.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int button : buttons) {
            hub.findViewById(button).performClick();
            assertTrue(dialogText().contains("Lost Connection"));
        }
        assertNull(nextStarted());
    }
}

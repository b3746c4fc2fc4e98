/*
 * Tests the order and payment histories shown by StatusOrdersActivity and the bill page shown by
 * BillActivity. It reuses HistoryTest's helpers to open the hub and read rows. The http helper
 * posts the payment form the way the app's WebView does, which records an unpaid attempt on the
 * server. Order rows show a step bar whose content description names the step; only delivered
 * orders offer a bill.
 */
package com.calterel.tvshop;

import static com.calterel.tvshop.HistoryTest.fromHub;
import static com.calterel.tvshop.HistoryTest.row;
import static com.calterel.tvshop.HistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.calterel.tvshop.activity.BillActivity;
import com.calterel.tvshop.activity.StatusOrdersActivity;
import com.calterel.tvshop.util.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class OrderHistoryTest extends BackEndTest {
    /** Reaches the stand-in through the proxy as the WebView would; posts the form when given. */
    static String http(String url, String form) throws Exception {
        // Without a form this is a plain GET; with one, setDoOutput turns it into a POST of the
        // url-encoded body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body as one token; an empty body
            // makes it throw.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The payment form that Address_Details posts; the billing service's stand-in leaves it unpaid. */
    static void unpaidAttempt(String id, String amount) throws Exception {
        // The email is url-encoded, with "%40" for "@"; productinfo carries the order or request
        // id.
        http("http://shop-api.example/appservices/payumoney/pay.php", "amount=" + amount
                + "&firstname=1&email=demo%40tvshop.example&phone=9876543210&productinfo=" + id);
    }

    static StatusOrdersActivity orders() throws Exception {
        Intent next = fromHub(R.id.shop_history);
        // The hub marks order history with the "shophistory" token; payment history uses
        // "payhistory" with the same activity.
        assertEquals("shophistory", next.getStringExtra("token"));
        return Robolectric.buildActivity(StatusOrdersActivity.class, next).setup().get();
    }

    static String step(View order) {
        View bar = order.findViewById(R.id.usage_stateprogressbar);
        // The description holds the step and its label, for example "3/5 Packed"; a hidden bar
        // reads "hidden".
        return bar.getVisibility() == View.VISIBLE ? bar.getContentDescription().toString() : "hidden";
    }

    @Test
    public void orderHistoryShowsStepsExpandsAndGeneratesTheBill() throws Exception {
        signInDemo();
        // Adding to the cart and placing an online order creates an eighth order. The unpaid
        // attempt for ORD1006 then records a failed payment.
        Helper.getClient().settocart("1", "2", "").execute();
        Helper.getClient().Setorder("1", "1", "1", "Online", "").execute();
        unpaidAttempt("ORD1006", "15490");
        RecyclerView list = orders().findViewById(R.id.rv_status);
        assertEquals(8, list.getAdapter().getItemCount());
        String[] steps = {"5/5 Delivered", "5/5 Delivered", "4/5 Shipped", "3/5 Packed", "2/5 Approved", "1/5 Order",
                "1/5 Order", "hidden"};
        // Rows are read from last to first; each row call scrolls to its position before reading.
        for (int i = 7; i >= 0; i--) {
            View order = row(list, i);
            assertEquals(steps[i], step(order));
            // Only the first two orders, both delivered, show the bill button.
            assertEquals(i < 2, order.findViewById(R.id.genrate_bill).getVisibility() == View.VISIBLE);
        }
        View order = row(list, 0);
        assertEquals("ORD1001", text(order, R.id.txt_status_name));
        View details = order.findViewById(R.id.data_show);
        order.findViewById(R.id.left_arrow).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Demo User -- 9876543210", text(order, R.id.customer_name));
        order.findViewById(R.id.left_arrow).performClick();
        assertEquals(View.GONE, details.getVisibility());
        // The last row is the new order with its failed payment.
        assertEquals("Payment-: failure", text(row(list, 7), R.id.payment_status));

        row(list, 0).findViewById(R.id.genrate_bill).performClick();
        Intent bill = nextStarted();
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        // The bill intent carries the order id in "token"; the first row gives "1".
        assertEquals("1", bill.getStringExtra("token"));
        assertEquals("Please wait ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billShowsTheChosenOrderAndPrints() throws Exception {
        signInDemo();
        RecyclerView list = orders().findViewById(R.id.rv_status);
        row(list, 1).findViewById(R.id.genrate_bill).performClick();
        BillActivity bill = Robolectric.buildActivity(BillActivity.class, nextStarted()).setup().get();
        String url = shadowOf((WebView) bill.findViewById(R.id.bill_web_view)).getLastLoadedUrl();
        // Row 1 gives ordId=2, and the bill page URL is built from it.
        assertEquals("http://shop-api.example/appservices/bills/invoice?ordId=2", url);
        String page = http(url, null);
        // The page is the failure message; the quote in the product name arrives HTML-escaped as
        // &quot;.
        assertTrue(page, page.contains("Invoice ORD1001") && page.contains("LG 50&quot; UHD 4K Smart TV"));

        bill.findViewById(R.id.btn_bill).performClick();
        // The host has no print feature: PrintManager.print, reached from the button, says so.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }

    @Test
    public void paymentHistoryShowsTheRecordedPayments() throws Exception {
        signInDemo();
        // Records a failed payment for id "1" of 1200, which becomes the second payment row.
        unpaidAttempt("1", "1200");
        Intent next = fromHub(R.id.payment_history);
        assertEquals("payhistory", next.getStringExtra("token"));
        RecyclerView list = Robolectric.buildActivity(StatusOrdersActivity.class, next).setup().get().findViewById(R.id.rv_status);
        assertEquals(2, list.getAdapter().getItemCount());
        View paid = row(list, 0), unpaid = row(list, 1);
        assertEquals("Uniq id ORD1003", text(paid, R.id.uniq_id));
        assertEquals("PayAmount  77990", text(paid, R.id.paymentAmount));
        assertEquals("Payment Status success", text(paid, R.id.paymentStatus_p));
        assertEquals("Uniq id 1", text(unpaid, R.id.uniq_id));
        assertEquals("Payment Status failure", text(unpaid, R.id.paymentStatus_p));
        // The server gives each attempt a transaction id starting with "TXN".
        assertTrue(text(unpaid, R.id.paymentTxnid).startsWith("Payment Txnid  TXN"));
    }
}

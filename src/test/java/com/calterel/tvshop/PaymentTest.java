/*
 * Drives both ways of paying, an online cart order and a pending service bill, through the payment
 * WebView screen. Each path ends with the attempt listed in the payment history with status
 * failure. PostingWebView records the form the screen posts instead of loading it. pay() then
 * replays that post over HTTP, reports the landing URL to the page's WebViewClient as a finished
 * load, and follows the started activities into the history screens. Each test must therefore
 * leave the payment screen as the next started activity before calling pay().
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.calterel.tvshop.activity.Address_Details;
import com.calterel.tvshop.activity.History_Activity;
import com.calterel.tvshop.activity.InvoiceActivity;
import com.calterel.tvshop.activity.ProceedCheckout;
import com.calterel.tvshop.activity.StatusOrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The h1000dp qualifier makes the simulated screen 1000dp tall, so the RecyclerView rows the tests
 * count or read are laid out as children. Every WebView created in these tests gets the recording
 * shadow.
 */
@Config(shadows = PaymentTest.PostingWebView.class, qualifiers = "h1000dp")
public class PaymentTest extends BackEndTest {
    /** The host's WebView, also keeping what the page posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both fields stay null until the page calls postUrl, and each later call overwrites them.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces WebView.postUrl, so the form is only recorded and never loaded.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /** Pays on the page started last as the WebView would (posts its form, reports where it lands); the history shows the attempt. */
    static void pay(String amount, String id) throws Exception {
        // nextStarted() supplies the intent of the payment screen that the calling test left
        // pending.
        Address_Details details = Robolectric.buildActivity(Address_Details.class, nextStarted()).setup().get();
        WebView web = details.findViewById(R.id.web_view);
        PostingWebView page = Shadow.extract(web);
        assertEquals("http://shop-api.example/appservices/payumoney/pay.php", page.postedUrl);
        // The body is a URL-encoded form, so the '@' in the e-mail arrives as %40. Amount and
        // productinfo must match what the caller expects for this order or bill.
        assertEquals("amount=" + amount + "&firstname=1&email=demo%40tvshop.example&phone=9876543210&productinfo=" + id,
                new String(page.postedData, "UTF-8"));
        // Back must be ignored while the page has not reported a finished load, so the screen
        // stays open.
        details.onBackPressed();
        assertFalse(details.isFinishing());

        // Replays the recorded POST to the same URL so the test server receives it.
        // getResponseCode() sends the request and follows any redirect, so getURL() afterwards is
        // where a browser would have landed.
        HttpURLConnection post = (HttpURLConnection) new URL(page.postedUrl).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(page.postedData);
        post.getResponseCode();
        page.getWebViewClient().onPageFinished(web, post.getURL().toString());
        // Once a finished load has been reported, back closes the screen and starts
        // History_Activity.
        details.onBackPressed();
        assertTrue(details.isFinishing());
        Intent next = nextStarted();
        assertEquals(History_Activity.class.getName(), next.getComponent().getClassName());
        // Tapping the payment-history entry starts the payments list asynchronously, so started()
        // waits for it.
        Robolectric.buildActivity(History_Activity.class, next).setup().get().findViewById(R.id.payment_history).performClick();
        Activity payments = Robolectric.buildActivity(StatusOrdersActivity.class, started()).setup().get();
        // Checks the row for this id and amount with status failure, which is how an attempt shows
        // in the history.
        assertTrue(texts(payments.findViewById(R.id.rv_status)).contains("Uniq id " + id + "\nPayAmount  " + amount + "\nPayment Status failure\n"));
    }

    /** The activity the app starts once its answer came. */
    static Intent started() throws Exception {
        // Peeking does not consume the start, so nextStarted() can still take it once it exists.
        // Waiting matters because the app starts the activity only after a server answer.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    @Test
    public void onlineOrderIsPostedToThePaymentPageAndRecordedUnpaid() throws Exception {
        signInDemo();
        ProceedCheckout checkout = CartTest.checkout("3");
        // The single cart row must be loaded before pay_now is tapped. The checkout screen
        // finishes after starting the payment page.
        waitFor(() -> ((RecyclerView) checkout.findViewById(R.id.recylerview_details)).getChildCount() == 1);
        checkout.findViewById(R.id.pay_now).performClick();
        waitFor(checkout::isFinishing);

        pay("77990", "ORD1006");
    }

    @Test
    public void pendingServiceBillIsPaidFromTheServicesHistory() throws Exception {
        signInDemo();
        History_Activity history = Robolectric.buildActivity(History_Activity.class).setup().get();
        history.findViewById(R.id.services_history).performClick();
        // Tapping services history starts InvoiceActivity asynchronously, so the started intent is
        // awaited before it is built.
        Activity services = Robolectric.buildActivity(InvoiceActivity.class, started()).setup().get();
        RecyclerView list = services.findViewById(R.id.rv_invoice);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The row is expanded first, then its pay button is tapped.
        row.findViewById(R.id.open_layout_servies).performClick();
        row.findViewById(R.id.payyourbill).performClick();

        // Service bills are paid with the bill id, here "1", as productinfo.
        pay("1200", "1");
    }
}

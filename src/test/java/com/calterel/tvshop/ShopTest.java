/*
 * Robolectric tests that sign in, open the home screen, the shop list, a product page and the
 * profile wishlist, and check what each screen shows and sends against the server field inherited
 * from BackEndTest, a ShopServer. Expected names, ids, counts and messages follow from the
 * products, pincodes and demo wishlist that ShopServer seeds. Some checks read ShopServer's
 * private tables directly through standIn. The helpers reach each screen as a user would: openShop
 * goes through HomeActivity's shop button, tap sends a real touch to a list row, and opened
 * collects the product page that the tap started.
 */
package com.calterel.tvshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calterel.tvshop.activity.HomeActivity;
import com.calterel.tvshop.activity.ProfileActivity;
import com.calterel.tvshop.activity.ShopActivity;
import com.calterel.tvshop.activity.ShopDetailActivity;
import com.calterel.tvshop.model.Shop;
import com.calterel.tvshop.util.Helper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import shopstandin.ShopServer;

public class ShopTest extends BackEndTest {
    /**
     * Product names exactly as ShopServer seeds them; they are products 3 and 5, the two entries
     * of the demo wishlist in the last test.
     */
    static final String SONY = "Sony Bravia 55\" 4K Google TV", QLED = "Samsung 65\" QLED 4K TV";

    @Test
    public void shopFiltersSearchesAndATapOpensTheProductAndCountsAView() throws Exception {
        ShopActivity shop = openShop();
        RecyclerView rv = shop.findViewById(R.id.rv_shop);
        // ShopServer seeds six products, and the list keeps their seeded order, so row 0 is
        // product 1.
        assertEquals(6, names(rv).size());
        assertEquals("Samsung 43\" Crystal 4K Smart TV", names(rv).get(0));
        RecyclerView.ViewHolder first = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(first, 0);
        // Product 1 is seeded with rating 4.3; the bar is expected to read 4.5.
        assertEquals(4.5f, ((RatingBar) first.itemView.findViewById(R.id.ratingbar)).getRating(), 0);
        EditText search = shop.findViewById(R.id.search);
        // Typing filters the loaded rows at once and ignores case: "lg" keeps products 2 and 6 in
        // list order, with no wait for a reply.
        search.setText("lg");
        assertEquals(Arrays.asList("LG 32\" HD Ready LED TV", "LG 50\" UHD 4K Smart TV"), names(rv));
        // Row 1 of the filtered list is product 6; this tap also raises its seeded view count from
        // 30 to 31, which is checked at the end.
        tap(rv, 1);
        assertEquals("6", opened().getStringExtra("id"));
        // The leading space keeps " sony" from matching any shown name, so the local filter
        // empties the list; the search button then sends the text, ShopServer trims it, and one
        // product comes back.
        search.setText(" sony");
        assertTrue(names(rv).isEmpty());
        shop.findViewById(R.id.img_search).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(SONY), names(rv));
        // No product name contains "plasma", so ShopServer answers with a failed status; after the
        // dialog the list is expected to hold all six products again.
        search.setText("plasma");
        shop.findViewById(R.id.img_search).performClick();
        waitFor(() -> dialogText().contains("No Product Found"));
        assertEquals(6, names(rv).size());
        // Row 2 of the full list is product 3, whose seeded views go from 18 to 19.
        tap(rv, 2);
        assertEquals("3", opened().getStringExtra("id"));
        // This is ShopServer's own table in seeded order, so index 5 is product 6 and index 2 is
        // product 3, each with exactly one view added, one per tap.
        List<Map<String, String>> products = standIn(server, "products");
        assertEquals("31", products.get(5).get("views"));
        assertEquals("19", products.get(2).get("views"));
    }

    @Test
    public void eachSortOrdersTheListAsTheStandInAndIsCheckedNextTime() throws Exception {
        ShopActivity shop = openShop();
        RecyclerView rv = shop.findViewById(R.id.rv_shop);
        // The test pairs sorts[i] with radios[i], so the two arrays must stay in the same order.
        String[] sorts = {"popular", "lowtohigh", "hightolow", "featured", "new"};
        int[] radios = {R.id.radio_populor, R.id.radio_lowtohigh, R.id.radio_hightolow, R.id.radio_featured, R.id.radio_newest};
        // The sheet is expected to open with the newest sort already checked.
        int checked = R.id.radio_newest;
        // The loop runs one step past the last sort so that the sheet opens once more and the
        // final choice, newest, is checked again before the break.
        for (int i = 0; i <= sorts.length; i++) {
            shop.findViewById(R.id.filter_list).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // Exactly one radio button may be checked: the one chosen in the previous step.
            for (int r : radios) assertEquals(r == checked, ((RadioButton) sheet.findViewById(r)).isChecked());
            if (i == sorts.length) break;
            // The activity is expected to set a new adapter when a sort answers, so a changed
            // adapter reference marks the reply; comparing counts would not, since four of the
            // five sorts keep six rows.
            final Object before = rv.getAdapter();
            sheet.findViewById(radios[i]).performClick();
            waitFor(() -> rv.getAdapter() != before);
            // For example, lowtohigh orders by offerPrice, so the LG 32" at 15490 comes first and
            // the QLED at 119990 last; featured keeps only the three products flagged Yes.
            assertEquals(sorted(sorts[i]), names(rv));
            checked = radios[i];
        }
    }

    @Test
    public void productShowsItsDetailsAndAddsToCartTogglesWishlistAndChecksPincode() throws Exception {
        ShopDetailActivity detail = openProduct(0);
        assertEquals("Samsung 43\" Crystal 4K Smart TV", text(detail, R.id.product_name_details));
        // The model field shows the product's brandName.
        assertEquals("Samsung", text(detail, R.id.product_model_details));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingbar)).getRating(), 0);
        // Product 1 is seeded with 12 in stock, so the stock label reads "Stock".
        assertEquals("Stock", text(detail, R.id.productQty));
        // ShopServer builds every product's description with "1 year warranty", and the web view
        // is expected to load it as data with a base URL.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("1 year warranty"));
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // Each product has four images, productImage1 to productImage4.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Pager positions start at 0, so position 2 is the third of four images.
        assertEquals("3/4", detail.findViewById(R.id.dots_indicator).getContentDescription());

        detail.findViewById(R.id.add_cart).performClick();
        waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> carts = standIn(server, "carts");
        assertEquals("1", carts.get(0).get("productId"));
        // The demo user has id 1. standIn hands back ShopServer's live set, so the toggles below
        // show up in it without reading it again.
        Set<String> wish = ShopTest.<Map<String, Set<String>>>standIn(server, "wishlists").get("1");
        View heart = detail.findViewById(R.id.star_button);
        // ShopServer's update call toggles: the first click adds product 1 and the second removes
        // it.
        heart.performClick();
        waitFor(() -> "Added to wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(wish.contains("1"));
        heart.performClick();
        waitFor(() -> "Removed from wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wish.contains("1"));

        // 560001 is one of ShopServer's four served pincodes and 999999 is not, so the second
        // answer is a refusal.
        pin(detail, "560001");
        waitFor(() -> dialogText().contains("Delivery available at 560001 (Bengaluru)"));
        pin(detail, "999999");
        waitFor(() -> dialogText().contains("Sorry, we do not deliver to 999999"));
    }

    @Test
    public void outOfStockIsRefusedAndShortOrEmptyPincodesAreNotSent() throws Exception {
        // Row 3 of the shop list is product 4, seeded with quantity 0.
        ShopDetailActivity detail = openProduct(3);
        assertEquals("out of Stock", text(detail, R.id.productQty));
        // ShopServer refuses to add a product whose quantity is 0 or less, so no cart row is
        // written.
        detail.findViewById(R.id.add_cart).performClick();
        waitFor(() -> "Sorry, this product is out of stock".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShopTest.<List<?>>standIn(server, "carts").isEmpty());
        // Kept so that the end can show that neither bad pincode opened a new dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        // Five digits are one short of a full pincode, so the field shows an error and no request
        // goes out.
        EditText code = pin(detail, "11000");
        assertEquals("Fill complete pinCode", code.getError());
        // A lone space counts as empty.
        code = pin(detail, " ");
        assertEquals("field can't be empty", code.getError());
        assertSame(last, ShadowDialog.getLatestDialog());

        // Threads alive before a second product page opens, so the timer thread that page starts
        // can be told apart by the Timer- name that java.util.Timer gives its threads.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<ShopDetailActivity> again = Robolectric.buildActivity(ShopDetailActivity.class, detail.getIntent()).setup();
        Thread timer = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        // Destroying the page is expected to cancel its timer, which lets that thread end.
        again.destroy();
        waitFor(() -> !timer.isAlive());
    }

    @Test
    public void wishlistFromTheProfileFiltersSortsAndATapOpensTheShownProduct() throws Exception {
        signInDemo();
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> HomeActivity.shopArrayList.size() > 0);
        // Adds product 5 to the demo user's wishlist, which ShopServer seeds with product 3,
        // giving two entries in that order.
        Helper.getClient().setwishlist("1", "5", "").execute();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> ProfileActivity.datalists.size() == 2);
        profile.findViewById(R.id.txt_wishlist).performClick();
        Intent intent = nextStarted();
        // The profile's wishlist entry opens ShopActivity with token "wishlist" instead of the
        // whole shop.
        assertEquals("wishlist", intent.getStringExtra("token"));
        ShopActivity wishlist = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        RecyclerView rv = wishlist.findViewById(R.id.rv_shop);
        // Wishlist rows follow insertion order: the seeded product 3 first, then 5.
        assertEquals(Arrays.asList(SONY, QLED), names(rv));
        ((EditText) wishlist.findViewById(R.id.search)).setText("QLED");
        assertEquals(Arrays.asList(QLED), names(rv));
        tap(rv, 0);
        assertEquals("5", opened().getStringExtra("id"));
        final Object before = rv.getAdapter();
        wishlist.findViewById(R.id.filter_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_lowtohigh).performClick();
        // The sort asks ShopServer for the whole catalogue, so the list now has six rows, and row
        // 3 (the LG 50" under lowtohigh) is not a wishlist product.
        waitFor(() -> rv.getAdapter() != before);
        String shown = names(rv).get(3);
        tap(rv, 3);
        opened();
        // The product page must belong to the row as shown after the sort.
        assertEquals(shown, ShopActivity.productList.get(0).getProductName());
        ((EditText) wishlist.findViewById(R.id.search)).setText("QLED");
        // Searching again filters the sorted list, which still holds the QLED.
        assertEquals(Arrays.asList(QLED), names(rv));
    }

    private ShopActivity openShop() throws Exception {
        // Sign-in comes first, and the shop button is used only after HomeActivity holds the
        // product list.
        signInDemo();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> HomeActivity.shopArrayList.size() > 0);
        home.findViewById(R.id.btn_shop).performClick();
        return Robolectric.buildActivity(ShopActivity.class, nextStarted()).setup().get();
    }

    private ShopDetailActivity openProduct(int position) throws Exception {
        // position counts rows of the full, unsorted shop list.
        tap(openShop().findViewById(R.id.rv_shop), position);
        return Robolectric.buildActivity(ShopDetailActivity.class, opened()).setup().get();
    }

    /** The product screen that a tap started, once every request has answered; its product id as extra "id". */
    private static Intent opened() throws Exception {
        // Waits for the requests first so that the tap's intent has been started and productList
        // is filled.
        waitFor(BackEndTest::answered);
        Intent intent = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Exactly one activity may have been started by the tap.
        assertNull(nextStarted());
        // Overwrites any "id" extra with the first entry of ShopActivity.productList, so the id
        // names the product that was actually loaded.
        return intent.putExtra("id", ShopActivity.productList.get(0).getProductId());
    }

    private static void tap(RecyclerView rv, int position) throws Exception {
        // The row has a view only once the layout has placed it after the scroll.
        rv.scrollToPosition(position);
        waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        View child = rv.getLayoutManager().findViewByPosition(position);
        // The touch lands at the centre of the row; for example, a row at y 300 and 200 high is
        // touched at y 400.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, dispatched to the list, so the row's own
        // touch handling runs as it would for a finger tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static EditText pin(ShopDetailActivity detail, String code) {
        EditText pin = detail.findViewById(R.id.edit_pincode);
        pin.setText(code);
        detail.findViewById(R.id.image_pincode).performClick();
        // The field is returned so that the caller can read the error it shows.
        return pin;
    }

    private static String text(ShopDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Product names as the list's adapter shows them, row by row. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is bound into a fresh holder of view type 0, so rows that are off screen
            // are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            // The name is the first line of the row's text.
            names.add(texts(holder.itemView).split("\n")[0]);
        }
        return names;
    }

    /** Product names in the stand-in's own answer to that sort. */
    private static List<String> sorted(String sort) throws Exception {
        // Asks ShopServer for the sort through the app's own client as user 1 and parses the reply
        // with the app's Shop model, so the expected order is the server's and not a copy kept in
        // the test.
        String body = Helper.getClient().getfilter("1", sort, "").execute().body();
        List<String> names = new ArrayList<>();
        for (Shop.Shoplist s : new Gson().fromJson(body, Shop.class).getMsg()) names.add(s.getProductName());
        return names;
    }

    /** A field of the stand-in's in-memory data. */
    @SuppressWarnings("unchecked")
    static <T> T standIn(ShopServer server, String name) throws Exception {
        // Reads a private field by reflection, so the name must match a field declared in
        // ShopServer exactly.
        Field field = ShopServer.class.getDeclaredField(name);
        field.setAccessible(true);
        // The object returned is ShopServer's own, so later changes to it are visible to the
        // caller.
        return (T) field.get(server);
    }
}

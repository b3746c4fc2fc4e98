// Stand-in for the shop's PHP back end ("appservices"): every call of util/APIInterface, the bill page,
// the payment pages (the payment gateway, a billing service, answers unpaid) and the geocoding call,
// on in-memory data. Answers by path whatever the host. Standalone: java stubs/backend/shopstandin/ShopServer.java PORT
package shopstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public class ShopServer implements HttpHandler {
    static final String BASE = "http://store.example/appservices/";
    static final String[] ADDRESS = {"fullName", "contactNumber", "streetAddress1", "streetAddress2", "zipCode", "city", "state", "country"};
    static final String[] SHOP_ITEM = {"productId", "productName", "productCat", "productPrice", "offerPrice", "productRating", "productImage1"};
    static final String NO_PRODUCT = "{\"status\":\"failed\"}";

    public final List<String> mails = Collections.synchronizedList(new ArrayList<>());
    /** Bodies a test sets for a call (such as "users/get-help.php"), answered instead of the stand-in's own. */
    public final Map<String, String> answers = Collections.synchronizedMap(new HashMap<>());
    /** The fields of the last request, so a test can see what the app sent. */
    public volatile Map<String, String> lastForm;
    private final HttpServer server;
    private final Path imageDir = Paths.get(System.getProperty("shopstandin.images", "stubs/backend/images"));
    private final Random random = new Random();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Table users = new Table(), products = new Table(), brands = new Table(), models = new Table(),
            faults = new Table(), help = new Table(), carts = new Table(), addresses = new Table(), orders = new Table(),
            payments = new Table(), services = new Table(), sells = new Table();
    private final Map<String, Set<String>> wishlists = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    private final Map<String, String[]> zips = new LinkedHashMap<>();

    /** Rows of string fields with small lookups. */
    static class Table extends ArrayList<Map<String, String>> {
        Map<String, String> put(String... kv) {
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
            add(r);
            return r;
        }

        Map<String, String> find(String k, String v) {
            for (Map<String, String> r : this) if (r.get(k).equals(v)) return r;
            return null;
        }

        List<Map<String, String>> where(String k, String v) {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> r : this) if (r.get(k).equals(v)) l.add(r);
            return l;
        }
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ShopServer(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized String fcmToken(String userId) {
        return fcmTokens.get(userId);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        start(Integer.parseInt(args[0]));
    }

    private void seed() {
        zips.put("110001", new String[]{"New Delhi", "28.6328", "77.2197"});
        zips.put("400001", new String[]{"Mumbai", "18.9388", "72.8354"});
        zips.put("560001", new String[]{"Bengaluru", "12.9716", "77.5946"});
        zips.put("700001", new String[]{"Kolkata", "22.5726", "88.3639"});

        users.put("userId", next("user"), "userFullname", "Demo User", "userEmail", "demo@tvshop.example",
                "userPhone", "9876543210", "password", "demo123", "imageVersion", "0");

        product("Samsung 43\" Crystal 4K Smart TV", "Smart TV", "Samsung", "41990", "32990", "4.3", "12", "Yes", "25");
        product("LG 32\" HD Ready LED TV", "LED TV", "LG", "21990", "15490", "4.1", "20", "No", "40");
        product("Sony Bravia 55\" 4K Google TV", "Smart TV", "Sony", "99900", "77990", "4.6", "5", "Yes", "18");
        product("Panasonic 40\" Full HD LED TV", "LED TV", "Panasonic", "29990", "22990", "3.9", "0", "No", "5");
        product("Samsung 65\" QLED 4K TV", "QLED TV", "Samsung", "159900", "119990", "4.5", "3", "Yes", "12");
        product("LG 50\" UHD 4K Smart TV", "Smart TV", "LG", "54990", "38990", "4.2", "8", "No", "30");

        String[][] catalogue = {{"Samsung", "Crystal 4K UA43", "QLED Q60"}, {"LG", "UHD 50UQ", "LED 32LM"},
                {"Sony", "Bravia X75"}, {"Panasonic", "Viera TH-40"}, {"Other"}};
        for (String[] b : catalogue) {
            String brandId = next("brand");
            brands.put("brandId", brandId, "brandName", b[0]);
            for (int i = 1; i <= b.length; i++)
                models.put("modelId", next("model"), "brandId", brandId, "modelName", i < b.length ? b[i] : "Other");
        }
        String[][] faultList = {{"No picture", "1200"}, {"No sound", "800"}, {"No power", "1000"},
                {"Lines on screen", "1500"}, {"Remote not working", "300"}, {"Other", "500"}};
        for (String[] f : faultList) faults.put("faultId", next("fault"), "fault", f[0], "charge", f[1]);

        help.put("helpQue", "How do I book a repair?", "helpAns", "Tap <b>Get Service</b>, pick brand, model and fault, then submit.");
        help.put("helpQue", "How do I sell my old TV?", "helpAns", "Tap <b>Sell</b> and fill in your TV and bank details. We call you within 48 hours.");
        help.put("helpQue", "When do I pay for a repair?", "helpAns", "After the repair: open <i>History &gt; Services</i> and pay the pending bill.");
        help.put("helpQue", "Where do you deliver?", "helpAns", "Enter your pincode on a product page to check delivery.");

        Map<String, String> home = addresses.put("addressId", next("address"), "userId", "1", "fullName", "Demo User",
                "contactNumber", "9876543210", "streetAddress1", "12 Connaught Place", "streetAddress2", "Block A",
                "zipCode", "110001", "city", "New Delhi", "state", "Delhi", "country", "India");
        String[][] history = {{"2024-03-02", "1", "1", "4", "COD"}, {"2024-03-02", "6", "1", "4", "COD"},
                {"2024-04-11", "2", "2", "3", "COD"}, {"2024-05-14", "3", "1", "2", "Paid"},
                {"2024-06-01", "5", "1", "1", "COD"}, {"2024-06-20", "2", "1", "0", "COD"}, {"2024-06-20", "6", "1", "0", "COD"}};
        String orderId = "";
        for (int i = 0; i < history.length; i++) {
            String[] o = history[i];
            if (i == 0 || !o[0].equals(history[i - 1][0])) orderId = "ORD" + (1000 + Integer.parseInt(next("order")));
            order(orderId, o[0], products.find("productId", o[1]), o[2], o[4], o[3], home);
        }
        payments.put("userId", "1", "orderId", "ORD1003", "paymentAmount", "77990", "paymentStatus", "success",
                "paymentTxnid", "TXN" + (5000 + Integer.parseInt(next("txn"))), "dateTime", "2024-05-14 10:32:00");
        sells.put("sellingId", next("sell"), "userId", "1", "sellCreated", "2024-05-20", "brandName", "LG", "modelName", "LED 32LM",
                "otherBrand", "", "otherModel", "", "tvStatus", "Working", "contactNumber", "9876543210", "bankAccount", "123456789012",
                "ifscCode", "SBIN0000691", "bankName", "State Bank of India", "paytmNumber", "9876543210",
                "sellingStatus", "Pending", "adminComments", "");
        services.put("serviceId", next("service"), "userId", "1", "brandName", "Samsung", "modelName", "Crystal 4K UA43",
                "otherBrand", "", "otherModel", "", "fault", "No picture", "serviceType", "Home Service",
                "streetAddress", "12 Connaught Place", "zipCode", "110001", "city", "New Delhi", "state", "Delhi", "country", "India",
                "serviceStatus", "0", "serviceCharge", "1200", "paymentStatus", "Pending");
        wishlists.put("1", new LinkedHashSet<>(List.of("3")));
    }

    private void product(String name, String cat, String brand, String price, String offer, String rating, String qty,
                         String featured, String views) {
        String id = next("product");
        Map<String, String> p = products.put("productId", id, "productName", name, "productCat", cat, "brandName", brand,
                "productPrice", price, "offerPrice", offer, "productRating", rating, "productQty", qty, "featured", featured,
                "views", views, "productDesp", "<h3>" + name.replace("\"", "&quot;") + "</h3><ul><li>Brand: " + brand
                        + "</li><li>Type: " + cat + "</li><li>1 year warranty</li></ul><p>Free installation.</p>");
        for (int k = 0; k < 4; k++) p.put("productImage" + (k + 1), BASE + "images/tv" + ((Integer.parseInt(id) + k - 1) % 4 + 1) + ".png");
    }

    private void order(String orderId, String date, Map<String, String> p, String qty, String payment, String status, Map<String, String> a) {
        Map<String, String> o = orders.put("ordId", next("ordId"), "orderId", orderId, "userId", a.get("userId"), "orderDate", date,
                "productId", p.get("productId"), "productName", p.get("productName"), "productPrice", p.get("offerPrice"),
                "productImage", p.get("productImage1"), "quantity", qty, "paymentStatus", payment, "orderStatus", status);
        for (String k : ADDRESS) o.put(k, a.get(k));
    }

    private String next(String kind) {
        return String.valueOf(seq.merge(kind, 1, Integer::sum));
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> f = form(ex.getRequestURI().getRawQuery());
            f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            lastForm = f;
            String type = "text/html; charset=utf-8";
            byte[] body = null;
            int code = 200;
            if (path.startsWith("/maps/api/geocode/json")) {
                type = "application/json";
                body = utf8(geocode(f.get("address")));
            } else if (path.startsWith("/appservices/images/") || path.startsWith("/appservices/users/images/")) {
                body = image(path);
                type = body != null && body.length > 1 && body[0] == (byte) 0xFF && body[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
            } else if (path.equals("/appservices/bills/invoice")) {
                body = utf8(invoice(f.get("ordId")));
            } else if (path.equals("/appservices/payumoney/pay.php")) {
                pay(f);
                String host = ex.getRequestHeaders().getFirst("Host");
                ex.getResponseHeaders().set("Location", "http://" + (host == null ? "shop-api.example" : host) + "/appservices/payumoney/failure.php");
                code = 302;
                body = utf8(page("Payment not completed", "<p><a href=\"failure.php\">Continue</a></p>"));
            } else if (path.matches("/appservices/payumoney/failure1?\\.php")) {
                body = utf8(page("Payment failed", "<p>The payment was not completed. Press back to return to the shop.</p>"));
            } else if (path.matches("/appservices/payumoney/success1?\\.php")) {
                body = utf8(page("Payment successful", "<p>Thank you. Press back to return to the shop.</p>"));
            } else if (path.startsWith("/appservices/")) {
                String answer = api(path.substring("/appservices/".length()), f);
                if (answer != null) {
                    type = "application/json";
                    body = utf8(answer);
                }
            }
            if (body == null) {
                code = 404;
                body = utf8(page("Not found", ""));
                type = "text/html; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private String api(String call, Map<String, String> f) {
        if (answers.containsKey(call)) return answers.get(call);
        switch (call) {
            case "users/login.php": {
                Map<String, String> u = user(f.get("userName"));
                if (f.get("userName").isBlank() || f.get("userPassword").isEmpty()) return fail("Enter user name and password");
                if (u == null) return fail("No account found for " + f.get("userName"));
                if (!u.get("password").equals(f.get("userPassword"))) return fail("Wrong password");
                return res("success", "Login successful", "userId", u.get("userId"), "userEmail", u.get("userEmail"), "userPhone", u.get("userPhone"));
            }
            case "users/registration.php": {
                String email = f.get("userEmail").trim(), phone = f.get("userPhone").trim();
                if (email.isEmpty() || phone.isEmpty()) return fail("Enter e-mail and phone number");
                if (user(email) != null) return fail("E-mail already registered");
                if (user(phone) != null) return fail("Phone number already registered");
                String pw = password();
                users.put("userId", next("user"), "userFullname", "", "userEmail", email, "userPhone", phone, "password", pw, "imageVersion", "0");
                mail(email, pw);
                return res("success", "Registration successful. Your password has been sent to " + email);
            }
            case "users/forget-password.php": {
                Map<String, String> u = user(f.get("userName"));
                if (u == null) return fail("No account found for " + f.get("userName"));
                u.put("password", password());
                mail(u.get("userEmail"), u.get("password"));
                return res("success", "A new password has been sent to " + u.get("userEmail"));
            }
        }
        Map<String, String> user = users.find("userId", f.get("userId"));
        boolean productList = call.equals("shopping/get-product.php") || call.equals("shopping/filter-product.php") || call.equals("shopping/search-product.php");
        if (user == null) return productList ? NO_PRODUCT : call.matches("[a-z]+/[a-z-]+\\.php") ? fail("Unknown user") : null;
        String uid = user.get("userId");
        Set<String> wish = wishlists.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        Map<String, String> product = products.find("productId", f.get("productId"));
        switch (call) {
            case "users/get-profile.php":
                return res("success", "Profile", "userId", uid, "userFullname", user.get("userFullname"), "userEmail", user.get("userEmail"),
                        "userPhone", user.get("userPhone"), "userImage", pictures.containsKey(uid)
                                ? BASE + "users/images/" + uid + ".png?v=" + user.get("imageVersion") : "");
            case "users/change-password.php":
                if (!user.get("password").equals(f.get("oldPassword"))) return fail("Old password is incorrect");
                if (f.get("newPassword").isBlank()) return fail("Enter a new password");
                user.put("password", f.get("newPassword"));
                return res("success", "Password changed");
            case "users/change-image.php": {
                String image = f.get("userImage"), name = f.get("userFullname").trim();
                if (image.isEmpty() && name.isEmpty()) return fail("Nothing to update");
                if (!image.isEmpty()) {
                    byte[] bytes;
                    try {
                        bytes = Base64.getMimeDecoder().decode(image);
                    } catch (IllegalArgumentException e) {
                        bytes = new byte[0];
                    }
                    if (bytes.length == 0) return fail("Invalid image");
                    pictures.put(uid, bytes);
                    user.put("imageVersion", next("image"));
                }
                if (!name.isEmpty()) user.put("userFullname", name);
                return res("success", "Profile updated");
            }
            case "users/get-help.php":
                return data(help, "No help topics", "helpQue", "helpAns");
            case "users/add-fcm.php":
                if (f.get("fcmToken").isBlank()) return fail("Missing token");
                fcmTokens.put(uid, f.get("fcmToken"));
                return res("success", "Token saved");
            case "master/get-brand.php":
                return data(brands, "No brands", "brandId", "brandName");
            case "master/get-model.php":
                return data(models.where("brandId", f.get("brandId")), "No models for this brand", "modelId", "modelName");
            case "master/get-fault.php":
                return data(faults, "No faults", "faultId", "fault");
            case "shopping/get-product.php": {
                if (f.get("productId").isEmpty()) return shopList(products);
                if (product == null) return NO_PRODUCT;
                Map<String, Object> d = pick(product, "productId", "productName", "brandName", "productDesp", "productRating", "productQty",
                        "productImage1", "productImage2", "productImage3", "productImage4");
                d.put("favProduct", wish.contains(product.get("productId")) ? "Yes" : "No");
                return json(obj("status", "success", "msg", List.of(d)));
            }
            case "shopping/filter-product.php": {
                List<Map<String, String>> l = new ArrayList<>(products);
                Comparator<Map<String, String>> byPrice = Comparator.comparingInt(p -> num(p.get("offerPrice")));
                switch (f.get("filter")) {
                    case "new": Collections.reverse(l); break;
                    case "popular": l.sort(Comparator.comparingInt((Map<String, String> p) -> num(p.get("views"))).reversed()); break;
                    case "lowtohigh": l.sort(byPrice); break;
                    case "hightolow": l.sort(byPrice.reversed()); break;
                    case "featured": l.removeIf(p -> !p.get("featured").equals("Yes")); break;
                    default: l.clear();
                }
                return shopList(l);
            }
            case "shopping/search-product.php": {
                List<Map<String, String>> l = new ArrayList<>();
                String q = f.get("search").trim().toLowerCase();
                for (Map<String, String> p : products) if (p.get("productName").toLowerCase().contains(q)) l.add(p);
                return shopList(l);
            }
            case "shopping/product-view.php":
                if (product == null) return fail("Unknown product");
                product.put("views", String.valueOf(num(product.get("views")) + 1));
                return res("success", "View counted");
            case "shopping/get-wishlist.php": {
                List<Map<String, String>> l = new ArrayList<>();
                for (String id : wish) l.add(products.find("productId", id));
                return data(l, "Your wishlist is empty", SHOP_ITEM);
            }
            case "shopping/update-wishlist.php":
                if (product == null) return fail("Unknown product");
                if (wish.remove(product.get("productId"))) return res("success", "Removed from wishlist");
                wish.add(product.get("productId"));
                return res("success", "Added to wishlist");
            case "cart/add-cart.php":
                if (product == null) return fail("Unknown product");
                if (num(product.get("productQty")) <= 0) return fail("Sorry, this product is out of stock");
                if (cartRow(uid, product.get("productId")) != null) return fail("Product is already in your cart");
                carts.put("cartId", next("cart"), "userId", uid, "productId", product.get("productId"), "quantity", "1");
                return res("success", "Added to cart");
            case "cart/show-cart.php": {
                List<Object> rows = new ArrayList<>();
                int total = 0;
                for (Map<String, String> c : carts.where("userId", uid)) {
                    Map<String, String> p = products.find("productId", c.get("productId"));
                    Map<String, Object> r = pick(p, "productId", "productName", "productPrice", "offerPrice", "productImage1");
                    r.put("cartId", c.get("cartId"));
                    r.put("quantity", c.get("quantity"));
                    rows.add(r);
                    total += num(p.get("offerPrice")) * num(c.get("quantity"));
                }
                if (rows.isEmpty()) return fail("Your cart is empty");
                return res("success", "Cart", "totalPrice", String.valueOf(total), "dataList", rows);
            }
            case "cart/update-quantity.php": {
                Map<String, String> c = cartRow(uid, f.get("productId"));
                int q = num(f.get("quantity"));
                if (c == null) return fail("Product is not in your cart");
                if (q < 1) return fail("Select a quantity");
                if (q > num(product.get("productQty"))) return fail("Only " + product.get("productQty") + " in stock");
                c.put("quantity", String.valueOf(q));
                return res("success", "Quantity updated");
            }
            case "cart/remove-cart.php": {
                Map<String, String> c = carts.find("cartId", f.get("cartId"));
                if (c == null || !c.get("userId").equals(uid)) return fail("Cart item not found");
                carts.remove(c);
                return res("success", "Removed from cart");
            }
            case "address/get-address.php": {
                String[] keys = new String[ADDRESS.length + 1];
                keys[0] = "addressId";
                System.arraycopy(ADDRESS, 0, keys, 1, ADDRESS.length);
                return data(addresses.where("userId", uid), "No address found", keys);
            }
            case "address/add-address.php": {
                for (String k : ADDRESS) if (f.get(k).isBlank()) return fail("All address fields are required");
                Map<String, String> a = addresses.put("addressId", next("address"), "userId", uid);
                for (String k : ADDRESS) a.put(k, f.get(k).trim());
                return res("success", "Address saved");
            }
            case "address/delete-address.php": {
                Map<String, String> a = addresses.find("addressId", f.get("addressId"));
                if (a == null || !a.get("userId").equals(uid)) return fail("Address not found");
                addresses.remove(a);
                return res("success", "Address deleted");
            }
            case "pincode/check-pincode.php": {
                String[] z = zips.get(f.get("pincode").trim());
                return z == null ? fail("Sorry, we do not deliver to " + f.get("pincode")) : res("success", "Delivery available at " + f.get("pincode").trim() + " (" + z[0] + ")");
            }
            case "order/set-order.php": {
                Map<String, String> a = addresses.find("addressId", f.get("addressId"));
                if (a == null || !a.get("userId").equals(uid)) return fail("Select a delivery address");
                List<Map<String, String>> lines = new ArrayList<>();
                for (String id : f.get("cartData").split(",")) {
                    if (id.isBlank()) continue;
                    Map<String, String> c = carts.find("cartId", id.trim());
                    if (c == null || !c.get("userId").equals(uid)) return fail("Cart item " + id.trim() + " not found");
                    lines.add(c);
                }
                if (lines.isEmpty()) return fail("Your cart is empty");
                boolean cash = f.get("paymentType").equalsIgnoreCase("Cash");
                if (!cash && !f.get("paymentType").equalsIgnoreCase("Online")) return fail("Unknown payment type");
                String orderId = "ORD" + (1000 + num(next("order")));
                for (Map<String, String> c : lines) {
                    order(orderId, today("yyyy-MM-dd"), products.find("productId", c.get("productId")), c.get("quantity"),
                            cash ? "COD" : "Pending", "0", a);
                    carts.remove(c);
                }
                return res(cash ? "cash" : "online", cash ? "Order placed successfully" : "Proceed to payment", "orderId", orderId);
            }
            case "order/get-order.php":
                return data(orders.where("userId", uid), "No orders yet", "ordId", "orderId", "orderDate", "productName", "productPrice",
                        "productImage", "quantity", "paymentStatus", "orderStatus", "fullName", "contactNumber", "streetAddress1",
                        "streetAddress2", "city", "state");
            case "bills/get-payment.php":
                return data(payments.where("userId", uid), "No payments yet", "orderId", "paymentAmount", "paymentStatus", "paymentTxnid", "dateTime");
            case "selling/user-selling.php": {
                Map<String, String>[] bm = brandModel(f);
                if (bm == null || otherMissing(bm, f) != null) return fail(bm == null ? "Select brand and model" : otherMissing(bm, f));
                for (String k : new String[]{"contactNumber", "bankAccount", "ifscCode", "bankName", "paytmNumber"})
                    if (f.get(k).isBlank()) return fail("Fill in " + k);
                String id = next("sell");
                sells.put("sellingId", id, "userId", uid, "sellCreated", today("yyyy-MM-dd"), "brandName", bm[0].get("brandName"),
                        "modelName", bm[1].get("modelName"), "otherBrand", f.get("otherBrand"), "otherModel", f.get("otherModel"),
                        "tvStatus", f.get("tvStatus"), "contactNumber", f.get("contactNumber"), "bankAccount", f.get("bankAccount"),
                        "ifscCode", f.get("ifscCode"), "bankName", f.get("bankName"), "paytmNumber", f.get("paytmNumber"),
                        "sellingStatus", "Pending", "adminComments", "");
                return res("success", "Sell request " + id + " submitted. We will contact you soon.");
            }
            case "selling/get-user-selling.php":
                return data(sells.where("userId", uid), "No sell requests yet", "sellingId", "sellCreated", "brandName", "modelName",
                        "otherBrand", "otherModel", "bankAccount", "ifscCode", "bankName", "paytmNumber", "sellingStatus", "adminComments");
            case "service/user-service.php": {
                Map<String, String>[] bm = brandModel(f);
                Map<String, String> fault = faults.find("faultId", f.get("faultId"));
                if (bm == null || otherMissing(bm, f) != null) return fail(bm == null ? "Select brand and model" : otherMissing(bm, f));
                if (fault == null) return fail("Select the fault");
                for (String k : new String[]{"serviceType", "streetAddress", "zipCode", "city", "state"})
                    if (f.get(k).isBlank()) return fail("Fill in " + k);
                String id = next("service");
                services.put("serviceId", id, "userId", uid, "brandName", bm[0].get("brandName"), "modelName", bm[1].get("modelName"),
                        "otherBrand", f.get("otherBrand"), "otherModel", f.get("otherModel"), "fault", fault.get("fault"),
                        "serviceType", f.get("serviceType"), "streetAddress", f.get("streetAddress"), "zipCode", f.get("zipCode"),
                        "city", f.get("city"), "state", f.get("state"), "country", f.get("country"), "serviceStatus", "0",
                        "serviceCharge", fault.get("charge"), "paymentStatus", "Pending");
                return res("success", "Service request " + id + " submitted");
            }
            case "service/get-user-service.php":
                return data(services.where("userId", uid), "No service requests yet", "serviceId", "brandName", "modelName", "otherBrand",
                        "otherModel", "fault", "serviceType", "streetAddress", "city", "state", "country", "serviceStatus",
                        "serviceCharge", "paymentStatus");
        }
        return null;
    }

    /** Brand and model of a sell or service form; null when the ids don't match. */
    @SuppressWarnings("unchecked")
    private Map<String, String>[] brandModel(Map<String, String> f) {
        Map<String, String> b = brands.find("brandId", f.get("brandId")), m = models.find("modelId", f.get("modelId"));
        return b == null || m == null || !m.get("brandId").equals(b.get("brandId")) ? null : new Map[]{b, m};
    }

    /** "Other" brand or model needs its free text. */
    private static String otherMissing(Map<String, String>[] bm, Map<String, String> f) {
        if (bm[0].get("brandName").equals("Other") && f.get("otherBrand").isBlank()) return "Enter the brand name";
        if (bm[1].get("modelName").equals("Other") && f.get("otherModel").isBlank()) return "Enter the model name";
        return null;
    }

    private Map<String, String> user(String name) {
        for (Map<String, String> u : users)
            if (u.get("userEmail").equalsIgnoreCase(name.trim()) || u.get("userPhone").equals(name.trim())) return u;
        return null;
    }

    private Map<String, String> cartRow(String uid, String productId) {
        for (Map<String, String> c : carts.where("userId", uid)) if (c.get("productId").equals(productId)) return c;
        return null;
    }

    private String password() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    private void mail(String to, String password) {
        String m = "to=" + to + " password=" + password;
        mails.add(m);
        System.out.println(m);
    }

    /** The billing service's stand-in: every attempt stays unpaid. */
    private void pay(Map<String, String> f) {
        Map<String, String> u = users.find("userId", f.get("firstname"));
        if (u == null) u = user(f.get("email"));
        payments.put("userId", u == null ? "" : u.get("userId"), "orderId", f.get("productinfo"), "paymentAmount", f.get("amount"),
                "paymentStatus", "failure", "paymentTxnid", "TXN" + (5000 + num(next("txn"))), "dateTime", today("yyyy-MM-dd HH:mm:ss"));
        for (Map<String, String> o : orders.where("orderId", f.get("productinfo"))) o.put("paymentStatus", "failure");
    }

    /**
     * Only the four seeded pincodes resolve in this stub, each to a single result that holds
     * nothing but geometry.location, and any other address gives ZERO_RESULTS whatever key is
     * sent. The Google Geocoding API, by contrast, geocodes free-text addresses, returns fields
     * such as formatted_address and address_components as well, and answers REQUEST_DENIED when no
     * valid key is given.
     */
    private String geocode(String zip) {
        String[] z = zips.get(zip.trim());
        if (z == null) return json(obj("status", "ZERO_RESULTS", "results", List.of()));
        Object location = obj("lat", Double.valueOf(z[1]), "lng", Double.valueOf(z[2]));
        return json(obj("status", "OK", "results", List.of(obj("geometry", obj("location", location)))));
    }

    private byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/appservices/users/images/")) {
            byte[] own = pictures.get(name.replace(".png", ""));
            if (own != null) return own;
            name = "profile.png";
        }
        Path file = imageDir.resolve(name);
        return name.matches("[\\w-]+\\.png") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private String invoice(String ordId) {
        Map<String, String> o = orders.find("ordId", ordId);
        if (o == null) return page("Invoice", "<p>No order with id " + h(ordId) + ".</p>");
        StringBuilder rows = new StringBuilder();
        int total = 0;
        for (Map<String, String> l : orders.where("orderId", o.get("orderId"))) {
            int amount = num(l.get("productPrice")) * num(l.get("quantity"));
            total += amount;
            rows.append("<tr><td>").append(h(l.get("productName"))).append("</td><td>").append(h(l.get("quantity")))
                    .append("</td><td>&#8377; ").append(h(l.get("productPrice"))).append("</td><td>&#8377; ").append(amount).append("</td></tr>");
        }
        return page("Invoice " + o.get("orderId"), "<p>Order " + h(o.get("orderId")) + " of " + h(o.get("orderDate"))
                + " &middot; Payment: " + h(o.get("paymentStatus")) + "</p><p>Ship to: " + h(o.get("fullName")) + ", "
                + h(o.get("contactNumber")) + "<br>" + h(o.get("streetAddress1")) + ", " + h(o.get("streetAddress2")) + "<br>"
                + h(o.get("city")) + ", " + h(o.get("state")) + " " + h(o.get("zipCode")) + ", " + h(o.get("country")) + "</p>"
                + "<table border=\"1\" cellpadding=\"4\"><tr><th>Product</th><th>Quantity</th><th>Price</th><th>Amount</th></tr>"
                + rows + "<tr><th colspan=\"3\">Total</th><th>&#8377; " + total + "</th></tr></table>");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + h(title) + "</title></head><body><h2>"
                + h(title) + "</h2>" + body + "</body></html>";
    }

    static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String shopList(List<Map<String, String>> l) {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> p : l) items.add(pick(p, SHOP_ITEM));
        return items.isEmpty() ? NO_PRODUCT : json(obj("status", "success", "msg", items));
    }

    private static String data(List<Map<String, String>> rows, String none, String... keys) {
        List<Object> l = new ArrayList<>();
        for (Map<String, String> r : rows) l.add(pick(r, keys));
        return l.isEmpty() ? fail(none) : res("success", "Success", "dataList", l);
    }

    static Map<String, Object> pick(Map<String, String> r, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k));
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String res(String status, String msg, Object... kv) {
        Map<String, Object> m = obj("status", status, "msg", msg);
        m.putAll(obj(kv));
        return json(m);
    }

    static String fail(String msg) {
        return res("failed", msg);
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof List) {
            String sep = "[";
            for (Object e : (List<?>) o) {
                b.append(sep);
                write(b, e);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else if (o instanceof Number) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Form or query fields, URL-decoded as UTF-8; a missing field reads as "". */
    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<String, String>() {
            @Override
            public String get(Object k) {
                String v = super.get(k);
                return v == null ? "" : v;
            }
        };
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

// Stand-in for the app's server, mall part (module/shoppingmall): mall home (ads, categories),
// product lists by page, product detail, the cart, orders (30019.208) with address and coupon,
// the order list and detail, cancel, confirm receipt, delete, the coupons an order can use and the
// scratch prize of a paid order (30001.206). The catalogue is empty until a test seeds it; coupons
// and addresses are the account's own (Me). An order is unpaid until a test calls markPaid.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.Accounts.Account;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Mall {
    /** Products or orders a page holds. */
    public static final int PAGE = 10;

    private final StandInServer server;
    private final List<JsonObject> categories = new ArrayList<>(), ads = new ArrayList<>(), cart = new ArrayList<>(), orders = new ArrayList<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private long nextId = 1;

    private Mall(StandInServer server) { this.server = server; }

    private static final Map<StandInServer, Mall> ON = Collections.synchronizedMap(new WeakHashMap<>());

    /** The mall of a running stand-in. */
    public static Mall of(StandInServer s) { return ON.get(s); }

    static void register(StandInServer s) {
        Mall m = new Mall(s);
        ON.put(s, m);
        s.path("v1/shop/nt/queryShopCateGory/v1.json", r -> m.home());
        s.path("v1/shop/nt/queryShopList/v1.json", r -> m.productList(r, r.need("categoryId")));
        s.path("v1/shop/nt/queryShopList/v2.json", r -> m.productList(r, null));
        s.path("v1/shop/getProductInfo/v1.json", m::productInfo);
        s.path("v1/shop/addProductToCart/v1.json", m::addToCart);
        s.path("v1/shop/getCartListByUserId/v2.json", m::cartList);
        s.path("v1/shop/updateCart/v1.json", m::updateCart);
        s.path("v1/shop/delCart/v1.json", r -> { m.cartItem(r).addProperty("deleted", true); return null; });
        s.path("v1/shop/getShopAvailablecoupons/v1.json", m::availableCoupons);
        s.command("30019.208", m::createOrder);
        s.path("v1/shop/getOrderList/v1.json", m::orderList);
        s.path("v1/shop/getOrderDetail/v1.json", r -> m.out(m.order(r)));
        s.path("v1/shop/cancelOrder/v1.json", r -> m.changeStatus(r, Set.of("0"), "99"));
        s.path("v1/shop/confirmReceipt/v1.json", r -> m.changeStatus(r, Set.of("1", "2", "3"), "5"));
        s.path("v1/shop/delOrder/v1.json", r -> m.changeStatus(r, Set.of("5", "99"), null));
        s.command("30001.206", m::scratchPrize);
    }

    // ---- catalogue ----

    synchronized JsonObject home() {
        JsonArray cats = new JsonArray();
        for (JsonObject c : categories) {
            JsonObject o = c.deepCopy();
            BigDecimal min = null;
            for (JsonObject p : products.values())
                if (p.get("categoryId").equals(c.get("categoryId"))) for (JsonElement e : p.getAsJsonArray("priceList")) {
                    BigDecimal price = e.getAsJsonObject().get("price").getAsBigDecimal();
                    if (e.getAsJsonObject().get("priceType").getAsInt() != 4 && (min == null || price.compareTo(min) < 0)) min = price;
                }
            o.addProperty("minPrice", min == null ? BigDecimal.ZERO : min);
            cats.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("adList", server.gson.toJsonTree(ads));
        o.add("categoryList", cats);
        return o;
    }

    /** {page, categoryId?}: the products of a category (or all), PAGE a page. */
    synchronized JsonArray productList(Request r, String categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : products.values()) if (categoryId == null || p.get("categoryId").getAsString().equals(categoryId)) rows.add(p);
        JsonArray a = new JsonArray();
        for (JsonObject p : page(r, rows)) a.add(p.deepCopy());
        return a;
    }

    /** {productId}: the product with the caller's water drops and cart count. */
    synchronized JsonObject productInfo(Request r) {
        Account a = r.user();
        JsonObject p = product(r.need("productId")).deepCopy();
        p.addProperty("dropTotal", drops(a));
        int inCart = 0;
        for (JsonObject c : cartOf(a)) inCart += c.get("num").getAsInt();
        p.addProperty("cartNum", inCart);
        return p;
    }

    // ---- cart ----

    /** {productId, productNum, payType}: adds to the same line when the product and pay type are already there. */
    synchronized Object addToCart(Request r) {
        Account a = r.user();
        JsonObject p = product(r.need("productId"));
        int num = positive(r.need("productNum"));
        String payType = r.need("payType");
        price(p, payType);
        JsonObject line = null;
        for (JsonObject c : cartOf(a)) if (c.get("productId").equals(p.get("productId")) && c.get("payType").getAsString().equals(payType)) line = c;
        int total = num + (line == null ? 0 : line.get("num").getAsInt());
        checkQuantity(p, payType, total);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("cartId", "C" + nextId++);
            line.addProperty("userId", a.userId);
            line.addProperty("productId", p.get("productId").getAsString());
            line.addProperty("payType", payType);
            cart.add(line);
        }
        line.addProperty("num", total);
        return null;
    }

    /** CartEntity: the caller's lines grouped by category, each line a ProductEntity. */
    synchronized JsonObject cartList(Request r) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : cartOf(r.user())) {
            JsonObject p = products.get(c.get("productId").getAsString());
            JsonObject g = groups.computeIfAbsent(p.get("categoryId").getAsString(), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("categoryId", k);
                o.addProperty("name", p.get("categoryName").getAsString());
                o.add("cartList", new JsonArray());
                return o;
            });
            g.getAsJsonArray("cartList").add(line(p, c.get("payType").getAsString(), c.get("num").getAsInt(), c.get("cartId").getAsString()));
        }
        JsonObject o = new JsonObject();
        o.add("dataList", server.gson.toJsonTree(new ArrayList<>(groups.values())));
        o.addProperty("postage", "0");
        o.addProperty("postageAstrict", "");
        return o;
    }

    /** {cartId, productNum}. */
    synchronized Object updateCart(Request r) {
        JsonObject c = cartItem(r);
        int num = positive(r.need("productNum"));
        checkQuantity(products.get(c.get("productId").getAsString()), c.get("payType").getAsString(), num);
        c.addProperty("num", num);
        return null;
    }

    JsonObject cartItem(Request r) {
        String id = r.need("cartId");
        for (JsonObject c : cartOf(r.user())) if (c.get("cartId").getAsString().equals(id)) return c;
        throw new ApiError(1, "购物车中没有该商品");
    }

    // ---- orders ----

    /** {productList: [{productId, total, type}], addressId, couponId, orderType, cartIdList?}: OrderPayEntity. */
    synchronized JsonObject createOrder(Request r) {
        Account a = r.user();
        JsonArray items = new JsonParser().parse(r.need("productList")).getAsJsonArray();
        if (items.size() == 0) throw new ApiError(1, "请选择商品");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal money = BigDecimal.ZERO, postage = BigDecimal.ZERO;
        int coins = 0, count = 0;
        boolean needsAddress = false, freePostage = false;
        JsonObject first = null;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = product(it.get("productId").getAsString());
            String type = it.get("type").getAsString();
            int total = positive(it.get("total").getAsString());
            if (p.get("productTotal").getAsInt() < total) throw new ApiError(9, p.get("productName").getAsString() + " 库存不足");
            checkQuantity(p, type, total);
            JsonObject price = price(p, type);
            money = money.add(price.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(total)));
            coins += price.get("waterPrice").getAsInt() * total;
            count += total;
            needsAddress |= p.get("productType").getAsInt() == 0;
            if (first == null) { first = p; postage = new BigDecimal(blankToZero(p.get("newPostage").getAsString())); }
            JsonObject g = groups.computeIfAbsent(p.get("categoryId").getAsString(), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("categoryId", k);
                o.addProperty("name", p.get("categoryName").getAsString());
                o.add("cartList", new JsonArray());
                return o;
            });
            g.getAsJsonArray("cartList").add(line(p, type, total, ""));
        }
        for (JsonObject g : groups.values()) for (JsonElement e : g.getAsJsonArray("cartList")) {
            JsonObject p = e.getAsJsonObject();
            if (money.compareTo(new BigDecimal(p.get("freePostagePrice").getAsString())) >= 0
                    && coins >= new BigDecimal(p.get("freePostageWaterPrice").getAsString()).intValue()) freePostage = true;
        }
        if (freePostage) postage = BigDecimal.ZERO;
        if (coins > drops(a)) throw new ApiError(10, "水币不足");
        JsonObject address = null;
        if (needsAddress) {
            String id = r.str("addressId");
            for (JsonObject ad : server.me.addressesOf(a)) if (ad.get("addressId").getAsString().equals(id)) address = ad;
            if (address == null) throw new ApiError(1, "请先添加地址");
        }
        BigDecimal coupon = BigDecimal.ZERO;
        String couponId = r.str("couponId");
        if (couponId != null && !couponId.isEmpty()) {
            JsonObject c = usableCoupon(a, couponId);
            if (c == null) throw new ApiError(1, "优惠券不可用");
            if (money.compareTo(c.get("fullMoney").getAsBigDecimal()) < 0) throw new ApiError(1, "未满足优惠券使用条件");
            coupon = c.get("reduceMoney").getAsBigDecimal().min(money);
        }
        List<JsonObject> usedLines = new ArrayList<>();
        if ("1".equals(r.str("orderType"))) {
            for (String id : r.need("cartIdList").replaceAll("[\\[\\]\\s]", "").split(",")) {
                JsonObject line = null;
                for (JsonObject c : cartOf(a)) if (c.get("cartId").getAsString().equals(id)) line = c;
                if (line == null) throw new ApiError(1, "购物车已变化，请刷新");
                usedLines.add(line);
            }
        }
        for (JsonObject line : usedLines) line.addProperty("deleted", true);
        for (JsonElement e : items) {
            JsonObject p = products.get(e.getAsJsonObject().get("productId").getAsString());
            p.addProperty("productTotal", p.get("productTotal").getAsInt() - Integer.parseInt(e.getAsJsonObject().get("total").getAsString()));
        }
        JsonObject o = new JsonObject();
        String orderId = "MO" + (nextId++);
        o.addProperty("orderId", orderId);
        o.addProperty("orderNum", String.format("%014d", nextId * 7919));
        o.addProperty("owner", a.userId);
        o.addProperty("orderStatus", "0");
        o.addProperty("orderTime", System.currentTimeMillis());
        o.addProperty("orderPrice", money.add(postage).subtract(coupon).max(BigDecimal.ZERO));
        o.addProperty("postage", postage);
        o.addProperty("couponMoney", coupon);
        o.addProperty("couponId", coupon.signum() > 0 ? couponId : "");
        o.addProperty("waterPrice", coins);
        o.addProperty("orderTotal", String.valueOf(count));
        o.addProperty("orderPayType", coins > 0 ? (money.signum() > 0 ? "2" : "3") : "1");
        o.addProperty("orderFromType", "1");
        o.addProperty("installFee", 0);
        o.addProperty("category", first.get("categoryId").getAsString());
        o.addProperty("categoryName", first.get("categoryName").getAsString());
        o.addProperty("productHeadPic", first.get("productHeadPic").getAsString());
        o.addProperty("userName", address == null ? "" : address.get("addressPerson").getAsString());
        o.addProperty("userMobile", address == null ? "" : address.get("addressMobile").getAsString());
        o.addProperty("detailedAddress", address == null ? "" : address.get("areaCode").getAsString() + address.get("addressDetailed").getAsString());
        o.add("productList", server.gson.toJsonTree(new ArrayList<>(groups.values())));
        o.add("items", items);
        orders.add(o);
        server.payments.track(orderId, a.userId, () -> paid(orderId));
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", orderId);
        pay.addProperty("walletBalance", a.profile.get("walletBalance").getAsString());
        pay.add("payWay", server.payments.payWays());
        return pay;
    }

    /** A paid order: status 1 (paid), and its coupon is spent. */
    private synchronized void paid(String orderId) {
        for (JsonObject o : orders) {
            if (!o.get("orderId").getAsString().equals(orderId) || !o.get("orderStatus").getAsString().equals("0")) continue;
            o.addProperty("orderStatus", "1");
            String coupon = o.get("couponId").getAsString();
            if (!coupon.isEmpty()) server.me.markCouponUsed(server.accounts.byUserId(o.get("owner").getAsString()), coupon);
        }
    }

    /** {page}: the caller's orders, newest first. */
    synchronized JsonArray orderList(Request r) {
        Account a = r.user();
        List<JsonObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (o.get("owner").getAsString().equals(a.userId) && !o.has("deleted")) mine.add(o);
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : page(r, mine)) out.add(out(o));
        return out;
    }

    /** An order as OrderEntity/OrderDetailEntity read it. */
    JsonObject out(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("owner");
        c.remove("items");
        c.remove("couponId");
        c.addProperty("walletBalance", walletOf(o.get("owner").getAsString()));
        c.add("payWayList", server.payments.payWays());
        return c;
    }

    JsonObject order(Request r) {
        String id = r.need("orderId"), me = r.user().userId;
        for (JsonObject o : orders)
            if (o.get("orderId").getAsString().equals(id) && o.get("owner").getAsString().equals(me) && !o.has("deleted")) return o;
        throw new ApiError(1, "订单不存在");
    }

    /** Moves an order on from the statuses allowed (0 unpaid, 1-3 paid/shipping, 5 done, 99 cancelled); a null status deletes it. */
    synchronized Object changeStatus(Request r, Set<String> from, String to) {
        JsonObject o = order(r);
        if (!from.contains(o.get("orderStatus").getAsString())) throw new ApiError(1, "订单状态已变化，请刷新");
        if (to == null) { o.addProperty("deleted", true); return null; }
        if (to.equals("99")) for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject p = products.get(e.getAsJsonObject().get("productId").getAsString());
            p.addProperty("productTotal", p.get("productTotal").getAsInt() + Integer.parseInt(e.getAsJsonObject().get("total").getAsString()));
        }
        o.addProperty("orderStatus", to);
        return null;
    }

    /** {productList}: the caller's usable coupons whose threshold the goods reach. */
    synchronized JsonArray availableCoupons(Request r) {
        Account a = r.user();
        BigDecimal money = BigDecimal.ZERO;
        for (JsonElement e : new JsonParser().parse(r.need("productList")).getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            money = money.add(price(product(it.get("productId").getAsString()), it.get("type").getAsString()).get("price").getAsBigDecimal()
                    .multiply(new BigDecimal(it.get("total").getAsString())));
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : usableCoupons(server, a)) if (money.compareTo(c.get("fullMoney").getAsBigDecimal()) >= 0) out.add(c);
        return out;
    }

    /** 30001.206 {orderId, type}: a paid order's scratch card; no prizes are set up here. */
    synchronized Object scratchPrize(Request r) {
        JsonObject o = order(r);
        if (!server.payments.isPaid(o.get("orderId").getAsString())) throw new ApiError(1, "订单未支付");
        throw new ApiError(1, "本订单没有刮奖机会");
    }

    // ---- rules ----

    /** The account's coupons the Me part calls usable (30000.206 type 1). */
    static List<JsonObject> usableCoupons(StandInServer s, Account a) {
        JsonObject p = new JsonObject();
        p.addProperty("token", a.token);
        p.addProperty("type", "1");
        p.addProperty("page", "1");
        p.addProperty("pageSize", "1000");
        List<JsonObject> out = new ArrayList<>();
        for (Object c : (List<?>) s.me.coupons(new Request("POST", StandInServer.GATEWAY, p, List.of(), s.accounts))) out.add((JsonObject) c);
        return out;
    }

    static JsonObject usableCoupon(StandInServer s, Account a, String couponId) {
        for (JsonObject c : usableCoupons(s, a)) if (c.get("couponId").getAsString().equals(couponId)) return c;
        return null;
    }

    private JsonObject usableCoupon(Account a, String couponId) { return usableCoupon(server, a, couponId); }

    private List<JsonObject> cartOf(Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cart) if (c.get("userId").getAsString().equals(a.userId) && !c.has("deleted")) out.add(c);
        return out;
    }

    private JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) throw new ApiError(1, "商品不存在");
        return p;
    }

    /** The product's price for a pay type (1 cash, 2 cash + coins, 3 coins); 4 is the struck-out original price. */
    private static JsonObject price(JsonObject p, String payType) {
        for (JsonElement e : p.getAsJsonArray("priceList"))
            if (!"4".equals(payType) && e.getAsJsonObject().get("priceType").getAsString().equals(payType)) return e.getAsJsonObject();
        throw new ApiError(1, "该商品不支持此支付方式");
    }

    /** Stock and the purchase limit of the pay type (purchaseType 0 = every pay type). */
    private static void checkQuantity(JsonObject p, String payType, int num) {
        if (num > p.get("productTotal").getAsInt()) throw new ApiError(1, "库存不足");
        for (JsonElement e : p.getAsJsonArray("purchaseList")) {
            JsonObject l = e.getAsJsonObject();
            String t = l.get("purchaseType").getAsString();
            if ((t.equals("0") || t.equals(payType)) && num > l.get("purchaseNum").getAsInt()) throw new ApiError(1, "限购" + l.get("purchaseNum").getAsInt() + "件");
        }
    }

    /** A product as a cart or order line: unit price and water price of its pay type. */
    private static JsonObject line(JsonObject p, String payType, int num, String cartId) {
        JsonObject o = p.deepCopy();
        JsonObject price = price(p, payType);
        o.addProperty("price", price.get("price").getAsBigDecimal());
        o.addProperty("waterPrice", price.get("waterPrice").getAsInt());
        o.addProperty("payType", payType);
        o.addProperty("productNum", num);
        o.addProperty("cartId", cartId);
        return o;
    }

    private static int drops(Account a) {
        try { return Integer.parseInt(a.profile.get("balance").getAsString()); } catch (RuntimeException e) { return 0; }
    }

    private String walletOf(String userId) {
        Account a = server.accounts.byUserId(userId);
        return a == null ? "0" : a.profile.get("walletBalance").getAsString();
    }

    private static String blankToZero(String s) { return s == null || s.isEmpty() ? "0" : s; }

    private static int positive(String n) {
        int v;
        try { v = (int) Double.parseDouble(n); } catch (NumberFormatException e) { throw new ApiError(1, "数量不正确"); }
        if (v < 1) throw new ApiError(1, "数量不正确");
        return v;
    }

    private static List<JsonObject> page(Request r, List<JsonObject> rows) {
        int page = r.str("page") == null ? 1 : (int) Double.parseDouble(r.str("page"));
        if (page < 1) throw new ApiError(1, "页码不正确");
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        return rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    // ---- hooks a test calls ----

    public synchronized String addCategory(String name) {
        JsonObject c = new JsonObject();
        String id = "K" + nextId++;
        c.addProperty("categoryId", id);
        c.addProperty("categoryName", name);
        c.addProperty("categoryDescription", "");
        c.addProperty("categoryPic", "");
        categories.add(c);
        return id;
    }

    /** A product paid in cash (priceType 1), shipped (productType 0), postage free; the JSON can be changed further. */
    public synchronized JsonObject addProduct(String categoryId, String name, String price, int stock) {
        JsonObject c = null;
        for (JsonObject k : categories) if (k.get("categoryId").getAsString().equals(categoryId)) c = k;
        if (c == null) throw new IllegalArgumentException("no category " + categoryId);
        JsonObject p = new JsonObject();
        String id = "P" + nextId++;
        p.addProperty("productId", id);
        p.addProperty("productName", name);
        p.addProperty("productSmallDesc", name);
        p.addProperty("productDesc", "<p>" + name + "</p>");
        p.addProperty("categoryId", categoryId);
        p.addProperty("categoryName", c.get("categoryName").getAsString());
        p.addProperty("productHeadPic", "");
        p.add("picList", new JsonArray());
        p.addProperty("productTotal", stock);
        p.addProperty("productType", 0);
        p.addProperty("postage", "0");
        p.addProperty("newPostage", "0");
        p.addProperty("postageAstrict", "");
        p.addProperty("freePostagePrice", "0");
        p.addProperty("freePostageWaterPrice", "0");
        p.addProperty("price", new BigDecimal(price));
        p.addProperty("waterPrice", 0);
        p.add("priceList", new JsonArray());
        p.add("purchaseList", new JsonArray());
        products.put(id, p);
        addPrice(id, 1, price, 0);
        return p;
    }

    /** Adds a price: priceType 1 cash, 2 cash + water coins, 3 water coins, 4 original (shown struck out). */
    public synchronized void addPrice(String productId, int priceType, String price, int waterPrice) {
        JsonObject pr = new JsonObject();
        pr.addProperty("priceType", priceType);
        pr.addProperty("price", new BigDecimal(price));
        pr.addProperty("waterPrice", waterPrice);
        products.get(productId).getAsJsonArray("priceList").add(pr);
    }

    /** A purchase limit: at most num of the product with that pay type (0 = any). */
    public synchronized void limitPurchase(String productId, int purchaseType, int num) {
        JsonObject l = new JsonObject();
        l.addProperty("purchaseType", purchaseType);
        l.addProperty("purchaseNum", num);
        products.get(productId).getAsJsonArray("purchaseList").add(l);
    }

    /** A banner ad on the mall home that opens the product. */
    public synchronized void addAd(String title, String picUrl, String productId) {
        JsonObject ad = new JsonObject();
        ad.addProperty("adId", "A" + nextId++);
        ad.addProperty("adTitle", title);
        ad.addProperty("adDescription", "");
        ad.addProperty("adPicUrl", picUrl);
        ad.addProperty("adIsDel", "0");
        ad.addProperty("adOrder", String.valueOf(ads.size() + 1));
        ad.addProperty("resourceType", "1");
        ad.addProperty("resourceId", productId);
        ads.add(ad);
    }

    /** Puts the product in the account's cart as the detail screen's "add to cart" does. */
    public synchronized void putInCart(Account a, String productId, int num) {
        JsonObject p = new JsonObject();
        p.addProperty("token", a.token);
        p.addProperty("productId", productId);
        p.addProperty("productNum", String.valueOf(num));
        p.addProperty("payType", products.get(productId).getAsJsonArray("priceList").get(0).getAsJsonObject().get("priceType").getAsString());
        addToCart(new Request("POST", "v1/shop/addProductToCart/v1.json", p, List.of(), server.accounts));
    }

    /** An order the account placed earlier (buy now, first pay type, its default address); answers the order id. */
    public synchronized String placeOrder(Account a, String productId, int num) {
        JsonObject p = new JsonObject(), item = new JsonObject();
        item.addProperty("productId", productId);
        item.addProperty("total", String.valueOf(num));
        item.addProperty("type", products.get(productId).getAsJsonArray("priceList").get(0).getAsJsonObject().get("priceType").getAsString());
        JsonArray items = new JsonArray();
        items.add(item);
        p.addProperty("token", a.token);
        p.addProperty("productList", items.toString());
        List<JsonObject> addresses = server.me.addressesOf(a);
        p.addProperty("addressId", addresses.isEmpty() ? "" : addresses.get(0).get("addressId").getAsString());
        p.addProperty("orderType", "2");
        return createOrder(new Request("POST", StandInServer.GATEWAY, p, List.of(), server.accounts)).get("orderId").getAsString();
    }

    public synchronized int stock(String productId) { return products.get(productId).get("productTotal").getAsInt(); }

    /** The account's order ids, newest first. */
    public synchronized List<String> orderIds(Account a) {
        List<String> out = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).get("owner").getAsString().equals(a.userId)) out.add(orders.get(i).get("orderId").getAsString());
        return out;
    }

    public synchronized String orderStatus(String orderId) {
        for (JsonObject o : orders) if (o.get("orderId").getAsString().equals(orderId)) return o.has("deleted") ? "deleted" : o.get("orderStatus").getAsString();
        return null;
    }

    /** The quantities in the account's cart, by product id. */
    public synchronized Map<String, Integer> cart(Account a) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (JsonObject c : cartOf(a)) out.merge(c.get("productId").getAsString(), c.get("num").getAsInt(), Integer::sum);
        return out;
    }
}

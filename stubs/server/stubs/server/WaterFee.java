// Stand-in for the app's server, water-fee part (module/waterfee, module/service, module/purse):
// the water corps' billing accounts (household number, name, bills by reading date), the meters a
// user binds (add, bind by mobile, edit, nickname, alerts, auto-pay, delete), the bill to pay, the
// reading and payment history, water-fee orders (40004.208) and prestore, zero pay (40001.206,
// refused: only a test's markPaid settles a bill), the water-fee coupons (30004.206), the payment
// records, and the wallet (details, recharge orders). Accounts and bills are seeded by a test.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.Accounts.Account;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WaterFee {
    /** Records a page holds (the record and wallet lists add load-more past 22 rows). */
    public static final int PAGE = 25;

    private static final Map<StandInServer, WaterFee> ON = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    /** Billing accounts: waterCorpId, userID, name, mobile, address, userStatus, balance, bills. */
    private final List<JsonObject> households = new ArrayList<>();
    /** Bound meters (owner, meterId, meterNumber, waterCorpId, ...), payment records and wallet lines (owner). */
    private final List<JsonObject> meters = new ArrayList<>(), records = new ArrayList<>(), walletLines = new ArrayList<>();
    private final Set<Integer> prestoreCorps = new HashSet<>();
    private int nextId = 1;

    private WaterFee(StandInServer server) { this.server = server; }

    public static WaterFee of(StandInServer s) { return ON.get(s); }

    static void register(StandInServer s) {
        WaterFee w = new WaterFee(s);
        ON.put(s, w);
        s.path("v1/watermeter/getMeterInfoByUId/v1.json", w::findByNumber);
        s.path("v1/watermeter/getMeterListByMobile/v1.json", w::findByMobile);
        s.path("v1/watermeter/addMeter/v1.json", w::addMeter);
        s.path("v1/watermeter/queryUserMeterList/v1.json", w::meterList);
        s.path("v1/watermeter/modifyMeter/v1.json", w::modifyMeter);
        s.path("v1/watermeter/setMeterNick.json", r -> w.set(r, "meterNick"));
        s.path("v1/watermeter/setMeterAlert/v1.json", r -> w.set(r, "meterAlert"));
        s.path("v1/watermeter/setMeterAutPayment.json", r -> w.set(r, "meterAutPayment"));
        s.path("v1/watermeter/deleteMeter/v1.json", r -> { w.meters.remove(w.meter(r)); return null; });
        s.path("v1/watermeter/queryPayInfo/v2.json", w::payInfo);
        s.path("v1/watermeter/queryPayMentInfo/v2.json", w::bills);
        s.path("meterpay/payMentInfo.json", w::bills);
        s.path("v1/watermeter/getPaymentRecords/v1.json", w::paymentRecords);
        s.command("40004.208", w::feeOrder);
        s.command("40001.206", w::zeroPay);
        s.command("30004.206", r -> new ArrayList<>(Mall.usableCoupons(s, r.user())));
        s.path("v1/usercenter/queryWalletDetails/v1.json", w::walletDetails);
        s.path("v1/usercenter/createWalletRechargeOrder/v1.json", w::walletOrder);
    }

    // ---- finding and binding meters ----

    /** {userID, accountType, waterCorpId}: WaterMeterEntity list of that household number in the corp. */
    synchronized JsonArray findByNumber(Request r) {
        r.user();
        JsonArray out = new JsonArray();
        JsonObject h = household(r.str("waterCorpId"), r.need("userID"));
        if (h != null) out.add(meterInfo(h));
        return out;
    }

    /** {mobile, accountType, areaId}: the households registered with the caller's own mobile. */
    synchronized JsonArray findByMobile(Request r) {
        Account a = r.user();
        if (!r.need("mobile").equals(a.mobile)) throw new ApiError(1, "只能查询本人手机号");
        JsonArray out = new JsonArray();
        for (JsonObject h : households) {
            if (!h.get("mobile").getAsString().equals(a.mobile)) continue;
            JsonObject d = new JsonObject();
            d.addProperty("name", h.get("name").getAsString());
            d.addProperty("userID", h.get("userID").getAsString());
            d.addProperty("address", h.get("address").getAsString());
            d.addProperty("mobile", h.get("mobile").getAsString());
            d.addProperty("waterCorpId", h.get("waterCorpId").getAsString());
            d.addProperty("nickName", "");
            d.addProperty("isBinded", bound(a, h) != null);
            out.add(d);
        }
        return out;
    }

    /** {meterName, meterNumber, meterNick, meterAlert, meterAddress, meterMobile, waterCorpId, areaId}. */
    synchronized Object addMeter(Request r) {
        Account a = r.user();
        JsonObject h = household(r.need("waterCorpId"), r.need("meterNumber"));
        if (h == null) throw new ApiError(1, "未找到该水表");
        if (!h.get("name").getAsString().equals(r.str("meterName"))) throw new ApiError(1, "户名与水表不符");
        if (bound(a, h) != null) throw new ApiError(1, "该水表已添加");
        JsonObject m = new JsonObject();
        m.addProperty("owner", a.userId);
        m.addProperty("meterId", nextId++);
        m.addProperty("meterNumber", h.get("userID").getAsString());
        m.addProperty("waterCorpId", h.get("waterCorpId").getAsString());
        m.addProperty("areaId", r.str("areaId") == null ? "" : r.str("areaId"));
        String nick = r.str("meterNick");
        m.addProperty("meterNick", nick == null || nick.isEmpty() ? h.get("userID").getAsString() : nick);
        m.addProperty("meterAlert", "1".equals(r.str("meterAlert")) ? 1 : 0);
        m.addProperty("meterAutPayment", 0);
        meters.add(m);
        return null;
    }

    /** The caller's meters as MeterListEntity, in the order bound. */
    synchronized JsonArray meterList(Request r) {
        Account a = r.user();
        JsonArray out = new JsonArray();
        for (JsonObject m : meters) {
            if (!m.get("owner").getAsString().equals(a.userId)) continue;
            JsonObject h = household(m.get("waterCorpId").getAsString(), m.get("meterNumber").getAsString());
            JsonObject o = new JsonObject();
            for (String f : new String[]{"meterId", "meterNumber", "waterCorpId", "areaId", "meterNick", "meterAlert", "meterAutPayment"}) o.add(f, m.get(f));
            o.addProperty("areaname", corp(h).get("cityName").getAsString());
            o.addProperty("meterName", h.get("name").getAsString());
            o.addProperty("meterMobile", h.get("mobile").getAsString());
            o.addProperty("meterAddress", h.get("address").getAsString());
            o.addProperty("balance", h.get("balance").getAsString());
            o.addProperty("fullAmount", unpaid(h).toPlainString());
            o.addProperty("arrearage", arrears(h).toPlainString());
            o.addProperty("arrearageStartDate", unpaidDate(h, true));
            o.addProperty("arrearageEndDate", unpaidDate(h, false));
            o.addProperty("latelyPay", lastPaid(h));
            o.addProperty("billAmount", unpaid(h).toPlainString());
            o.addProperty("waterCorprestore", prestore(h));
            o.addProperty("dashboardIsShow", "0");
            o.addProperty("isBillShow", "1");
            o.addProperty("hasData", 1);
            o.addProperty("hintMsg", "");
            o.add("payMentList", new JsonArray());
            out.add(o);
        }
        return out;
    }

    /** {meterId, meterName, meterNumber, meterNick, meterAlert, meterAddress, meterMobile, areaId}. */
    synchronized Object modifyMeter(Request r) {
        JsonObject m = meter(r);
        JsonObject h = household(m.get("waterCorpId").getAsString(), r.need("meterNumber"));
        if (h == null) throw new ApiError(1, "未找到该水表");
        m.addProperty("meterNumber", h.get("userID").getAsString());
        m.addProperty("meterNick", r.need("meterNick"));
        m.addProperty("meterAlert", "1".equals(r.str("meterAlert")) ? 1 : 0);
        if (r.str("areaId") != null) m.addProperty("areaId", r.str("areaId"));
        return null;
    }

    /** {meterId, field}: nickname (not blank), alert or auto-pay (0 or 1). */
    synchronized Object set(Request r, String field) {
        JsonObject m = meter(r);
        String v = r.need(field);
        if (field.equals("meterNick")) m.addProperty(field, v);
        else if (v.equals("0") || v.equals("1")) m.addProperty(field, Integer.parseInt(v));
        else throw new ApiError(1, "参数不正确");
        return null;
    }

    // ---- bills ----

    /** {meterNumber, waterCorpId?, accountType}: the household's bill as QuickPaymentEntity (any household may be paid for). */
    synchronized JsonObject payInfo(Request r) {
        Account a = r.user();
        JsonObject h = household(r.str("waterCorpId"), r.need("meterNumber"));
        if (h == null) throw new ApiError(1, "未查询到该户号");
        JsonObject o = meterInfo(h);
        JsonObject latest = bills(h).isEmpty() ? null : bills(h).get(bills(h).size() - 1);
        o.addProperty("waterCorpId", h.get("waterCorpId").getAsString());
        o.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
        o.addProperty("noticeHalfOne", "");
        o.addProperty("noticeHalfTwo", "");
        o.addProperty("hasCoupon", Mall.usableCoupons(server, a).isEmpty() ? 0 : 1);
        o.addProperty("currentRead", latest == null ? "" : latest.get("currentRead").getAsString());
        o.addProperty("lastRead", latest == null ? "" : latest.get("lastRead").getAsString());
        o.addProperty("waterVolume", latest == null ? "" : latest.get("consumedVolume").getAsString());
        o.addProperty("billSection", unpaidDate(h, true) + "-" + unpaidDate(h, false));
        o.addProperty("isBillShow", "1");
        o.addProperty("dashboardIsShow", "0");
        o.addProperty("billAmount", unpaid(h).toPlainString());
        o.addProperty("waterCorprestore", prestore(h));
        o.addProperty("walletBalance", a.profile.get("walletBalance").getAsString());
        JsonObject m = bound(a, h);
        o.addProperty("meterAutPayment", m == null ? "0" : m.get("meterAutPayment").getAsString());
        o.add("lineChartData", inRange(h, new SimpleDateFormat("yyyy").format(new Date()) + "0101", "99991231", false));
        o.add("payMentList", new JsonArray());
        return o;
    }

    /** {meterNumber, payStatus: "2" readings / "1" paid bills, startDate, endDate, waterCorpId}: PayInfoEntity list. */
    synchronized JsonArray bills(Request r) {
        r.user();
        JsonObject h = household(r.str("waterCorpId"), r.need("meterNumber"));
        if (h == null) throw new ApiError(1, "未查询到该户号");
        return inRange(h, r.need("startDate").replace("-", ""), r.need("endDate").replace("-", ""), "1".equals(r.str("payStatus")));
    }

    /** {page}: the caller's water-fee payments, newest first (PaymentRecordsEntity). */
    synchronized JsonArray paymentRecords(Request r) {
        return page(r, mine(records, r.user()));
    }

    // ---- paying ----

    /** 40004.208 {name, meterNum, waterCorpId, money, type: "1" / "2" with couponId}: an OrderPayEntity. */
    synchronized JsonObject feeOrder(Request r) {
        Account a = r.user();
        JsonObject h = household(r.str("waterCorpId"), r.need("meterNum"));
        if (h == null) throw new ApiError(1, "未查询到该户号");
        BigDecimal money = money(r.need("money")), arrears = arrears(h), coupon = BigDecimal.ZERO;
        if ("2".equals(r.str("type"))) {
            JsonObject c = Mall.usableCoupon(server, a, r.need("couponId"));
            if (c == null) throw new ApiError(1, "优惠券不可用");
            coupon = c.get("reduceMoney").getAsBigDecimal();
            if (money.compareTo(arrears) != 0) throw new ApiError(1, "缴费金额与欠费不符");
            if (arrears.compareTo(coupon) <= 0) throw new ApiError(1, "优惠券已抵扣全部水费，无需支付");
            money = arrears.subtract(coupon);
        } else if (arrears.signum() > 0) {
            if (money.compareTo(arrears) < 0) throw new ApiError(1, "缴费金额必须不少于应缴金额");
        } else if (!"1".equals(prestore(h))) {
            throw new ApiError(1, "该水司暂不支持预存");
        }
        String orderId = "WF" + (nextId++);
        BigDecimal credit = money.add(coupon), paid = money;
        String couponId = coupon.signum() > 0 ? r.need("couponId") : null;
        server.payments.track(orderId, a.userId, () -> {
            settle(a, h, credit, paid);
            if (couponId != null) server.me.markCouponUsed(a, couponId);
        });
        return payOrder(orderId, a);
    }

    /** 40001.206 {name, meterNum, money, couponId, waterCorpId}: a coupon that covers the whole bill; nothing is settled without a payment. */
    synchronized Object zeroPay(Request r) {
        Account a = r.user();
        JsonObject h = household(r.str("waterCorpId"), r.need("meterNum"));
        if (h == null) throw new ApiError(1, "未查询到该户号");
        JsonObject c = Mall.usableCoupon(server, a, r.need("couponId"));
        if (c == null) throw new ApiError(1, "优惠券不可用");
        if (arrears(h).signum() <= 0) throw new ApiError(1, "该用户不欠费");
        if (arrears(h).compareTo(c.get("reduceMoney").getAsBigDecimal()) > 0) throw new ApiError(1, "优惠券金额不足以抵扣水费");
        throw new ApiError(1, "缴费未完成，请稍后再试");
    }

    /** A paid water-fee order: the money and coupon go to the household's balance, which pays its bills oldest first. */
    private synchronized void settle(Account a, JsonObject h, BigDecimal credit, BigDecimal paid) {
        BigDecimal balance = new BigDecimal(h.get("balance").getAsString()).add(credit);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (JsonObject b : bills(h)) {
            BigDecimal amount = b.get("defaultAmount").getAsBigDecimal();
            if (!"1".equals(b.get("payStatus").getAsString()) && balance.compareTo(amount) >= 0) {
                balance = balance.subtract(amount);
                b.addProperty("payStatus", "1");
                b.addProperty("paidAmount", amount.toPlainString());
                b.addProperty("paidDate", today);
            }
        }
        h.addProperty("balance", balance.toPlainString());
        JsonObject rec = new JsonObject();
        rec.addProperty("owner", a.userId);
        rec.addProperty("meterNum", h.get("userID").getAsString());
        rec.addProperty("payPrice", paid.toPlainString());
        rec.addProperty("status", "缴费成功");
        rec.addProperty("payTime", System.currentTimeMillis());
        records.add(rec);
    }

    // ---- wallet ----

    /** {type: "0" all, page}: WaterDropDetailsEntity with the wallet balance in doubleBalance. */
    synchronized JsonObject walletDetails(Request r) {
        Account a = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("doubleBalance", new BigDecimal(a.profile.get("walletBalance").getAsString()));
        o.add("detailsList", page(r, mine(walletLines, a)));
        return o;
    }

    /** {amount, autoPayment, meterNum}: a recharge order; once paid the wallet has the amount and the meter auto-pays if asked. */
    synchronized JsonObject walletOrder(Request r) {
        Account a = r.user();
        BigDecimal amount = money(r.need("amount"));
        if (amount.compareTo(new BigDecimal("50000")) > 0) throw new ApiError(1, "单笔充值不能超过50000元");
        JsonObject m = null;
        if ("1".equals(r.str("autoPayment"))) {
            for (JsonObject x : mine(meters, a)) if (x.get("meterNumber").getAsString().equals(r.str("meterNum"))) m = x;
            if (m == null) throw new ApiError(1, "请先绑定水表");
        }
        String orderId = "WR" + (nextId++);
        JsonObject meter = m;
        server.payments.track(orderId, a.userId, () -> credited(a, amount, meter));
        return payOrder(orderId, a);
    }

    private synchronized void credited(Account a, BigDecimal amount, JsonObject meter) {
        a.profile.addProperty("walletBalance", new BigDecimal(a.profile.get("walletBalance").getAsString()).add(amount).toPlainString());
        JsonObject line = new JsonObject();
        line.addProperty("owner", a.userId);
        line.addProperty("money", amount);
        line.addProperty("remarks", "钱包充值");
        line.addProperty("time", System.currentTimeMillis());
        walletLines.add(line);
        if (meter != null) meter.addProperty("meterAutPayment", 1);
    }

    // ---- rules ----

    private JsonObject payOrder(String orderId, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("walletBalance", a.profile.get("walletBalance").getAsString());
        o.add("payWay", server.payments.payWays());
        return o;
    }

    /** The household with that number, in the corp when one is named. */
    private JsonObject household(String waterCorpId, String userID) {
        for (JsonObject h : households)
            if (h.get("userID").getAsString().equals(userID) && (waterCorpId == null || waterCorpId.isEmpty() || waterCorpId.equals("0")
                    || h.get("waterCorpId").getAsString().equals(waterCorpId))) return h;
        return null;
    }

    private JsonObject meter(Request r) {
        Account a = r.user();
        String id = r.need("meterId");
        for (JsonObject m : mine(meters, a)) if (m.get("meterId").getAsString().equals(id)) return m;
        throw new ApiError(1, "水表不存在");
    }

    private JsonObject bound(Account a, JsonObject h) {
        for (JsonObject m : mine(meters, a))
            if (m.get("meterNumber").getAsString().equals(h.get("userID").getAsString()) && m.get("waterCorpId").getAsString().equals(h.get("waterCorpId").getAsString())) return m;
        return null;
    }

    private JsonObject meterInfo(JsonObject h) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"name", "userID", "mobile", "address", "userStatus"}) o.add(f, h.get(f));
        o.addProperty("waterCorpName", corp(h).get("agenctName").getAsString());
        o.addProperty("arrearage", arrears(h).toPlainString());
        o.addProperty("arrearageStartDate", unpaidDate(h, true));
        o.addProperty("arrearageEndDate", unpaidDate(h, false));
        o.addProperty("fullAmount", unpaid(h).toPlainString());
        o.addProperty("balance", h.get("balance").getAsString());
        return o;
    }

    private JsonObject corp(JsonObject h) {
        for (JsonElement c : server.startup.corpList())
            if (c.getAsJsonObject().get("waterCorpId").getAsString().equals(h.get("waterCorpId").getAsString())) return c.getAsJsonObject();
        JsonObject none = new JsonObject();
        none.addProperty("agenctName", "");
        none.addProperty("cityName", "");
        return none;
    }

    private String prestore(JsonObject h) { return prestoreCorps.contains(h.get("waterCorpId").getAsInt()) ? "1" : "0"; }

    private static List<JsonObject> bills(JsonObject h) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : h.getAsJsonArray("bills")) out.add(e.getAsJsonObject());
        return out;
    }

    private static BigDecimal unpaid(JsonObject h) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject b : bills(h)) if (!"1".equals(b.get("payStatus").getAsString())) sum = sum.add(b.get("defaultAmount").getAsBigDecimal());
        return sum;
    }

    /** What is owed: the unpaid bills less the household's balance. */
    private static BigDecimal arrears(JsonObject h) { return unpaid(h).subtract(new BigDecimal(h.get("balance").getAsString())).max(BigDecimal.ZERO); }

    private static String unpaidDate(JsonObject h, boolean first) {
        String d = "";
        for (JsonObject b : bills(h)) if (!"1".equals(b.get("payStatus").getAsString()) && (d.isEmpty() || !first)) d = b.get("costDate").getAsString();
        return d;
    }

    private static String lastPaid(JsonObject h) {
        String d = "";
        for (JsonObject b : bills(h)) if (b.has("paidDate") && b.get("paidDate").getAsString().compareTo(d) > 0) d = b.get("paidDate").getAsString();
        return d;
    }

    private static JsonArray inRange(JsonObject h, String from, String to, boolean paidOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject b : bills(h)) {
            String d = b.get("costDate").getAsString();
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0 && (!paidOnly || "1".equals(b.get("payStatus").getAsString()))) out.add(b.deepCopy());
        }
        return out;
    }

    private static List<JsonObject> mine(List<JsonObject> rows, Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (o.get("owner").getAsString().equals(a.userId)) out.add(o);
        return out;
    }

    private static JsonArray page(Request r, List<JsonObject> rows) {
        int page = r.str("page") == null ? 1 : (int) Double.parseDouble(r.str("page"));
        if (page < 1) throw new ApiError(1, "页码不正确");
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1 - (page - 1) * PAGE, n = 0; i >= 0 && n < PAGE; i--, n++) {
            JsonObject o = rows.get(i).deepCopy();
            o.remove("owner");
            out.add(o);
        }
        return out;
    }

    private static BigDecimal money(String s) {
        BigDecimal v;
        try { v = new BigDecimal(s.trim()); } catch (NumberFormatException e) { throw new ApiError(1, "金额不正确"); }
        if (v.signum() <= 0 || v.scale() > 2) throw new ApiError(1, "金额不正确");
        return v;
    }

    // ---- hooks a test calls ----

    /** A household of the corp's billing, with no bills and a zero balance. */
    public synchronized void addHousehold(int waterCorpId, String userID, String name, String mobile, String address) {
        JsonObject h = new JsonObject();
        h.addProperty("waterCorpId", waterCorpId);
        h.addProperty("userID", userID);
        h.addProperty("name", name);
        h.addProperty("mobile", mobile);
        h.addProperty("address", address);
        h.addProperty("userStatus", "正常");
        h.addProperty("balance", "0");
        h.add("bills", new JsonArray());
        households.add(h);
    }

    /** An unpaid bill read on yyyyMMdd from lastRead to currentRead (tons), for amount yuan. */
    public synchronized void addBill(String userID, String yyyyMMdd, int lastRead, int currentRead, String amount) {
        JsonObject b = new JsonObject();
        b.addProperty("costDate", yyyyMMdd);
        b.addProperty("lastRead", String.valueOf(lastRead));
        b.addProperty("currentRead", String.valueOf(currentRead));
        b.addProperty("consumedVolume", String.valueOf(currentRead - lastRead));
        b.addProperty("payablePrincipal", amount);
        b.addProperty("defaultAmount", amount);
        b.addProperty("paidAmount", "0");
        b.addProperty("penalty", "0");
        b.addProperty("concessionsVolume", "0");
        b.addProperty("payStatus", "0");
        household(null, userID).getAsJsonArray("bills").add(b);
    }

    /** Lets the corp's households prestore money (waterCorprestore "1"). */
    public synchronized void allowPrestore(int waterCorpId) { prestoreCorps.add(waterCorpId); }

    public synchronized BigDecimal arrears(String userID) { return arrears(household(null, userID)); }

    public synchronized BigDecimal balance(String userID) { return new BigDecimal(household(null, userID).get("balance").getAsString()); }

    /** The meter numbers the account has bound, with their nicknames, in order. */
    public synchronized List<String> boundMeters(Account a) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : mine(meters, a)) out.add(m.get("meterNumber").getAsString() + ":" + m.get("meterNick").getAsString()
                + ":" + m.get("meterAlert").getAsInt() + m.get("meterAutPayment").getAsInt());
        return out;
    }

    /** The account paid the household's whole bill earlier (an order the test marks paid); answers the order id. */
    public String paidEarlier(Account a, String userID) {
        JsonObject p = new JsonObject();
        p.addProperty("token", a.token);
        p.addProperty("meterNum", userID);
        synchronized (this) { p.addProperty("money", arrears(household(null, userID)).toPlainString()); }
        p.addProperty("type", "1");
        String orderId = feeOrder(new Request("POST", StandInServer.GATEWAY, p, List.of(), server.accounts)).get("orderId").getAsString();
        server.payments.markPaid(orderId, false);
        return orderId;
    }

    /** Binds a meter directly (for a screen that starts with one bound). */
    public synchronized void bind(Account a, String userID) {
        JsonObject h = household(null, userID), m = new JsonObject();
        m.addProperty("owner", a.userId);
        m.addProperty("meterId", nextId++);
        m.addProperty("meterNumber", userID);
        m.addProperty("waterCorpId", h.get("waterCorpId").getAsString());
        m.addProperty("areaId", h.get("waterCorpId").getAsString());
        m.addProperty("meterNick", userID);
        m.addProperty("meterAlert", 0);
        m.addProperty("meterAutPayment", 0);
        meters.add(m);
    }
}

// Stand-in for the app's server, "me" part (module/me): the Me tab's user info, profile edits
// (nickname, signature, real info, avatar, third-party links), addresses, feedback and FAQ, the
// message center (my messages, system notices), the medal wall, coupons and coupon codes, scratch
// cards, water drops, and WaterBao (bank binding by SMS, deposit, withdraw, details, profit).
// The medals are the drink-water area's (DrinkWater). State is per account (by token), in memory;
// catalogues (notices, coupon codes, banks, the fund's net values) are
// empty until a test seeds them through the hooks at the end. A WaterBao deposit is a payment: it
// stays unpaid until a test calls markPaid with its order id.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.Accounts.Account;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Part;
import stubs.server.StandInServer.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Me {
    /** Rows a paged list answers per page. */
    public static final int PAGE = 20;

    /** What the server keeps for one account. */
    static class State {
        final List<JsonObject> addresses = new ArrayList<>(), feedback = new ArrayList<>(), messages = new ArrayList<>(),
                coupons = new ArrayList<>(), scratch = new ArrayList<>(), drops = new ArrayList<>(), exchanges = new ArrayList<>(),
                treDetails = new ArrayList<>(), profits = new ArrayList<>();
        final Set<Integer> readNotices = new HashSet<>();
        JsonObject bank, pendingBank;
        String pendingBankCode;
        BigDecimal treasure = BigDecimal.ZERO;
        /** Deposits waiting for their payment: orderId -> amount. */
        final Map<String, BigDecimal> deposits = new HashMap<>();
    }

    private final StandInServer server;
    private final Map<String, State> states = new HashMap<>();
    private final List<JsonObject> notices = new ArrayList<>(), banks = new ArrayList<>(),
            bankCities = new ArrayList<>(), branches = new ArrayList<>(), nav = new ArrayList<>();
    private final Map<String, JsonObject> couponCodes = new HashMap<>();
    private String shuibaoHelpUrl = "";
    private long nextId = 1, clock = System.currentTimeMillis();

    Me(StandInServer server) { this.server = server; }

    void register(StandInServer s) {
        s.command("30009.206", this::userInfo);
        s.path("v1/usercenter/updateUserNick/v1.json", this::updateNick);
        s.path("v1/usercenter/updateSignature/v1.json", r -> profile(r, "signature", "signature"));
        s.path("v1/usercenter/updateRealInfo/v1.json", this::updateRealInfo);
        s.path("v1/usercenter/updateUserHead/v1.json", this::updateHead);
        s.path("v1/user/boundthirdaccount/v1.json", r -> { r.user(); throw new ApiError(1, "第三方授权失败"); });
        s.path("v1/user/third/unbind/v1.json", this::unbindThird);
        s.path("v1/usercenter/queryUserAddressList/v1.json", r -> addresses(state(r), null));
        s.path("v1/usercenter/addUserAddress/v1.json", r -> saveAddress(r, false));
        s.path("v1/usercenter/updateUserAddress/v1.json", r -> saveAddress(r, true));
        s.path("v1/usercenter/deleteAddress/v1.json", this::deleteAddress);
        s.path("v1/usercenter/setupDefaultAddress/v1.json", this::defaultAddress);
        s.path("v1/sys/askForHelp/v1.json", this::askForHelp);
        s.path("v1/sys/queryHelpList/v1.json", r -> page(r, newestFirst(state(r).feedback, "helpSendTime")));
        s.path("v1/sys/queryMsgList/v1.json", r -> page(r, newestFirst(state(r).messages, "MsgTime")));
        s.path("v1/sys/querySysNotice/v1.json", this::notices);
        s.command("10001.206", this::readNotice);
        s.command("45003.207", this::medalWall);
        s.command("30000.206", this::coupons);
        s.path("v1/shop/exchangeCoupon/v1.json", this::exchangeCoupon);
        s.command("30003.206", r -> page(r, filter(state(r).scratch, c -> !c.has("claimed"))));
        s.command("30002.206", this::claimScratch);
        s.path("v1/usercenter/queryUserDro/v1.json", this::drops);
        s.path("v1/usercenter/getDroExchangeRecord/v1.json", r -> page(r, newestFirst(state(r).exchanges, "exchangeTime")));
        s.path("v1/usercenter/getinfo/v1.json", this::bankInfo);
        s.path("v1/usercenter/queryTreasureBalance/v1.json", this::treasure);
        s.path("v1/usercenter/getNav/v1.json", r -> copy(nav));
        s.path("v1/usercenter/queryBankList/v1.json", r -> copy(banks));
        s.path("v1/usercenter/queryCityList/v1.json", r -> copy(filter(bankCities, c -> c.get("bankId").getAsString().equals(r.need("code")))));
        s.path("v1/usercenter/queryBankInfoList/v1.json", r -> copy(filter(branches, b ->
                b.get("bankId").getAsString().equals(r.need("paycent")) && b.get("city").getAsString().equals(r.need("cityName")))));
        s.path("v1/usercenter/authentication/v1.json", this::bankAuthentication);
        s.path("v1/usercenter/treCheck/v1.json", this::bankCheck);
        s.path("v1/usercenter/saveMoney/v1.json", this::saveMoney);
        s.path("v1/usercenter/takeMoney/v1.json", this::takeMoney);
        s.path("v1/usercenter/queryTreDetails/v1.json", this::treDetails);
        s.path("v1/usercenter/queryShuibaoProceedsHist/v1.json", this::profitHistory);
    }

    // ---- profile ----

    synchronized JsonObject userInfo(Request r) {
        Account a = r.user();
        settle(a);
        JsonObject o = new JsonObject(), ext = new JsonObject();
        o.addProperty("userNick", a.profile.get("usernick").getAsString());
        o.addProperty("userPic", a.profile.get("userpic").getAsString());
        o.addProperty("signature", a.profile.get("signature").getAsString());
        o.addProperty("level", a.profile.get("level").getAsInt());
        o.addProperty("waterVitality", a.profile.get("waterVitality").getAsInt());
        o.addProperty("fansNum", a.profile.get("fansNum").getAsInt());
        o.addProperty("attention", 0);
        o.addProperty("isFriend", 0);
        o.addProperty("shuibaohelp", shuibaoHelpUrl);
        JsonArray earned = new JsonArray();
        for (JsonElement m : medalsOf(a)) if (m.getAsJsonObject().get("awardStatus").getAsInt() == 1) earned.add(m);
        ext.add("medals", earned);
        ext.addProperty("levelImageUrl", a.profile.get("levelImageUrl").getAsString());
        o.add("extParams", ext);
        return o;
    }

    synchronized Object updateNick(Request r) {
        String nick = r.need("userNick").trim();
        if (nick.isEmpty() || nick.length() > 16) throw new ApiError(1, "昵称长度不正确");
        return profile(r, "userNick", "usernick");
    }

    synchronized Object profile(Request r, String param, String field) {
        r.user().profile.addProperty(field, r.need(param));
        return null;
    }

    /** {sex, height, weight, occupation, userName?, userNumber?, userMail?, birthday, remindDataJson, planDataJson}. */
    synchronized Object updateRealInfo(Request r) {
        Account a = r.user();
        String sex = r.str("sex");
        if (sex != null && !sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw new ApiError(1, "性别不正确");
        String[][] fields = {{"sex", "usersex"}, {"height", "userheight"}, {"weight", "userweight"}, {"occupation", "userwork"},
                {"userName", "realname"}, {"userNumber", "userNumber"}, {"userMail", "userMail"}, {"birthday", "userbirthday"}};
        for (String[] f : fields) if (r.str(f[0]) != null) a.profile.addProperty(f[1], r.str(f[0]));
        JsonElement plan = r.params.get("planDataJson"), remind = r.params.get("remindDataJson");
        if (plan != null && plan.isJsonObject()) a.planInfo = plan.getAsJsonObject().deepCopy();
        if (remind != null && remind.isJsonArray()) {
            while (a.remindList.size() > 0) a.remindList.remove(0);
            a.remindList.addAll(remind.getAsJsonArray().deepCopy());
        }
        return null;
    }

    /** Multipart: requestPara and the image part "headPic"; answers the new picture's URL. */
    synchronized Object updateHead(Request r) {
        Account a = r.user();
        Part pic = null;
        for (Part p : r.parts) if ("headPic".equals(p.name()) && p.filename() != null) pic = p;
        if (pic == null || pic.bytes().length == 0) throw new ApiError(1, "请选择头像图片");
        String url = server.serveFile("userpic/" + a.userId + "-" + (nextId++) + ".jpg", pic.bytes());
        a.profile.addProperty("userpic", url);
        return url;
    }

    /** {integer: 1 WeChat, 2 QQ, 3 Weibo}. */
    synchronized Object unbindThird(Request r) {
        Account a = r.user();
        String field = switch (r.need("integer")) { case "1" -> "weixin"; case "2" -> "qq"; case "3" -> "weibo"; default -> null; };
        if (field == null) throw new ApiError(1, "未知的第三方平台");
        if (a.profile.get(field).getAsInt() == 0) throw new ApiError(1, "未绑定该账号");
        a.profile.addProperty(field, 0);
        return null;
    }

    // ---- addresses: answers are the whole list, the touched address first (the app returns data[0]) ----

    synchronized List<JsonObject> addresses(State st, JsonObject first) {
        List<JsonObject> out = new ArrayList<>(st.addresses);
        out.sort(Comparator.comparing((JsonObject o) -> -o.get("addressDefault").getAsInt())
                .thenComparing(o -> o.get("addressTime").getAsString(), Comparator.reverseOrder()));
        if (first != null) { out.remove(first); out.add(0, first); }
        return copy(out);
    }

    synchronized Object saveAddress(Request r, boolean edit) {
        State st = state(r);
        JsonObject a = edit ? address(st, r.need("addressId")) : new JsonObject();
        String mobile = r.need("addressMobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "收货电话不正确");
        for (String f : new String[]{"addressPerson", "areaCode", "addressDetailed"}) a.addProperty(f, r.need(f));
        a.addProperty("addressMobile", mobile);
        a.addProperty("addressNum", r.str("addressNum") == null ? "" : r.str("addressNum"));
        if (!edit) {
            a.addProperty("addressId", nextId++);
            a.addProperty("addressDefault", st.addresses.isEmpty() ? 1 : 0); // the first address is the default
            st.addresses.add(a);
        }
        a.addProperty("addressTime", stamp());
        return addresses(st, a);
    }

    synchronized Object deleteAddress(Request r) {
        State st = state(r);
        JsonObject a = address(st, r.need("addressId"));
        st.addresses.remove(a);
        if (a.get("addressDefault").getAsInt() == 1 && !st.addresses.isEmpty())
            addresses(st, null).stream().findFirst().ifPresent(n -> address(st, n.get("addressId").getAsString()).addProperty("addressDefault", 1));
        return addresses(st, null);
    }

    synchronized Object defaultAddress(Request r) {
        State st = state(r);
        JsonObject a = address(st, r.need("addressId"));
        for (JsonObject o : st.addresses) o.addProperty("addressDefault", o == a ? 1 : 0);
        return addresses(st, null);
    }

    private JsonObject address(State st, String id) {
        for (JsonObject o : st.addresses) if (o.get("addressId").getAsString().equals(id)) return o;
        throw new ApiError(1, "地址不存在");
    }

    // ---- feedback, messages, notices ----

    synchronized Object askForHelp(Request r) {
        String text = r.need("helpContent").trim();
        if (text.isEmpty()) throw new ApiError(1, "请输入反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("helpId", nextId++);
        f.addProperty("helpSend", text);
        f.addProperty("helpSendTime", tick());
        f.addProperty("helpGet", "");
        f.addProperty("helpGetTime", 0);
        state(r).feedback.add(f);
        return null;
    }

    synchronized Object notices(Request r) {
        State st = state(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : copy(newestFirst(notices, "publicTime"))) {
            n.addProperty("isRead", st.readNotices.contains(n.get("TextId").getAsInt()) ? 0 : 1); // 1 = unread (badge)
            out.add(n);
        }
        return page(r, out);
    }

    /** 10001.206 {textId, resourceType: 1}: marks a system notice read for the caller. */
    synchronized Object readNotice(Request r) {
        int id = Integer.parseInt(r.need("textId"));
        if (notices.stream().noneMatch(n -> n.get("TextId").getAsInt() == id)) throw new ApiError(1, "通知不存在");
        state(r).readNotices.add(id);
        return null;
    }

    // ---- medals ----

    /** 45003.207 {value: userId}: that user's medal wall, the drink-water area's medals grouped by category. */
    synchronized Object medalWall(Request r) {
        r.user();
        Account owner = server.accounts.byUserId(r.need("value"));
        if (owner == null) throw new ApiError(1, "用户不存在");
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : medalsOf(owner)) {
            JsonObject m = e.getAsJsonObject();
            String cat = m.get("categoryName").getAsString();
            groups.computeIfAbsent(cat, c -> { JsonObject o = new JsonObject(); o.addProperty("categoryName", c); o.add("list", new JsonArray()); return o; })
                    .getAsJsonArray("list").add(m);
        }
        return new ArrayList<>(groups.values());
    }

    /** The medals (45000.207, DrinkWater) with the owner's state, asked as the owner. */
    private JsonArray medalsOf(Account owner) {
        DrinkWater d = DrinkWater.of(server);
        if (d == null || owner.token == null) return new JsonArray(); // the medal list is read as its owner
        JsonObject p = new JsonObject();
        p.addProperty("token", owner.token);
        return (JsonArray) d.medalList(new Request("POST", StandInServer.GATEWAY, p, List.of(), server.accounts));
    }

    // ---- coupons and scratch cards ----

    /** 30000.206 {type: "1" usable / "2" used or expired, page}. */
    synchronized Object coupons(Request r) {
        String type = r.need("type"), today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : state(r).coupons) {
            JsonObject o = c.deepCopy();
            if (o.get("couponStatus").getAsInt() == 0 && o.get("couponEndTime").getAsString().compareTo(today) < 0) o.addProperty("couponStatus", 2);
            o.addProperty("deadday", Math.max(-1, daysUntil(o.get("couponEndTime").getAsString())));
            if ((o.get("couponStatus").getAsInt() == 0) == type.equals("1")) out.add(o);
        }
        return page(r, newestFirst(out, "shopCouponUseId"));
    }

    /** {couponNum}: an 11-character code seeded by addCouponCode, usable once. */
    synchronized Object exchangeCoupon(Request r) {
        String code = r.need("couponNum");
        JsonObject template = couponCodes.get(code);
        if (template == null) throw new ApiError(1, "优惠码无效");
        if (template.has("used")) throw new ApiError(1, "优惠码已被兑换");
        template.addProperty("used", true);
        JsonObject c = template.deepCopy();
        c.remove("used");
        return giveCoupon(state(r), c);
    }

    private JsonObject giveCoupon(State st, JsonObject c) {
        long id = nextId++;
        c.addProperty("couponId", id);
        c.addProperty("shopCouponUseId", id);
        c.addProperty("couponStatus", 0);
        c.addProperty("deadday", daysUntil(c.get("couponEndTime").getAsString()));
        st.coupons.add(c);
        return c.deepCopy();
    }

    /** 30002.206 {orderId, prizesDistributionId}: the prize of an erased card is handed out once. */
    synchronized Object claimScratch(Request r) {
        String order = r.need("orderId");
        for (JsonObject c : state(r).scratch) {
            if (!c.get("orderId").getAsString().equals(order)) continue;
            if (!c.get("prizesDistributionId").getAsString().equals(r.need("prizesDistributionId"))) throw new ApiError(1, "奖品不匹配");
            if (c.has("claimed")) throw new ApiError(1, "奖品已领取");
            c.addProperty("claimed", true);
            return null;
        }
        throw new ApiError(1, "刮刮卡不存在");
    }

    // ---- water drops ----

    /** {type: "0" all, "1" earned, "2" spent, page}: WaterDropDetailsEntity with the balance. */
    synchronized Object drops(Request r) {
        State st = state(r);
        String type = r.need("type");
        int balance = dropBalance(r.user());
        List<JsonObject> rows = filter(newestFirst(st.drops, "time"), d -> type.equals("0") || (d.get("money").getAsInt() >= 0) == type.equals("1"));
        JsonObject o = new JsonObject();
        o.addProperty("balance", balance);
        o.add("detailsList", server.gson.toJsonTree(page(r, rows)));
        return o;
    }

    // ---- WaterBao ----

    synchronized Object treasure(Request r) {
        State st = state(r);
        settle(r.user());
        BigDecimal total = BigDecimal.ZERO, last = BigDecimal.ZERO;
        for (JsonObject p : st.profits) total = total.add(p.get("income").getAsBigDecimal());
        if (!st.profits.isEmpty()) last = newestFirst(st.profits, "transDate").get(0).get("income").getAsBigDecimal();
        JsonObject o = new JsonObject();
        o.addProperty("totaVol", st.treasure.add(total).toPlainString());
        o.addProperty("totalProfit", total.toPlainString());
        o.addProperty("income", last.toPlainString());
        o.addProperty("growthRate", nav.isEmpty() ? "0" : nav.get(nav.size() - 1).get("growthRate").getAsString());
        return o;
    }

    /** The bound card (WaterBaoBindbankEntity), or no data when none is bound. */
    synchronized Object bankInfo(Request r) {
        settle(r.user());
        return state(r).bank == null ? null : state(r).bank.deepCopy();
    }

    /** Bank binding step 1: checks the card holder's data and sends an SMS code to the card's mobile. */
    synchronized Object bankAuthentication(Request r) {
        State st = state(r);
        if (st.bank != null) throw new ApiError(1, "已绑定银行卡");
        String bankId = r.need("channelId"), card = r.need("cardNo"), mobile = r.need("mobile");
        if (banks.stream().noneMatch(b -> b.get("channelId").getAsString().equals(bankId))) throw new ApiError(1, "不支持该银行");
        if (!card.matches("\\d{16}|\\d{19}")) throw new ApiError(1, "银行卡号不正确");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "手机号码格式不正确");
        JsonObject b = new JsonObject();
        b.addProperty("bankId", Integer.parseInt(bankId));
        b.addProperty("cardNumber", card);
        b.addProperty("cardUserName", r.need("investorName"));
        b.addProperty("cardUserNumber", r.need("certificateNo"));
        b.addProperty("cardUserMobile", mobile);
        b.addProperty("bankName", r.need("bankName"));
        b.addProperty("bankIcon", r.str("bankIcon") == null ? "" : r.str("bankIcon"));
        b.addProperty("cityName", r.need("depositcity"));
        b.addProperty("bankInfo", r.need("branchesName"));
        b.addProperty("bankDescription", "");
        st.pendingBank = b;
        server.accounts.sendCode(mobile);
        return null;
    }

    /** Bank binding step 2: {code} sent to the card's mobile. */
    synchronized Object bankCheck(Request r) {
        State st = state(r);
        if (st.pendingBank == null) throw new ApiError(1, "请先获取验证码");
        server.accounts.useCode(st.pendingBank.get("cardUserMobile").getAsString(), r.need("code"));
        st.bank = st.pendingBank;
        st.pendingBank = null;
        st.bank.addProperty("treasureBalance", 0);
        st.bank.addProperty("redeemableVol", 0);
        return null;
    }

    /** {amount}: a deposit from the bound card is a payment; it counts once a test marks the order paid. */
    synchronized Object saveMoney(Request r) {
        State st = bound(r);
        BigDecimal amount = money(r.need("amount"));
        if (amount.compareTo(new BigDecimal("0.01")) < 0 || amount.compareTo(new BigDecimal("5000")) > 0) throw new ApiError(1, "转入金额不正确");
        String orderId = "WB" + (nextId++);
        st.deposits.put(orderId, amount);
        return "转入申请已提交，订单号" + orderId;
    }

    /** {applicationVol}: a withdrawal to the bound card, at most the balance. */
    synchronized Object takeMoney(Request r) {
        State st = bound(r);
        settle(r.user());
        BigDecimal amount = money(r.need("applicationVol"));
        if (amount.signum() <= 0 || amount.compareTo(st.treasure) > 0) throw new ApiError(1, "提取金额不能大于水宝总额");
        st.treasure = st.treasure.subtract(amount);
        detail(st, amount, 1, "提现");
        return "提现申请已提交";
    }

    /** {type: "4" all, "0" deposits, "1" withdrawals, page, pageSize}. */
    synchronized Object treDetails(Request r) {
        State st = bound(r);
        settle(r.user());
        String type = r.need("type");
        return page(r, filter(newestFirst(st.treDetails, "changetime"), d -> type.equals("4") || d.get("changetype").getAsString().equals(type)));
    }

    /** {selectType: "1" last 7 days, "0" last 30 days}: WaterBaoProfitEntity. */
    synchronized Object profitHistory(Request r) {
        State st = bound(r);
        int days = "1".equals(r.need("selectType")) ? 7 : 30;
        String from = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - days * 86400000L));
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject p : st.profits) total = total.add(p.get("income").getAsBigDecimal());
        JsonObject o = new JsonObject();
        o.addProperty("totalProfit", total.toPlainString());
        o.add("profitList", server.gson.toJsonTree(filter(newestFirst(st.profits, "transDate"), p -> p.get("transDate").getAsString().compareTo(from) >= 0)));
        return o;
    }

    private State bound(Request r) {
        State st = state(r);
        if (st.bank == null) throw new ApiError(1, "请先绑定银行卡");
        return st;
    }

    /** Credits the deposits whose payment a test has marked paid. */
    private void settle(Account a) {
        State st = state(a);
        for (String orderId : new ArrayList<>(st.deposits.keySet())) {
            if (!server.payments.isPaid(orderId)) continue;
            BigDecimal amount = st.deposits.remove(orderId);
            st.treasure = st.treasure.add(amount);
            detail(st, amount, 0, "转入");
        }
        if (st.bank != null) {
            st.bank.addProperty("treasureBalance", st.treasure);
            st.bank.addProperty("redeemableVol", st.treasure);
        }
    }

    private void detail(State st, BigDecimal amount, int type, String remark) {
        long now = tick();
        JsonObject d = new JsonObject();
        d.addProperty("treasuredetailsid", nextId++);
        d.addProperty("changemoney", amount.toPlainString());
        d.addProperty("changetype", type);
        d.addProperty("changetime", now);
        d.addProperty("changeyear", Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date(now))));
        d.addProperty("changemonth", Integer.parseInt(new SimpleDateFormat("MM").format(new Date(now))));
        d.addProperty("remarks", remark);
        st.treDetails.add(d);
    }

    private static BigDecimal money(String s) {
        try { return new BigDecimal(s).setScale(2, java.math.RoundingMode.DOWN); }
        catch (NumberFormatException e) { throw new ApiError(1, "金额格式不正确"); }
    }

    // ---- helpers ----

    private State state(Request r) { return state(r.user()); }
    private synchronized State state(Account a) { return states.computeIfAbsent(a.userId, k -> new State()); }

    /** The rows of the requested page ("page", from 1; "pageSize" when the app sends one). */
    private static List<JsonObject> page(Request r, List<JsonObject> rows) {
        int page = r.str("page") == null ? 1 : (int) Double.parseDouble(r.str("page"));
        int size = r.str("pageSize") == null ? PAGE : Integer.parseInt(r.str("pageSize"));
        if (page < 1) throw new ApiError(1, "页码不正确");
        int from = Math.min(rows.size(), (page - 1) * size);
        return copy(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject o) -> o.get(field).getAsString().length()).thenComparing(o -> o.get(field).getAsString()).reversed());
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (keep.test(o)) out.add(o);
        return out;
    }

    private static List<JsonObject> copy(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(o.deepCopy());
        return out;
    }

    /** A strictly increasing clock (ms), so "newest first" is well defined within a test. */
    private long tick() { clock = Math.max(clock + 1, System.currentTimeMillis()); return clock; }
    private String stamp() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(tick())); }

    private static int daysUntil(String yyyyMmDd) {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMmDd).getTime(), today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getTime();
            return (int) ((end - today) / 86400000L);
        } catch (java.text.ParseException e) { throw new IllegalArgumentException(yyyyMmDd); }
    }

    // ---- hooks a test calls (seed data the server would hold) ----

    /** The WaterBao help page URL getMyUserInfo hands out. */
    public synchronized void setShuibaoHelpUrl(String url) { shuibaoHelpUrl = url; }

    /** A message to one user (my messages tab); answers its MsgId. */
    public synchronized int sendMessage(Account to, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("MsgId", (int) nextId++);
        m.addProperty("MsgContent", content);
        m.addProperty("MsgTime", tick());
        m.addProperty("MsgIsRead", 1);
        state(to).messages.add(m);
        return m.get("MsgId").getAsInt();
    }

    /** A system notice to everybody; answers its TextId. */
    public synchronized int publishNotice(String title, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("TextId", (int) nextId++);
        n.addProperty("Title", title);
        n.addProperty("Text", text);
        n.addProperty("publicTime", tick());
        notices.add(n);
        return n.get("TextId").getAsInt();
    }

    public synchronized boolean noticeRead(Account a, int textId) { return state(a).readNotices.contains(textId); }

    /** The staff's answer to a feedback entry. */
    public synchronized void answerFeedback(Account a, String question, String answer) {
        for (JsonObject f : state(a).feedback) if (f.get("helpSend").getAsString().equals(question)) {
            f.addProperty("helpGet", answer);
            f.addProperty("helpGetTime", tick());
            return;
        }
        throw new IllegalArgumentException("no such feedback: " + question);
    }

    public synchronized List<String> feedback(Account a) {
        List<String> out = new ArrayList<>();
        for (JsonObject f : state(a).feedback) out.add(f.get("helpSend").getAsString());
        return out;
    }

    /** A coupon JSON as CouponEntity: couponType "1" voucher, "2" full-cut, "3" discount. */
    public static JsonObject coupon(String name, String couponType, float reduceMoney, int fullMoney, String endDate) {
        JsonObject c = new JsonObject();
        c.addProperty("couponName", name);
        c.addProperty("couponType", couponType);
        c.addProperty("reduceMoney", reduceMoney);
        c.addProperty("couponMoney", reduceMoney);
        c.addProperty("fullMoney", fullMoney);
        c.addProperty("discount", 0);
        c.addProperty("couponStartTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        c.addProperty("couponEndTime", endDate);
        c.addProperty("couponDesc", "");
        return c;
    }

    public synchronized void giveCoupon(Account a, JsonObject coupon) { giveCoupon(state(a), coupon.deepCopy()); }

    /** A code the coupon-exchange box accepts once. */
    public synchronized void addCouponCode(String code, JsonObject coupon) { couponCodes.put(code, coupon.deepCopy()); }

    public synchronized List<String> couponNames(Account a) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : state(a).coupons) out.add(c.get("couponName").getAsString());
        return out;
    }

    /** A scratch card won by the user (e.g. with an order); prizeType 1 money off, 2 goods, 3 stones. */
    public synchronized String addScratchCard(Account a, int prizeType, String first, String second) {
        JsonObject c = new JsonObject();
        String orderId = "SC" + (nextId++);
        c.addProperty("orderId", orderId);
        c.addProperty("prizesDistributionId", "PD" + orderId);
        c.addProperty("prizeType", prizeType);
        c.addProperty("firstMessage", first);
        c.addProperty("secondMessage", second);
        c.addProperty("thirdMessage", "");
        c.addProperty("couponType", 0);
        c.addProperty("time", tick());
        state(a).scratch.add(c);
        return orderId;
    }

    public synchronized boolean scratchClaimed(Account a, String orderId) {
        return state(a).scratch.stream().anyMatch(c -> c.get("orderId").getAsString().equals(orderId) && c.has("claimed"));
    }

    /** The drop balance, kept in the profile's "balance" (the drink-water area's awards add to it too). */
    private static int dropBalance(Account a) {
        try { return Integer.parseInt(a.profile.get("balance").getAsString()); } catch (RuntimeException e) { return 0; }
    }

    /** Water drops earned (amount > 0) or spent (< 0), with their line in the details. */
    public synchronized void addDrops(Account a, int amount, String remark) {
        if (dropBalance(a) + amount < 0) throw new IllegalStateException("not enough drops");
        a.profile.addProperty("balance", String.valueOf(dropBalance(a) + amount));
        JsonObject d = new JsonObject();
        d.addProperty("money", amount);
        d.addProperty("remarks", remark);
        d.addProperty("time", tick());
        state(a).drops.add(d);
    }

    /** Drops spent on an exchange (type 1 lottery, 2 donation, 3 order), with its record. */
    public synchronized void exchangeDrops(Account a, int drops, int type, String remark) {
        addDrops(a, -drops, remark);
        JsonObject e = new JsonObject();
        e.addProperty("exchangeDro", drops);
        e.addProperty("exchangeRemark", remark);
        e.addProperty("exchangeTime", clock);
        e.addProperty("recordDesc", "");
        e.addProperty("recordPic", "");
        e.addProperty("exchangeType", type);
        state(a).exchanges.add(e);
    }

    /** A bank WaterBao works with (WaterBaoBankEntity), with a city (WaterBaoCityEntity.cityList) and branch it has. */
    public synchronized void addBank(int bankId, String name, String province, String city, String branch) {
        if (banks.stream().noneMatch(b -> b.get("channelId").getAsString().equals(String.valueOf(bankId)))) {
            JsonObject b = new JsonObject(), describe = new JsonObject();
            b.addProperty("channelId", String.valueOf(bankId));
            b.addProperty("code", String.valueOf(bankId));
            b.addProperty("ptyalsnm", name);
            b.addProperty("bankName", name);
            b.addProperty("bankIcon", "");
            b.addProperty("bankLimit", "5000");
            b.addProperty("maxAmount", "5000");
            describe.addProperty("bankIcon", "");
            describe.addProperty("bankName", name);
            describe.addProperty("code", String.valueOf(bankId));
            b.add("describe", describe);
            banks.add(b);
        }
        JsonObject c = filter(bankCities, x -> x.get("bankId").getAsInt() == bankId && x.get("provsName").getAsString().equals(province))
                .stream().findFirst().orElse(null);
        if (c == null) {
            c = new JsonObject();
            JsonObject list = new JsonObject();
            list.add("cityName", new JsonArray());
            c.addProperty("bankId", bankId);
            c.addProperty("provsName", province);
            c.add("cityList", list);
            bankCities.add(c);
        }
        JsonArray names = c.getAsJsonObject("cityList").getAsJsonArray("cityName");
        if (!names.contains(new com.google.gson.JsonPrimitive(city))) names.add(city);
        c.add("cityName", names.deepCopy());
        JsonObject br = new JsonObject();
        br.addProperty("bankId", bankId);
        br.addProperty("city", city);
        br.addProperty("branchesName", branch);
        br.addProperty("provscityName", province + city);
        branches.add(br);
    }

    /** Binds a card directly, as if the SMS check had passed (for tests of the screens behind it). */
    public synchronized void bindBank(Account a, int bankId, String bankName, String cardNumber) {
        JsonObject b = new JsonObject();
        b.addProperty("bankId", bankId);
        b.addProperty("bankName", bankName);
        b.addProperty("bankIcon", "");
        b.addProperty("cardNumber", cardNumber);
        b.addProperty("bankDescription", "");
        state(a).bank = b;
        settle(a);
    }

    public synchronized boolean bankBound(Account a) { return state(a).bank != null; }

    /** The pending WaterBao deposits' order ids (for markPaid). */
    public synchronized List<String> pendingDeposits(Account a) { return new ArrayList<>(state(a).deposits.keySet()); }

    public synchronized BigDecimal treasureBalance(Account a) { settle(a); return state(a).treasure; }

    /** One day's WaterBao income (yyyyMMdd). */
    public synchronized void addProfit(Account a, String yyyyMMdd, String income) {
        JsonObject p = new JsonObject();
        p.addProperty("transDate", yyyyMMdd);
        p.addProperty("income", income);
        state(a).profits.add(p);
    }

    /** One point of the fund's net-value chart (calcDate yyyyMMdd). */
    public synchronized void addNav(String calcDate, String navValue, String growthRate) {
        JsonObject n = new JsonObject();
        n.addProperty("calcDate", calcDate);
        n.addProperty("nav", navValue);
        n.addProperty("growthRate", growthRate);
        nav.add(n);
    }

    public synchronized List<JsonObject> addressesOf(Account a) { return addresses(state(a), null); }

    /** An address the user saved earlier (the first one becomes the default); answers its addressId. */
    public synchronized int addAddress(Account a, String person, String mobile, String area, String detail) {
        State st = state(a);
        JsonObject o = new JsonObject();
        o.addProperty("addressId", nextId++);
        o.addProperty("addressPerson", person);
        o.addProperty("addressMobile", mobile);
        o.addProperty("areaCode", area);
        o.addProperty("addressDetailed", detail);
        o.addProperty("addressNum", "");
        o.addProperty("addressDefault", st.addresses.isEmpty() ? 1 : 0);
        o.addProperty("addressTime", stamp());
        st.addresses.add(o);
        return o.get("addressId").getAsInt();
    }

    /** A coupon spent on an order (couponStatus 1): it leaves the usable list. */
    public synchronized void markCouponUsed(Account a, String couponId) {
        for (JsonObject c : state(a).coupons) if (c.get("couponId").getAsString().equals(couponId)) { c.addProperty("couponStatus", 1); return; }
        throw new IllegalArgumentException("no such coupon: " + couponId);
    }
}

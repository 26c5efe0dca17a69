// Stand-in for the app's server, payments part: where the app learns whether an order is paid
// (orderPayQuery 30021.208, zeroPay, waterPay), the pay-request info for the payment SDKs and the
// pay-success info. No payment service stands behind it, so every order is unpaid until a test's
// own call markPaid(..) says otherwise, and the SDK pay requests are refused. An area that creates
// orders tells track(..) whose order it is, the pay ways the cashier offers and what follows once
// it is paid.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.util.HashMap;
import java.util.Map;

public class Payments {

    /** Paid orders: orderId -> haveRedmoney ("1" = a red packet goes with it). */
    private final Map<String, String> paid = new HashMap<>();
    /** Orders an area tracked: orderId -> owner's userId, and what is done once paid. */
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, Runnable> onPaid = new HashMap<>();
    /** The pay ways (PayOptionsEntity) the cashier offers with a new order; none until a test adds them. */
    private final JsonArray payWays = new JsonArray();

    void register(StandInServer s) {
        s.command("30021.208", this::payResult);
        s.path("v1/shop/zeroPayShop.json", this::payResult);
        s.path("v1/shop/waterPay/v1.json", this::payResult);
        s.path("v1/pay/nt/getPayRequestInfo/v2.json", this::payRequest);
        s.path("v1/pay/nt/getPayRequestInfo/v1.json", this::payRequest);
        s.path("v1/pay/nt/getWaterPayRequestInfo/v1.json", this::payRequest);
        s.path("v1/pay/paySuccessInfo.json", this::paySuccessInfo);
    }

    /** {orderId, ...}: PaySuccessEntity when the order is paid, else a refusal. */
    synchronized JsonObject payResult(Request r) {
        String orderId = own(r);
        String red = paid.get(orderId);
        if (red == null) throw new ApiError(1, "订单未支付");
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("haveRedmoney", red);
        return o;
    }

    /** {orderId, payMethod, ...}: the order info for the Alipay or WeChat SDK; no payment channel stands here. */
    synchronized Object payRequest(Request r) {
        String orderId = own(r);
        if (paid.containsKey(orderId)) throw new ApiError(1, "订单已支付");
        throw new ApiError(1, "支付渠道暂不可用");
    }

    /** {type, orderId}: PaySuccessInfoEntity of a paid order (no share or scratch info is set up here). */
    synchronized JsonObject paySuccessInfo(Request r) {
        String orderId = own(r);
        if (!paid.containsKey(orderId)) throw new ApiError(1, "订单未支付");
        JsonObject o = new JsonObject();
        o.addProperty("shareMsg", "");
        o.addProperty("shareTitle", "");
        return o;
    }

    /** The order id of the request; a tracked order of another account is refused. */
    private String own(Request r) {
        String orderId = r.need("orderId"), owner = owners.get(orderId);
        if (owner != null && (r.str("token") == null || !owner.equals(r.user().userId))) throw new ApiError(1, "订单不存在");
        return orderId;
    }

    // ---- for the areas that create orders ----

    /** Records whose order it is and what follows once a test marks it paid. */
    public synchronized void track(String orderId, String userId, Runnable whenPaid) {
        owners.put(orderId, userId);
        if (whenPaid != null) onPaid.put(orderId, whenPaid);
    }

    public synchronized JsonArray payWays() { return payWays.deepCopy(); }

    // ---- hooks a test calls ----

    /** Runs the order's follow-up (outside this lock, as it takes the area's own). */
    public void markPaid(String orderId, boolean haveRedmoney) {
        Runnable then;
        synchronized (this) {
            if (paid.containsKey(orderId)) return;
            paid.put(orderId, haveRedmoney ? "1" : "0");
            then = onPaid.remove(orderId);
        }
        if (then != null) then.run();
    }

    public synchronized boolean isPaid(String orderId) { return paid.containsKey(orderId); }

    /** Offers a pay way (PayOptionsEntity) with new orders: bankTypeId 1 Alipay, 2 WeChat, 3 bank card, 4 wallet. */
    public synchronized void addPayWay(int bankTypeId, String bankName) {
        JsonObject w = new JsonObject();
        w.addProperty("bankTypeId", bankTypeId);
        w.addProperty("bankName", bankName);
        w.addProperty("bankSubName", "");
        w.addProperty("bankImageUrl", "");
        w.addProperty("bankAccount", "");
        w.addProperty("bankDesc", "");
        w.addProperty("isUse", "1");
        payWays.add(w);
    }
}

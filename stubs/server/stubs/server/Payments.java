// Stand-in for the app's server, payments part: where the app learns whether an order is paid
// (orderPayQuery 30021.208, zeroPay, waterPay). No payment service stands behind it, so every order
// is unpaid until a test's own call markPaid(..) says otherwise.
package stubs.server;

import com.google.gson.JsonObject;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.util.HashMap;
import java.util.Map;

public class Payments {

    /** Paid orders: orderId -> haveRedmoney ("1" = a red packet goes with it). */
    private final Map<String, String> paid = new HashMap<>();

    void register(StandInServer s) {
        s.command("30021.208", this::payResult);
        s.path("v1/shop/zeroPayShop.json", this::payResult);
        s.path("v1/shop/waterPay/v1.json", this::payResult);
    }

    /** {orderId, ...}: PaySuccessEntity when the order is paid, else a refusal. */
    synchronized JsonObject payResult(Request r) {
        String orderId = r.need("orderId");
        String red = paid.get(orderId);
        if (red == null) throw new ApiError(1, "订单未支付");
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("haveRedmoney", red);
        return o;
    }

    // ---- hooks a test calls ----

    public synchronized void markPaid(String orderId, boolean haveRedmoney) { paid.put(orderId, haveRedmoney ? "1" : "0"); }

    public synchronized boolean isPaid(String orderId) { return paid.containsKey(orderId); }
}

/*
 * Read-only result holding an order id, a wallet balance as text and a PayOptionsEntity list. None
 * of the three has a setter.
 */
package com.taltavex.entity;

import java.util.List;

public class OrderPayEntity {

    private String orderId;
    private String walletBalance;

    public String getOrderId() {
        return orderId;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public List<PayOptionsEntity> getPayWay() {
        return payWay;
    }

    /**
     * Declared below its getter, which Java allows. The field stays null unless filled by
     * reflection.
     */
    private List<PayOptionsEntity> payWay;
}

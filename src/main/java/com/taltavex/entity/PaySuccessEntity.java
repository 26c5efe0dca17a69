/*
 * Holds one read-only string, haveRedmoney, which has no setter.
 */
package com.taltavex.entity;

public class PaySuccessEntity {
    private String haveRedmoney;

    public String getHaveRedmoney() {
        return haveRedmoney;
    }
}

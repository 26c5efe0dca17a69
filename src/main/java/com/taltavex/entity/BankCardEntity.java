/*
 * Read-only bank card data: user card id, bank type id, bank names, image and background URLs,
 * account and description, exposed through getters only.
 */
package com.taltavex.entity;

public class BankCardEntity {
    private int userBankId;
    private int bankTypeId;
    private String bankName;
    private String bankSubName;
    private String bankImageUrl;
    private String bankAccount;
    private String bankDesc;
    private String bankBackgroundUrl;

    public int getUserBankId() {
        return userBankId;
    }

    /**
     * The getter name drops "Id" but returns bankTypeId.
     */
    public int getBankType() {
        return bankTypeId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankSubName() {
        return bankSubName;
    }

    public String getBankImageUrl() {
        return bankImageUrl;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankDesc() {
        return bankDesc;
    }

    public String getBankBackgroundUrl() {
        return bankBackgroundUrl;
    }
}

package com.taltavex.entity;

/**
 * 钱包充值金额选项
 * money is the label shown, such as "20元"; checked marks the selected option.
 */
public class PurseRechargeEntity {

    /**
     * A label with its unit, such as "20元", not a number; strip the unit before parsing.
     */
    private String money;
    private boolean checked;

    public PurseRechargeEntity(String money, boolean checked) {
        this.money = money;
        this.checked = checked;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

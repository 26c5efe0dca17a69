/*
 * Describes one payment choice: a type id, name, sub-name, image URL, account, description and a
 * use flag, all read-only. A checked state, which starts false, is the only value with a setter.
 */
package com.taltavex.entity;

import java.io.Serializable;

public class PayOptionsEntity implements Serializable{
	
	private int bankTypeId;
	private String bankName;
	private String bankSubName;
	private String bankImageUrl;
	private String bankAccount;
	private String bankDesc;
    /**
     * isUse is text, not a boolean. Its accessor is named like a boolean test but returns the
     * string as stored.
     */
    private String isUse;

    private boolean isChecked;

	public int getBankTypeId() {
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

    public String isUse(){
        return isUse;
    }

    /**
     * isChecked is the only mutable field. Callers that show one selected option must clear the
     * others themselves, since nothing here does it.
     */
    public boolean isChecked(){
        return isChecked;
    }

    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
    }
}

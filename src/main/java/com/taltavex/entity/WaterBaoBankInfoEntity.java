/*
 * Holds a bank branch name and a provscityName string, each with a plain getter and setter and no
 * checks.
 */
package com.taltavex.entity;

public class WaterBaoBankInfoEntity {

    private String branchesName;
    private String provscityName;

    public String getBranchesName() {
        return branchesName;
    }

    public void setBranchesName(String branchesName) {
        this.branchesName = branchesName;
    }

    public String getProvscityName() {
        return provscityName;
    }

    public void setProvscityName(String provscityName) {
        this.provscityName = provscityName;
    }
}

/*
 * Describes one bank channel: a channel id, a ptyalsnm string and a nested describe object. That
 * object holds the bank's name, code, icons, limits and amounts, with separate h5_ variants of the
 * icon, limit and max amount. Every field has a plain getter and setter, and every value inside
 * DescribeBean is a string.
 */
package com.taltavex.entity;

public class WaterBaoBankEntity {

    private String channelId;
    /**
     * Null until set, so check it before reading bank details.
     */
    private DescribeBean describe;
    private String ptyalsnm;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPtyalsnm() {
        return ptyalsnm;
    }

    public void setPtyalsnm(String ptyalsnm) {
        this.ptyalsnm = ptyalsnm;
    }

    /**
     * Returns the held object itself, so changes made through its setters show up in this entity.
     */
    public DescribeBean getDescribe() {
        return describe;
    }

    public void setDescribe(DescribeBean describe) {
        this.describe = describe;
    }

    /**
     * Static nested, so it can be created without an outer WaterBaoBankEntity.
     */
    public static class DescribeBean {

        private String bankIcon;
        /**
         * Limits and amounts are text. Parse them before comparing, because as strings "900" sorts
         * after "1000".
         */
        private String bankLimit;
        private String bankMaxLimit;
        private String bankName;
        private String code;
        /**
         * The h5_ fields are kept apart from their plain counterparts, so setting one does not
         * change the other.
         */
        private String h5_bankIcon;
        private String h5_bankLimit;
        private String h5_maxAmount;
        private String maxAmount;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }

        public String getBankLimit() {
            return bankLimit;
        }

        public void setBankLimit(String bankLimit) {
            this.bankLimit = bankLimit;
        }

        public String getH5_bankLimit() {
            return h5_bankLimit;
        }

        public void setH5_bankLimit(String h5_bankLimit) {
            this.h5_bankLimit = h5_bankLimit;
        }

        public String getH5_bankIcon() {
            return h5_bankIcon;
        }

        public void setH5_bankIcon(String h5_bankIcon) {
            this.h5_bankIcon = h5_bankIcon;
        }

        public String getH5_maxAmount() {
            return h5_maxAmount;
        }

        public void setH5_maxAmount(String h5_maxAmount) {
            this.h5_maxAmount = h5_maxAmount;
        }

        public String getBankMaxLimit() {
            return bankMaxLimit;
        }

        public void setBankMaxLimit(String bankMaxLimit) {
            this.bankMaxLimit = bankMaxLimit;
        }

        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }
    }
}

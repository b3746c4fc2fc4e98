/*
 * Holds a user's sale records, after Answer's status and msg. There is one databeen row per sale,
 * with its id, creation time, brand and model beside the otherBrand and otherModel fields, payout
 * details, sale status and admin comments. selected is the one field with a setter, for screens
 * that mark rows.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * selling/get-user-selling.php answer.
 */
public class Invoice extends Answer {
    private List<databeen> dataList;

    public List<databeen> getDataList() {
        return dataList;
    }

    public static class databeen {
        private String sellingId;
        /**
         * Kept as the answer's text; nothing here parses it as a date.
         */
        private String sellCreated;
        private String brandName;
        private String modelName;
        private String otherBrand;
        private String otherModel;
        /**
         * Bank payout details kept as plain strings; no format is checked here.
         */
        private String bankAccount;
        private String ifscCode;
        private String bankName;
        private String paytmNumber;
        private String sellingStatus;
        private String adminComments;
        /**
         * Defaults to false and is changed through setSelected.
         */
        private boolean selected;

        public String getSellingId() {
            return sellingId;
        }

        public String getSellCreated() {
            return sellCreated;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getModelName() {
            return modelName;
        }

        public String getOtherBrand() {
            return otherBrand;
        }

        public String getOtherModel() {
            return otherModel;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getPaytmNumber() {
            return paytmNumber;
        }

        public String getSellingStatus() {
            return sellingStatus;
        }

        public String getAdminComments() {
            return adminComments;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Getter for the flag, named without the is prefix.
         */
        public boolean Selected() {
            return selected;
        }
    }
}

/*
 * Holds a user's service requests, after Answer's status and msg. There is one dataservices row
 * per request, with brand and model, the otherBrand and otherModel fields, fault, service type,
 * address, service status, charge and payment status. Every field except selected is reachable
 * only through a getter. selected also has a setter so that a screen can mark rows.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * service/get-user-service.php answer.
 */
public class GetServices extends Answer {
    private List<dataservices> dataList;

    public List<dataservices> getDataList() {
        return dataList;
    }

    public static class dataservices {
        private String serviceId;
        private String brandName;
        private String modelName;
        private String otherBrand;
        private String otherModel;
        private String fault;
        private String serviceType;
        private String streetAddress;
        private String city;
        private String state;
        private String country;
        private String serviceStatus;
        /**
         * serviceCharge is text, so it must be parsed before any arithmetic.
         */
        private String serviceCharge;
        private String paymentStatus;
        /**
         * The only field with a setter; it defaults to false.
         */
        private boolean selected;

        public String getServiceId() {
            return serviceId;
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

        public String getFault() {
            return fault;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getStreetAddress() {
            return streetAddress;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getServiceCharge() {
            return serviceCharge;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Reads the flag. Unlike Status.Databeen.isSelected, its name has no is prefix.
         */
        public boolean Selected() {
            return selected;
        }
    }
}

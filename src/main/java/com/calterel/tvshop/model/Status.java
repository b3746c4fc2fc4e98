/*
 * Holds a user's order rows, after Answer's status and msg. Each Databeen row describes one
 * ordered product. It has two id fields (ordId and orderId), the order date, the product's name,
 * price, image and quantity, the payment and order status, and the delivery contact with street,
 * city and state. Only selected has a setter, and it starts false.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * order/get-order.php answer.
 */
public class Status extends Answer {
    private List<Databeen> dataList;

    public List<Databeen> getDataList() {
        return dataList;
    }

    public static class Databeen {
        private String ordId;
        /**
         * orderId is the value that CartTest matches in this answer, in the form ORD1006; ordId is
         * a separate field.
         */
        private String orderId;
        private String orderDate;
        private String productName;
        private String productPrice;
        private String productImage;
        private String quantity;
        private String paymentStatus;
        private String orderStatus;
        /**
         * Each row carries its delivery contact and address inline, with no address id and no zip
         * or country.
         */
        private String fullName;
        private String contactNumber;
        private String streetAddress1;
        private String streetAddress2;
        private String city;
        private String state;
        private boolean selected;

        public String getOrdId() {
            return ordId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getFullName() {
            return fullName;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getStreetAddress1() {
            return streetAddress1;
        }

        public String getStreetAddress2() {
            return streetAddress2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * A bean-style getter, unlike the Selected() methods of the other row types.
         */
        public boolean isSelected() {
            return selected;
        }
    }
}

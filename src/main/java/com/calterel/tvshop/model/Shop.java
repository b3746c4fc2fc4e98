/*
 * Holds a product list under msg, the key this answer uses for its data. Each Shoplist row gives
 * an id, name, category, list price, offer price, rating and first image URL, all as strings.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * Product list answer (get-product, filter-product, search-product); msg is the list.
 */
public class Shop {
    private List<Shoplist> msg;

    public List<Shoplist> getMsg() {
        return msg;
    }

    /**
     * Public, static and non-final, so WishList.Datalist reuses these fields by subclassing it.
     */
    public static class Shoplist {
        private String productId;
        private String productName;
        private String productCat;
        /**
         * Both prices are text, so any discount arithmetic needs parsing first.
         */
        private String productPrice;
        private String offerPrice;
        private String productRating;
        private String productImage1;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductCat() {
            return productCat;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public String getProductRating() {
            return productRating;
        }

        public String getProductImage1() {
            return productImage1;
        }
    }
}

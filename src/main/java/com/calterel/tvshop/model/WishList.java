package com.calterel.tvshop.model;

import java.util.List;

/**
 * shopping/get-wishlist.php answer.
 */
public class WishList {
    private List<Datalist> dataList;

    public List<Datalist> getDataList() {
        return dataList;
    }

    public static class Datalist {
        private String productId;
        private String productName;
        private String productCat;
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

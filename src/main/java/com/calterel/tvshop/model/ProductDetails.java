/*
 * Reads a single-product answer without extending Answer, because here msg is a list of products
 * rather than a message text, and the product sits at index 0. Each product has a name, brand,
 * description, rating, stock quantity, a favourite marker and four image URL fields.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * One product (get-product.php with productId); msg is a one-item list.
 */
public class ProductDetails {
    /**
     * status is declared here because this class does not inherit it from Answer.
     */
    private String status;
    private List<product> msg;

    public String getStatus() {
        return status;
    }

    public List<product> getMsg() {
        return msg;
    }

    public static class product {
        private String productId;
        private String productName;
        private String brandName;
        private String productDesp;
        /**
         * Rating and quantity arrive as text and need parsing before any numeric use.
         */
        private String productRating;
        private String productQty;
        private String favProduct;
        /**
         * These are four fixed fields rather than a list, so a caller must gather them for
         * ViewPagerAdapter's URL list.
         */
        private String productImage1;
        private String productImage2;
        private String productImage3;
        private String productImage4;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getProductDesp() {
            return productDesp;
        }

        public String getProductRating() {
            return productRating;
        }

        public String getProductQty() {
            return productQty;
        }

        public String getFavProduct() {
            return favProduct;
        }

        public String getProductImage1() {
            return productImage1;
        }

        public String getProductImage2() {
            return productImage2;
        }

        public String getProductImage3() {
            return productImage3;
        }

        public String getProductImage4() {
            return productImage4;
        }
    }
}

/*
 * Holds a cart, after Answer's status and msg. It has the total as text from the answer and one
 * GetCart row per line, with its cart id, product id, name, list and offer price, first image and
 * quantity.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * cart/show-cart.php answer.
 */
public class ShowCart extends Answer {
    /**
     * Read from the answer as text; this class never sums the rows itself.
     */
    private String totalPrice;
    private List<GetCart> dataList;

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<GetCart> getDataList() {
        return dataList;
    }

    public static class GetCart {
        /**
         * The cart row's own id, distinct from productId. CartTest expects these ids in the cartid
         * extra of the checkout intent.
         */
        private String cartId;
        private String productId;
        private String productName;
        private String productPrice;
        private String offerPrice;
        private String productImage1;
        private String quantity;

        public String getCartId() {
            return cartId;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getOfferPrice() {
            return offerPrice;
        }

        public String getProductImage1() {
            return productImage1;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}

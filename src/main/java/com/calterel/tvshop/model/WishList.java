package com.calterel.tvshop.model;

import java.util.List;

/**
 * shopping/get-wishlist.php answer.
 */
public class WishList {
    /**
     * The rows are in dataList here, unlike Shop, whose rows are carried in msg.
     */
    private List<Datalist> dataList;

    public List<Datalist> getDataList() {
        return dataList;
    }

    /** A wishlist row has the fields of a shop row. */
    public static class Datalist extends Shop.Shoplist {
    }
}

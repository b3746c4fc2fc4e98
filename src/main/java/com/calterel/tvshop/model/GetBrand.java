/*
 * Pairs a brand id with its name. toString gives the name, so ArrayAdapter spinners such as
 * CustomSpinner show names, while the selected item still yields its id.
 */
package com.calterel.tvshop.model;

/**
 * A brand of master/get-brand.php.
 */
public class GetBrand {
    private String brandId;
    private String brandName;

    public GetBrand(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    @Override
    public String toString() {
        return brandName;
    }
}

/*
 * Holds the list of saved addresses, one Adddetails per address. Each carries its id and the
 * fields an address form collects: contact name and number, two street lines, zip, city, state and
 * country. Unlike most answer types here it does not extend Answer, so it carries no status or
 * msg.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * address/get-address.php answer.
 */
public class Add_Details {
    private List<Adddetails> dataList;

    public List<Adddetails> getDataList() {
        return dataList;
    }

    /**
     * There is no constructor or setter, so values arrive only by writing the fields directly, as
     * a reflective JSON parser does.
     */
    public static class Adddetails {
        private String addressId;
        private String fullName;
        private String contactNumber;
        private String streetAddress1;
        private String streetAddress2;
        private String zipCode;
        private String city;
        private String state;
        private String country;

        public String getAddressId() {
            return addressId;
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

        public String getZipCode() {
            return zipCode;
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
    }
}

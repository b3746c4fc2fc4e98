/*
 * A Robolectric shadow for Geocoder that answers reverse lookups from addresses a test registered
 * by latitude and longitude, always with the country "India".
 */
package com.calterel.tvshop;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The host's Geocoder answering the places a test registered per lat/lng (the app makes a new Geocoder per lookup). */
@Implements(Geocoder.class)
public class KnownPlaces {
    /**
     * Keyed by the two doubles joined with a comma, for example "12.97,77.59", so a lookup matches
     * only the same double values. The map is static and shared by every test that uses it.
     */
    static final Map<String, Address> places = new HashMap<>();

    static void add(double lat, double lng, String locality, String subAdminArea, String adminArea) {
        Address place = new Address(Locale.US);
        place.setLocality(locality);
        place.setSubAdminArea(subAdminArea);
        place.setAdminArea(adminArea);
        place.setCountryName("India");
        // Adding the same coordinates again replaces the earlier address.
        places.put(lat + "," + lng, place);
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        Address place = places.get(lat + "," + lng);
        // Unknown coordinates give an empty list rather than null, and max is not used.
        return place == null ? List.of() : List.of(place);
    }
}

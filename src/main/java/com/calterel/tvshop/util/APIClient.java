package com.calterel.tvshop.util;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for APIInterface; every call answers the raw body as a String.
 */
public class APIClient {
    private static Retrofit retrofit;

    public static Retrofit getRequest() {
        // Built on first use and shared by every later call.
        if (retrofit == null) {
            // The scalars converter returns bodies as Strings; any JSON parsing happens outside
            // this class.
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://store.example/appservices/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

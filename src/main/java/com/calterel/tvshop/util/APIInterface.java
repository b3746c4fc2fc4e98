/*
 * Declares the app's backend calls as a Retrofit interface. Each method maps to one relative PHP
 * path and posts its arguments as form-encoded fields, always ending with access_token. Calling a
 * method only builds a Call, and nothing is sent until it is enqueued; Helper.getServerCall does
 * that after Helper.getClient creates the proxy from APIClient. Every response comes back as a
 * String that callers parse as JSON themselves, for example the status and msg keys read by
 * CustomDialogClass. Arguments are positional and all are Strings, so swapping two of them still
 * compiles but posts values under the wrong field names.
 */
package com.calterel.tvshop.util;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {
    /**
     * Posts the credentials as userName and userPassword; forgetpass reuses the same userName
     * field.
     */
    @FormUrlEncoded
    @POST("users/login.php")
        Call<String> getLogin(@Field("userName") String userName
            ,@Field("userPassword") String userPassword
            ,@Field("access_token")String access_token);
    /**
     * Registration sends only an email and a phone number; this form carries no password field.
     */
    @FormUrlEncoded
    @POST("users/registration.php")
        Call<String> setAccount(@Field("userEmail") String userEmail
            ,@Field("userPhone") String userPhone
            ,@Field("access_token") String access_token);
    @FormUrlEncoded
    @POST("users/get-profile.php")
        Call<String> getProfile(@Field("userId") String userId
            ,@Field("access_token") String access_token);
    /**
     * Sends the old and new passwords together in one form, keyed by userId.
     */
    @FormUrlEncoded
    @POST("users/change-password.php")
        Call<String> resetpass(@Field("userId") String userId
            ,@Field("oldPassword") String oldPassword
            ,@Field("newPassword") String newPassword
            ,@Field("access_token") String access_token);
    /**
     * Updates the picture and the full name in one request; userImage is a String field, so any
     * image data has to be text before it is passed here.
     */
    @FormUrlEncoded
    @POST("users/change-image.php")
        Call<String> setImage(@Field("userId") String userId,
                               @Field("userImage") String userImage,
                               @Field("userFullname") String userFullname,
                               @Field("access_token") String access_token);
    @FormUrlEncoded
    @POST("users/get-help.php")
        Call<String> getHelp(@Field("userId") String userId
            ,@Field("access_token") String access_token);
    @FormUrlEncoded
    @POST("bills/get-payment.php")
        Call<String> getPayment(@Field("userId") String userId
            ,@Field("access_token") String access_token);
    /**
     * Same path as getProduct; this form leaves out productId.
     */
    @FormUrlEncoded
    @POST("shopping/get-product.php")
        Call<String> getShoplist(@Field("userId") String userId
            ,@Field("access_token") String access_token);
    /**
     * The filter value is passed through unchanged as a single form field.
     */
    @FormUrlEncoded
    @POST("shopping/filter-product.php")
        Call<String> getfilter(@Field("userId") String userId
            ,@Field("filter")String filter
            ,@Field("access_token") String access_token);
    @FormUrlEncoded
    @POST("shopping/product-view.php")
        Call<String> setUpdate(@Field("userId") String userId
            ,@Field("productId") String productId
            ,@Field("access_token") String access_token);
    @FormUrlEncoded
    @POST("shopping/get-wishlist.php")
        Call<String> getwishelist(@Field("userId") String userId
            ,@Field("access_token") String access_token);
    /**
     * Shares its path with getShoplist and differs only by the extra productId field.
     */
    @FormUrlEncoded
    @POST("shopping/get-product.php")
        Call<String>getProduct(@Field("userId") String userId,
                                    @Field("productId") String productId
            ,@Field("access_token") String access_token);
    /**
     * No flag says add or remove; the form carries only the user and the product.
     */
    @FormUrlEncoded
    @POST("shopping/update-wishlist.php")
        Call<String>setwishlist(@Field("userId") String userId,
                                    @Field("productId") String productId
            ,@Field("access_token") String access_token);
    @FormUrlEncoded
    @POST("shopping/search-product.php")
        Call<String>getSearch(@Field("userId") String userId,
                                    @Field("search") String search
                ,@Field("access_token") String access_token);
    /**
     * Adds by productId with no quantity field; quantities are changed afterwards through
     * updateqty.
     */
    @FormUrlEncoded
    @POST("cart/add-cart.php")
        Call<String>settocart(@Field("userId") String userId,
                                    @Field("productId") String productId,
                                    @Field("access_token") String access_token);
    @FormUrlEncoded
    @POST("cart/show-cart.php")
        Call<String>getCart(@Field("userId") String userId,
                              @Field("access_token") String access_token);
    /**
     * Removal is keyed by cartId, while updateqty is keyed by productId, so pass the matching
     * identifier to each.
     */
    @FormUrlEncoded
    @POST("cart/remove-cart.php")
        Call<String>removecart(@Field("userId") String userId,
                                @Field("cartId")String cartId,
                                @Field("access_token")String access_token);
    /**
     * quantity is a String, so a count such as 3 is passed as "3".
     */
    @FormUrlEncoded
    @POST("cart/update-quantity.php")
        Call<String>updateqty(@Field("userId") String userId,
                              @Field("productId")String productId,
                              @Field("quantity")String quantity,
                              @Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("address/get-address.php")
        Call<String>getaddress(@Field("userId") String userId,
                               @Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("address/add-address.php")
        Call<String>setNewaddress(@Field("userId") String userId,
                                  @Field("fullName")String fullName,
                                    @Field("contactNumber") String contactNumber,
                                  @Field("streetAddress1") String streetAddress1,
                                    @Field("streetAddress2") String streetAddress2,
                                      @Field("zipCode") String zipCode,
                                    @Field("city")String city,
                                      @Field("state") String state,
                                      @Field("country") String country,
                                  @Field("access_token")String access_token);
    /**
     * Registers a Firebase messaging token for the user under the fcmToken field.
     */
    @FormUrlEncoded
    @POST("users/add-fcm.php")
        Call<String>SendToken(@Field("userId") String userId
            ,@Field("fcmToken")String fcmToken
            ,@Field("access_token")String access_token);
    /**
     * otherBrand and otherModel sit beside brandId and modelId in the same form, followed by the
     * bank and Paytm payout details; any of them passed as null is omitted.
     */
    @FormUrlEncoded
    @POST("selling/user-selling.php")
        Call<String>sellingsave(@Field("userId") String userId
            ,@Field("brandId")String brandId
            ,@Field("otherBrand")String otherBrand
            ,@Field("modelId")String modelId
            ,@Field("otherModel")String otherModel
            ,@Field("tvStatus")String tvStatus
            ,@Field("contactNumber")String contactNumber
            ,@Field("bankAccount")String bankAccount
            ,@Field("ifscCode")String ifscCode
            ,@Field("bankName")String bankName
            ,@Field("paytmNumber")String paytmNumber
            ,@Field("access_token")String access_token);
    /**
     * Takes a brandId, such as one returned by getbrand, so models are requested per brand.
     */
    @FormUrlEncoded
    @POST("master/get-model.php")
        Call<String>getmodel(@Field("userId") String userId
                                    ,@Field("brandId")String brandId
                                ,@Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("master/get-brand.php")
        Call<String>getbrand(@Field("userId") String userId
            ,@Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("master/get-fault.php")
        Call<String>getFault(@Field("userId") String userId
            ,@Field("access_token")String access_token);
    /**
     * The whole cart goes in one cartData string along with addressId and paymentType; its
     * encoding is up to the caller.
     */
    @FormUrlEncoded
    @POST("order/set-order.php")
        Call<String>Setorder(@Field("userId") String userId,
                                @Field("addressId")String addressId,
                                @Field("cartData")String cartData,
                                @Field("paymentType")String paymentType,
                                @Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("pincode/check-pincode.php")
        Call<String>Checkpin(@Field("userId") String userId,
                                 @Field("pincode")String pincode,
                                 @Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("order/get-order.php")
        Call<String>getorederhistory(@Field("userId") String userId,
                             @Field("access_token")String access_token);

    /**
     * The onAdapter argument is posted as the addressId field.
     */
    @FormUrlEncoded
    @POST("address/delete-address.php")
        Call<String>deleteaddress(@Field("userId") String userId,
                                  @Field("addressId")String onAdapter,
                             @Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("service/get-user-service.php")
        Call<String>getServices(@Field("userId") String userId,
                              @Field("access_token")String access_token);
    /**
     * Besides brand and model, the service request carries a faultId, for example one from
     * getFault, and a single streetAddress rather than the two lines used by setNewaddress.
     */
    @FormUrlEncoded
    @POST("service/user-service.php")
        Call<String>servicessaving(@Field("userId") String userId,
                                  @Field("brandId")String brandId,
                                  @Field("otherBrand")String otherBrand,
                                  @Field("modelId")String modelId,
                                  @Field("otherModel")String otherModel,
                               @Field("faultId")String faultId,
                               @Field("serviceType")String serviceType,
                               @Field("streetAddress")String streetAddress,
                               @Field("zipCode")String zipCode,
                               @Field("city")String city,
                               @Field("state")String state,
                               @Field("country")String country,
                              @Field("access_token")String access_token);
    @FormUrlEncoded
    @POST("selling/get-user-selling.php")
        Call<String>getselling(@Field("userId") String userId,
                                @Field("access_token")String access_token);
    /**
     * amount and productinfo are posted as strings to payumoney/pay.php together with the user's
     * email and phone.
     */
    @FormUrlEncoded
    @POST("payumoney/pay.php")
        Call<String>setPay(@Field("userId") String userId,
                                @Field("email")String email,
                                @Field("phone")String phone,
                                @Field("productinfo")String productinfo,
                                @Field("amount")String amount,
                                @Field("access_token")String access_token);
    /**
     * Only userName and the token are sent; CustomDialogClass passes the text typed into its
     * dialog here.
     */
    @FormUrlEncoded
    @POST("users/forget-password.php")
       Call<String>forgetpass(@Field("userName") String userName,
                              @Field("access_token")String access_token);
}

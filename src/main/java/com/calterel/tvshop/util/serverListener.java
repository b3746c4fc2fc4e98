/*
 * Callback that receives a server response as one string on success.
 */
package com.calterel.tvshop.util;

public interface serverListener {
void onSuccess(String result);

}

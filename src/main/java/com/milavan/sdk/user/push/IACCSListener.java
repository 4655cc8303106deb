/*
 * Callback that takes two strings and may throw any checked exception to its caller.
 */
package com.milavan.sdk.user.push;

public interface IACCSListener {
	void onData(String endpoint, String key) throws Exception;
}

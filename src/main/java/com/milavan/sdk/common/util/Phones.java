/*
 * Masks, checks and looks up phone numbers; the customer-service title and number come from the
 * SDK's config when its nested data is present, and fixed defaults are used otherwise.
 */
package com.milavan.sdk.common.util;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.entity.ConfigData;

public class Phones {
	public static String guarded(String phoneNumber) {
		String pn = phoneNumber.replace(" ", "");
		// Masks characters 4 to 7, so "138 1234 5678" becomes "13812345678" and then
		// "138****5678"; fewer than 7 characters after removing spaces throws
		// StringIndexOutOfBoundsException.
		return String.format("%s****%s", pn.substring(0, 3), pn.substring(7));
	}

	public static boolean isValid(String phoneNumber) {
		// matches requires the whole string to fit, so exactly 11 digits starting with 1 pass.
		return phoneNumber.matches("^1[0-9]{10}");
	}

	public static String getCoustomerPhoneTitle() {
		ConfigData configData = CourierSDK.instance().getConfigData();
		if(configData != null && configData.klitPostmanConfig != null && configData.klitPostmanConfig.data != null)	{
			return configData.klitPostmanConfig.data.milavan_official_tel_title;
		} else {
			return "联系示例快递";
		}
	}

	public static String getCoustomerPhoneNumber() {
		ConfigData configData = CourierSDK.instance().getConfigData();
		if(configData != null && configData.klitPostmanConfig != null && configData.klitPostmanConfig.data != null)	{
			return configData.klitPostmanConfig.data.milavan_official_tel;
		} else {
			return "4000000000";
		}
	}
}

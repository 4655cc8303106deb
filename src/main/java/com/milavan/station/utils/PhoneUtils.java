/*
 * Helpers for phone strings: spotting and splitting the privacy form (11 digits, a hyphen, then an
 * extension), masking numbers for display, and opening the dialer. parsePrivacyPhone builds the
 * hyphenated form from a longer run of characters, and getPrivacyMajorPhone and getPrivacyExtPhone
 * split it back into its two halves. The length fields are read by other classes that check phone
 * input, such as StationUtils.checkPhoneNumber.
 */
package com.milavan.station.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class PhoneUtils {

    /**
     * Equals the length of a string accepted by checkCompletePrivacyPhonePattern: 11 digits, one
     * hyphen and 4 digits.
     */
    public static int PRIVACY_PHONE_LENGTH = 16;
    public static int NORMAL_PHONE_LENGTH = 11;
    public static int LATER_FOUR_PHONE_LENGTH = 4;

    public static boolean checkPrivacyPhonePattern(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // matches() needs the whole string to fit: exactly 11 digits, a hyphen, then one or more
        // digits, so "13800000000-12" passes and "1380000000-12" does not.
        String pattern = "([0-9]{11}+-[0-9]+)";
        return phone.matches(pattern);
    }

    public static boolean checkCompletePrivacyPhonePattern(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // Same shape as checkPrivacyPhonePattern but the extension must be exactly 4 digits, so
        // "13800000000-123" fails here.
        String pattern = "([0-9]{11}+-[0-9]{4})";
        return phone.matches(pattern);
    }

    public static String parsePrivacyPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Strings of 11 characters or fewer come back unchanged; a longer one gets a hyphen
            // after its 11th character, so "138000000001234" becomes "13800000000-1234". An
            // existing hyphen is not looked for.
            if (phone.length() > NORMAL_PHONE_LENGTH) {
                return phone.substring(0, NORMAL_PHONE_LENGTH) + "-" + phone.substring(NORMAL_PHONE_LENGTH, phone.length());
            }
        }
        return phone;
    }

    public static String getPrivacyMajorPhone(String partnerPhone) {
        if (TextUtils.isEmpty(partnerPhone)) {
            return partnerPhone;
        }
        // Only a string longer than 11 characters that splits into exactly two parts on hyphens
        // yields its first part; any other input is returned whole.
        if (partnerPhone.length() <= 11) {
            return partnerPhone;
        }
        String phone = partnerPhone;
        try {
            String[] phoneArr = partnerPhone.split("-");
            if (phoneArr.length == 2) {
                phone = phoneArr[0];
            }
        } catch (Exception e) {
        }
        return phone;
    }

    public static String getPrivacyExtPhone(String partnerPhone) {
        if (TextUtils.isEmpty(partnerPhone)) {
            return "";
        }
        // Mirrors getPrivacyMajorPhone: the extension is the second of exactly two
        // hyphen-separated parts, and "" is returned in every other case.
        if (partnerPhone.length() <= 11) {
            return "";
        }
        String ext = "";
        try {
            String[] phoneArr = partnerPhone.split("-");
            if (phoneArr.length == 2) {
                ext = phoneArr[1];
            }
        } catch (Exception e) {
        }
        return ext;
    }

    public static String desensitPhone(@NonNull String phone) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.trim())) {
            return "";
        }
        phone = phone.trim();
        // Eleven characters keep the first three and last four, so "13812345678" shows as
        // "138****5678". Other lengths of 5 or more show seven stars plus the last four, and
        // shorter input is returned as it is after trimming.
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        } else if (phone.length() >= 5) {
            return "*******" + phone.substring(phone.length() - 4);
        } else {
            return phone;
        }
    }

    /**
     * 拨打电话
     */
    public static void callPhone(String phone, Context context) {
        if (!TextUtils.isEmpty(phone)) {
            // The action string is the value of Intent.ACTION_DIAL, so the dialer opens with the
            // number filled in and no call is placed.
            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + phone));
            context.startActivity(phoneIntent);
        }
    }

    public static void call(@NonNull Activity activity, String phone) {
        // Nothing happens for an empty number or a null activity; otherwise, like callPhone, only
        // the dialer opens.
        if (TextUtils.isEmpty(phone) || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }

}

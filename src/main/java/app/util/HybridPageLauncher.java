package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.station.common_business.constants.MobileInputType;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.utils.PhoneUtils;

/**
 * Receiver phone numbers of the check-in and pickup screens: their kinds (11-digit mobile, masked
 * mobile, mobile with extension, landline, the station's temporary number) and dialling them.
 */
public class HybridPageLauncher {

    /** Digits of a mainland mobile number. */
    public static final int MOBILE_LENGTH = 11;
    /** Digits of the main number before an extension. */
    public static final int MAIN_PHONE_LENGTH = 11;
    public static int mobileLength = MOBILE_LENGTH;
    /** A mobile with a dash and a 4-digit extension, e.g. "13800000000-1234". */
    public static final int SPECIAL_FORMAT_LENGTH = 16;
    public static final int SPECIAL_MOBILE_MAX_LENGTH = 16;
    public static final int LONG_MOBILE_LENGTH = 12;

    /** Kinds for matchesMobileType. */
    public static final int TYPE_MASKED = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_EXTENDED = 2;
    public static final int TYPE_LANDLINE = 3;

    private static final String DEFAULT_TEMP_MOBILE = "00000000000";

    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[0-9]{10}");
    }

    /** A mobile shown with hidden digits, e.g. "138****0000". */
    public static boolean isMaskedPhone(CharSequence phone) {
        return phone != null && phone.toString().contains("*");
    }

    /** A mobile with an extension, e.g. "13800000000-1234". */
    public static boolean isExtendedMobile(String mobile) {
        return PhoneUtils.checkPrivacyPhonePattern(mobile);
    }

    public static boolean isSpecialFormat(String mobile) {
        return mobile != null && mobile.contains("-");
    }

    public static boolean isSpecialNumber(String mobile) {
        return isExtendedMobile(mobile);
    }

    public static boolean isSpecialMobile(String mobile) {
        return isExtendedMobile(mobile);
    }

    public static boolean isLandline(String phone) {
        return phone != null && phone.matches("0[0-9]{9,11}");
    }

    /** The station's temporary number (the all-zero number when the station has none). */
    public static boolean isTempNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String temp = DEFAULT_TEMP_MOBILE;
        if (StationAndDeviceInfoUtils.getInstance().getStationInfo() != null
                && !TextUtils.isEmpty(StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile())) {
            temp = StationAndDeviceInfoUtils.getInstance().getStationInfo().getTempMobile();
        }
        return phone.startsWith(temp) || temp.startsWith(phone);
    }

    /** A number that can be submitted as is: a mobile, a mobile with a 4-digit extension or a landline. */
    public static boolean isCompleteMobile(String phone) {
        return isMobile(phone) || PhoneUtils.checkCompletePrivacyPhonePattern(phone) || isLandline(phone);
    }

    public static boolean isValidMobile(String phone) {
        return isCompleteMobile(phone) || isTempNumber(phone);
    }

    public static boolean matchesMobileType(String mobile, int type) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        int kind;
        if (isMaskedPhone(mobile)) {
            kind = TYPE_MASKED;
        } else if (isExtendedMobile(mobile)) {
            kind = TYPE_EXTENDED;
        } else if (isLandline(mobile)) {
            kind = TYPE_LANDLINE;
        } else {
            kind = TYPE_MOBILE;
        }
        return kind == type;
    }

    /** A special mobile, by its input type (MobileInputType.SPECIAL_MOBILE) or by its form. */
    public static boolean isSpecialMobile(String mobile, int mobileInputType) {
        return mobileInputType == MobileInputType.SPECIAL_MOBILE.getCode() || isSpecialMobile(mobile);
    }

    public static boolean isSpecialMobile(String mobile, int mobileInputType, String mobileExt) {
        return isSpecialMobile(TextUtils.isEmpty(mobileExt) ? mobile : mobile + mobileExt, mobileInputType);
    }

    /**
     * A masked mobile whose last four digits are hidden (e.g. "1380000****"): the real last four
     * must be typed in. Special mobiles never need them.
     */
    public static boolean needsLast4Input(String mobile, int mobileInputType) {
        if (!isMaskedPhone(mobile) || mobile.length() < 4 || isSpecialMobile(mobile, mobileInputType)) {
            return false;
        }
        return !mobile.substring(mobile.length() - 4).matches("[0-9]{4}");
    }

    /** The phone field changed by typing or pasting into a number that can be looked up. */
    public static boolean shouldQueryUserInfo(String phone, int before, int count) {
        if (TextUtils.isEmpty(phone) || count <= 0) {
            return false;
        }
        return (phone.length() == MOBILE_LENGTH && (isMobile(phone) || isMaskedPhone(phone))) || isSpecialNumber(phone);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(String phone, Context context) {
        PhoneUtils.callPhone(phone, context);
    }

    public static void callPhone(Activity activity, String phone) {
        PhoneUtils.call(activity, phone);
    }

    public static void dial(String phone, Context context) {
        PhoneUtils.callPhone(phone, context);
    }
}

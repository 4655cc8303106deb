package tb;

import android.text.TextUtils;

/**
 * Tells whether a scanned text can be a redeem code: anything with non-blank content.
 */
public class RedeemCodeCheck {

    public static boolean isRedeemCode(String text) {
        return !TextUtils.isEmpty(text) && text.trim().length() > 0;
    }
}

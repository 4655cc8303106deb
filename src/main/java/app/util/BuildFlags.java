package app.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.utils.ShelfCodeUtil;

/**
 * What the check-in screen shows and accepts under the station's shelf mode, and the shelf code
 * rule of the station ("shelves-floors", see ShelfCodeUtil).
 */
public class BuildFlags {
    private static final BuildFlags INSTANCE = new BuildFlags();

    private final ShelfCodeUtil shelfCodeUtil = ShelfCodeUtil.getInstance();

    public static BuildFlags getInstance() {
        return INSTANCE;
    }

    private static int shelfMode() {
        return StationAndDeviceInfoUtils.getInstance().getShelfMode();
    }

    private static boolean modeIs(StationShelfModeConstants... modes) {
        int mode = shelfMode();
        for (StationShelfModeConstants m : modes) {
            if (m.getValue() == mode) {
                return true;
            }
        }
        return false;
    }

    /** Modes without shelf: a date, month-day or custom prefix plus a four-digit sequence. */
    public static boolean isNoShelfMode() {
        return modeIs(StationShelfModeConstants.NO_SHELF_4_MODE, StationShelfModeConstants.NO_SHELF_DATE_MODE,
                StationShelfModeConstants.NO_SHELF_MONTH_DATE_MODE);
    }

    public static boolean isNoShelfCodeMode() {
        return isNoShelfMode();
    }

    /** The custom-prefix mode, where the prefix is a building number. */
    public static boolean isBuildingNumberMode() {
        return modeIs(StationShelfModeConstants.NO_SHELF_4_MODE);
    }

    /** Modes whose pickup code is a prefix (shelf code field) and an increasing sequence: the no-shelf modes. */
    public static boolean isSequenceIncrementMode() {
        return isNoShelfMode();
    }

    public static boolean isNormalizeSequence() {
        return isSequenceIncrementMode();
    }

    /** Shelf plus a three-digit sequence. */
    public static boolean isThreeDigitShelf() {
        return modeIs(StationShelfModeConstants.SHELF_DIGIT_MODE);
    }

    /** Shelf plus a sequence that starts from the date. */
    public static boolean isShelfPrefixMode() {
        return modeIs(StationShelfModeConstants.SHELF_DIGIT_DATE_MODE);
    }

    /** The codes of mail-number modes are computed, not typed. */
    public static boolean isSpecialShelfMode(int mode) {
        return StationShelfModeConstants.isSpecialShelfCode(mode);
    }

    public static boolean isShelfCodeEditable() {
        return !isSpecialShelfMode(shelfMode());
    }

    /** The shelf code field takes part in check-in (only in no-shelf modes). */
    public static boolean isEnabled() {
        return isNoShelfMode();
    }

    public static boolean isCompactScreen() {
        return Resources.getSystem().getConfiguration().screenWidthDp < 400;
    }

    public static boolean isPdaDevice() {
        return DeviceFeatureHelper.isPdaDevice();
    }

    public static boolean isSpecialDevice() {
        return DeviceFeatureHelper.isPdaDevice();
    }

    /** A shelf code of the form "shelf-floor". */
    public static boolean isShelfCode(String code) {
        return !TextUtils.isEmpty(code) && INSTANCE.shelfCodeUtil.isShelfCodeValid(code);
    }

    /** The code inside brackets of a shelf label, "" when there is none. */
    public static String parseShelfCode(String input) {
        return TextUtils.isEmpty(input) ? "" : INSTANCE.shelfCodeUtil.parseShelfCode(input);
    }

    public static String parseQuickScanCode(String input) {
        return parseShelfCode(input);
    }

    /** The shelf code a scanned text stands for: a bracketed label or a plain code; else "". */
    public static String extractShelfCode(String scanned) {
        if (TextUtils.isEmpty(scanned)) {
            return "";
        }
        if (INSTANCE.isQuickScanCode(scanned)) {
            return parseShelfCode(scanned);
        }
        return isShelfCode(scanned) ? scanned : "";
    }

    public static String convertShelfCode(String scanned) {
        return extractShelfCode(scanned);
    }

    public static String normalizeShelfCode(String code) {
        String shelfCode = extractShelfCode(code);
        return TextUtils.isEmpty(shelfCode) ? code : shelfCode;
    }

    /**
     * A mail number typed or scanned into another field, "" when the text is none or may be a
     * phone number being typed (digits, "*", "-", "[" and "]", at most a mobile with extension).
     */
    public static String extractMailNo(String text) {
        return MailNoChecker.isMailNo(text)
                && !text.matches("[0-9*\\[\\]-]{1," + HybridPageLauncher.SPECIAL_MOBILE_MAX_LENGTH + "}") ? text : "";
    }

    /** The zone (shelf group) a light bar code belongs to. */
    public static String getZoneCode(String code) {
        return ShelfCodeUtils.getShelfGroupPrefix(code);
    }

    public void setShelfSet(String shelfSet) {
        if (!TextUtils.isEmpty(shelfSet)) {
            shelfCodeUtil.setRule(shelfSet);
        }
    }

    /** A bracketed shelf label, e.g. "[3-2]". */
    public boolean isQuickScanCode(String input) {
        return !TextUtils.isEmpty(input) && shelfCodeUtil.isStrInBracket(input);
    }

    /** The code lies within the station's shelves and floors. */
    public boolean matchesShelfRule(String input) {
        return !TextUtils.isEmpty(input) && shelfCodeUtil.isCodeValid(input);
    }

    public int getLayerCount() {
        return shelfCodeUtil.getMaxFloor();
    }

    /** The floor, the last part of the shelf layer (A-2, or A-2 of a full code A-2-0001); 0 when it is no number. */
    public int getLayerIndex(String code) {
        try {
            return Integer.parseInt(ShelfCodeUtils.getLastPart(ShelfCodeUtils.trimToTwoParts(code)));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Everything before the floor part. */
    public String getLayerPrefix(String code) {
        int index = code == null ? -1 : code.lastIndexOf('-');
        return index < 0 ? "" : code.substring(0, index);
    }
}

/*
 * Parses shelf codes of the form shelf-floor, such as "3-2", and checks them against limits held
 * in one shared instance. setRule, or setMaxShelf and setMaxFloor, must run first: until then both
 * limits are 0 and isCodeValid returns false for every code. Parse errors are caught and become 0
 * or false instead of being thrown. The bracket helpers spot and pull out a code written as
 * "[3-2]".
 */
package com.milavan.station.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShelfCodeUtil {

    private final static String SPILT = "-";

    /**
     * Created on the first getInstance call; the limits live on it, so every caller shares the
     * same rule.
     */
    private static ShelfCodeUtil instance;

    private int maxShelf = 0;

    private int maxFloor = 0;

    private ShelfCodeUtil() {}

    public static ShelfCodeUtil getInstance() {
        if (instance == null) {
            instance = new ShelfCodeUtil();
        }
        return instance;
    }

    /**
     * Returns the number before the first hyphen, or 0 when there is no hyphen, fewer than two
     * parts or a non-numeric part: "3-2" gives 3, "A-2" gives 0, and "3-" gives 0 because split
     * drops the empty trailing part.
     */
    public int getCurShelfNo(String shelfCode) {
        int shelfNo = 0;
        try {
            if (TextUtils.isEmpty(shelfCode)
                    || !shelfCode.contains(SPILT)) {
                return shelfNo;
            }
            String[] codeArr = shelfCode.split(SPILT);
            if (codeArr.length < 2) {
                return shelfNo;
            }
            shelfNo = Integer.valueOf(codeArr[0]);
        } catch (Exception tr) {
            tr.printStackTrace();
        }
        return shelfNo;
    }

    /**
     * Same parsing as getCurShelfNo but takes the second part; extra parts are ignored, so "3-2-1"
     * gives 2.
     */
    public int getCurFloor(String shelfCode) {
        int floor = 0;
        try {
            if (TextUtils.isEmpty(shelfCode)
                    || !shelfCode.contains(SPILT)) {
                return floor;
            }
            String[] codeArr = shelfCode.split(SPILT);
            if (codeArr.length < 2) {
                return floor;
            }
            floor = Integer.valueOf(codeArr[1]);
        } catch (Exception tr) {
            tr.printStackTrace();
        }
        return floor;
    }

    public int getMaxShelf() {
        return maxShelf;
    }

    public int getMaxFloor() {
        return maxFloor;
    }

    /**
     * Zero or negative values are ignored, so the limit keeps its earlier value.
     */
    public void setMaxShelf(int max) {
        if (max > 0) {
            this.maxShelf = max;
        }
    }

    public void setMaxFloor(int max) {
        if (max > 0) {
            this.maxFloor = max;
        }
    }

    /**
     * The rule uses the code format for the limits: "20-5" allows shelves 1 to 20 and floors 1 to
     * 5. Both parts are parsed before either setter runs, so a non-numeric part leaves both limits
     * unchanged.
     */
    public void setRule(@NonNull String rule) {
        try {
            if (TextUtils.isEmpty(rule)
                    || !rule.contains(SPILT)) {
                return;
            }
            String[] ruleArr = rule.split(SPILT);
            if (ruleArr.length < 2) {
                return;
            }
            int maxShelf = Integer.valueOf(ruleArr[0]);
            int maxFloor = Integer.valueOf(ruleArr[1]);
            setMaxShelf(maxShelf);
            setMaxFloor(maxFloor);
        } catch (Exception tr) {
            tr.printStackTrace();
        }
    }

    public boolean isCodeValid(@NonNull String code) {
        boolean isValid = false;
        try {
            if (TextUtils.isEmpty(code)
                    || !code.contains(SPILT)) {
                return isValid;
            }
            String[] codeArr = code.split(SPILT);
            if (codeArr.length < 2) {
                return isValid;
            }
            int shelfNo = Integer.valueOf(codeArr[0]);
            int floor = Integer.valueOf(codeArr[1]);
            // Both numbers must lie in 1..max inclusive; under rule "20-5", "20-5" is valid while
            // "21-1" and "3-0" are not.
            if (shelfNo > 0 && shelfNo <= maxShelf) {
                if (floor > 0 && floor <= maxFloor) {
                    isValid = true;
                }
            }
        } catch (Exception tr) {
            tr.printStackTrace();
        }
        return isValid;
    }

    public boolean isShelfCodeValid(String str) {
        // Checks only the shape, digits-hyphen-digits, and not the limits that isCodeValid
        // applies.
        Pattern p = Pattern.compile("^[0-9]+-[0-9]+$");
        Matcher matcher = p.matcher(str);
        return matcher.matches();
    }

    public boolean isStrInBracket(String str) {
        // True only when the whole string starts with '[' and ends with ']': "[3-2]" passes, "3-2"
        // does not.
        Pattern p = Pattern.compile("^\\[(.*?)\\]$");
        Matcher matcher = p.matcher(str);
        return matcher.matches();
    }

    public String parseShelfCode(@NonNull String shelfCode) {
        String shelfCodeStr = "";
        // The lookbehind and lookahead keep the brackets out of the match, and the greedy group
        // runs from the first '[' to the last ']', so "[3-2]" gives "3-2"; with no bracket pair
        // the result is "".
        Pattern pattern = Pattern.compile("(?<=\\[)(.*)(?=\\])");
        Matcher m = pattern.matcher(shelfCode);
        if (m.find()) {
            shelfCodeStr = m.group();
        }
        return shelfCodeStr;
    }

}

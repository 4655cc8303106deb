/*
 * Holds the display data for one row of the profile info list: a title, a value, optional tips, up
 * to two labelled action buttons, an arrow flag, a value text color and whether the row shows a
 * gap instead of a divider. Fields are public, and InfoItemViewProvider reads most flags directly
 * while using the getters for title, value and tips.
 */
package com.milavan.sdk.user.profile.info.multitype;

import android.text.TextUtils;

public class InfoItem {
    public static final int TYPE_COMMON = 0;
    /**
     * Only this value switches the action button to the phone style in InfoItemViewProvider; any
     * other type gets the layout's default button style.
     */
    public static final int TYPE_PHONE = 1;

    public String title;
    public String value;
    public String tips;
    public boolean showAction;
    public boolean showExclusiveAction;
    public boolean showArrow;
    public String actionName;
    public String exclusiveActionName;
    public int type = TYPE_COMMON;
    /**
     * -1 means "use the text_primary color resource". Because -1 is also the int for opaque white,
     * passing white to setValueTextColor gives the default color instead.
     */
    public int valueTextColor = -1;
    public boolean showGap;


    public InfoItem() {

    }

    public InfoItem(String title, String value, boolean showGap) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
    }


    public InfoItem(String title, String value, String tips, boolean showGap, boolean showAction,
                    boolean showExclusiveAction, String actionName, String exclusiveActionName) {
        this.title = title;
        this.value = value;
        this.tips = tips;
        this.showGap = showGap;
        this.showAction = showAction;
        this.showExclusiveAction = showExclusiveAction;
        this.actionName = actionName;
        this.exclusiveActionName = exclusiveActionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        // Null and empty both come back as "", so this getter never returns null, unlike getTitle
        // and getTips.
        return TextUtils.isEmpty(value) ? "" : value;
    }


    public void setValue(String value) {
        this.value = value;
    }


    public boolean isShowGap() {
        return showGap;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public InfoItem(String title, String value) {
        this(title, value, false);
    }

    /**
     * Leaves tips, the exclusive action, arrow and type at their defaults.
     */
    public InfoItem(String title, String value, boolean showGap, boolean showAction, String actionName) {
        this.title = title;
        this.value = value;
        this.showGap = showGap;
        this.showAction = showAction;
        this.actionName = actionName;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}

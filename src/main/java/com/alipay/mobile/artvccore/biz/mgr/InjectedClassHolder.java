/*
 * Builds, once at class initialization, a lookup array that turns each
 * FunctionBaseInfo.FunctionType constant's ordinal into a fixed case number from 1 to 15, and
 * holds one class reference. The array is sized from the enum's values() at load time, so any
 * ordinal of the enum present at runtime indexes within bounds. A lookup gets 0 for any constant
 * not assigned below.
 */
package com.alipay.mobile.artvccore.biz.mgr;

import com.alipay.mobile.artvccore.api.FunctionBaseInfo;
import com.taobao.verify.Verifier;

class InjectedClassHolder {
    /**
     * Boolean.TRUE.booleanValue() is always true, so this always evaluates to String.class.
     */
    static Class injectedClass = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    // Maps each FunctionType ordinal to its case index; constants missing at runtime are skipped.
    static final int[] functionTypeSwitchMap = new int[FunctionBaseInfo.FunctionType.values().length];

    static {
        // Each assignment has its own try so that one absent constant only leaves its slot at 0
        // while the rest are still filled. Without the catch, the NoSuchFieldError would abort
        // class initialization.
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_A_V_A.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_X_A_X_A.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_X_V_X.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_X_X_V_X.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_X_X_X_A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_X_X_V_A.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_X_A_X_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_X_A_V_X.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers follow this listing order, not the ordinals; for example,
            // FUNCTION_TYPE_X_A_V_A gets 9 wherever its ordinal falls.
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_X_A_V_A.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_X_X_X.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_X_X_A.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_X_V_A.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_A_X_X.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_A_V_X.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            // Fifteen constants are mapped here, and any other FunctionType constant keeps 0.
            functionTypeSwitchMap[FunctionBaseInfo.FunctionType.FUNCTION_TYPE_V_A_X_A.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Holds two enums that map integer codes to named values: function types 0 to 15 and call reply
 * types 0 to 3, each with 127 as Unknow. fromVal on each enum scans values() in order and falls
 * back to Unknow for null or any unmatched code.
 */
package com.alipay.mobile.artvccore.api;

import com.taobao.verify.Verifier;

public class FunctionBaseInfo {

    public FunctionBaseInfo() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public enum FunctionType {
        FUNCTION_TYPE_TEXT(0),
        FUNCTION_TYPE_V_A_V_A(1),
        FUNCTION_TYPE_X_A_X_A(2),
        FUNCTION_TYPE_V_X_V_X(3),
        FUNCTION_TYPE_X_X_V_X(4),
        FUNCTION_TYPE_X_X_X_A(5),
        FUNCTION_TYPE_X_X_V_A(6),
        FUNCTION_TYPE_X_A_X_X(7),
        FUNCTION_TYPE_X_A_V_X(8),
        FUNCTION_TYPE_X_A_V_A(9),
        FUNCTION_TYPE_V_X_X_X(10),
        FUNCTION_TYPE_V_X_X_A(11),
        FUNCTION_TYPE_V_X_V_A(12),
        FUNCTION_TYPE_V_A_X_X(13),
        FUNCTION_TYPE_V_A_V_X(14),
        FUNCTION_TYPE_V_A_X_A(15),
        Unknow(127);

        FunctionType(int val) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.val = val;
        }

        public int getVal() {
            return val;
        }

        private int val;

        /**
         * The null check comes first because type.val == v unboxes v and would throw on null.
         * Example: fromVal(9) returns FUNCTION_TYPE_X_A_V_A, while fromVal(16) returns Unknow.
         */
        public static FunctionType fromVal(Integer v) {
            if (v != null) {
                for (FunctionType type : FunctionType.values()) {
                    if (type.val == v) {
                        return type;
                    }
                }
                return Unknow;
            } else {
                return Unknow;
            }
        }

        /**
         * Lower-cases the constant name, so FUNCTION_TYPE_TEXT prints as function_type_text;
         * name() and valueOf still use the upper-case form.
         */
        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    public enum CallReplyType {
        Accept(0),
        Offline(1),
        Refuse(2),
        Busy(3),
        Unknow(127);

        CallReplyType(int i) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.val = i;
        }

        public int getVal() {
            return val;
        }

        private int val;

        /**
         * Same lookup as FunctionType.fromVal: fromVal(3) gives Busy, fromVal(127) matches Unknow,
         * and fromVal(null) or fromVal(5) also gives Unknow.
         */
        public static CallReplyType fromVal(Integer v) {
            if (v != null) {
                for (CallReplyType type : CallReplyType.values()) {
                    if (type.val == v) {
                        return type;
                    }
                }
                return Unknow;
            } else {
                return Unknow;
            }
        }
    }

}

/*
 * Describes one cloud configuration entry: a module, a key, a string value and the scope it
 * affects. Serializable allows implementations to be serialized whole.
 */
package com.alibaba.wukong.settings;

import com.taobao.verify.Verifier;

import java.io.Serializable;

/**
 * IM云配置
 */
public interface CloudSetting extends Serializable {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    /**
     * 获取配置模块名称
     */
    String getModuleName();

    /**
     * 获取配置项KEY值
     */
    String getKey();

    /**
     * 获取配置项VALUE值
     */
    String getValue();

    /**
     * 获取配置作用域
     */
    EffectScopeType getEffectScope();

    /**
     * 云配置影响域
     * {@link #ALL}:表示IM SDK配置(包含端上和服务端)
     * {@link #CLIENT}:表示IM SDK端上配置
     * {@link #SERVER}:表示服务端配置
     */
    public enum EffectScopeType {
        /**
         * 未知
         */
        UNKNOWN(-1),
        /**
         * IM SDK配置(包含端上和服务端)
         */
        ALL(0),
        /**
         * IM SDK端上配置
         */
        CLIENT(1),
        /**
         * 服务端配置
         */
        SERVER(2);

        /**
         * CloudSettingPref persists this int code, and CloudSettingImpl reads it from server
         * models.
         */
        private int value;

        EffectScopeType(int value) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.value = value;
        }

        public int toValue() {
            return value;
        }

        /**
         * Scans the constants in order. Any code without a match, for example 7, returns UNKNOWN
         * instead of throwing, so the result is never null.
         */
        public static EffectScopeType fromValue(int value) {
            for (EffectScopeType scope : EffectScopeType.values()) {
                if (scope.toValue() == value) {
                    return scope;
                }
            }
            return UNKNOWN;
        }
    }

}

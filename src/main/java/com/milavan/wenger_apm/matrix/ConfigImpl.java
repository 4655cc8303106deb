/*
 * Dynamic configuration given to the monitoring library. The boolean, string and float lookups
 * return the caller's default, while a few int and long keys, matched by MatrixEnum constant name,
 * get fixed values instead of the default.
 */
package com.milavan.wenger_apm.matrix;

import com.tencent.mrs.plugin.IDynamicConfig;

import app.util.pj2;

public class ConfigImpl implements IDynamicConfig {
    private static final String TAG = "Matrix.ConfigImpl";

    /**
     * The three is*Enable methods return true unconditionally.
     */
    public boolean isFPSEnable() {
        return true;
    }

    public boolean isTraceEnable() {
        return true;
    }

    public boolean isMatrixEnable() {
        return true;
    }

    @Override
    public String get(String key, String defStr) {
        return defStr;
    }

    @Override
    public int get(String key, int defInt) {
        // Only this override and the detect-interval one are logged through pj2.c, each showing
        // the default it replaces.
        if (MatrixEnum.clicfg_matrix_resource_max_detect_times.name().equals(key)) {
            pj2.c(TAG, "key:" + key + ", before change:" + defInt + ", after change, value:" + 2);
            return 2;
        }

        // Both the int and long overloads answer the FPS report threshold with 10000, so either
        // lookup style gets the same value.
        if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 10000;
        }

        if (MatrixEnum.clicfg_matrix_trace_fps_time_slice.name().equals(key)) {
            return 12000;
        }

        if (MatrixEnum.clicfg_matrix_trace_evil_method_threshold.name().equals(key)) {
            return 500;
        }

        // Any unlisted key, null included, falls through to the caller's default.
        return defInt;
    }

    public long get(String key, long defLong) {
        if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 10000l;
        }

        if (MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name().equals(key)) {
            pj2.c(TAG, key + ", before change:" + defLong + ", after change, value:" + 2000);
            return 2000l;
        }

        return defLong;
    }

    @Override
    public boolean get(String key, boolean defBool) {
        return defBool;
    }

    public float get(String key, float defFloat) {
        return defFloat;
    }
}

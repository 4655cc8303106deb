// Stand-in for the APM engine's (Tencent Matrix) dynamic-config interface: the values its
// plugins read by key, with the caller's default.
package com.tencent.mrs.plugin;

public interface IDynamicConfig {

    /** Keys of the values the plugins read. */
    enum MatrixEnum {
        clicfg_matrix_resource_detect_interval_millis,
        clicfg_matrix_resource_max_detect_times,
        clicfg_matrix_trace_evil_method_threshold,
        clicfg_matrix_trace_fps_report_threshold,
        clicfg_matrix_trace_fps_time_slice
    }

    String get(String key, String defStr);

    int get(String key, int defInt);

    long get(String key, long defLong);

    boolean get(String key, boolean defBool);

    float get(String key, float defFloat);
}

// Stand-in for the APM engine's (Tencent Matrix) dynamic-config interface: the values its
// plugins read by key, with the caller's default.
package com.tencent.mrs.plugin;

public interface IDynamicConfig {
    String get(String key, String defStr);

    int get(String key, int defInt);

    long get(String key, long defLong);

    boolean get(String key, boolean defBool);

    float get(String key, float defFloat);
}

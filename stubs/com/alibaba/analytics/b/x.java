// Stand-in for the analytics SDK's device helper: a() names the CPU, from the "Hardware" or
// "model name" line of /proc/cpuinfo, else Build.HARDWARE.
package com.alibaba.analytics.b;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class x {

    public static String a() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            // no cpuinfo: fall back to the build's hardware name
        }
        return Build.HARDWARE;
    }
}

/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.jsbridge.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** Facts about the device's hardware. */
public class DeviceInfo {
    /** The highest maximum frequency of the CPU cores in kHz, from sysfs; 0 when unreadable. */
    public static int getCPUMaxFreqKHz() {
        int max = 0;
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        if (cpus == null) {
            return 0;
        }
        for (File cpu : cpus) {
            if (!cpu.getName().matches("cpu\\d+")) {
                continue;
            }
            File freq = new File(cpu, "cpufreq/cpuinfo_max_freq");
            try (BufferedReader reader = new BufferedReader(new FileReader(freq))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception e) {
                // core without a readable frequency
            }
        }
        return max;
    }
}

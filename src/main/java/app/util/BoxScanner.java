package app.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the edge boxes among the Wi-Fi networks in range. A box announces itself with a network
 * name that contains "box" (any case) and the IPv4 address its service listens on, for example
 * "box_192.168.1.20"; the address is read back from that name.
 */
public class BoxScanner {
    private static final Pattern BOX_SSID = Pattern.compile("(?i).*box.*?((?:\\d{1,3}\\.){3}\\d{1,3}).*");

    private final Context context;

    public BoxScanner(Context context) {
        this.context = context;
    }

    /**
     * Names of the box networks, each once, in scan order.
     */
    public List<String> filterBoxes(List<ScanResult> wifiList) {
        List<String> names = new ArrayList<>();
        if (wifiList == null) {
            return names;
        }
        for (ScanResult result : wifiList) {
            String ssid = result == null ? null : result.SSID;
            if (!TextUtils.isEmpty(ssid) && BOX_SSID.matcher(ssid).matches() && !names.contains(ssid)) {
                names.add(ssid);
            }
        }
        return names;
    }

    /**
     * The service address carried in each box name, each once.
     */
    public List<String> toAddresses(List<String> boxNames) {
        List<String> addresses = new ArrayList<>();
        if (boxNames == null) {
            return addresses;
        }
        for (String name : boxNames) {
            Matcher matcher = BOX_SSID.matcher(name == null ? "" : name);
            if (matcher.matches() && !addresses.contains(matcher.group(1))) {
                addresses.add(matcher.group(1));
            }
        }
        return addresses;
    }
}

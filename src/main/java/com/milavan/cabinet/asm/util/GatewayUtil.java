package com.milavan.cabinet.asm.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The default gateway of this device: its IP from the kernel routing table and its MAC from the
 * ARP table. "" when it can't be read.
 */
public final class GatewayUtil {
    private GatewayUtil() {
    }

    public static String getGatewayIp() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/route"))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // Iface Destination Gateway ...; the default route has destination 00000000.
                if (parts.length > 2 && "00000000".equals(parts[1])) {
                    long hex = Long.parseLong(parts[2], 16);
                    return (hex & 0xff) + "." + ((hex >> 8) & 0xff) + "." + ((hex >> 16) & 0xff) + "." + ((hex >> 24) & 0xff);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return "";
        }
        return "";
    }

    public static String getGatewayMac() {
        String ip = getGatewayIp();
        if (ip.isEmpty()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // IP address, HW type, Flags, HW address, ...
                if (parts.length > 3 && ip.equals(parts[0])) {
                    return parts[3];
                }
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }
}

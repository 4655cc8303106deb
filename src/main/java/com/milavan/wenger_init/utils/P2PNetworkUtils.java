/*
 * Reports the device's local IPv4 address with its prefix length and classifies its NAT through a
 * STUN probe. getLocalIpAddress wraps getAddress and logs the result. getNatType runs NatDetector
 * against a public STUN server and turns its flags into a label. Both swallow exceptions,
 * returning "" or "Unknown" instead of throwing.
 */
package com.milavan.wenger_init.utils;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.util.NatDetector;
import app.util.NatInfo;

public class P2PNetworkUtils {
    public static final String TAG = "P2PNetworkUtils";

    // 返回 "ip/前缀长度"，取首个同时具备非回环、非链路本地 IPv4 地址和 IPv4 前缀长度的网卡（两者取自同一网卡）
    private static String getAddress() {
        String resultAddress = "";
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface ni = networkInterfaceEnumeration.nextElement();
                // Both values are reset for each interface, so the address and the prefix always
                // come from the same interface.
                short cidr = 0;
                String ip = "";
                Enumeration<InetAddress> ips = ni.getInetAddresses();
                while (ips.hasMoreElements()) {
                    InetAddress i = ips.nextElement();
                    if (i instanceof Inet4Address && !i.isLoopbackAddress() && !i.isLinkLocalAddress()) {
                        ip = i.getHostAddress().toString();
                        break;
                    }
                }
                // The prefix comes from the first IPv4 interface address. On an interface with
                // several IPv4 addresses, this may belong to a different address than the ip
                // picked above.
                for (InterfaceAddress addr : ni.getInterfaceAddresses()) {
                    if (addr.getAddress() instanceof Inet4Address) {
                        cidr = addr.getNetworkPrefixLength();
                        break;
                    }
                }
                if (!StringUtil.isNull(ip) && cidr != 0) {
                    resultAddress = ip + "/" + cidr;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        // Empty when no interface qualifies, or when enumeration throws, including a null
        // interface list.
        return resultAddress;
    }

    public static String getLocalIpAddress() {
        String respStr = getAddress();
        WLog.i(TAG, "getLocalIpAddress: " + respStr);
        return respStr;
    }

    public static String getNatType() {
        NatInfo nt = null;
        try {
            // Any exception from resolving the address or running detection leaves nt null, so the
            // method returns "Unknown".
            nt = new NatDetector(InetAddress.getByName("0.0.0.0"),
                    "stun.miwifi.com", 3478).detect();
        } catch (Exception ex) {}
        String natType = "Unknown";
        if (nt != null) {
            WLog.d(TAG, "DI: " + JSON.toJSONString(nt));
            WLog.d(TAG, "localIP: " + nt.getLocalAddress().getHostAddress());
            WLog.d(TAG, "publicIP: " + nt.getPublicAddress().getHostAddress());
            // The checks are not exclusive: each later true flag overwrites the label. If
            // isFullCone and isSymmetric are both true, for example, the result is "Symmetric
            // NAT".
            if (nt.isNotBehindNat()) {
                natType = "Not behind a NAT";
            }
            if (nt.isUdpBlocked()) {
                natType = "UDP is blocked";
            }
            if (nt.isFullCone()) {
                natType = "Full cone NAT";
            }
            if (nt.isRestrictedCone()) {
                natType = "Restricted NAT";
            }
            if (nt.isPortRestricted()) {
                natType = "Port restricted NAT";
            }
            if (nt.isSymmetric()) {
                natType = "Symmetric NAT";
            }
            if (nt.isSymmetricUdpFirewall()) {
                natType = "Symmetric UDP firewall";
            }
        }
        WLog.d(TAG, "NATType: " + natType);
        // Always non-null: either "Unknown" or one of the fixed labels above.
        return natType;
    }
}

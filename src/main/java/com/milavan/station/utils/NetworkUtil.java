/*
 * Scans every network interface for a non-loopback address and returns the first IPv4 one found.
 * Failing that, it returns the last IPv6 one seen, or null if there is none or the enumeration
 * throws.
 */
package com.milavan.station.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtil {

	/**
	 * 获取本机IP地址
	 * */
	public static InetAddress getLocalAddress() {

		InetAddress ipv4 = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {

					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {

						// An IPv6 hit is only kept as a fallback, and the scan goes on looking for
						// IPv4.
						if (inetAddress instanceof Inet6Address) {
							ipv4 = inetAddress;
						}

						if (inetAddress instanceof Inet4Address) {
							return inetAddress;
						}
					}
				}
			}
		} catch (Exception e) {
			ipv4 = null;
		}

		return ipv4;
	}

	public static enum NetworkState {
		NOTHING, MOBILE, WIFI, UNKNOW;
	}

}

/*
 * Classifies the active connection into a NetType by asking ConnectivityManager and mapping mobile
 * subtypes to a generation, and asks the app's network status service whether the current link
 * state counts as invalid. getNetEnvironment falls back to NET_2G on every path it cannot
 * classify: permission check failure or denial, no usable network, a connection type that is
 * neither wifi nor mobile, or an exception mid-lookup. Both link-state checks answer false when
 * the status service throws.
 */
package com.alipay.mobile.network.ccdn.predl;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.alipay.mobile.common.transportext.api.APNetworkChangedEvent;
import com.alipay.mobile.common.transportext.api.APNetworkStatusServiceFactory;
import com.alipay.mobile.network.ccdn.util.AppContextProvider;
import com.alipay.mobile.network.ccdn.util.Logger2;

public class NetUtil {

    /**
     * value is the mobile generation number, 9 for wifi and -1 for the invalid state; key is the
     * short lowercase label.
     */
    public enum NetType {
        NET_INVALID("invalid", -1),
        NET_2G("2g", 2),
        NET_3G("3g", 3),
        NET_4G("4g", 4),
        NET_5G("5g", 5),
        NET_WIFI("wifi", 9);

        private String key;
        private int value;

        NetType(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public String key() {
            return this.key;
        }
    }

    public static NetType getNetEnvironment() {
        // Returned unchanged by every early exit and for unavailable or non-wifi, non-mobile
        // networks.
        NetType result = NetType.NET_2G;

        Context ctx = AppContextProvider.getContext();
        // check permission before querying network info
        int state;
        // Any Throwable from the permission check is treated like a denial and yields the 2G
        // default.
        try {
            state = ContextCompat.checkSelfPermission(ctx, permission.ACCESS_NETWORK_STATE);
        } catch (Throwable exp) {
            return result;
        }
        if (state == PackageManager.PERMISSION_DENIED) {
            return result;
        }
        // An exception anywhere below is logged and whatever result holds at that moment is
        // returned, normally still NET_2G.
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // info is null when no network is active, leaving the 2G default.
            if (null != info && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // The only path to NET_INVALID: wifi is connected but the status service
                    // reports link state 2.
                    if (checkInvalidWifi()) {
                        return NetType.NET_INVALID;
                    }

                    result = NetType.NET_WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                    // Read up front but used only by the default branch below.
                    String _strSubTypeName = info.getSubtypeName();
                    switch (info.getSubtype()) {

                        // 2g
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            result = NetType.NET_2G;
                            break;
                        // 3g
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            result = NetType.NET_3G;
                            break;
                        // 4g
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            result = NetType.NET_4G;
                            break;
                        // Matched as a literal int rather than a TelephonyManager constant.
                        case 20: // 5G
                            result = NetType.NET_5G;
                            break;
                        default:

                            // Unknown subtypes fall back on their name, compared
                            // case-insensitively, e.g. "wcdma" gives 3G; any other name, including
                            // null, gives 2G.
                            if ("TD-SCDMA".equalsIgnoreCase(_strSubTypeName) ||
                                    "WCDMA".equalsIgnoreCase(_strSubTypeName) ||
                                    "CDMA2000".equalsIgnoreCase(_strSubTypeName)) {
                                result = NetType.NET_3G;
                            } else {
                                result = NetType.NET_2G;
                            }
                            break;
                    }
                }
            }
        } catch (Throwable exp) {
            Logger2.error("NetUtil", "getNetEnvironment exp=" + exp.toString());
        }

        return result;
    }

    /**
     * True only for link state 2; any exception, such as an unavailable status service, gives
     * false.
     */
    public static boolean checkInvalidWifi() {
        try {
            APNetworkChangedEvent event = APNetworkStatusServiceFactory.getAPNetworkStatusService().getNetworkEvent();
            boolean invaild = event.getLinkState() == 2;
            if (invaild) {
                Logger2.debug("NetUtil", "checkInvalidWifi is true");
            }
            return invaild;
        } catch (Exception e) {
            Logger2.logException("NetUtil", "checkInvalidWifi exp!!!", e);
        }

        return false;
    }

    /**
     * Broader than checkInvalidWifi: link states 1, 2 and 3 all count as invalid, every other
     * state as valid, and an exception gives false.
     */
    public static boolean checkInvalideNet() {
        try {
            APNetworkChangedEvent event = APNetworkStatusServiceFactory.getAPNetworkStatusService().getNetworkEvent();
            boolean invalid = false;
            switch (event.getLinkState()) {
                case 1:
                case 2:
                case 3:
                    invalid = true;
                    break;
                default:
                    break;
            }
            if (invalid) {
                Logger2.debug("NetUtil", "checkInvalideNet is true state=" + event.getLinkState());
            }
            return invalid;
        } catch (Exception e) {
            Logger2.logException("NetUtil", "checkInvalidWifi exp!!!", e);
        }
        return false;
    }

}

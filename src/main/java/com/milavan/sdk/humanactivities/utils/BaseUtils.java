/*
 * Static device helpers: an orientation sign from three angles, sensor and GPS probes that turn
 * errors into false or null, MIUI detection, hex conversion both ways, and a cached app version
 * name. The methods are independent apart from isMiui, which calls getPhoneFactory and isMIUI, and
 * getAppVersion, which keeps its result in a static field.
 */
package com.milavan.sdk.humanactivities.utils;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

public class BaseUtils {
    public static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    public static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * Each angle goes from degrees to radians with 3.14 as pi, and only the sign of k is returned.
     * Example: azimuth 0, pitch 90, roll 180 gives cosr about 0.0008, sinr about 1, siny about
     * 0.0016 and cosy about -1, so k is about 2 and the result is 1.
     */
    public static int calculateOrientation(int azimuth, int pitch, int roll) {
        double sinpi = Math.sin((azimuth * 3.14) / 180);
        double cospi = Math.cos((azimuth * 3.14) / 180);
        double sinr = Math.sin((pitch * 3.14) / 180);
        double cosr = Math.cos((pitch * 3.14) / 180);
        double siny = Math.sin((roll * 3.14) / 180);
        double cosy = Math.cos((roll * 3.14) / 180);

        double k = (cosr - cospi) * (siny - sinpi) - (sinr - sinpi) * (cosy - cospi);
        if (k > 0)
            return 1;
        if (k < 0)
            return -1;
        return 0;
    }

    /**
     * Any exception, such as a missing sensor service, yields false.
     */
    public static boolean hasBarometer(Context mContext) {
        try {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            android.hardware.Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            return null != sensor;
        } catch (Exception e) {
        }
        return false;
    }

    public static String  getGpsStatus(Context mContext){
        try {
            // Both a missing permission and any exception give null, so callers cannot tell them
            // apart.
            if (ActivityCompat.checkSelfPermission(mContext, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            int maxSatellites = 0;
            int count = 0;// 卫星颗数
            LocationManager mLocationManager = (LocationManager)mContext.getSystemService(mContext.LOCATION_SERVICE);
            GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
            maxSatellites = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
            float snr = 0;
            // The count <= maxSatellites test lets up to maxSatellites + 1 satellites be summed.
            // Example: SNRs 20, 30 and 40 give {"avgStrength":30.0,"count":3}.
            while (iters.hasNext() && count <= maxSatellites) {
                snr += iters.next().getSnr();
                count++;
            }
            float avgStrength = count == 0?0:snr/count;
            JSONObject extraJson = new JSONObject();
            extraJson.put("avgStrength", avgStrength);
            extraJson.put("count", count);
            return extraJson.toJSONString();
        }catch (Exception e){
            return null;
        }
    }

    /**
     * The context is not used.
     */
    public static String getPhoneFactory(Context mContext){
        return android.os.Build.MANUFACTURER;
    }

    /**
     * True if any one of the three properties is set; any exception gives false.
     */
    public static boolean isMIUI() {
        try {
            final BuildProperties buildProperties = BuildProperties.newInstance();
            return buildProperties.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || buildProperties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || buildProperties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isMiui(Context mContext){
        String phoneFactory = getPhoneFactory(mContext);
        // This reads as (non-empty and contains "xiaomi") or isMIUI(), so the property check still
        // runs when the manufacturer is empty.
        if (!TextUtils.isEmpty(phoneFactory) &&  phoneFactory.toLowerCase().contains("xiaomi") || isMIUI()){
            return true;
        }
        return false;
    }

    /**
     * Each byte becomes two lowercase hex digits, with negative bytes shown unsigned: {0x0a,
     * (byte)0xff} gives "0aff".
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for(byte b: a)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static byte[] hexToByteArray(String s) {
        String hexString = "";
        // Odd-length input gets a leading '0', so "abc" decodes to {0x0a, (byte)0xbc}. Non-hex
        // characters throw NumberFormatException.
        if (s.length() % 2 != 0){
            hexString = "0"+ s;
        } else{
            hexString = s;
        }
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * The version is fetched again while this is null or empty, so a failed lookup is retried on
     * the next call.
     */
    private static String mAppVersion = null;
    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(mAppVersion)) {
            PackageInfo pi = null;
            try {
                synchronized (context) {
                    pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != pi) {
                mAppVersion = pi.versionName;
            }
        }
        return mAppVersion;
    }
}

/*
 * Collects device identity data: MAC address, system properties, phone number, IMEI, a serial cut
 * from the IMEI and the IoT device token. The MAC lookup picks a path by API level. On Android N
 * and later it finds the first non-loopback IPv4 address and formats its interface's hardware
 * address; earlier versions read sysfs for wlan0 and fall back to eth0. System properties are
 * reached by reflection on android.os.SystemProperties. Most methods catch their own exceptions
 * and return "" or null, but getDeviceSN, loadFileAsString and loadReaderAsString let exceptions
 * propagate.
 */
package com.milavan.station.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.station.constants.AppConstants;
import com.milavan.station.utils.operation.IoTOperationServiceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机设备相关的工具类
 */

public class DeviceUtil {
    /**
     * readLocalFile appends this directly to the path prefix, with no separator added.
     */
    private static final String DEFAULT_FILENAME = ".data";
    /**
     * Substring bounds for getDeviceSN, widened to int indices 7 (inclusive) and 14 (exclusive).
     */
    private static final byte   START = 0x07;
    private static final byte   END = 0x0E;
    /**
     * Looked up by name because get and setProp reach this class only through reflection.
     */
    private static final String SYSTEM_PROPERTIES_CLASSNAME = "android.os.SystemProperties";

    /** 把内容追加写入指定目录下的 .data 文件
     */
    private static void localWriteFile(String fileName, String content){
        try {
            // Treats fileName as a directory and targets the child entry .data inside it.
            File file = new File(fileName,".data" );
            // Append mode, so repeated calls add to the file rather than replace it; content is
            // written as-is with no newline, and any failure is only logged.
            BufferedWriter output = new BufferedWriter(new FileWriter(file, true));
            output.write(content);
            output.flush();
        } catch (Exception e) {
            Log.e("DeviceUtil","~~~ write content failed!");
        }
    }


    /** 读取本地 .data 文件的内容，文件不存在时先创建
     */
    private static String readLocalFile(String fileName){
        String content="";
        try {
            // The suffix is string-concatenated, so "/sdcard/x" becomes "/sdcard/x.data" and a
            // directory needs its own trailing slash, as in "/sdcard/dir/".
            File file = new File(fileName + DEFAULT_FILENAME);
            // A missing file is created empty, so a first read returns "" instead of failing.
            if(!file.exists()){
                file.createNewFile();
            }
            BufferedReader input = new BufferedReader(new FileReader(file));
            StringBuffer buffer = new StringBuffer();
            String text;
            // readLine strips line terminators and they are not re-added, so a file holding "a\nb"
            // comes back as "ab".
            while ((text = input.readLine()) != null)
                buffer.append(text);
            input.close();
            return buffer.toString();
        } catch (Exception e) {
            // Any failure, including failure to create the file, yields the empty initial value.
            return content;
        }
    }

    /**
     * 从 IoTOperationServiceImpl 的设备信息中获取设备 token
     */
    public static String getDeviceToken(){
        DeviceInfo deviceInfo = IoTOperationServiceImpl.getService().getDeviceInfo();
        // A null device info gives "" rather than null.
        if(deviceInfo != null){
            return deviceInfo.getDeviceToken();
        }
        return  "";
    }

    /**
     * 获取设备MAC地址信息
     * android 7.0以上和以下不同版本
     */
    public static String getMac() {
        // The N-and-later path returns null on failure while the older path returns "", so callers
        // must treat both as no address.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0以上
            return getLocalMacAddressFromIp();
        } else {
            // 7.0以下
            return getLowerVersionSDK();
        }
    }

    /**
     * Reads the wlan0 MAC through a cat subprocess, then falls back to the eth0 sysfs file,
     * returning "" if both fail.
     */
    private static String getLowerVersionSDK() {
        String Mac = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // Mac starts as "" so the loop runs; it reads at most one line: a non-null line is
            // trimmed and kept, a null line ends the loop and leaves Mac null for the fallback
            // below.
            for (; null != Mac; ) {
                Mac = input.readLine();
                if (Mac != null) {
                    Mac = Mac.trim();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed and the process destroyed whether or not reading succeeded.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if (Mac == null || "".equals(Mac)) {
            try {
                String filePath = "/sys/class/net/eth0/address";
                // 17 characters is the length of a six-byte address written as
                // "AA:BB:CC:DD:EE:FF", which drops the trailing newline; a shorter file makes
                // substring throw and Mac resets to "".
                Mac = loadFileAsString(filePath).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                Mac = "";
            }
        }
        return Mac;
    }

    /**
     * Reads the whole file with the platform default charset; exceptions from opening or reading
     * go to the caller.
     */
    public static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Copies the reader in 4096-char chunks until read returns -1; the reader is not closed here,
     * so closing it stays with the caller.
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     * Finds the interface that owns the address from getLocalInetAddress and formats its hardware
     * address as uppercase hex pairs joined by colons; any exception leaves the result null.
     */
    private static String getLocalMacAddressFromIp() {
        String mac_s = null;
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface
                    .getByInetAddress(getLocalInetAddress());
            mac = ne.getHardwareAddress();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    stringBuffer.append(':');
                }
                String s = Integer.toHexString(mac[i] & 0xFF);
                // 0 + s is string concatenation that pads one hex digit to two, so byte 0x0A gives
                // "a", then "0a", and after toUpperCase "0A".
                stringBuffer.append(s.length() == 1 ? 0 + s : s);
            }
            mac_s = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {

        }
        return mac_s;
    }

    /**
     * Returns the first address, in interface enumeration order, that is not loopback and has no
     * colon in its text, which excludes IPv6 forms such as "fe80::1"; null if none matches or
     * enumeration throws.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface
                    .getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Resetting ip to null on rejection stops a rejected last address from passing
                    // the outer ip != null check and being returned.
                    if (!ip.isLoopbackAddress()
                            && (ip.getHostAddress().indexOf(":") == -1))
                        break;
                    else
                        ip = null;
                }if (ip != null)
                    break;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }


    /**
     * 去除字符串中的空白字符
     */
    private static String replaceBlank(String inputStr){
        if (inputStr != null) {
            // The \s* alternative also matches empty runs, but replacing those with "" changes
            // nothing, so the net effect removes every whitespace character; " a b\n" becomes
            // "ab", and null gives "".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(inputStr);
            return matcher.replaceAll("");
        }
        return "";
    }

    /**
     * 根据系统属性获取设备型号
     */
    public static String getDeviceModel(Context context, String propName){
        // Compares the raw property value case-insensitively against 14 known values, first match
        // wins, and swaps in the paired model constant; a value matching none is returned
        // unchanged.
        String deviceModel = get(context,propName);
        if (deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_1)){
            deviceModel =  AppConstants.DEVICE_MODEL_1;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_2)){
            deviceModel = AppConstants.DEVICE_MODEL_2;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_3)){
            deviceModel = AppConstants.DEVICE_MODEL_3;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_4)){
            deviceModel = AppConstants.DEVICE_MODEL_4;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_5)){
            deviceModel = AppConstants.DEVICE_MODEL_5;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_6)){
            deviceModel = AppConstants.DEVICE_MODEL_6;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_7)){
            deviceModel = AppConstants.DEVICE_MODEL_7;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_8)){
            deviceModel = AppConstants.DEVICE_MODEL_8;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_9)){
            deviceModel = AppConstants.DEVICE_MODEL_9;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_10)){
            deviceModel = AppConstants.DEVICE_MODEL_10;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_11)){
            deviceModel = AppConstants.DEVICE_MODEL_11;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_12)){
            deviceModel = AppConstants.DEVICE_MODEL_12;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_13)){
            deviceModel = AppConstants.DEVICE_MODEL_13;
        }else if(deviceModel.equalsIgnoreCase(AppConstants.DEVICE_PROP_VALUE_14)){
            deviceModel = AppConstants.DEVICE_MODEL_14;
        }
        return deviceModel;
    }


    /**
     * 获得属性系统
     * @param propName  相关属性配置
     */
    public static String get(Context context, String propName) throws IllegalArgumentException {
        String property = "";
        try {
            // Invokes the static get(String) by reflection, where invoke ignores the receiver
            // argument for a static method. Any failure, such as a null context or propName, is
            // swallowed and yields "", so the declared IllegalArgumentException never reaches
            // callers.
            ClassLoader tmpClassLoader = context.getClassLoader();
            Class SystemProperties = tmpClassLoader.loadClass(SYSTEM_PROPERTIES_CLASSNAME);
            Method m = SystemProperties.getMethod("get", new Class[]{String.class});
            property = (String) m.invoke(SystemProperties,new String(propName));
        } catch (Exception e) {
        }
        return property;
    }


    /**
     * 获取SIM卡Id(电话号码)
     */
    @SuppressLint("MissingPermission")
    public static String getSimId(Context context) {
        String simId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Whatever getLine1Number returns, null included, is passed through; an exception such
            // as a denied phone-state permission leaves "".
            simId = tm.getLine1Number();
        } catch (Exception e1) {
        }

        return simId;
    }



    /**
     * 获取设备唯一编号
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context){
        String deviceId = "";
        try {
              TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same pattern as getSimId: the getDeviceId value is returned as-is, and an exception
            // such as a denied permission yields "".
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * 根据IMEI获取sn号
     */
    public static String getDeviceSN(Context context) {
        // Unlike getIMEI there is no try block, so a null context or a permission failure throws
        // to the caller.
        String imei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Length 14 is the minimum for substring(7, 14) to succeed; for example "123456789012345"
        // yields the 7 characters at indices 7 to 13, "8901234".
        if (imei == null || imei.length() < 14) {
            return "";
        }
        return imei.substring(START, END);

    }

    /**
     * 设置属性系统
     */
    public static final String setProp(String name, String val) {
        try {
            // Unlike get, this uses Class.forName and getDeclaredMethod with setAccessible(true),
            // and passes null as the receiver, which invoke accepts only for a static method.
            Class<?> c = Class.forName(SYSTEM_PROPERTIES_CLASSNAME);
            Method m = c.getDeclaredMethod("set", String.class, String.class);
            m.setAccessible(true);
            Object oj = m.invoke(null, name, val);
            return (String) oj;

        } catch (Exception re) {
            re.printStackTrace();
            // Any reflection or invocation failure prints the stack trace and returns "" instead
            // of the invoke result.
            return "";
        }

    }
}

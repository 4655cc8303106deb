/*
 * Builds a DeviceInfo that holds only the fields in which a second DeviceInfo differs from a
 * first, using reflection over the fields declared on the class. compare walks those fields, reads
 * each one from both instances with a null-safe equals, and maps each differing field name to the
 * value from one side. fillDeviceInfo then matches field names and writes the non-null, non-empty
 * entries of that map into a fresh object.
 */
package com.milavan.cabinet.iot.device;

import android.text.TextUtils;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;
import com.milavan.cabinet.iot.common.utils.CommonUtils;
import com.milavan.cabinet.iot.model.DeviceInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoComparator {
    private static final String TAG = "DeviceInfoComparator";
    /**
     * Fields with these names are skipped by compare, so comparator never carries them into its
     * result.
     */
    private static String[] excludeParam = new String[]{"name", "alias","activityCode","networkOperator"};

    /**
     * Compare deviceInfo1 and deviceInfo2. Keeps the fields of deviceInfo2 that differ from deviceInfo1
     * and skips empty string fields.
     */
    public static DeviceInfo comparator(DeviceInfo deviceInfo1, DeviceInfo deviceInfo2){
        // When one side is null there is nothing to diff, so the other side is returned as the
        // same reference, not a copy.
        if(deviceInfo1 == null){
            return deviceInfo2;
        }
        if(deviceInfo2 == null){
            return deviceInfo1;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            // The arguments are swapped and containPara1 is true, so the map holds deviceInfo2's
            // values. For example, brand "A" in deviceInfo1 and "B" in deviceInfo2 gives
            // {brand="B"}, and fields that are equal on both sides stay at their defaults in the
            // result.
            Map<String, Object> compare = compare(deviceInfo2, deviceInfo1,true);
            fillDeviceInfo(deviceInfo,compare);
        } catch (Exception e) {
            e.printStackTrace();
            IOTLogUtils.e(TAG, "comparator error="+e.getMessage());
        }
        // If reflection fails partway through, the partly filled object is still returned.
        return deviceInfo;
    }

    public static <T> Map<String, Object> compare(T obj, T newObt, boolean containPara1) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> excludePara = Arrays.asList(excludeParam);
        Class clss = obj.getClass();
        Field[] fields = clss.getDeclaredFields();
        for (Field field : fields) {
            if(excludePara.contains(field.getName())){
                continue;
            }

            field.setAccessible(true);
            Object obj1 = field.get(obj);
            Object obj2 = field.get(newObt);

            // Two nulls count as equal, so a field that is null on both sides never enters the
            // map.
            if(!equals(obj1,obj2)){
                if(containPara1){
                    map.put(field.getName(),obj1);
                }else{
                    map.put(field.getName(),obj2);
                }
            }
        }
        return map;
    }

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && b != null && a.equals(b));
    }

    public static void fillDeviceInfo(DeviceInfo deviceInfo, Map<String, Object> map) {
        if (CommonUtils.isEmpty(map) || deviceInfo == null) {
            return;
        }
        Field[] fields = deviceInfo.getClass().getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            Object value = map.get(name);
            if (value instanceof CharSequence) {
                // An empty string in the map is dropped, so a field that deviceInfo2 has as ""
                // stays at its default in the result.
                if (TextUtils.isEmpty((String) value)) {
                    IOTLogUtils.e(TAG, "name=" + name + " value is null,跳过更新");
                    continue;
                }
            }
            if (value != null) {
                field.setAccessible(true);
                try {
                    field.set(deviceInfo, value);
                } catch (IllegalAccessException e) {
                    IOTLogUtils.e(TAG, "fillDeviceInfo error=" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
}

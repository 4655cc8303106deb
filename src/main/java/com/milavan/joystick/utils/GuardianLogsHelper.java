/*
 * Logs a guardian_status_changed event whenever the guardian status, obstacle status or
 * operator-facing flag differ from the last values seen. All three are held in static fields, and
 * each log event carries a snapshot of all of them, so the fields are updated before onChanged
 * runs.
 */
package com.milavan.joystick.utils;

import com.milavan.joystick.enums.LogCategoryEnum;
import com.milavan.joystick.log.JoystickLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class GuardianLogsHelper {

    private static JSONArray sGuardianStatus = new JSONArray();
    private static JSONArray sObstacleStatus = new JSONArray();
    private static boolean sOperatorFaceToCar = false;

    /**
     * Compares only the set of first elements of each inner array, so order, duplicates and other
     * fields are ignored; if that fails, such as on a null array or a non-array element, it falls
     * back to comparing the text forms, with null read as "null".
     */
    private static boolean notEquals(JSONArray o1, JSONArray o2) {
        String sO1 = o1 == null ? "null" : o1.toString();
        String sO2 = o2 == null ? "null" : o2.toString();
        try {
            Set<String> s1 = new HashSet<>();
            Set<String> s2 = new HashSet<>();
            for (int i = 0; i < o1.length(); i++) {
                s1.add(o1.getJSONArray(i).getString(0));
            }
            for (int i = 0; i < o2.length(); i++) {
                s2.add(o2.getJSONArray(i).getString(0));
            }
            return !s1.equals(s2);
        } catch (Throwable e) {
            e.printStackTrace();
            return !sO1.equals(sO2);
        }
    }

    private static void onChanged() {
        Map<String, Object> param = new HashMap<>();
        param.put("guardian_status", sGuardianStatus);
        param.put("obstacle_status", sObstacleStatus);
        param.put("operator_face_to_car", sOperatorFaceToCar);
        JoystickLogger.log(LogCategoryEnum.JOYSTICK_OPERATE, "guardian_status_changed", param);
    }

    public static void onDataChanged(JSONArray obstacleStatus, JSONArray guardianStatus) {
        if (notEquals(sGuardianStatus, guardianStatus) || notEquals(sObstacleStatus, obstacleStatus)) {
            sGuardianStatus = guardianStatus;
            sObstacleStatus = obstacleStatus;
            onChanged();
        }
    }

    public static void onDirectionChanged(boolean ofc) {
        if (sOperatorFaceToCar != ofc) {
            sOperatorFaceToCar = ofc;
            onChanged();
        }
    }
}

/*
 * Defines string codes for device part types and their sub-statuses, each paired with a per-type
 * part count, and builds numbered part codes by joining a type with a two-digit, one-based index.
 * partType2partCode feeds the index through partsNumber, which pads it with addZeroForNum.
 */
package com.milavan.wenger_entities.code;

public class PartCode {
    public static final String PRODUCT_PASSAGEWAY = "product_passageway";
    /**
     * Plain type codes; numbered codes built from them look like "screen-01".
     */
    public static final String BATTERY = "battery";
    public static final String BATTERY_PART = "battery-01";
    public static final String SCREEN = "screen";
    public static final String MAIN_BOARD = "main_board";
    public static final String MONITOR_BOARD = "monitor_board";
    public static final String COMPRESSOR = "compressor";
    public static final String MOTOR = "motor";
    public static final String INFRARED_SENSOR = "infrared_sensor";
    public static final String FILL_LIGHT = "fill_light";
    public static final String INDICATOR_LIGHT = "indicator_light";

    /**
     * Its value equals partType2partCode(CAMERA, 0), as BATTERY_PART and SCANNER_PART do for their
     * own types.
     */
    @Deprecated
    public static final String CAMERA_PART = "camera-01";
    public static final String CAMERA = "camera";

    public static final String CAMERA_IR = "camera_ir";

    public static final String SCANNER = "scanner";
    public static final String SCANNER_PART = "scanner-01";

    public static final String SYSTEM = "system";

    public static final String SYSTEM_ROOT = "system-root";
    public static final String SYSTEM_BAR = "system-bar";
    public static final String SYSTEM_DISK = "system-disk";
    public static final String SYSTEM_NETWORK = "system-network";

    public static final String NVR = "nvr";
    public static final String GPY_CAMERA = "gpy_camera";
    public static final String PRINTER = "printer";
    public static final String AUDIO = "audio";

    /**
     * Device status codes share the "device-status" prefix with the umbrella DEVICE_STATUS code.
     */
    public static final String DEVICE_STATUS = "device-status";
    public static final String DEVICE_LOCATION = "device-status-location";
    public static final String DEVICE_ELECTRICITY = "device-status-electricity";
    public static final String DEVICE_TEMPERATURE = "device-status-temperature";
    public static final String DEVICE_DUAL_SIMCARD = "device-status-dual-simcard";


    public static final String MONITOR_CAMERA = "monitor_camera";
    public static final int MONITOR_CAMERA_PARTS_NUMBER = 2;
    public static final int CAMERA_IR_PARTS_NUMBER = 1;

    /**
     * Passageway, motor, grid and grid lock controller counts are Integer.MAX_VALUE, while the
     * other counts here are 1 or 2.
     */
    public static final int PRODUCT_PASSAGEWAY_PARTS_NUMBER = Integer.MAX_VALUE;
    public static final int BATTERY_PARTS_NUMBER = 1;
    public static final int SCREEN_PARTS_NUMBER = 1;
    public static final int MAIN_BOARD_PARTS_NUMBER = 1;
    public static final int MONITOR_BOARD_NUMBER = 1;
    public static final int COMPRESSOR_PARTS_NUMBER = 1;
    public static final int MOTOR_PARTS_NUMBER = Integer.MAX_VALUE;
    public static final int INFRARED_SENSOR_PARTS_NUMBER = 1;
    public static final int FILL_LIGHT_PARTS_NUMBER = 1;
    public static final int CAMERA_PARTS_NUMBER = 1;
    public static final int SCANNER_PARTS_NUMBER = 1;
    public static final int GPY_CAMERA_PARTS_NUMBER = 1;
    public static final int INDICATOR_LIGHT_PARTS_NUMBER = 1;
    public static final int GRID_PARTS_NUMBER = Integer.MAX_VALUE;
    public static final int AUDIO_PARTS_NUMBER = 1;


    public static final int GRID_LOCK_CONTROLLER_PARTS_NUMBER = Integer.MAX_VALUE;
    public static final String GRID_LOCK_CONTROLLER = "grid_lock_controller";
    public static final String GRID = "grid";
    public static final String LIGHTING = "lighting";

    /**
     * Index is zero-based: ("battery", 0) gives "battery-01", ("motor", 9) gives "motor-10", and
     * ("grid", 99) gives "grid-100" because padding never truncates.
     */
    public static String partType2partCode(String partType, int index) {
        return partType + "-" + partsNumber(index);
    }

    private static String partsNumber(int index) {
        // Adds 1 before padding, so index 0 becomes "01" and an index of -1 becomes "00".
        return addZeroForNum(String.valueOf(index + 1), 2);
    }

    /**
     * 左侧补0，保证字符串 eg：转换 str="1" 成2位数的字符串 result = "01"
     */
    private static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        // Strings already at or past strLength skip the loop and come back unchanged.
        if (strLen < strLength) {
            // Prepends one zero per pass and re-measures, so "7" with strLength 2 takes one pass
            // to become "07".
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }
}

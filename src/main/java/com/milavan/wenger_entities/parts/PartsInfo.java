/*
 * Static tables list the parts each cabinet model or device type carries, keyed by part code with
 * a count per part. Each model constant has its own map, and further maps cover battery, NVR,
 * automat, GPY01 and GPY02. Parts such as grid, grid_lock_controller, motor and product_passageway
 * get Integer.MAX_VALUE as their count, not a small number.
 */
package com.milavan.wenger_entities.parts;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartsInfo {

    public static final String MODEL_C00 = "C00";
    public static final String MODEL_C01 = "C01";
    public static final String MODEL_C01PRO = "C01-Pro";
    public static final String MODEL_C01PROD = "C01-ProD";
    public static final String MODEL_C01PROD_SC = "C01-ProD-SC";
    public static final String MODEL_U00 = "U00";
    public static final String MODEL_U01 = "U01";
    public static final String MODEL_GPY01 = "GPY01";
    public static final String MODEL_GPY02 = "GPY02";

    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException. It holds the C and U models, seven of the nine constants
     * above.
     */
    public static final List<String> sModels = Arrays.asList(MODEL_C00, MODEL_C01, MODEL_C01PRO, MODEL_C01PROD, MODEL_C01PROD_SC,
        MODEL_U00, MODEL_U01);

    /**
     * Each table is an anonymous HashMap subclass filled by an instance initializer. The maps stay
     * mutable: final fixes only the reference, so a put by any caller changes the table for every
     * user.
     */
    public static final Map<String, Integer> C00_PARTS = new HashMap<String, Integer>() {
        {
            // Summing counts in int overflows on these entries, e.g. Integer.MAX_VALUE + 1 becomes
            // -2147483648, so totals across parts need a long or a special case.
            put("grid", Integer.MAX_VALUE);
            put("grid_lock_controller", Integer.MAX_VALUE);
            put("monitor_board", 1);
            put("screen", 1);
            put("scanner", 1);
            // monitor_camera counts 2, while every other fixed-count C00 part counts 1.
            put("monitor_camera", 2);
        }
    };

    /**
     * Same entries as C00 plus one camera.
     */
    public static final Map<String, Integer> C01_PARTS = new HashMap<String, Integer>() {
        {
            put("grid", Integer.MAX_VALUE);
            put("grid_lock_controller", Integer.MAX_VALUE);
            put("monitor_board", 1);
            put("screen", 1);
            put("scanner", 1);
            put("camera", 1);
            put("monitor_camera", 2);
        }
    };

    /**
     * Holds exactly the same entries as C01_PARTS.
     */
    public static final Map<String, Integer> C01PRO_PARTS = new HashMap<String, Integer>() {
        {
            put("grid", Integer.MAX_VALUE);
            put("grid_lock_controller", Integer.MAX_VALUE);
            put("monitor_board", 1);
            put("screen", 1);
            put("scanner", 1);
            put("camera", 1);
            put("monitor_camera", 2);
        }
    };

    /**
     * C01 entries plus one camera_ir.
     */
    public static final Map<String, Integer> C01PROD_PARTS = new HashMap<String, Integer>() {
        {
            put("grid", Integer.MAX_VALUE);
            put("grid_lock_controller", Integer.MAX_VALUE);
            put("monitor_board", 1);
            put("screen", 1);
            put("scanner", 1);
            put("camera", 1);
            put("camera_ir", 1);
            put("monitor_camera", 2);
        }
    };

    /**
     * Holds exactly the same entries as C01PROD_PARTS.
     */
    public static final Map<String, Integer> C01PROD_SC_PARTS = new HashMap<String, Integer>() {
        {
            put("grid", Integer.MAX_VALUE);
            put("grid_lock_controller", Integer.MAX_VALUE);
            put("monitor_board", 1);
            put("screen", 1);
            put("scanner", 1);
            put("camera", 1);
            put("camera_ir", 1);
            put("monitor_camera", 2);
        }
    };

    /**
     * C01 entries without monitor_camera.
     */
    public static final Map<String, Integer> U00_PARTS = new HashMap<String, Integer>() {
        {
            put("grid", Integer.MAX_VALUE);
            put("grid_lock_controller", Integer.MAX_VALUE);
            put("monitor_board", 1);
            put("screen", 1);
            put("scanner", 1);
            put("camera", 1);
        }
    };

    /**
     * Holds exactly the same entries as C01PROD_PARTS, including camera_ir.
     */
    public static final Map<String, Integer> U01_PARTS = new HashMap<String, Integer>() {
        {
            put("grid", Integer.MAX_VALUE);
            put("grid_lock_controller", Integer.MAX_VALUE);
            put("monitor_board", 1);
            put("screen", 1);
            put("scanner", 1);
            put("camera", 1);
            put("camera_ir", 1);
            put("monitor_camera", 2);
        }
    };


    public static final Map<String, Integer> BATTERY_PARTS = new HashMap<String, Integer>() {
        {
            put("battery", 1);
        }
    };

    public static final Map<String, Integer> NVR_PARTS = new HashMap<String, Integer>() {
        {
            put("monitor_camera", 2);
        }
    };

    /**
     * 自动柜
     */
    public static final Map<String, Integer> AUTOMAT_V1_PARTS = new HashMap<String, Integer>() {
        {
            // Unlike the cabinet tables, this one has no grid entries. Its open-ended counts are
            // motor and product_passageway.
            put("monitor_camera", 2);
            put("infrared_sensor", 1);
            put("compressor", 1);
            put("main_board", 1);
            put("motor", Integer.MAX_VALUE);
            put("product_passageway", Integer.MAX_VALUE);
        }
    };

    /**
     * GPY01 and GPY02 hold the same five parts, one of each.
     */
    public static final Map<String, Integer> GPY01_PARTS = new HashMap<String, Integer>() {
        {
            put("screen", 1);
            put("audio", 1);
            put("indicator_light", 1);
            put("fill_light", 1);
            put("gpy_camera", 1);
        }
    };
    public static final Map<String, Integer> GPY02_PARTS = new HashMap<String, Integer>() {
        {
            put("screen", 1);
            put("audio", 1);
            put("indicator_light", 1);
            put("fill_light", 1);
            put("gpy_camera", 1);
        }
    };

}

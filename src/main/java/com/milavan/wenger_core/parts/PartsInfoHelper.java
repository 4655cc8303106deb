/*
 * Builds the fixed list of Part entries a machine should contain. Each entry point picks a
 * per-model table from PartsInfo that maps a part type to a count, then emits one Part per counted
 * unit, with a code from PartCode.partType2partCode. Cabinet models also take the sub-cabinet
 * list: grids are counted per sub-cabinet and tied to that group's lock controller, each
 * sub-cabinet gets one lock controller, and supplier and provider names come from
 * PartsSupplierHelper. A null return signals missing input or an unsupported model.
 */
package com.milavan.wenger_core.parts;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_entities.code.PartCode;
import com.milavan.wenger_entities.model.cabinet.SubCabinetInfo;
import com.milavan.wenger_entities.model.common.Part;
import com.milavan.wenger_entities.parts.PartsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取机器中固定的部件信息列表
 */

public class PartsInfoHelper {
    public static final String TAG = "PartsInfoHelper";

    /**
     * Returns null if model is empty, cabinetList is null or empty, or model matches none of the
     * seven names; names are matched exactly, case included.
     */
    public static List<Part> getCabinetsParts(String model, List<SubCabinetInfo> cabinetList) {
        if (StringUtil.isNull(model)) {
            WLog.e(TAG, "model is NULL!!!");
            return null;
        }

        if (cabinetList == null || cabinetList.size() == 0) {
            WLog.e(TAG, "cabinetList is NULL!!!");
            return null;
        }

        WLog.d(TAG, "getCabinetsParts model: " + model + " subCabinetInfos: " + JSON.toJSONString(cabinetList));

        List<Part> parts = new ArrayList<>();

        Map<String, Integer> partInfoList = null;
        switch (model) {
            case "C00":
                partInfoList = PartsInfo.C00_PARTS;
                break;
            case "C01":
                partInfoList = PartsInfo.C01_PARTS;
                break;
            case "C01-Pro":
                partInfoList = PartsInfo.C01PRO_PARTS;
                break;
            case "C01-ProD":
                partInfoList = PartsInfo.C01PROD_PARTS;
                break;
            case "C01-ProD-SC":
                partInfoList = PartsInfo.C01PROD_SC_PARTS;
                break;
            case "U00":
                partInfoList = PartsInfo.U00_PARTS;
                break;
            case "U01":
                partInfoList = PartsInfo.U01_PARTS;
                break;
            default:
                WLog.e(TAG, "Not support model: " + model);
                return null;
        }

        // Entries are visited in the map's own iteration order, so the order of parts in the
        // result follows the PartsInfo table.
        for (Map.Entry<String, Integer> entry : partInfoList.entrySet()) {
            WLog.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if ("grid".equals(entry.getKey())) {
                //格口需要特殊处理
                for (SubCabinetInfo cabinetInfo : cabinetList) {
                    // Grid counts come from each sub-cabinet, not from the table value, which is
                    // only logged for this key.
                    int num = cabinetInfo.getBoxGroupCount();

                    //Z 分组少计一个格口
                    if (StringUtil.equals(cabinetInfo.getBoxGroupNo(), "Z")) {
                        // For example a Z group reporting 10 boxes yields 9 grid parts, coded with
                        // indexes 0 through 8.
                        num -= 1;
                    }

                    for (int i = 0; i < num; i++) {
                        // Indexes restart at 0 for each sub-cabinet; the third argument names that
                        // group's lock controller, matching the codes built for controllers below.
                        String grandSubCabinetNo = "grid_lock_controller-" + cabinetInfo.getBoxGroupNo();
                        parts.add(new Part(entry.getKey(), PartCode.partType2partCode(entry.getKey(), i), grandSubCabinetNo));
                    }
                }
            } else if ("grid_lock_controller".equals(entry.getKey())) {
                String partSupplier = PartsSupplierHelper.getPartSupplier(entry.getKey(), true);
                String partProvider = PartsSupplierHelper.getPartSupplier(entry.getKey(), false);

                for (SubCabinetInfo cabinetInfo : cabinetList) {
                    // Controller codes are the part type plus the group number, so group A gives
                    // grid_lock_controller-A; the table value is not used for this key.
                    parts.add(new Part(entry.getKey(), entry.getKey() + "-" + cabinetInfo.getBoxGroupNo(), null,
                            partSupplier, partProvider));
                }
            } else {
                // Other types use the table count directly; a count of 0 adds nothing.
                int num = entry.getValue();

                String partSupplier = PartsSupplierHelper.getPartSupplier(entry.getKey(), true);
                String partProvider = PartsSupplierHelper.getPartSupplier(entry.getKey(), false);

                for (int i = 0; i < num; i++) {
                    parts.add(new Part(entry.getKey(), PartCode.partType2partCode(entry.getKey(), i), null, partSupplier, partProvider));
                }
            }
        }
        return parts;
    }

    //-------------------GY Part----------------

    public static List<Part> getGPYParts(String model) {
        // Only GPY01 and GPY02 are accepted; parts here carry just type and code, with no group,
        // supplier or provider.
        if (StringUtil.isNull(model)) {
            WLog.e(TAG, "model is NULL!!!");
            return null;
        }

        WLog.d(TAG, "getGPYParts model: " + model);

        List<Part> parts = new ArrayList<>();

        Map<String, Integer> partInfoList = null;
        switch (model) {
            case "GPY01":
                partInfoList = PartsInfo.GPY01_PARTS;
                break;
            case "GPY02":
                partInfoList = PartsInfo.GPY02_PARTS;
                break;
            default:
                WLog.e(TAG, "Not support model: " + model);
                return null;
        }

        for (Map.Entry<String, Integer> entry : partInfoList.entrySet()) {
            WLog.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            int num = entry.getValue();
            for (int i = 0; i < num; i++) {
                parts.add(new Part(entry.getKey(), PartCode.partType2partCode(entry.getKey(), i)));
            }
        }
        return parts;
    }

    //------------------NVR Part------------------

    /**
     * 获取 NVR 的部件列表
     *
     * @param provider 部件提供商
     */
    public static List<Part> getNVRParts(String provider) {
        // Every NVR part receives the same provider value; unlike cabinet parts, no lookup in
        // PartsSupplierHelper is made.
        if (StringUtil.isNull(provider)) {
            WLog.e(TAG, "provider is NULL!!!");
            return null;
        }

        Map<String, Integer> nvrParts = PartsInfo.NVR_PARTS;

        List<Part> parts = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : nvrParts.entrySet()) {
            WLog.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            int num = entry.getValue();
            for (int i = 0; i < num; i++) {
                parts.add(new Part(entry.getKey(), PartCode.partType2partCode(entry.getKey(), i), null, provider, null));
            }
        }

        return parts;
    }
}

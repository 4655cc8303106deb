/*
 * Stores and loads the sub-cabinet list and the module string through the shared DataKeeper, and
 * mirrors each write to a local file. The list is serialized to JSON with fastjson and parsed back
 * into SubCabinetInfo objects. The module value is kept as a raw string.
 */
package com.milavan.wenger_core.product.cabinet;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.utils.FileExternalStorage;
import com.milavan.wenger_base.utils.FileUtils;
import com.milavan.wenger_base.utils.StorageUtil;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_entities.model.cabinet.SubCabinetInfo;

import java.util.List;

/**
 * 子柜、模组信息读写
 * 优先读取 DataKeeper，为空时回退到本地文件；写入时两处同时保存
 */
public class CabinetInfoHelper {
    public static final String GROUP_KEY = "cabinet_info_group"; // 子柜信息
    public static final String MODEL_KEY = "cabinet_info_model"; // 模组信息
    /**
     * Both file paths are resolved once, when the class is first loaded, and every read and write
     * reuses them.
     */
    private static String modelInfoFilePath = FileExternalStorage.getCabinetModelInfoFilePath(); // 本地保存模组信息存储路径
    private static String groupInfoFilePath = FileExternalStorage.getCabinetGroupInfoFilePath(); // 本地保存子柜信息存储路径

    public static List<SubCabinetInfo> getCabinetGroup() {
        String infoString = StorageUtil.getInstance().getDataKeeper().get(GROUP_KEY, "");
        if (StringUtil.isNull(infoString))
            infoString = FileUtils.readFromFile(groupInfoFilePath);
        // If both sources are empty the result is null rather than an empty list, so callers must
        // check for null.
        return StringUtil.isNull(infoString) ? null : JSON.parseArray(infoString, SubCabinetInfo.class);
    }

    public static String getCabinetModel() {
        String infoString = StorageUtil.getInstance().getDataKeeper().get(MODEL_KEY, "");
        // The file contents are returned unparsed, exactly as setCabinetModel stored them.
        return StringUtil.isNull(infoString) ? FileUtils.readFromFile(modelInfoFilePath) : infoString;
    }

    public static void setCabinetGroup(List<SubCabinetInfo> subCabinetInfos) {
        StorageUtil.getInstance().getDataKeeper().put(GROUP_KEY, JSON.toJSONString(subCabinetInfos));
        FileUtils.writeToFile(groupInfoFilePath, JSON.toJSONString(subCabinetInfos));
    }

    public static void setCabinetModel(String model) {
        StorageUtil.getInstance().getDataKeeper().put(MODEL_KEY, model);
        FileUtils.writeToFile(modelInfoFilePath, model);
    }
}

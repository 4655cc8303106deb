/*
 * Holds the checks and helpers that AppUpdateHelper calls during an upgrade: logging helpers that
 * put "OTAUpdate:" before each message, an MD5 comparison against the stored check point, property
 * and version checks, and a mapping from a numeric type to an update strategy. Static methods and
 * a single eagerly created instance hold no state between calls.
 */
package com.milavan.wenger_upgrade.upgrader;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_upgrade.upgrader.model.CheckPropertiesPoint;
import com.milavan.wenger_upgrade.upgrader.strategy.CleanUpdateStrategy;
import com.milavan.wenger_upgrade.upgrader.strategy.ForceAndCleanUpdateStrategy;
import com.milavan.wenger_upgrade.upgrader.strategy.ForceUpdateStrategy;
import com.milavan.wenger_upgrade.upgrader.strategy.SilenceUpdateStrategy;
import com.milavan.wenger_upgrade.upgrader.strategy.UpdateStrategy;

public class OTAUpdateManager {

    private static final String TAG = "OTAUpdateManager";
    private static OTAUpdateManager INSTANCE = new OTAUpdateManager();

    public static OTAUpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The TAG parameter hides the class constant, so the caller's tag is the one logged.
     */
    public static void updateTrackE( String TAG,  String msg) {
        WLog.e(TAG, "OTAUpdate:" + msg);
    }

    public static void updateTrackI(  String TAG,  String msg) {
        WLog.i(TAG, "OTAUpdate:" + msg);
    }

    /**
     * @param appType         app类型
     * @param md5             Package md5
     * @param localPath       文件本地路径
     * @param checkProperties 校验点
     */
    public boolean checkMD5( String appType,  String md5,  String localPath,  CheckPropertiesPoint checkProperties) {
        // A missing digest or check point fails at once and is logged with the file path only.
        if (md5 == null || md5.isEmpty() || checkProperties == null) {
            updateTrackE(TAG, "md5校验失败:path=" + localPath);
            return false;
        }
        // Case-insensitive, so an upper-case and a lower-case hex digest of the same file match; a
        // null expected value never matches.
        if (md5.equalsIgnoreCase(checkProperties.md5) || md5.equalsIgnoreCase(checkProperties.supplierMd5)) {
            return true;
        }
        updateTrackE(TAG, "md5校验失败:path=" + localPath + ",md5=" + md5);
        return false;
    }

    /**
     * @param checkProperties 校验点
     */
    public boolean checkProperties( CheckPropertiesPoint checkProperties) {
        return true;
    }

    /**
     * @param appType         app类型
     * @param version         目标版本号
     * @param checkProperties 校验点
     */
    public boolean checkVersion( String appType,  String version, CheckPropertiesPoint checkProperties) {
        return true;
    }

    /**
     * 根据升级策略类型，获取升级策略
     *
     * @param type
     * @return UpdateStrategy
     */
    public UpdateStrategy getUpdateStrategy(int type) {
        // Types 1 to 4 give silent, force, clean, and force plus clean strategies, each as a new
        // object per call. Any other type returns null, which handleAppUpdate reports as an
        // unsupported strategy.
        switch (type) {
            case 1: {
                return new SilenceUpdateStrategy();
            }
            case 2: {
                return new ForceUpdateStrategy();
            }
            case 3: {
                return new CleanUpdateStrategy();
            }
            case 4: {
                return new ForceAndCleanUpdateStrategy();
            }

        }
        return null;
    }
}

/*
 * Keeps the stored app version in step with the running app. When the stored version is empty or
 * differs from the given one, SequenceManager data is cleared first and the new version is saved
 * after it. initAppVersion reads the installed version only while CDSSContext.appVersion is empty.
 * Both methods are static synchronized, so two callers cannot interleave their compare, clear and
 * save steps.
 */
package com.milavan.wireless.cdss.core.compat;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.SequenceManager;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.sys.AppHelper;

public class AppVersionManager {

    public AppVersionManager(){}

    public static synchronized void updateAppVersion(String newAppVersion){

        CDSSLogger.i("INIT","  updateGrade new version {}", newAppVersion);

        // An empty version returns at once and leaves stored data untouched.
        if (TextUtils.isEmpty(newAppVersion)){
            return;
        }

        String oldVersion = SequenceManager.getAppVersion();
        CDSSLogger.i("INIT","  updateGrade old version {}", oldVersion);

        if (TextUtils.isEmpty(oldVersion)){
            // 第一次使用,清空数据
            SequenceManager.clear();
            SequenceManager.saveAppVersion(newAppVersion);
        }else {

            // An equal version keeps all stored data.
            if (!oldVersion.equals(newAppVersion)){
                // 版本不一致,升级App,清空数据
                SequenceManager.clear();
                SequenceManager.saveAppVersion(newAppVersion);
            }

        }

    }

    /**
     * cdss 初始化,更新 appVersion
     */
    public static synchronized void initAppVersion(){
        if (TextUtils.isEmpty(CDSSContext.appVersion)){
            String appVersion = AppHelper.getAppVersion(CDSSContext.appContext);
            updateAppVersion(appVersion);
        }
    }

}

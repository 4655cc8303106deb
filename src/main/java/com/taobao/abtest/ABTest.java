/*
 * Chooses and runs one A/B test bucket for a group. The constructor loads the group's items, and
 * runTest finds the first live item matching the code item's test name, then calls the public
 * no-argument method named by its bucket. Anything else (no match, expired, other app version,
 * method missing or throwing) runs baseline(). searchTest uses the same match rules but only
 * returns the bucket name.
 */
package com.taobao.abtest;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.abtest.model.ABTestDataItem;

import java.lang.reflect.Method;

public class ABTest {
    private static final String TAG = "ABTest";
    private static final boolean DBG = true;
    /**
     * Null when fetchGroup had nothing cached today, so every lookup falls back to baseline or
     * null.
     */
    private ABTestDataItem[] mABTestDataItems;

    public ABTest(String group) {
        mABTestDataItems = ABTestDataHelper.fetchGroup(group);
    }

    public void runTest(ABTestCodeItem item) {
        runTest(null, item);
    }

    /**
     * An empty version matches any app; otherwise it must equal the installed versionName exactly.
     */
    private boolean checkVersion(String version) {
        return TextUtils.isEmpty(version) || TextUtils.equals(ABTestInitializer.getAppVersion(), version);
    }

    /**
     * getMethod sees only public methods taking no arguments, inherited ones included; true means
     * the call completed, so a throw moves on to the next item.
     */
    private boolean doBucketNameMethod(ABTestCodeItem item, String bucketName) {
        if (TextUtils.isEmpty(bucketName)) {
            return false;
        }
        Method bucketMethod = null;
        try {
            Class itemClass = item.getClass();
            bucketMethod = itemClass.getMethod(bucketName);
        } catch (Exception e) {
            // 找不到分桶方法
        }
        if (bucketMethod != null) {
            try {
                bucketMethod.setAccessible(true);
                bucketMethod.invoke(item);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 返回null代表没有abtest分桶
     *
     * @param item
     * @return
     */
    public String searchTest(String item) {
        if (TextUtils.isEmpty(item)) {
            return null;
        }
        if (mABTestDataItems != null && mABTestDataItems.length > 0) {
            for (ABTestDataItem dataItem : mABTestDataItems) {
                if (dataItem.type == 0 && TextUtils.equals(item, dataItem.btsName)) {
                    // expTime is in seconds and is scaled to milliseconds, e.g. expTime 5 becomes
                    // 5000 ms.
                    if (dataItem.expTime * 1000l > System.currentTimeMillis()
                            && checkVersion(dataItem.version)) {
                        // 这里不calltrack
                        return dataItem.bucketName;
                    }
                }
            }
        }
        return null;
    }
    
    public void runTest(Activity context, ABTestCodeItem item) {
        if (item == null || TextUtils.isEmpty(item.mTestName)) {
            return;
        }
        if (mABTestDataItems != null && mABTestDataItems.length > 0) {
            for (ABTestDataItem dataItem : mABTestDataItems) {
                if (dataItem.type == 0 && TextUtils.equals(item.mTestName, dataItem.btsName)) {
                    if (dataItem.expTime * 1000l > System.currentTimeMillis()
                            && checkVersion(dataItem.version)) {
                        // 试验时间内的桶生效
                        if (doBucketNameMethod(item, dataItem.bucketName)) {
                            // Tracking needs both a bucket method that ran and bTrack equal to 1.
                            if (1 == dataItem.bTrack) {
                                ABTestTrackHelper.track(context, dataItem);
                            }
                            return;
                        }
                    }
                }
            }
        }
        item.baseline();
    }
}

/*
 * Fetches A/B test items from a remote service at most once per local day and serves them per
 * group from the cache adapter. fetchGroup binds the config center, then returns the group's
 * cached array if the last fetch was today. Otherwise, or if the group has nothing cached, it
 * starts getAll and returns null, so the first call on a stale day yields no data. On success,
 * items are grouped by their group field on a new thread and each group's array is written under
 * block "ABTest". Then the fetch time is stamped in shared preferences.
 */
package com.taobao.abtest;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.taobao.abtest.model.ABTestDataItem;
import com.taobao.abtest.model.ABTestRequest;
import com.taobao.abtest.model.ABTestResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ABTestDataHelper {
    private static final String TAG = "ABTest";
    private static final String FETCH_TIME = "ABTest_FetchTime";
    private static final boolean DBG = true;

    /**
     * Only onSuccess has an effect; onSystemError ends in the empty onError, so a failed request
     * leaves the fetch time alone and the next fetchGroup or fetchAll retries.
     */
    static class ABTestRemoteListener implements IRemoteBaseListener {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (baseOutDo != null) {
                ABTestResponse outDo = ((ABTestResponse) baseOutDo);
                if (outDo.getData() != null) {
                    final ABTestResponse.ABTestResponseData data = outDo.getData();
                    // Grouping and cache writes run off the callback thread; fetchGroup calls
                    // during this window still see the previous cache.
                    new Thread(new Runnable() {
                        @Override
                        public void run(){
                            // 处理下结果
                            HashMap<String, ArrayList<ABTestDataItem>> groupMap = new HashMap<>();
                            ArrayList<ABTestDataItem> resultItems = data.result;
                            if (resultItems != null) {
                                for (ABTestDataItem item : resultItems) {
                                    // 按group分组存储，group为空的数据跳过
                                    if (TextUtils.isEmpty(item.group)) {
                                        continue;
                                    }
                                    if (groupMap.containsKey(item.group)) {
                                        groupMap.get(item.group).add(item);
                                    } else {
                                        ArrayList<ABTestDataItem> items = new ArrayList<>();
                                        items.add(item);
                                        groupMap.put(item.group, items);
                                    }
                                }
                                for (Map.Entry<String, ArrayList<ABTestDataItem>> entry : groupMap.entrySet()) {
                                    // The array is sized from the list so toArray fills it in
                                    // place; e.g. three items in group "g" give a length-3 array
                                    // stored under key "g".
                                    ABTestDataItem[] list = new ABTestDataItem[groupMap.get(entry.getKey()).size()];
                                    list = groupMap.get(entry.getKey()).toArray(list);
                                    writeToCache(entry.getKey(), list);
                                }
                            }

                            // 更新拉取时间
                            setFetchToday();
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            onError(i, mtopResponse, o);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
        }
    }

    protected static void getAll() {
        ABTestRequest getRequest = new ABTestRequest();
        RemoteBusiness.build(getRequest).registeListener((MtopListener) new ABTestRemoteListener())
                .startRequest(0, ABTestResponse.class);
    }

    private static boolean isFetchToday() {
        // Defaults to 0 when never fetched, which isToday treats as not today.
        return DateUtils.isToday(ABTestInitializer.getSharedPreferences().getLong(FETCH_TIME, 0l));
    }

    private static void setFetchToday() {
        ABTestInitializer.getSharedPreferences().edit().putLong(FETCH_TIME, System.currentTimeMillis()).apply();
    }

    public static void fetchAll() {
        // Unlike fetchGroup, this neither binds the config center nor reads the cache.
        if (isFetchToday()) {
            return;
        }
        getAll();
    }

    public static ABTestDataItem[] fetchGroup(String group) {
        ABTestInitializer.bindConfigCenter();
        if (isFetchToday()) {
            ABTestDataItem[] items = readFromCache(group);
            if (items != null) {
                return items;
            }
        }
        getAll();  // 当天没拉取或者当前group没数据
        return null;
    }

    private static boolean writeToCache(String cacheKey, ABTestDataItem[] triggerItems) {
        // While the cache is still initializing this returns false and the group is not stored;
        // checkCacheInited starts that initialization in the background.
        if (!ABTestInitializer.checkCacheInited()) {
            return false;
        }
        return ABTestInitializer.getCacheAdapter().
                writeCache("ABTest", cacheKey, triggerItems);
    }

    private static ABTestDataItem[] readFromCache(String cacheKey) {
        if (!ABTestInitializer.checkCacheInited()) {
            return null;
        }
        return (ABTestDataItem[]) ABTestInitializer.getCacheAdapter()
                .readCache("ABTest", cacheKey);
    }
}

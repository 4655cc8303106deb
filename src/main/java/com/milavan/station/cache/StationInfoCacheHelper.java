/*
 * Keeps a list of LogisticStationInfoData in the station_info_cache file through the CacheHelper
 * base, putting each new entry at the front and rewriting the cache after every change. update
 * replaces an entry with the same station id, add inserts without checking for duplicates, and
 * getData looks entries up by user id rather than by station id.
 */
package com.milavan.station.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.wireless.uikit.utils.StringUtil;

public class StationInfoCacheHelper extends CacheHelper<LogisticStationInfoData> {

    private static StationInfoCacheHelper instance = null;

    public StationInfoCacheHelper(Class<LogisticStationInfoData> dataClz) {
        super(dataClz);
    }

    /**
     * Creates the helper on the first call; the constructor is public, so separate instances can
     * still be made.
     */
    public static StationInfoCacheHelper instance() {
        if (instance == null) {
            instance = new StationInfoCacheHelper(LogisticStationInfoData.class);
        }
        return instance;
    }

    @NonNull
    @Override
    String getCacheFileName() {
        return "station_info_cache";
    }

    @Override
    public void update(@Nullable LogisticStationInfoData data) {
        if (data == null) return;

        int index = -1;
        // The loop continues after a match, so index ends at the last matching entry; with matches
        // at positions 1 and 3, only position 3 is removed.
        for (int i = 0; i < mDataList.size(); i++) {
            LogisticStationInfoData temp = mDataList.get(i);
            if (data.getStationId().equals(temp.getStationId())) {
                index = i;
            }
        }
        if (index >= 0) {
            mDataList.remove(index);
        }
        mDataList.add(0, data);
        writeCache(mDataList);
    }

    @Override
    public void add(LogisticStationInfoData data) {
        mDataList.add(0, data);
        writeCache(mDataList);
    }

    @Nullable
    @Override
    public LogisticStationInfoData getData(@NonNull String key) {
        // Returns null for a blank key or when the list is missing.
        if (!StringUtil.isNotBlank(key) || mDataList == null) return null;

        int index = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            LogisticStationInfoData temp = mDataList.get(i);
            // The match nearest the end of the list wins; among entries inserted by update and
            // add, that is the earliest one inserted.
            if (key.equals(temp.getUserId())) {
                index = i;
            }
        }
        if (index >= 0) {
            return mDataList.get(index);
        } else {
            return null;
        }
    }
}

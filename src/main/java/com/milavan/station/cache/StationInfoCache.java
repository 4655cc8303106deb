/*
 * Keeps station info records in the station_info_cache file, with the most recently cached record
 * first. It is reached through a lazily created instance. cacheStationInfo swaps out any record
 * with the same station id, puts the new one at the front and rewrites the whole file.
 * findByUserId looks up the record for a user.
 */
package com.milavan.station.cache;

import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.wireless.uikit.utils.StringUtils2;

public class StationInfoCache extends JsonFileCache<LogisticStationInfoData> {

    private static StationInfoCache instance;

    public static StationInfoCache getInstance() {
        if (instance == null) {
            instance = new StationInfoCache(LogisticStationInfoData.class);
        }
        return instance;
    }

    public StationInfoCache(Class<LogisticStationInfoData> itemType) {
        super(itemType);
    }

    @Override
    String getCacheFileName() {
        return "station_info_cache";
    }

    public void cacheStationInfo(LogisticStationInfoData stationInfo) {
        if (stationInfo != null) {
            int pos = -1;
            for (int i = 0; i < items.size(); i++) {
                // The incoming station id must not be null, since equals is called on it. Only the
                // last matching index is removed.
                if (stationInfo.getStationId().equals(items.get(i).getStationId())) {
                    pos = i;
                }
            }
            if (pos >= 0) {
                items.remove(pos);
            }
            // Inserting at index 0 keeps the newest record first.
            items.add(0, stationInfo);

            save(items);
        }
    }

    public LogisticStationInfoData findByUserId(String userId) {
        if (StringUtils2.isNotEmpty(userId) && items != null) {
            int pos = -1;
            for (int i = 0; i < items.size(); i++) {
                // The loop keeps the highest matching index. Since newer records sit nearer the
                // front, this is the least recently cached record for that user.
                if (userId.equals(items.get(i).getUserId())) {
                    pos = i;
                }
            }
            if (pos >= 0) {
                return items.get(pos);
            }
        }

        return null;
    }

}

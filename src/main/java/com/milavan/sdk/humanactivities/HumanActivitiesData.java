/*
 * In-memory buffers for activity recognition: azimuth and height Records keyed by timestamp, plus
 * track data. Callers append as values arrive and read either by recency, where index 0 means the
 * newest, or by an inclusive timestamp range. They prune by range, by index or by keeping a single
 * record. The getters without arguments return the live lists, so changes through them alter the
 * buffers.
 */
package com.milavan.sdk.humanactivities;

import com.milavan.sdk.humanactivities.models.HumanActivitiesTrackData;
import com.milavan.sdk.humanactivities.models.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型原始数据类
 */
public class HumanActivitiesData {
    private static HumanActivitiesData INSTANCE;
    private List<Record> mAzimuthRecords;
    private List<Record> mHeightRecords;
    private List<HumanActivitiesTrackData> mTrackData;

    /**
     * 获取实例
     *
     * @return
     */
    public static HumanActivitiesData getInstance() {
        // Created on first call; every later call returns the same buffers.
        if (INSTANCE == null) {
            INSTANCE = new HumanActivitiesData();
        }

        return INSTANCE;
    }

    private HumanActivitiesData() {
        mAzimuthRecords = new ArrayList<Record>();
        mHeightRecords = new ArrayList<Record>();
        mTrackData = new ArrayList<>();
    }

    /**
     * 记录模型传感器产生的方向角度值
     * @param timestamp
     * @param azimuth
     */
    public void recordAzimuth(Long timestamp, Integer azimuth) {
        mAzimuthRecords.add(new Record(timestamp, azimuth));
    }

    /**
     * 获取模型传感器的方位角数据
     * @return
     */
    public List<Record> getAzimuthRecords() {
        return mAzimuthRecords;
    }

    /**
     * 获取倒数第n个Record
     * @param lastN 0表示最后一个元素
     * @return
     */
    public Record getAzimuthRecord(int lastN) {
        // Counts back from the end: with 5 records, lastN 0 returns index 4 and lastN 1 returns
        // index 3; lastN equal to or past the size returns null.
        if (lastN < mAzimuthRecords.size() && mAzimuthRecords.size() > 0) {
            return mAzimuthRecords.get(mAzimuthRecords.size() - lastN - 1);
        }
        return null;
    }

    /**
     * 获取时间戳在指定范围内的方位角记录
     * @param startTimestamp
     * @param endTimestamp
     * @return
     */
    public List<Record> getAzimuthRecords(Long startTimestamp, Long endTimestamp) {
        List<Record> records = new ArrayList<Record>();
        for (Record r : mAzimuthRecords) {
            // Both ends of the range are inclusive.
            if (r.timestamp >= startTimestamp && r.timestamp <= endTimestamp) {
                records.add(r);
            }
        }
        return records;
    }

    /**
     * 删除在一定时间戳范围内的方位角数据
     * @param startTimestamp
     * @param endTimestamp
     */
    public void deleteAzimuthRecords(Long startTimestamp, Long endTimestamp) {
        List<Record> removedRecords = getAzimuthRecords(startTimestamp, endTimestamp);
        // removeAll drops every element equal to a matched one, using Record's equals.
        mAzimuthRecords.removeAll(removedRecords);
    }

    public void deleteAzimuthRecordsByIndex(int fromIndex, int toIndex) {
        // toIndex is inclusive, hence the +1: from 0 to 2 covers three records. subList throws for
        // indexes outside the list.
        List<Record> removedRecords = mAzimuthRecords.subList(fromIndex, toIndex + 1);
        mAzimuthRecords.removeAll(removedRecords);
    }

    /**
     * Keeps only the record at lastNIndex counted from the start, not the end: with 4 records, 3
     * keeps the newest. An index out of range leaves the buffer empty. The list is replaced, not
     * cleared, so lists returned earlier keep their contents.
     */
    public synchronized void reInitAzimuthRecords(int lastNIndex) {
        List<Record> records = new ArrayList<>();
        if (lastNIndex >= 0 && lastNIndex < mAzimuthRecords.size()) {
            records.add(mAzimuthRecords.get(lastNIndex));
        }
        mAzimuthRecords = records;
    }

    /**
     * 记录气压模型数据产生的高度值
     * @param timestamp
     * @param height
     */
    public void recordHeight(Long timestamp, Double height) {
        mHeightRecords.add(new Record(timestamp, height));
    }

    public List<Record> getHeightRecords() {
        return mHeightRecords;
    }

    /**
     * 获取倒数第reverseN个Record
     * @param reverseN
     * @return
     */
    public Record getHeightRecord(int reverseN) {
        if (reverseN < mHeightRecords.size() && mHeightRecords.size() > 0) {
            return mHeightRecords.get(mHeightRecords.size() - reverseN - 1);
        }
        return null;
    }

    /**
     * 获取指定时间戳的高度值，如果此时间戳未搜集到，返回null
     * @param timestamp
     * @return
     */
    public Double getHeight(long timestamp) {
        for (Record r : mHeightRecords) {
            if (r.timestamp == timestamp) {
                // Needs an exact timestamp match and returns the first one; the cast holds because
                // recordHeight stores Double values.
                return (Double) r.value;
            }
        }
        return null;
    }

    /**
     * 获取时间戳在指定范围内的高度记录
     * @param startTimestamp
     * @param endTimestamp
     * @return
     */
    public List<Record> getHeightRecords(Long startTimestamp, Long endTimestamp) {
        List<Record> records = new ArrayList<Record>();
        for (Record r : mHeightRecords) {
            if (r.timestamp >= startTimestamp && r.timestamp <= endTimestamp) {
                records.add(r);
            }
        }
        return records;
    }

    /**
     * 删除在一定时间戳范围内的高度数据
     * @param startTimestamp
     * @param endTimestamp
     */
    public void deleteHeightRecords(Long startTimestamp, Long endTimestamp) {
        List<Record> removedRecords = getHeightRecords(startTimestamp, endTimestamp);
        mHeightRecords.removeAll(removedRecords);
    }

    public void deleteHeightRecordsByIndex(int fromIndex, int toIndex) {
        List<Record> removedRecords = mHeightRecords.subList(fromIndex, toIndex + 1);
        mHeightRecords.removeAll(removedRecords);
    }

    /**
     * Same as reInitAzimuthRecords: the index counts from the start and an out-of-range index
     * empties the buffer.
     */
    public synchronized void reInitHeightRecords(int index) {
        List<Record> records = new ArrayList<>();
        if (index >= 0 && index < mHeightRecords.size()) {
            records.add(mHeightRecords.get(index));
        }
        mHeightRecords = records;
    }

    public void recordTrackData(HumanActivitiesTrackData trackData) {
        // Null track data is ignored.
        if (trackData != null) {
            mTrackData.add(trackData);
        }
    }

    public List<HumanActivitiesTrackData> getTrackData(Long startTimestamp, Long endTimestamp) {
        List<HumanActivitiesTrackData> trackData = new ArrayList<>();
        for (HumanActivitiesTrackData td : mTrackData) {
            if (td.timestamp >= startTimestamp && td.timestamp <= endTimestamp) {
                trackData.add(td);
            }
        }
        return trackData;
    }

    public HumanActivitiesTrackData getTrackData(int lastIndex) {
        if (lastIndex < mTrackData.size() && mTrackData.size() > 0) {
            // Same recency indexing as getAzimuthRecord: 0 is the newest entry.
            return mTrackData.get(mTrackData.size() - lastIndex - 1);
        }
        return null;
    }


    public void deleteTrackData(Long startTimestamp, Long endTimestamp) {
        List<HumanActivitiesTrackData> removedRecords = getTrackData(startTimestamp, endTimestamp);
        mTrackData.removeAll(removedRecords);
    }

    /**
     * 清空所有Buffer数据
     */
    public void reset() {
        // Only the height and azimuth lists are replaced; track data is kept.
        mHeightRecords = new ArrayList<>();
        mAzimuthRecords = new ArrayList<>();
    }
}

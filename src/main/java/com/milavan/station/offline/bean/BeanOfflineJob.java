/*
 * Serializable record of one offline dispatch task: identifiers, sign and pick-up details, image
 * paths and their OSS keys, a failure message, address ids, and the local user and status. Java
 * serialization writes each non-transient field, so any list assigned here must itself be
 * serializable, such as ArrayList, or writing the job fails.
 */
package com.milavan.station.offline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 离线调度的任务对象
 */
public class BeanOfflineJob implements Serializable {
    public String stationOrderCode;
    public String taskId;
    //判断是否离线标记
    public String feature;

    /**
     * 本地使用字段，标记当前用户的userId
     */
    public String localUserId;
    //本地任务状态
    public int localJobStatus;
    public String signType;
    public String pickUpMethod;
    public String pickUpDesc;
    public String localPickUpMethodDesc;
    public String mailNo;
    /**
     * Picture keys are held as an array here, while the image and key collections below are Lists.
     */
    public String[] picKeys;

    /**
     * 任务信息更新时间
     */
    public long time;

    /**
     * 失败理由
     */
    public String localMessage;

    /**
     * 本地扫描图片列表
     */
    public List<String> localScanImageList;

    /**
     * 扫描图片的ossKey列表
     */
    public List<String> scanOssKeys;

    /**
     * 本地图片列表
     */
    public List<String> localImageList;
    /**
     * These explicit null initializers give the same value that reference fields get by default.
     */
    public String estateId = null;
    public String buildingId = null;
    public String unitId = null;
    public String number = null;
    /**
     * 来源渠道
     */
    public String sourceFrom;
}

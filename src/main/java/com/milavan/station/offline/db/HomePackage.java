/*
 * Room entity for table homepackage. Each row stores one package task together with the details
 * recorded at signing: receiver, address hierarchy, pick-up method, images and failure info. Room
 * assigns id itself, and a unique index on instanceId stops two rows from sharing a non-null
 * instance id. Column names follow the field names, so renaming a field changes the schema, and
 * renaming instanceId also needs the index entry changed. The fields are public and have plain
 * accessors, so fields and accessors read and write the same state.
 */
package com.milavan.station.offline.db;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 存储任务信息及签收时信息的数据库类
 */
@Entity(indices = {@Index(value = {"instanceId"},
        unique = true)},
        tableName = "homepackage")
public class HomePackage {
    // On insert, Room treats an id of 0 as unset and lets SQLite assign the next row id; any other
    // value is written as given, so it must not match an existing row.
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * 业务状态
     */
    public int bizStatus;

    /**
     * 楼栋信息
     */
    public String buildingUnitInfo;

    /**
     * 控制同件人高亮
     */
    public boolean canDisplaySameUser;

    // A boxed flag kept apart from canDisplaySameUser; it is null until set, while the primitive
    // flag beside it defaults to false.
    public Boolean canextFeatureDisplaySameUser;

    /**
     * 当前时间
     */
    public long currentTime;

    // Extension text kept as received; nothing in this class parses it.
    public String extFeature;

    /**
     * 实例id，任务唯一标识
     */
    @Nullable
    public Long instanceId;

    /**
     * 代收信息
     */
    public String collectInformation;

    /**
     * 失败码
     */
    public String failCode;

    /**
     * 失败理由
     */
    public String failReason;

    /**
     * 是否自动签收
     */
    public Boolean autoSignUp;

    /**
     * 用户姓名
     */
    public String userName;

    public String familyId;


    /**
     * 电话号码
     */
    public String mobile;
    /**
     * 操作来源
     */
    public String operationSource;

    /**
     * 收件人联系电话
     */
    public String receiverMobile;

    /**
     * 收件人姓名
     */
    public String receiverName;

    /**
     * 状态
     */
    public String status;

    /**
     * 运单号
     */
    public String mailNo;

    /**
     * 接口返回值，手机号key
     */
    public String mobileKey;

    /**
     * 创建时间
     */
    public String gmtCreate;

    /**
     * 修改时间
     */
    public String modifyTime;

    public String estateType;
    /**
     * 楼栋群
     */
    public String buildingGroup;

    /**
     * 派件地址：xxxx号楼-xxxx单元-xxxx户-xxxx房
     */
    public String receiverAddr;

    // The estate, feature and station values are stored as text columns named after these fields.
    public String estateName;
    public String feature;
    public String stationId;
    public String estateId;
    /**
     * 楼栋id
     */
    public String buildingId;
    // A display name kept next to buildingId; the two are set separately, and nothing here keeps
    // them in step.
    public String buildingName;
    /**
     * 单元id
     */
    public String unitId;
    // Unit text kept next to unitId and set independently of it.
    public String unit;
    /**
     * 房号
     */
    public String houseNumber;
    /**
     * 楼层
     */
    public String floor;
    /**
     * 货架号
     */
    public String shelfNo;

    /**
     * 接收偏好
     */
    public String receivePreference;

    /**
     * 接收偏好来源
     */
    public String receivePreferenceSource;

    /**
     * 联系结果
     */
    public String contactResult;

    /**
     * SOP要求
     */
    public String sopRequire;

    /**
     * 是否为custom
     */
    public boolean pickUpMethodCustom;

    /**
     * 联系方式类型
     */
    public int contactType;
    /**
     * 是否为淘宝订单
     */
    public Boolean tao;
    /**
     * 扩展信息
     */
    public JSONObject extendInfo;

    /**
     * 时间戳
     */
    public long timestamp;
    // Text time kept beside the long timestamp above; each has its own setter, and neither is
    // derived from the other.
    public String time;
    // The code and the text of the pick-up method are stored separately, with pickUpMethodCustom
    // marking the custom case.
    public String pickUpMethodCode;
    public String pickUpMethod;
    public String sourceFrom;
    public String scanDateTime;
    // Room stores a List field only through a TypeConverter that turns the list into one column
    // value and back; the same holds for the JSONObject in extendInfo.
    public List<String> picKeys;
    public List<String> scanOssKeys;
    public List<String> localImageList;
    public List<String> localScanImageList;
    public List<String> tagsGroup;

    // May return null, so unboxing the result in a condition throws NullPointerException when the
    // flag was never set.
    public Boolean getAutoSignUp() {
        return autoSignUp;
    }

    // Returns 0 when never set, because the field is a primitive int.
    public int getBizStatus() {
        return bizStatus;
    }

    public String getBuildingGroup() {
        return buildingGroup;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getBuildingUnitInfo() {
        return buildingUnitInfo;
    }

    // Returns null until a value is set.
    public Boolean getCanextFeatureDisplaySameUser() {
        return canextFeatureDisplaySameUser;
    }

    public String getCollectInformation() {
        return collectInformation;
    }

    public String getContactResult() {
        return contactResult;
    }

    public int getContactType() {
        return contactType;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getEstateId() {
        return estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public String getEstateType() {
        return estateType;
    }

    public String getExtFeature() {
        return extFeature;
    }

    // Returns the stored JSONObject itself, so changing it changes this entity.
    public JSONObject getExtendInfo() {
        return extendInfo;
    }

    public String getFailCode() {
        return failCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFeature() {
        return feature;
    }

    public String getFloor() {
        return floor;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    // 0 means no id has been assigned yet, which an insert treats as a request for a new key.
    public int getId() {
        return id;
    }

    // Null for rows stored without an instance id; SQLite's unique index lets several null rows
    // coexist, while non-null values must all differ. Unboxing a null result to long throws
    // NullPointerException.
    @Nullable
    public Long getInstanceId() {
        return instanceId;
    }

    // Returns the list the entity holds, not a copy.
    public List<String> getLocalImageList() {
        return localImageList;
    }

    public List<String> getLocalScanImageList() {
        return localScanImageList;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileKey() {
        return mobileKey;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getOperationSource() {
        return operationSource;
    }

    public List<String> getPicKeys() {
        return picKeys;
    }

    public String getPickUpMethod() {
        return pickUpMethod;
    }

    public String getPickUpMethodCode() {
        return pickUpMethodCode;
    }

    public String getReceivePreference() {
        return receivePreference;
    }

    public String getReceivePreferenceSource() {
        return receivePreferenceSource;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getScanDateTime() {
        return scanDateTime;
    }

    public List<String> getScanOssKeys() {
        return scanOssKeys;
    }

    public String getShelfNo() {
        return shelfNo;
    }

    public String getSopRequire() {
        return sopRequire;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTagsGroup() {
        return tagsGroup;
    }

    // A boxed value, so null means the Tao flag was not recorded.
    public Boolean getTao() {
        return tao;
    }

    public String getTime() {
        return time;
    }

    // 0 when never set.
    public long getTimestamp() {
        return timestamp;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUserName() {
        return userName;
    }

    // Reads a primitive flag that is false by default.
    public boolean isCanDisplaySameUser() {
        return canDisplaySameUser;
    }

    // False unless set.
    public boolean isPickUpMethodCustom() {
        return pickUpMethodCustom;
    }

    // Null is accepted and stored as is.
    public void setAutoSignUp(Boolean autoSignUp) {
        this.autoSignUp = autoSignUp;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public void setBuildingGroup(String buildingGroup) {
        this.buildingGroup = buildingGroup;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setBuildingUnitInfo(String buildingUnitInfo) {
        this.buildingUnitInfo = buildingUnitInfo;
    }

    public void setCanDisplaySameUser(boolean canDisplaySameUser) {
        this.canDisplaySameUser = canDisplaySameUser;
    }

    public void setCanextFeatureDisplaySameUser(Boolean canextFeatureDisplaySameUser) {
        this.canextFeatureDisplaySameUser = canextFeatureDisplaySameUser;
    }

    public void setCollectInformation(String collectInformation) {
        this.collectInformation = collectInformation;
    }

    public void setContactResult(String contactResult) {
        this.contactResult = contactResult;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public void setEstateType(String estateType) {
        this.estateType = estateType;
    }

    public void setExtFeature(String extFeature) {
        this.extFeature = extFeature;
    }

    // Stores the given object itself, so later changes the caller makes to it show through
    // getExtendInfo.
    public void setExtendInfo(JSONObject extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    // A nonzero id makes the next insert target that exact key instead of a new one.
    public void setId(int id) {
        this.id = id;
    }

    // Two rows with the same non-null value break the unique instanceId index, so inserting a
    // duplicate fails unless the insert's conflict strategy resolves it.
    public void setInstanceId(@Nullable Long instanceId) {
        this.instanceId = instanceId;
    }

    public void setLocalImageList(List<String> localImageList) {
        this.localImageList = localImageList;
    }

    public void setLocalScanImageList(List<String> localScanImageList) {
        this.localScanImageList = localScanImageList;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileKey(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOperationSource(String operationSource) {
        this.operationSource = operationSource;
    }

    // Keeps the list reference itself, so adding to that list later changes this entity.
    public void setPicKeys(List<String> picKeys) {
        this.picKeys = picKeys;
    }

    public void setPickUpMethod(String pickUpMethod) {
        this.pickUpMethod = pickUpMethod;
    }

    public void setPickUpMethodCode(String pickUpMethodCode) {
        this.pickUpMethodCode = pickUpMethodCode;
    }

    public void setPickUpMethodCustom(boolean pickUpMethodCustom) {
        this.pickUpMethodCustom = pickUpMethodCustom;
    }

    public void setReceivePreference(String receivePreference) {
        this.receivePreference = receivePreference;
    }

    public void setReceivePreferenceSource(String receivePreferenceSource) {
        this.receivePreferenceSource = receivePreferenceSource;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setScanDateTime(String scanDateTime) {
        this.scanDateTime = scanDateTime;
    }

    public void setScanOssKeys(List<String> scanOssKeys) {
        this.scanOssKeys = scanOssKeys;
    }

    public void setShelfNo(String shelfNo) {
        this.shelfNo = shelfNo;
    }

    public void setSopRequire(String sopRequire) {
        this.sopRequire = sopRequire;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTagsGroup(List<String> tagsGroup) {
        this.tagsGroup = tagsGroup;
    }

    // Null is allowed, and getTao reads it back as null.
    public void setTao(Boolean tao) {
        this.tao = tao;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // A plain long with no range check.
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Holds a flat, mutable set of values keyed by a mail number: station and logistics-company
 * identifiers, a numeric status with its text, building, shelf and light-bar codes, order codes,
 * display flags, and free-form string maps. It performs no computation. Each accessor reads or
 * writes one field directly, so a getter returns exactly what the last setter stored, or the
 * field's initial value if no setter ran. The mtopsdk IMTOPDataObject marker lets the type serve
 * as MTOP data. MENewMailQueryData extends it and redefines the chargeOrder accessors over a field
 * of its own.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.mtop.business.datamodel.MailNoTagDTO;

import com.milavan.station.ocr.model.userinfo.ButtonStyleDTO;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;
import com.milavan.station.ocr.model.userinfo.PackageFulFillDTO;
import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Object and collection fields start as null except transferInfo. Primitive fields start at zero
 * or false, except needExpress and canModifyInfo, which start true.
 */
public class MBNewCommonMailQueryData implements IMTOPDataObject {
    private long expressId;
    private String mailNo;
    private String pkgStationId;
    private String pkgStationName;
    /**
     * status and statusDesc are set independently, and nothing here keeps the text in step with
     * the number.
     */
    private int status;
    private String statusDesc;
    private String logisticsCompanyName;
    private String logisticsCompanyId;
    private String logisticsCompanyRecommendSource;
    /**
     * Deprecated, but still read and written through isShowBuilding and setShowBuilding. It is
     * separate storage from showBuildingNew, so setting one leaves the other unchanged.
     */
    @Deprecated
    private boolean showBuilding;
    private boolean showBuildingNew;
    private boolean optionalBuilding;
    private String stationId;
    private String formatBuildingName;
    private boolean canBeMoved;
    private boolean attached;
    private String comment;
    /**
     * Has no initializer, so getFeature returns null until setFeature is called. The map passed in
     * is stored as is, not copied, so later changes made by the caller show through.
     */
    private Map<String, String> feature;
    private int bizType;
    /**
     * Follows the same storage rule as feature. The two maps are unrelated, and neither is
     * consulted when the other is read.
     */
    private Map<String, String> extFeature;
    /**
     * Null until set. getBuildingList hands out the stored list itself, so a caller that modifies
     * it changes this object's state.
     */
    private List<PackageBuildingInfoData> buildingList;
    private long relationId;
    /**
     * Kept as one String, and this class does no splitting or joining of it.
     */
    private String tags;
    private String authCode;
    /**
     * Times such as arrivedTime and operationTime are kept as strings, with no parsing or format
     * check here.
     */
    private String arrivedTime;
    private MailNoTagDTO mailNoTag;
    private int orderSource;
    private String orderSourceDesc;
    private String shelfCode;
    private String lightBarCode;
    private String pickUpUserId;
    private String deliverName;
    private String operationTime;
    private long recognizeSource;
    private String cpCode;
    private String stationOrderCode;
    private String lgOrderCode;
    private String deliveryBizType;
    private int dispatchDeliveryServiceType;
    /**
     * Held as a primitive long although its accessors use Long. The getter boxes the value, so it
     * never returns null. The setter unboxes its argument, so passing null throws
     * NullPointerException.
     */
    private long expressCnuerId;
    /**
     * Starts true, so isNeedExpress returns true until setNeedExpress(false) is called. A plain
     * boolean default would give the opposite.
     */
    private boolean needExpress = true;
    private boolean hasAuth;
    private boolean supportAppPickup;
    private String encryptedMobileKey;
    private boolean needEncrypt;
    /**
     * Starts true for the same reason as needExpress, so a new object reports that its info can be
     * modified.
     */
    private boolean canModifyInfo = true;
    private String expressName;
    private String lightBarPartitionCode;
    private CommonWhUserTagDTO customInfoDTO;
    /**
     * Typed String, unlike the boolean can- flags, so it holds whatever text is stored and is null
     * when unset.
     */
    private String canModifyDispatch;
    private PackageFulFillDTO packageFulFillDTO;
    private boolean needCheckUserTag;
    /**
     * Deprecated, but getPkgTag and setPkgTag still store and return it like any other field.
     */
    @Deprecated
    private String pkgTag;
    private boolean supportEditBuildingInfo;
    private int collectOrderType;
    private String lightBarTip;
    private List<VoicePromptDTO> voicePrompts;
    /**
     * Public, so it can be written directly as well as through setSupportEncryptCheckin, and both
     * routes change the same field.
     */
    public boolean supportEncryptCheckin;
    /**
     * A boxed Boolean with no initializer, so it is null until set. Null, true and false are three
     * distinct states here.
     */
    private Boolean freshItem;
    private boolean ldExtraPackage;
    /**
     * Public like supportEncryptCheckin and supportFoldShow. Its getter uses the get prefix rather
     * than is.
     */
    public boolean canSubSendMsg;
    private ButtonStyleDTO buttonStyle;
    /**
     * In MENewMailQueryData instances, this field is hidden by the subclass's own chargeOrder. The
     * overridden isChargeOrder and setChargeOrder never read or write it there.
     */
    private boolean chargeOrder;
    public boolean supportFoldShow;
    private int performType;
    /**
     * Deprecated, starts at 0, and is still read and written through getSendHomeType and
     * setSendHomeType. No other field depends on it.
     */
    @Deprecated
    private int sendHomeType = 0; // 是否在出库工作台
    /**
     * The initializer of 0 selects the first mode listed here. setSwitchButtonType does not check
     * the range, so any other int is stored unchanged.
     */
    private int switchButtonType = 0; // 切换按钮的展示： 0-普通模式；1-送货上门模式
    /**
     * The only map with an initializer, so getTransferInfo returns an empty mutable HashMap rather
     * than null on a new object. setTransferInfo replaces that map wholesale and accepts null,
     * after which the getter returns null.
     */
    private Map<String, String> transferInfo = new HashMap<>();

    public String getArrivedTime() {
        return arrivedTime;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getBizType() {
        return bizType;
    }

    public List<PackageBuildingInfoData> getBuildingList() {
        return buildingList;
    }

    public ButtonStyleDTO getButtonStyle() {
        return buttonStyle;
    }

    public String getCanModifyDispatch() {
        return canModifyDispatch;
    }

    public boolean getCanSubSendMsg() {
        return canSubSendMsg;
    }

    public int getCollectOrderType() {
        return collectOrderType;
    }

    public String getComment() {
        return comment;
    }

    public String getCpCode() {
        return cpCode;
    }

    public CommonWhUserTagDTO getCustomInfoDTO() {
        return customInfoDTO;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public String getDeliveryBizType() {
        return deliveryBizType;
    }

    public int getDispatchDeliveryServiceType() {
        return dispatchDeliveryServiceType;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public Long getExpressCnuerId() {
        return expressCnuerId;
    }

    public long getExpressId() {
        return expressId;
    }

    public String getExpressName() {
        return expressName;
    }

    public Map<String, String> getExtFeature() {
        return extFeature;
    }

    public Map<String, String> getFeature() {
        return feature;
    }

    public String getFormatBuildingName() {
        return formatBuildingName;
    }

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public String getLightBarCode() {
        return lightBarCode;
    }

    public String getLightBarPartitionCode() {
        return lightBarPartitionCode;
    }

    public String getLightBarTip() {
        return lightBarTip;
    }

    public String getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public String getLogisticsCompanyRecommendSource() {
        return logisticsCompanyRecommendSource;
    }

    public String getMailNo() {
        return mailNo;
    }

    public MailNoTagDTO getMailNoTag() {
        return mailNoTag;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public String getOrderSourceDesc() {
        return orderSourceDesc;
    }

    public PackageFulFillDTO getPackageFulFillDTO() {
        return packageFulFillDTO;
    }

    public int getPerformType() {
        return performType;
    }

    public String getPickUpUserId() {
        return pickUpUserId;
    }

    public String getPkgStationId() {
        return pkgStationId;
    }

    public String getPkgStationName() {
        return pkgStationName;
    }

    public String getPkgTag() {
        return pkgTag;
    }

    public long getRecognizeSource() {
        return recognizeSource;
    }

    public long getRelationId() {
        return relationId;
    }

    public int getSendHomeType() {
        return sendHomeType;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public boolean getSupportEncryptCheckin() {
        return supportEncryptCheckin;
    }

    public boolean getSupportFoldShow() {
        return supportFoldShow;
    }

    public int getSwitchButtonType() {
        return switchButtonType;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Returns the stored map itself, so entries put through the result are kept in this object.
     */
    public Map<String, String> getTransferInfo() {
        return transferInfo;
    }

    public List<VoicePromptDTO> getVoicePrompts() {
        return voicePrompts;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isCanBeMoved() {
        return canBeMoved;
    }

    public boolean isCanModifyInfo() {
        return canModifyInfo;
    }

    public boolean isChargeOrder() {
        return chargeOrder;
    }

    /**
     * Returns Boolean, not boolean. Using the result directly in a condition when nothing was set
     * throws NullPointerException on unboxing.
     */
    public Boolean isFreshItem() {
        return freshItem;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public boolean isLdExtraPackage() {
        return ldExtraPackage;
    }

    public boolean isNeedCheckUserTag() {
        return needCheckUserTag;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public boolean isNeedExpress() {
        return needExpress;
    }

    public boolean isOptionalBuilding() {
        return optionalBuilding;
    }

    /**
     * Reads only the deprecated field and does not fall back to showBuildingNew.
     */
    public boolean isShowBuilding() {
        return showBuilding;
    }

    public boolean isShowBuildingNew() {
        return showBuildingNew;
    }

    public boolean isSupportAppPickup() {
        return supportAppPickup;
    }

    public boolean isSupportEditBuildingInfo() {
        return supportEditBuildingInfo;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setBuildingList(List<PackageBuildingInfoData> buildingList) {
        this.buildingList = buildingList;
    }

    public void setButtonStyle(ButtonStyleDTO buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void setCanBeMoved(boolean canBeMoved) {
        this.canBeMoved = canBeMoved;
    }

    public void setCanModifyDispatch(String canModifyDispatch) {
        this.canModifyDispatch = canModifyDispatch;
    }

    public void setCanModifyInfo(boolean canModifyInfo) {
        this.canModifyInfo = canModifyInfo;
    }

    public void setCanSubSendMsg(boolean canSubSendMsg) {
        this.canSubSendMsg = canSubSendMsg;
    }

    public void setChargeOrder(boolean chargeOrder) {
        this.chargeOrder = chargeOrder;
    }

    public void setCollectOrderType(int collectOrderType) {
        this.collectOrderType = collectOrderType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setCustomInfoDTO(CommonWhUserTagDTO customInfoDTO) {
        this.customInfoDTO = customInfoDTO;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public void setDeliveryBizType(String deliveryBizType) {
        this.deliveryBizType = deliveryBizType;
    }

    public void setDispatchDeliveryServiceType(int dispatchDeliveryServiceType) {
        this.dispatchDeliveryServiceType = dispatchDeliveryServiceType;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    /**
     * Unboxes the argument into the long field. For example, setExpressCnuerId(5L) makes
     * getExpressCnuerId() return a Long equal to 5, while null is rejected with
     * NullPointerException.
     */
    public void setExpressCnuerId(Long expressCnuerId) {
        this.expressCnuerId = expressCnuerId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExtFeature(Map<String, String> extFeature) {
        this.extFeature = extFeature;
    }

    public void setFeature(Map<String, String> feature) {
        this.feature = feature;
    }

    public void setFormatBuildingName(String formatBuildingName) {
        this.formatBuildingName = formatBuildingName;
    }

    public void setFreshItem(Boolean freshItem) {
        this.freshItem = freshItem;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public void setLdExtraPackage(boolean ldExtraPackage) {
        this.ldExtraPackage = ldExtraPackage;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public void setLightBarCode(String lightBarCode) {
        this.lightBarCode = lightBarCode;
    }

    public void setLightBarPartitionCode(String lightBarPartitionCode) {
        this.lightBarPartitionCode = lightBarPartitionCode;
    }

    public void setLightBarTip(String lightBarTip) {
        this.lightBarTip = lightBarTip;
    }

    public void setLogisticsCompanyId(String logisticsCompanyId) {
        this.logisticsCompanyId = logisticsCompanyId;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public void setLogisticsCompanyRecommendSource(String logisticsCompanyRecommendSource) {
        this.logisticsCompanyRecommendSource = logisticsCompanyRecommendSource;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMailNoTag(MailNoTagDTO mailNoTag) {
        this.mailNoTag = mailNoTag;
    }

    public void setNeedCheckUserTag(boolean needCheckUserTag) {
        this.needCheckUserTag = needCheckUserTag;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public void setNeedExpress(boolean needExpress) {
        this.needExpress = needExpress;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setOptionalBuilding(boolean optionalBuilding) {
        this.optionalBuilding = optionalBuilding;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderSourceDesc(String orderSourceDesc) {
        this.orderSourceDesc = orderSourceDesc;
    }

    public void setPackageFulFillDTO(PackageFulFillDTO packageFulFillDTO) {
        this.packageFulFillDTO = packageFulFillDTO;
    }

    public void setPerformType(int performType) {
        this.performType = performType;
    }

    public void setPickUpUserId(String pickUpUserId) {
        this.pickUpUserId = pickUpUserId;
    }

    public void setPkgStationId(String pkgStationId) {
        this.pkgStationId = pkgStationId;
    }

    public void setPkgStationName(String pkgStationName) {
        this.pkgStationName = pkgStationName;
    }

    public void setPkgTag(String pkgTag) {
        this.pkgTag = pkgTag;
    }

    public void setRecognizeSource(long recognizeSource) {
        this.recognizeSource = recognizeSource;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public void setSendHomeType(int sendHomeType) {
        this.sendHomeType = sendHomeType;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }

    public void setShowBuilding(boolean showBuilding) {
        this.showBuilding = showBuilding;
    }

    public void setShowBuildingNew(boolean showBuildingNew) {
        this.showBuildingNew = showBuildingNew;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setSupportAppPickup(boolean supportAppPickup) {
        this.supportAppPickup = supportAppPickup;
    }

    public void setSupportEditBuildingInfo(boolean supportEditBuildingInfo) {
        this.supportEditBuildingInfo = supportEditBuildingInfo;
    }

    public void setSupportEncryptCheckin(boolean supportEncryptCheckin) {
        this.supportEncryptCheckin = supportEncryptCheckin;
    }

    public void setSupportFoldShow(boolean supportFoldShow) {
        this.supportFoldShow = supportFoldShow;
    }

    public void setSwitchButtonType(int switchButtonType) {
        this.switchButtonType = switchButtonType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTransferInfo(Map<String, String> transferInfo) {
        this.transferInfo = transferInfo;
    }

    public void setVoicePrompts(List<VoicePromptDTO> voicePrompts) {
        this.voicePrompts = voicePrompts;
    }
}

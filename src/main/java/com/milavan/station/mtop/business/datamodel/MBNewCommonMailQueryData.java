/*
 * Bundles one package's query result into a bean: mail and order codes, station and
 * logistics-company identifiers, status with its description, a building list, nested info objects
 * and many boolean flags. Every member is a plain getter or setter except needQueryUserInfo, which
 * derives a flag from the string map held in feature. canModifyInfo and needExpress start at true,
 * so an object whose setters never ran still reports them as true. pkgTag and sendHomeType are
 * marked @Deprecated but keep working accessors.
 */
package com.milavan.station.mtop.business.datamodel;

import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;

import com.milavan.station.common_business.model.NewCommonCustomInfoDTO;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MBNewCommonMailQueryData implements IMTOPDataObject {

    private String arrivedTime;
    /**
     * Boolean flags without an initializer, such as attached and canBeMoved, start false, so their
     * isX getters return false until the setters run.
     */
    private boolean attached;
    private String authCode;
    private int bizType;
    /**
     * Stored by reference; getBuildingList returns the same list, or null when it was never set.
     */
    private List<PackageBuildingInfoData> buildingList;
    private boolean canBeMoved;
    //判断是否可以改派
    private String canModifyDispatch;
    /**
     * Starts true, so isCanModifyInfo reports true unless setCanModifyInfo(false) is called.
     */
    private boolean canModifyInfo = true;
    private boolean chargeOrder;
    private int collectOrderType;
    private String comment;
    private String cpCode;
    private NewCommonCustomInfoDTO customInfoDTO;
    private String deliveryBizType;
    /**
     * A primitive int starting at 0, unlike LockerQueryOrderDTO's deliveryService, which starts at
     * -1.
     */
    private int dispatchDeliveryServiceType;
    private String encryptedMobileKey;
    /**
     * A primitive long, so getExpressId returns 0 rather than null when never set; recognizeSource
     * behaves the same way.
     */
    private long expressId;
    private String expressName;
    /**
     * A key-value map here, not the semicolon-delimited string that LogisticOrderData parses;
     * needQueryUserInfo reads its needQueryUserInfo entry.
     */
    private Map<String, String> feature;
    private boolean freshItem;
    private boolean ldExtraPackage;
    private String lgOrderCode;
    private String logisticsCompanyId;
    private String logisticsCompanyName;
    private String logisticsCompanyRecommendSource;
    private String mailNo;
    /**
     * Nested objects such as mailNoTag, customInfoDTO and packageFulFillDTO are held by reference
     * and are null until set.
     */
    private MailNoTagDTO mailNoTag;
    private boolean needCheckUserTag;
    private boolean needEncrypt;
    /**
     * Starts true like canModifyInfo, so isNeedExpress defaults to true.
     */
    private boolean needExpress = true;
    private String operationTime;
    private boolean optionalBuilding;
    /**
     * Defaults to 0 here, whereas LogisticOrderData starts its orderSource at -1, so the two
     * classes report an unset source differently.
     */
    private int orderSource;
    private String orderSourceDesc;
    private PackageFulFillDTO packageFulFillDTO;
    private int performType;
    private String pickUpUserId;
    private String pkgStationId;
    private String pkgStationName;
    /**
     * Deprecated, but still read and written through getPkgTag and setPkgTag.
     */
    @Deprecated
    private String pkgTag;
    private long recognizeSource;
    @Deprecated
    private int sendHomeType = 0;
    private String shelfCode;
    private boolean showBuilding;
    private String stationId;
    private String stationOrderCode;
    /**
     * status is an int here, while LogisticOrderData keeps its status as a String.
     */
    private int status;
    private String statusDesc;
    private boolean supportAppPickup;
    /**
     * The explicit 0 equals int's default, so getSwitchButtonType returns 0 until set.
     */
    private int switchButtonType = 0;
    private String tags;


    public String getArrivedTime() {
        return this.arrivedTime;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public int getBizType() {
        return this.bizType;
    }

    public List<PackageBuildingInfoData> getBuildingList() {
        return this.buildingList;
    }

    public String getCanModifyDispatch() {
        return this.canModifyDispatch;
    }

    public int getCollectOrderType() {
        return this.collectOrderType;
    }

    public String getComment() {
        return this.comment;
    }

    public String getCpCode() {
        return this.cpCode;
    }

    public NewCommonCustomInfoDTO getCustomInfoDTO() {
        return this.customInfoDTO;
    }

    public String getDeliveryBizType() {
        return this.deliveryBizType;
    }

    public int getDispatchDeliveryServiceType() {
        return this.dispatchDeliveryServiceType;
    }

    public String getEncryptedMobileKey() {
        return this.encryptedMobileKey;
    }

    public long getExpressId() {
        return this.expressId;
    }

    public String getExpressName() {
        return this.expressName;
    }

    /**
     * Returns the live map, so a caller's edits change what needQueryUserInfo sees.
     */
    public Map<String, String> getFeature() {
        return this.feature;
    }

    public String getLgOrderCode() {
        return this.lgOrderCode;
    }

    public String getLogisticsCompanyId() {
        return this.logisticsCompanyId;
    }

    public String getLogisticsCompanyName() {
        return this.logisticsCompanyName;
    }

    public String getLogisticsCompanyRecommendSource() {
        return this.logisticsCompanyRecommendSource;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public MailNoTagDTO getMailNoTag() {
        return this.mailNoTag;
    }

    public String getOperationTime() {
        return this.operationTime;
    }

    public int getOrderSource() {
        return this.orderSource;
    }

    public String getOrderSourceDesc() {
        return this.orderSourceDesc;
    }

    public PackageFulFillDTO getPackageFulFillDTO() {
        return this.packageFulFillDTO;
    }

    public int getPerformType() {
        return this.performType;
    }

    public String getPickUpUserId() {
        return this.pickUpUserId;
    }

    public String getPkgStationId() {
        return this.pkgStationId;
    }

    public String getPkgStationName() {
        return this.pkgStationName;
    }

    public String getPkgTag() {
        return this.pkgTag;
    }

    public long getRecognizeSource() {
        return this.recognizeSource;
    }

    /**
     * Returns the deprecated field's value, which is 0 unless setSendHomeType ran.
     */
    public int getSendHomeType() {
        return this.sendHomeType;
    }

    public String getShelfCode() {
        return this.shelfCode;
    }

    public String getStationId() {
        return this.stationId;
    }

    /**
     * Returns null when unset; unlike LogisticOrderData.getStaOrderCode, no empty-string
     * substitution is done.
     */
    public String getStationOrderCode() {
        return this.stationOrderCode;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusDesc() {
        return this.statusDesc;
    }

    public int getSwitchButtonType() {
        return this.switchButtonType;
    }

    public String getTags() {
        return this.tags;
    }

    public boolean isAttached() {
        return this.attached;
    }

    public boolean isCanBeMoved() {
        return this.canBeMoved;
    }

    public boolean isCanModifyInfo() {
        return this.canModifyInfo;
    }

    public boolean isChargeOrder() {
        return this.chargeOrder;
    }

    public boolean isFreshItem() {
        return this.freshItem;
    }

    public boolean isLdExtraPackage() {
        return this.ldExtraPackage;
    }

    public boolean isNeedCheckUserTag() {
        return this.needCheckUserTag;
    }

    public boolean isNeedEncrypt() {
        return this.needEncrypt;
    }

    public boolean isNeedExpress() {
        return this.needExpress;
    }

    public boolean isOptionalBuilding() {
        return this.optionalBuilding;
    }

    public boolean isShowBuilding() {
        return this.showBuilding;
    }

    public boolean isSupportAppPickup() {
        return this.supportAppPickup;
    }

    /**
     * Returns true only when feature is non-null, contains the key needQueryUserInfo, and that
     * value equals "1". For example, needQueryUserInfo=1 gives true, while "true", "01" or a
     * missing key give false.
     */
    public boolean needQueryUserInfo() {
        // The map is null-checked first, so a never-set feature returns false instead of throwing.
        return this.feature != null && this.feature.containsKey("needQueryUserInfo") && this.feature.get("needQueryUserInfo").equals("1");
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

    public void setCanBeMoved(boolean canBeMoved) {
        this.canBeMoved = canBeMoved;
    }

    public void setCanModifyDispatch(String canModifyDispatch) {
        this.canModifyDispatch = canModifyDispatch;
    }

    public void setCanModifyInfo(boolean canModifyInfo) {
        // The only way to turn canModifyInfo off, since it starts true.
        this.canModifyInfo = canModifyInfo;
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

    public void setCustomInfoDTO(NewCommonCustomInfoDTO customInfoDTO) {
        this.customInfoDTO = customInfoDTO;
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

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setFeature(Map<String, String> feature) {
        // Stores the caller's map without copying, so later changes to it show up in
        // needQueryUserInfo.
        this.feature = feature;
    }

    public void setFreshItem(boolean freshItem) {
        this.freshItem = freshItem;
    }

    public void setLdExtraPackage(boolean ldExtraPackage) {
        this.ldExtraPackage = ldExtraPackage;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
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

    public void setSendHomeType(int sendHomeType) {
        this.sendHomeType = sendHomeType;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }

    public void setShowBuilding(boolean showBuilding) {
        this.showBuilding = showBuilding;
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

    public void setSwitchButtonType(int switchButtonType) {
        this.switchButtonType = switchButtonType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}

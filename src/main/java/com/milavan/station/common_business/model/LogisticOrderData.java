/*
 * Holds one parcel order from a query: tracking and order numbers, recipient, phone, station,
 * courier, rack, pickup code and a free-form feature string. Most fields are public and also have
 * bean accessors. The getters for companyId, companyName, mobile, recName and staOrderCode turn
 * null or empty text into "", so those never return null. The feature string is parsed into
 * featureMap, eagerly in setFeature and lazily on the first getFeature(key) while the map is
 * empty.
 */
package com.milavan.station.common_business.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.IMTOPDataObject;

import app.util.StringHelper;

public class LogisticOrderData implements IMTOPDataObject {


    //以下属性是查询返回
    public String mailNo;//快递单号 //订单号
    public String recName;//订单收件人姓名;
    public String mobile;
    public String stationId;// 网点id
    public String arrivedTime;//该快递入库时间
    public String gmtReturnTime;//快递超期时间
    public String gmtModified;
    public String staOrderCode;//订单号
    public String companyName;// 快递公司名
    public String companyId;// 快递公司ID
    /**
     * Boxed Long, so it can be null and unboxing it without a check throws.
     */
    public Long pkgStaId;
    public String pkgStaName;
    public String feature;

    //取件时间
    public String pikceUpTime;
    public int collectOrderType;
    private boolean sendHome;
    public int msgRemainCount;
    private boolean chargeOrderType;
    public String status;

    private int bizType;
    private String lgOrderCode; //返回的运单号

    public String rackNo;//货架编号
    public String fullMobile;
    public String phone;
    public String authCode;//取件码

    private String encryptedMobileKey;//加密的手机key
    public boolean attached;//是否是置顶单

    /**
     * Starts at -1 so an order whose source was never set can be told apart from any real source
     * value of 0 or more.
     */
    public int orderSource = -1;//订单来源
    public String orderSeq;
    /**
     * Defaults to true; app pickup stays allowed unless a caller turns it off.
     */
    public boolean supportAppPickup = true;//是否支持app端取件
    /**
     * Cache of the pairs parsed from feature. It must stay non-null, because getFeature calls
     * isEmpty on it; assigning the public feature field directly leaves this cache stale, since
     * only setFeature rebuilds it.
     */
    private HashMap<String ,String > featureMap = new HashMap<>();
    private StationUserTagResponse userTagResponse;

    public HashMap<String, String> getFeatureMap() {
        return featureMap;
    }

    /**
     * Replaces the cache outright; getFeature then answers from the new map and re-parses feature
     * only if the map is empty.
     */
    public void setFeatureMap(HashMap<String, String> featureMap) {
        this.featureMap = featureMap;
    }


    public StationUserTagResponse getUserTagResponse() {
        return userTagResponse;
    }

    public void setUserTagResponse(StationUserTagResponse userTagResponse) {
        this.userTagResponse = userTagResponse;
    }

    /**
     * Looks up one key in the parsed feature pairs. If parsing produced nothing, the map stays
     * empty and every call parses the string again before returning null.
     */
    public String getFeature(final String propKey) {
        if (featureMap.isEmpty()) {
            initFeatureMap();
        }
        return featureMap.get(propKey);
    }

    /**
     * Rebuilds featureMap from the feature string, reading it through getFeature() so a subclass
     * that overrides that method supplies the text. The map is cleared first so keys from an older
     * string do not survive.
     */
    protected void initFeatureMap() {
        String feature = getFeature();
        featureMap.clear();
        if (!StringHelper.isEmpty(feature)) {
            // The ';'-separated pieces come from StringHelper.split; null or empty results leave
            // the map empty.
            String[] pairs = StringHelper.split(feature, ";");
            if (pairs != null && pairs.length > 0) {
                for (String pair : pairs) {
                    if (!StringHelper.isEmpty(pair)) {
                        // Only the first colon divides key from value. For the piece "c:x:y" the
                        // key is "c" and the value is "x:y"; for ":z" the colon sits at 0, so the
                        // piece is dropped.
                        int pos = pair.indexOf(":");
                        if (pos > 0) {
                            String[] kv = new String[]{pair.substring(0, pos), pair.substring(pos + 1)};
                            // A piece with a blank key or value, such as "b:" or "b: ", is skipped
                            // rather than stored with an empty value.
                            if (StringUtils.isNotBlank(kv[0]) && StringUtils.isNotBlank(kv[1])) {
                                featureMap.put(kv[0], kv[1]);
                            }
                        }
                    }
                }
            }
        }
    }
    public String getArrivedTime() {
        return arrivedTime;
    }

    /**
     * Boxes the primitive flag, so the result is never null; isAttached returns the same value
     * unboxed.
     */
    public Boolean getAttached() {
        return attached;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getBizType() {
        return bizType;
    }

    public int getCollectOrderType() {
        return collectOrderType;
    }

    public String getCompanyId() {
        if (StringHelper.isEmpty(companyId)) {
            return "";
        }
        return companyId;
    }

    public String getCompanyName() {
        if (StringHelper.isEmpty(companyName)) {
            return "";
        }
        return companyName;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public String getFeature() {
        return feature;
    }

    public String getFullMobile() {
        return fullMobile;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getGmtReturnTime() {
        return gmtReturnTime;
    }

    public String getLgOrderCode() {
        return lgOrderCode;
    }

    public String getMailNo() {
        return mailNo;
    }

    public String getMobile() {
        if (StringHelper.isEmpty(mobile)) {
            return "";
        }
        return mobile;
    }

    public int getMsgRemainCount() {
        return msgRemainCount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public String getPhone() {
        return phone;
    }

    public String getPikceUpTime() {
        return pikceUpTime;
    }

    public Long getPkgStaId() {
        return pkgStaId;
    }

    public String getPkgStaName() {
        return pkgStaName;
    }

    public String getRackNo() {
        return rackNo;
    }

    public String getRecName() {
        if (StringHelper.isEmpty(recName)) {
            return "";
        }
        return recName;
    }

    @NonNull
    public String getStaOrderCode() {
        return TextUtils.isEmpty(staOrderCode) ? "" : staOrderCode;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isChargeOrderType() {
        return chargeOrderType;
    }

    public boolean isSendHome() {
        return sendHome;
    }

    public boolean isSupportAppPickup() {
        return supportAppPickup;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
     * flag.
     */
    public void setAttached(Boolean attached) {
        this.attached = attached;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setChargeOrderType(boolean chargeOrderType) {
        this.chargeOrderType = chargeOrderType;
    }

    public void setCollectOrderType(int collectOrderType) {
        this.collectOrderType = collectOrderType;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    /**
     * Parses the new string at once, so getFeature(key) reflects it straight away; a null or empty
     * string leaves the map empty.
     */
    public void setFeature(String feature) {
        this.feature = feature;
        initFeatureMap();
    }

    public void setFullMobile(String fullMobile) {
        this.fullMobile = fullMobile;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setGmtReturnTime(String gmtReturnTime) {
        this.gmtReturnTime = gmtReturnTime;
    }

    public void setLgOrderCode(String lgOrderCode) {
        this.lgOrderCode = lgOrderCode;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgRemainCount(int msgRemainCount) {
        this.msgRemainCount = msgRemainCount;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPikceUpTime(String pikceUpTime) {
        this.pikceUpTime = pikceUpTime;
    }

    public void setPkgStaId(Long pkgStaId) {
        this.pkgStaId = pkgStaId;
    }

    public void setPkgStaName(String pkgStaName) {
        this.pkgStaName = pkgStaName;
    }

    public void setRackNo(String rackNo) {
        this.rackNo = rackNo;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setSendHome(boolean sendHome) {
        this.sendHome = sendHome;
    }

    public void setStaOrderCode(String staOrderCode) {
        this.staOrderCode = staOrderCode;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupportAppPickup(boolean supportAppPickup) {
        this.supportAppPickup = supportAppPickup;
    }



}

/*
 * Holds one station logistics order as a bean whose fields are partly public and partly private.
 * The getters for company id, company name, mobile and recipient name return an empty string when
 * the value is blank. The feature string, a list of key:value pairs separated by semicolons, is
 * parsed into featureMap by initFeatureMap. setFeature reparses at once, and getFeature(key)
 * parses lazily when the map is empty. Because feature is also a public field, writing it directly
 * does not refresh a map that already has entries, so assignments should go through setFeature.
 */
package com.milavan.station.mtop.business.datamodel;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.station.utils.CNStringUtils;

import java.util.HashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticOrderData implements IMTOPDataObject {
    public String arrivedTime;
    /**
     * attached is a primitive boolean reached through two setters and two getters: getAttached
     * boxes it into a Boolean, and isAttached returns it unboxed.
     */
    public boolean attached;

    public String authCode;

    private int bizType;
    //订单是否是计费订单标志 false-非计费订单
    private boolean chargeOrderType;
    public int collectOrderType;
    public String companyId;
    public String companyName;
    private String encryptedMobileKey;
    public String feature;
    public String fullMobile;
    public String gmtModified;
    public String gmtReturnTime;

    private String lgOrderCode;
    public String mailNo;
    public String mobile;
    public int msgRemainCount;
    public String orderSeq;
    /**
     * Starts at -1 rather than 0, so getOrderSource returns -1 until a value is set.
     */
    public int orderSource = -1;

    public String phone;

    public String pikceUpTime;

    public Long pkgStaId;
    public String pkgStaName;
    //货架码
    public String rackNo;
    public String recName;
    private boolean sendHome;
    public String staOrderCode;
    public String stationId;
    public String status;

    private StationUserTagResponse userTagResponse;      //用户标签

    /**
     * Starts true, so an order that never has this set reports app pickup as supported.
     */
    public boolean supportAppPickup = true;

    /**
     * Cache of the parsed feature string. It starts empty and initFeatureMap refills it in place
     * rather than replacing it, unless setFeatureMap swaps in another map.
     */
    private HashMap<String, String> featureMap = new HashMap<>();

    public String getArrivedTime() {
        return this.arrivedTime;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getAttached() {
        return this.attached;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public int getBizType() {
        return this.bizType;
    }

    public int getCollectOrderType() {
        return this.collectOrderType;
    }

    public String getCompanyId() {
        // A null or blank companyId comes back as "", so callers always get a non-null string;
        // companyName, mobile and recName follow the same rule below.
        if (StringUtils.isBlank(this.companyId)) {
            return "";
        } else {
            return this.companyId;
        }
    }

    public String getCompanyName() {
        if (StringUtils.isBlank(this.companyName)) {
            return "";
        } else {
            return this.companyName;
        }
    }

    public String getEncryptedMobileKey() {
        return this.encryptedMobileKey;
    }

    public String getFeature() {
        return this.feature;
    }

    /**
     * Returns the live map, not a copy; it is the same object that initFeatureMap clears and
     * refills.
     */
    public HashMap<String, String> getFeatureMap() {
        return this.featureMap;
    }

    public String getFullMobile() {
        return this.fullMobile;
    }

    public String getGmtModified() {
        return this.gmtModified;
    }

    public String getGmtReturnTime() {
        return this.gmtReturnTime;
    }

    public String getLgOrderCode() {
        return this.lgOrderCode;
    }

    public String getMailNo() {
        return this.mailNo;
    }

    public String getMobile() {
        if (StringUtils.isBlank(this.mobile)) {
            return "";
        } else {
            return this.mobile;
        }
    }

    public int getMsgRemainCount() {
        return this.msgRemainCount;
    }

    public String getOrderSeq() {
        return this.orderSeq;
    }

    public int getOrderSource() {
        return this.orderSource;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPikceUpTime() {
        return this.pikceUpTime;
    }

    public Long getPkgStaId() {
        return this.pkgStaId;
    }

    public String getPkgStaName() {
        return this.pkgStaName;
    }

    public String getRackNo() {
        return this.rackNo;
    }

    public String getRecName() {
        if (StringUtils.isBlank(this.recName)) {
            return "";
        } else {
            return this.recName;
        }
    }

    @NonNull
    public String getStaOrderCode() {
        // TextUtils.isEmpty tests only for null or zero length. So null and "" both become "",
        // while any other text, including spaces, passes through unchanged; this keeps the NonNull
        // promise.
        return TextUtils.isEmpty(this.staOrderCode) ? "" : this.staOrderCode;
    }

    public String getStationId() {
        return this.stationId;
    }

    public String getStatus() {
        return this.status;
    }

    public StationUserTagResponse getUserTagResponse() {
        return this.userTagResponse;
    }

    // Parses the feature string "key:value;key:value" into featureMap.
    protected void initFeatureMap() {
        String feature = getFeature();
        // Clearing first means keys from an earlier feature string never survive a reparse, and a
        // blank feature leaves the map empty.
        this.featureMap.clear();
        if (!StringUtils.isBlank(feature)) {
            // Given "a:1;b:;:2;c:d:e", the loop below ends with a mapped to 1 and c mapped to d:e,
            // and drops the other two pieces.
            String[] splitFeatures = CNStringUtils.split(feature, ";");
            if (splitFeatures != null && splitFeatures.length > 0) {
                for (String paramItem : splitFeatures) {
                    if (!StringUtils.isBlank(paramItem)) {
                        String[] item = new String[2];
                        int index = paramItem.indexOf(":");
                        // index > 0 requires a non-empty key: ":2" (colon at position 0) and "abc"
                        // (no colon, index -1) are both dropped.
                        if (index > 0) {
                            // Splits at the first colon only, so "c:d:e" yields key "c" and value
                            // "d:e"; neither part is trimmed.
                            item[0] = paramItem.substring(0, index);
                            item[1] = paramItem.substring(index + 1);
                            // Entries with a blank key or value are skipped, so "b:" adds nothing;
                            // a repeated key keeps the later value, because put overwrites.
                            if (StringUtils.isNotBlank(item[0]) && StringUtils.isNotBlank(item[1])) {
                                this.featureMap.put(item[0], item[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isAttached() {
        return this.attached;
    }

    public boolean isChargeOrderType() {
        return this.chargeOrderType;
    }

    public boolean isSendHome() {
        return this.sendHome;
    }

    public boolean isSupportAppPickup() {
        return this.supportAppPickup;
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

    public void setFeature(String feature) {
        this.feature = feature;
        // Reparses immediately, so featureMap reflects the latest string set here, and is emptied
        // when the new string is blank.
        initFeatureMap();
    }

    public void setFeatureMap(HashMap<String, String> featureMap) {
        // Replaces the map object itself. Later calls to initFeatureMap clear and refill this
        // supplied map, so the caller's instance is changed too.
        this.featureMap = featureMap;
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

    public void setUserTagResponse(StationUserTagResponse userTagResponse) {
        this.userTagResponse = userTagResponse;
    }

    public String getFeature(String key) {
        // An empty map triggers a parse, which covers objects whose feature field was filled
        // without setFeature. If the string yields no entries, every call reparses and returns
        // null.
        if (this.featureMap.isEmpty()) {
            initFeatureMap();
        }
        // Returns null both for an absent key and when no feature string is set.
        return this.featureMap.get(key);
    }

    public void setAttached(Boolean attached) {
        // Unboxes into the primitive field, so the argument must be non-null.
        this.attached = attached;
    }
}

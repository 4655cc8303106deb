/*
 * Describes one receiver candidate recognized by OCR: name, mobile and address, plus matching
 * details such as edit distance and match flags, masking fields, light-bar and broadcast hints,
 * decision tags and free-form extra features. It is a mutable bean: each constructor fills a few
 * fields, leaves the rest at their defaults, and each setter stores its argument as given. The
 * only getter with logic is getMobileRecognizeType, where OcrToolkit.isSpecialMobile can override
 * the stored type.
 */
package com.milavan.station.ocr.model;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.ocr.model.userinfo.TextStyle;
import com.milavan.station.ocr.util.OcrToolkit;

import java.util.List;
import java.util.Map;

/**
 * Description : OCR 识别收件人结果
 */
public class OCRReceiver {
    private String receiverName;
    private String receiverMobile;
    private String address;
    private String tag;
    /**
     * Set only through the eleven-argument constructor or setVeryConfident; the other constructors
     * leave it false.
     */
    private boolean veryConfident;
    private String recSource;       // OCR的识别源，来自地址还是收件人之类
    /**
     * Read back through getMobileRecognizeType, which can report -2 without changing this stored
     * value; it defaults to 0.
     */
    private int mobileRecognizeType; //手机号码的识别类型
    // matchMobile  相关参数
    private String sourceWord;      // 在文本原文中的识别关键字
    private int mobileEditDistance; // 当前手机号与库中手机号的编辑距离
    /**
     * The accessors are isMobileMatch and isNameMatch, while the setters drop the prefix and are
     * named setMobileMatch and setNameMatch.
     */
    private boolean isMobileMatch;  // 是否手机号匹配
    private boolean isNameMatch;    // 是否收件人识别
    private String matchType;       // 在云端匹配后返回的匹配类型
    private String encryptedMobileKey;
    /**
     * Stays false until set. encryptLast4Mobile and encryptedMobileKey are separate fields and are
     * never derived from receiverMobile in this class.
     */
    private boolean isDesensitized;         // 是否脱敏
    private boolean canEdit;
    private String encryptLast4Mobile;      // 手机号后四位
    private String mobileExt;
    private int mobileExtInputType;
    private String lightBarTip;
    private String broadcastType;
    /**
     * The list is kept by reference, so any changes the caller makes to it after setTipList show
     * up here.
     */
    private List<TextStyle> tipList;
    //数字位置，用于高亮位数
    private int diffDigitIndex = -1;
    private String lightBarPartitionCode;
    private String buildingInfo;
    private String decisionTag;
    private String decisionExtInfo;
    /**
     * Read and written through getCommonWhUserTagDTO and setCommonWhUserTagDTO, whose names differ
     * from the field name.
     */
    private CommonWhUserTagDTO commonWhUserDTO;
    private DecisionTagDTO decisionTagDTO;
    
    /**
     * An open map of extra attributes with no fixed keys; it is stored by reference and is null
     * until set.
     */
    private Map<String, Object> extFeature;

    public OCRReceiver() {
    }

    /**
     * Fills only the mobile: name, address and every flag keep their defaults, and diffDigitIndex
     * stays -1.
     */
    public OCRReceiver(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public OCRReceiver(String receiverName, String receiverMobile, String address, String tag) {
        this.receiverName = receiverName;
        this.receiverMobile = receiverMobile;
        this.address = address;
        this.tag = tag;
    }


    /**
     * Leaves address, tag, recSource and every matching field at their defaults.
     */
    public OCRReceiver(String receiverName, String receiverMobile, int mobileRecognizeType) {
        this.receiverName = receiverName;
        this.receiverMobile = receiverMobile;
        this.mobileRecognizeType = mobileRecognizeType;
    }

    /**
     * Sets the recognition and matching results in one call; the masking, light-bar, decision and
     * extension fields stay at their defaults.
     */
    public OCRReceiver(String receiverName, String receiverMobile, String address,
                       String tag, String recSource, int mobileRecognizeType, boolean veryConfident, String sourceWord,
                       int mobileEditDistance, boolean isMobileMatch, boolean isNameMatch) {
        this.receiverName = receiverName;
        this.receiverMobile = receiverMobile;
        this.address = address;
        this.tag = tag;
        this.recSource = recSource;
        this.mobileRecognizeType = mobileRecognizeType;
        this.veryConfident = veryConfident;
        this.sourceWord = sourceWord;
        this.mobileEditDistance = mobileEditDistance;
        this.isMobileMatch = isMobileMatch;
        this.isNameMatch = isNameMatch;
    }

    public String getAddress() {
        return address;
    }

    public String getBroadcastType() {
        return broadcastType;
    }

    public String getBuildingInfo() {
        return buildingInfo;
    }

    public CommonWhUserTagDTO getCommonWhUserTagDTO() {
        return commonWhUserDTO;
    }

    public String getDecisionExtInfo() {
        return decisionExtInfo;
    }

    public String getDecisionTag() {
        return decisionTag;
    }

    public DecisionTagDTO getDecisionTagDTO() {
        return decisionTagDTO;
    }

    public int getDiffDigitIndex() {
        return diffDigitIndex;
    }

    public String getEncryptLast4Mobile() {
        return encryptLast4Mobile;
    }

    public String getEncryptedMobileKey() {
        return encryptedMobileKey;
    }

    public Map<String, Object> getExtFeature() {
        return extFeature;
    }

    public String getLightBarPartitionCode() {
        return lightBarPartitionCode;
    }

    public String getLightBarTip() {
        return lightBarTip;
    }

    public String getMatchType() {
        return matchType;
    }

    public int getMobileEditDistance() {
        return mobileEditDistance;
    }


    public String getMobileExt() {
        return mobileExt;
    }

    public int getMobileExtInputType() {
        return mobileExtInputType;
    }

    public int getMobileRecognizeType() {
        // The check runs on every call against the receiver's current state, so a later setter
        // call can switch the result between -2 and the stored type.
        if (OcrToolkit.isSpecialMobile(this)) {
            return -2;
        }
        // Otherwise the stored type is returned unchanged, which is 0 if it was never set.
        return mobileRecognizeType;
    }

    public String getRecSource() {
        return recSource;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getSourceWord() {
        return sourceWord;
    }

    public String getTag() {
        return tag;
    }

    public List<TextStyle> getTipList() {
        return tipList;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isMobileMatch() {
        return isMobileMatch;
    }

    public boolean isNameMatch() {
        return isNameMatch;
    }

    public boolean isVeryConfident() {
        return veryConfident;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBroadcastType(String broadcastType) {
        this.broadcastType = broadcastType;
    }

    public void setBuildingInfo(String buildingInfo) {
        this.buildingInfo = buildingInfo;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCommonWhUserTagDTO(CommonWhUserTagDTO commonWhUserTagDTO) {
        this.commonWhUserDTO = commonWhUserTagDTO;
    }

    public void setDecisionExtInfo(String decisionExtInfo) {
        this.decisionExtInfo = decisionExtInfo;
    }

    public void setDecisionTag(String decisionTag) {
        this.decisionTag = decisionTag;
    }

    public void setDecisionTagDTO(DecisionTagDTO decisionTagDTO) {
        this.decisionTagDTO = decisionTagDTO;
    }

    public void setDiffDigitIndex(int diffDigitIndex) {
        this.diffDigitIndex = diffDigitIndex;
    }

    public void setEncryptLast4Mobile(String encryptLast4Mobile) {
        this.encryptLast4Mobile = encryptLast4Mobile;
    }

    public void setEncryptedMobileKey(String encryptedMobileKey) {
        this.encryptedMobileKey = encryptedMobileKey;
    }

    public void setExtFeature(Map<String, Object> extFeature) {
        this.extFeature = extFeature;
    }

    public void setLightBarPartitionCode(String lightBarPartitionCode) {
        this.lightBarPartitionCode = lightBarPartitionCode;
    }

    public void setLightBarTip(String lightBarTip) {
        this.lightBarTip = lightBarTip;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setMobileEditDistance(int mobileEditDistance) {
        this.mobileEditDistance = mobileEditDistance;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    public void setMobileExtInputType(int mobileExtInputType) {
        this.mobileExtInputType = mobileExtInputType;
    }

    public void setMobileMatch(boolean mobileMatch) {
        isMobileMatch = mobileMatch;
    }

    public void setMobileRecognizeType(int mobileRecognizeType) {
        this.mobileRecognizeType = mobileRecognizeType;
    }

    public void setNameMatch(boolean nameMatch) {
        isNameMatch = nameMatch;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    /**
     * Replaces only the mobile: the match flags, edit distance and masking fields are left
     * untouched and can still describe the previous number until they are updated.
     */
    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSourceWord(String sourceWord) {
        this.sourceWord = sourceWord;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTipList(List<TextStyle> tipList) {
        this.tipList = tipList;
    }

    public void setVeryConfident(boolean veryConfident) {
        this.veryConfident = veryConfident;
    }

}

/*
 * Carries one recommended recipient entry: contact numbers and name, building details, decision
 * and recommendation tags, light bar data, a nested user tag, fulfilment data, button style and
 * voice prompts. Every field is private and reached through a plain getter and setter pair with no
 * checks or derived values, so setting one field never changes another. Lists, maps and nested
 * objects are stored and returned as given, so one instance can be shared and changed by several
 * holders. Primitive fields start at zero or false, except mobileInputType, and toString exposes
 * only the mobile value.
 */
package com.milavan.station.ocr.model.userinfo;

import com.milavan.station.ocr.constants.MobileInputType;
import com.milavan.station.ocr.model.DecisionTagDTO;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 历史收件人标签类
 */
public class CommonWhUserTagDTO implements IMTOPDataObject {

    /**
     * This is the only field toString returns, so logging an instance prints this value.
     */
    private String mobile;

    /**
     * Set independently of mobile and telephone; no setter here fills or clears one from another.
     */
    private String mobileExt;

    private String name;

    /**
     * 折叠建筑信息
     */
    private String buildingInfo;
    /**
     * The list, buildingInfo and formatBuildingName are separate fields and none is built from the
     * others here, so changing one leaves the others as they were.
     */
    private List<PackageBuildingInfoData> buildingList;
    private String formatBuildingName;
    /**
     * Exists alongside the deprecated showBuilding; each has its own accessor pair and neither
     * setter touches the other, so a value written to one flag is not seen through the other.
     */
    private boolean showBuildingNew;
    /**
     * Primitive booleans read false until set, so there is no null state to tell an unset flag
     * from a false one.
     */
    private boolean optionalBuilding;
    private boolean supportEditBuildingInfo;

    private String tags;

    private String telephone;

    /**
     * decisionTag, decisionExtInfo and decisionTagDTO are set independently and nothing here keeps
     * the string form and the object form in step.
     */
    private String decisionTag;

    private String decisionExtInfo;

    private DecisionTagDTO decisionTagDTO;

    /**
     * A primitive long, so an unset value reads 0 rather than null.
     */
    private long recognizeSource;


    /**
     * 是否是很有可能的名字
     */
    private boolean veryConfident;

    /**
     * 是否可编辑
     */
    private boolean canEdit;

    /**
     * 灯条分区号
     */
    private String lightBarPartitionCode;

    /**
     * 灯条提示内容
     */
    private String lightBarTip;

    /**
     * 取件码手机号加密：encryptLast4Mobile
     */
    private String encryptLast4Mobile;

    /**
     * 手机号输入类型，见 {@link MobileInputType}
     */
    private int mobileInputType = MobileInputType.LAST_4_MOBILE.getCode();

    /**
     * 扫描句子推荐来源
     */
    private String sourceWord;

    /**
     * 推荐来源
     */
    private String recSource;

    /**
     * 推荐类型
     */
    private String recommendType;

    /**
     * 包裹履历标签
     */
    @Deprecated
    private String pkgTag;

    /**
     * 是否展示户型信息
     */
    @Deprecated
    private boolean showBuilding;


    /**
     * 收件人标签
     */
    private NewCommonUserTag userTag;

    /**
     * 转发信息
     */
    private Map<String,String> transferInfo;

    /**
     * 包裹满足度
     */
    private PackageFulFillDTO packageFulFillDTO;

    /**
     * 服务场景。
     */
    private String deliveryBizType;


    /**
     * 配送形式
     */
    @Deprecated
    private int sendHomeType = 0;
    /**
     * The map is stored and returned as given, so a caller that mutates the returned map changes
     * this entry too.
     */
    private Map<String, String> extFeature;
    /**
     * Explicitly starts at 0, the same value Java gives an int field by default.
     */
    private int switchButtonType = 0;


    /**
     * Nested holder for the button text; null until setButtonStyle is called.
     */
    private ButtonStyleDTO buttonStyle;

    /**
     * 语音播报配置
     */
    private List<VoicePromptDTO> voicePrompts;

    public String getBuildingInfo() {
        return buildingInfo;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setBuildingList was never called.
     */
    public List<PackageBuildingInfoData> getBuildingList() {
        return buildingList;
    }


    public ButtonStyleDTO getButtonStyle() {
        return buttonStyle;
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

    public String getDeliveryBizType() {
        return deliveryBizType;
    }

    public String getEncryptLast4Mobile() {
        return encryptLast4Mobile;
    }

    public Map<String, String> getExtFeature() {
        return extFeature;
    }

    public String getFormatBuildingName() {
        return formatBuildingName;
    }

    public String getLightBarPartitionCode() {
        return lightBarPartitionCode;
    }

    public String getLightBarTip() {
        return lightBarTip;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileExt() {
        return mobileExt;
    }

    /**
     * Returns the LAST_4_MOBILE code from MobileInputType until setMobileInputType stores another
     * value.
     */
    public int getMobileInputType() {
        return mobileInputType;
    }

    public String getName() {
        return name;
    }

    public PackageFulFillDTO getPackageFulFillDTO() {
        return packageFulFillDTO;
    }

    /**
     * The field is deprecated but this getter and its setter carry no annotation, so calls to them
     * raise no deprecation warning.
     */
    public String getPkgTag() {
        return pkgTag;
    }

    public String getRecSource() {
        return recSource;
    }

    public long getRecognizeSource() {
        return recognizeSource;
    }

    public String getRecommendType() {
        return recommendType;
    }

    /**
     * Reads the deprecated field, which starts at 0; like the pkgTag accessors, this pair is not
     * itself marked deprecated.
     */
    public int getSendHomeType() {
        return sendHomeType;
    }

    public String getSourceWord() {
        return sourceWord;
    }

    public int getSwitchButtonType() {
        return switchButtonType;
    }

    public String getTags() {
        return tags;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Returns the stored map itself, not a copy; null until setTransferInfo runs.
     */
    public Map<String, String> getTransferInfo() {
        return transferInfo;
    }

    public NewCommonUserTag getUserTag() {
        return userTag;
    }

    /**
     * Returns the stored list as given; a null result means no prompts were set.
     */
    public List<VoicePromptDTO> getVoicePrompts() {
        return voicePrompts;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isOptionalBuilding() {
        return optionalBuilding;
    }

    /**
     * Reads only the deprecated flag; a value stored through setShowBuildingNew does not affect
     * it.
     */
    public boolean isShowBuilding() {
        return showBuilding;
    }

    public boolean isShowBuildingNew() {
        return showBuildingNew;
    }

    public boolean isSupportEditBuildingInfo() {
        return supportEditBuildingInfo;
    }

    public boolean isVeryConfident() {
        return veryConfident;
    }

    public void setBuildingInfo(String buildingInfo) {
        this.buildingInfo = buildingInfo;
    }

    public void setBuildingList(List<PackageBuildingInfoData> buildingList) {
        this.buildingList = buildingList;
    }

    public void setButtonStyle(ButtonStyleDTO buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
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

    public void setDeliveryBizType(String deliveryBizType) {
        this.deliveryBizType = deliveryBizType;
    }

    public void setEncryptLast4Mobile(String encryptLast4Mobile) {
        this.encryptLast4Mobile = encryptLast4Mobile;
    }

    public void setExtFeature(Map<String, String> extFeature) {
        this.extFeature = extFeature;
    }

    public void setFormatBuildingName(String formatBuildingName) {
        this.formatBuildingName = formatBuildingName;
    }

    public void setLightBarPartitionCode(String lightBarPartitionCode) {
        this.lightBarPartitionCode = lightBarPartitionCode;
    }

    public void setLightBarTip(String lightBarTip) {
        this.lightBarTip = lightBarTip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    /**
     * Accepts any int, not only codes defined in MobileInputType, and overwrites the LAST_4_MOBILE
     * default.
     */
    public void setMobileInputType(int mobileInputType) {
        this.mobileInputType = mobileInputType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionalBuilding(boolean optionalBuilding) {
        this.optionalBuilding = optionalBuilding;
    }

    public void setPackageFulFillDTO(PackageFulFillDTO packageFulFillDTO) {
        this.packageFulFillDTO = packageFulFillDTO;
    }

    public void setPkgTag(String pkgTag) {
        this.pkgTag = pkgTag;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    public void setRecognizeSource(long recognizeSource) {
        this.recognizeSource = recognizeSource;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setSendHomeType(int sendHomeType) {
        this.sendHomeType = sendHomeType;
    }

    public void setShowBuilding(boolean showBuilding) {
        this.showBuilding = showBuilding;
    }

    public void setShowBuildingNew(boolean showBuildingNew) {
        this.showBuildingNew = showBuildingNew;
    }

    public void setSourceWord(String sourceWord) {
        this.sourceWord = sourceWord;
    }

    public void setSupportEditBuildingInfo(boolean supportEditBuildingInfo) {
        this.supportEditBuildingInfo = supportEditBuildingInfo;
    }

    public void setSwitchButtonType(int switchButtonType) {
        this.switchButtonType = switchButtonType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTransferInfo(Map<String, String> transferInfo) {
        this.transferInfo = transferInfo;
    }

    public void setUserTag(NewCommonUserTag userTag) {
        this.userTag = userTag;
    }

    public void setVeryConfident(boolean veryConfident) {
        this.veryConfident = veryConfident;
    }

    public void setVoicePrompts(List<VoicePromptDTO> voicePrompts) {
        this.voicePrompts = voicePrompts;
    }

    /**
     * String concatenation and logging show only the phone value; with mobile unset this method
     * returns null.
     */
    @Override
    public String toString() {
        return mobile;
    }
}

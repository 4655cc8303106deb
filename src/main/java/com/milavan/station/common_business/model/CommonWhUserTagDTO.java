/*
 * An MTOP data object for one user entry. It holds contact details (mobile, extension, encrypted
 * last four digits, landline, name), a NewCommonUserTag and building data. It also records how the
 * mobile was obtained, display and edit flags, voice prompts and a button's text. Each accessor
 * reads or writes its field directly with no validation, and setters for lists and nested objects
 * keep the caller's reference. Only mobileInputType has a non-zero default, the code 3.
 */
package com.milavan.station.common_business.model;

import com.milavan.station.ocr.model.userinfo.PackageBuildingInfoData;

import com.milavan.station.common_business.constants.MobileInputType;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonWhUserTagDTO implements IMTOPDataObject {
    // 手机号
    private String mobile;
    // 手机分机号
    private String mobileExt;
    // 加密的手机4位
    private String encryptLast4Mobile;
    // 座机号
    private String telephone;
    // 名称
    private String name;
    // 标签
    private NewCommonUserTag userTag;
    // 业务类型
    private String deliveryBizType;
    // 标签
    @Deprecated
    private String pkgTag;

    // 已废弃
    @Deprecated
    private int sendHomeType = 0;

    // 户型结构
    private List<PackageBuildingInfoData> buildingList;
    /**
     * A nested PackageFulFillDTO carrying a service type plus broadcast and toast texts; it is
     * null until set.
     */
    private PackageFulFillDTO packageFulFillDTO;

    // 是否显示地址
    @Deprecated
    private boolean showBuilding;

    /**
     * This is its own flag, separate from showBuilding and showBuildingNew; all three default to
     * false.
     */
    private boolean optionalBuilding;

    // 手机号识别来源
    private long recognizeSource;

    // mobile input type code, MobileInputType
    private int mobileInputType = MobileInputType.LAST_4_MOBILE.getCode();

    // 是否可以编辑
    private boolean canEdit;

    // 手机号切换
    private int switchButtonType = 0;

    // 楼栋名称格式化展示
    private String formatBuildingName;

    // 算法结果id
    private String recSource;

    //领件码
    private String tags;

    //是否显示接件关系
    private boolean showBuildingNew;

    /**
     * Building text as a single string, kept apart from the structured buildingList and from
     * formatBuildingName. Setting one of them never updates the others.
     */
    private String buildingInfo;

    //消费者识别话术集合
    private List<VoicePromptDTO> voicePrompts;

    //按钮文案
    private ButtonStyleDTO buttonStyle;

    // 是否支持修改楼栋信息
    private boolean supportEditBuildingInfo;

    //货品二次建议分类的内容key
    private String decisionTag;
    //货品二次辅助分类的内容detail
    private String decisionExtInfo;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileExt() {
        return mobileExt;
    }

    public void setMobileExt(String mobileExt) {
        this.mobileExt = mobileExt;
    }

    public String getEncryptLast4Mobile() {
        return encryptLast4Mobile;
    }

    public void setEncryptLast4Mobile(String encryptLast4Mobile) {
        this.encryptLast4Mobile = encryptLast4Mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NewCommonUserTag getUserTag() {
        return userTag;
    }

    public void setUserTag(NewCommonUserTag userTag) {
        this.userTag = userTag;
    }

    public String getDeliveryBizType() {
        return deliveryBizType;
    }

    public void setDeliveryBizType(String deliveryBizType) {
        this.deliveryBizType = deliveryBizType;
    }

    /**
     * pkgTag, sendHomeType and showBuilding are marked deprecated but keep working accessors, so
     * their values still round-trip through this object.
     */
    public String getPkgTag() {
        return pkgTag;
    }

    public void setPkgTag(String pkgTag) {
        this.pkgTag = pkgTag;
    }

    public int getSendHomeType() {
        return sendHomeType;
    }

    public void setSendHomeType(int sendHomeType) {
        this.sendHomeType = sendHomeType;
    }

    public List<PackageBuildingInfoData> getBuildingList() {
        return buildingList;
    }

    public void setBuildingList(List<PackageBuildingInfoData> buildingList) {
        this.buildingList = buildingList;
    }

    public PackageFulFillDTO getPackageFulFillDTO() {
        return packageFulFillDTO;
    }

    public void setPackageFulFillDTO(PackageFulFillDTO packageFulFillDTO) {
        this.packageFulFillDTO = packageFulFillDTO;
    }

    public boolean isShowBuilding() {
        return showBuilding;
    }

    public void setShowBuilding(boolean showBuilding) {
        this.showBuilding = showBuilding;
    }

    public boolean isOptionalBuilding() {
        return optionalBuilding;
    }

    public void setOptionalBuilding(boolean optionalBuilding) {
        this.optionalBuilding = optionalBuilding;
    }

    /**
     * A long that reads 0 until set. It is independent of the int mobileInputType and the String
     * recSource.
     */
    public long getRecognizeSource() {
        return recognizeSource;
    }

    public void setRecognizeSource(long recognizeSource) {
        this.recognizeSource = recognizeSource;
    }

    /**
     * Reads 0 until set, since the field is initialised to 0.
     */
    public int getSwitchButtonType() {
        return switchButtonType;
    }

    public void setSwitchButtonType(int switchButtonType) {
        this.switchButtonType = switchButtonType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Returns only the mobile field. Every other field is hidden from the printed form, and the
     * result is null when mobile was never set.
     */
    @Override
    public String toString() {
        return mobile;
    }

    /**
     * Returns 3, LAST_4_MOBILE's code, until setMobileInputType changes it. The field is a plain
     * int, so enum values are stored by their getCode().
     */
    public int getMobileInputType() {
        return mobileInputType;
    }

    /**
     * Stores any int without checking it against MobileInputType. The stored value can be tested
     * with MobileInputType.checkAutoFillFlag: 19 (16|3) gives true, and 3 gives false.
     */
    public void setMobileInputType(int mobileInputType) {
        this.mobileInputType = mobileInputType;
    }

    public String getBuildingInfo() {
        return buildingInfo;
    }

    public void setBuildingInfo(String buildingInfo) {
        this.buildingInfo = buildingInfo;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public String getRecSource() {
        return recSource;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    public boolean isShowBuildingNew() {
        return showBuildingNew;
    }

    public void setShowBuildingNew(boolean showBuildingNew) {
        this.showBuildingNew = showBuildingNew;
    }

    /**
     * Returns the stored list reference, which is null if never set, so edits to it change this
     * object.
     */
    public List<VoicePromptDTO> getVoicePrompts() {
        return voicePrompts;
    }

    public void setVoicePrompts(List<VoicePromptDTO> voicePrompts) {
        this.voicePrompts = voicePrompts;
    }

    public ButtonStyleDTO getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(ButtonStyleDTO buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public String getFormatBuildingName() {
        return formatBuildingName;
    }

    public void setFormatBuildingName(String formatBuildingName) {
        this.formatBuildingName = formatBuildingName;
    }

    public boolean isSupportEditBuildingInfo() {
        return supportEditBuildingInfo;
    }

    public void setSupportEditBuildingInfo(boolean supportEditBuildingInfo) {
        this.supportEditBuildingInfo = supportEditBuildingInfo;
    }

    public String getDecisionTag() {
        return decisionTag;
    }

    public void setDecisionTag(String decisionTag) {
        this.decisionTag = decisionTag;
    }

    /**
     * decisionTag and decisionExtInfo are two independent strings; nothing here keeps them in
     * step.
     */
    public String getDecisionExtInfo() { return decisionExtInfo; }

    public void setDecisionExtInfo(String decisionExtInfo) { this.decisionExtInfo = decisionExtInfo; }
}

/*
 * Models the payload of a waybill recognition result: a mail number, a sub-send messaging flag, an
 * image storage path, extra key-value features and a list of candidate receivers. Each OCRReceiver
 * holds one candidate's contact fields, recognition metadata and its own feature map, and may
 * point to a UserInfoDisplayStrategy holding two highlight flags. Both nested classes are static,
 * so they can be built without an outer instance. Only the outer class implements the MTOP
 * data-object marker.
 */
package com.milavan.station.common_business.response;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationWayBillAesOcrData implements IMTOPDataObject {
	private String mailNo;

	/**
	 * A primitive boolean, so it reads false when never set; its accessor uses the get prefix, so
	 * code that looks it up by name must use getCanSubSendMsg.
	 */
	private boolean canSubSendMsg;

	private String imageOssPath;

	/**
	 * Candidates in the order they were supplied; the getter returns this same list, so edits to
	 * it change this object, and it is null when never set.
	 */
	private List<OCRReceiver> receiverList;

	/**
	 * Top-level feature map, separate from the extFeature map each OCRReceiver holds.
	 */
	private Map<String, String> extFeature;

	/**
	 * One recognised receiver candidate. Its string fields start null and its three booleans
	 * (canEdit, veryConfident, matchEncrypt) start false.
	 */
	public static final class OCRReceiver  {
		/**
		 * 手机
		 */
		private String mobile;

		/**
		 * 手机分机号
		 */
		private String mobileExt;

		private String name;

		private String address;

		private boolean canEdit;

		private String recSource;

		/**
		 * 楼栋信息
		 */
		private String buildingInfo;

		/**
		 * Kept as an opaque string; this class neither builds nor checks it.
		 */
		private String encryptLast4Mobile;

		private String decisionExtInfo;

		private String decisionTag;

		private String matchType;

        /**
         * Holds its value with no processing here; its setter is grouped with the setters for
         * veryConfident and matchEncrypt, and its getters follow below.
         */
        private String sourceWord;

		/**
		 * May be null, in which case no display strategy is attached to this candidate.
		 */
		private UserInfoDisplayStrategy displayStrategy;

		private String tag;

		private Map<String, String> extFeature;

		/**
		 * 极有可能是正确的号
		 */
		private boolean veryConfident;

		/**
		 * 是否是已经匹配上的加密数据
		 */
		private boolean matchEncrypt;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public UserInfoDisplayStrategy getDisplayStrategy() {
            return displayStrategy;
        }

        public void setDisplayStrategy(UserInfoDisplayStrategy displayStrategy) {
            this.displayStrategy = displayStrategy;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Map<String, String> getExtFeature() {
            return extFeature;
        }

        public void setExtFeature(Map<String, String> extFeature) {
            this.extFeature = extFeature;
        }

        public String getMatchType() {
            return matchType;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        /**
         * These three setters come before their getters, which follow at getSourceWord,
         * isVeryConfident and isMatchEncrypt.
         */
        public void setSourceWord(String sourceWord) {
            this.sourceWord = sourceWord;
        }

        public void setVeryConfident(boolean veryConfident) {
            this.veryConfident = veryConfident;
        }

        public void setMatchEncrypt(boolean matchEncrypt) {
            this.matchEncrypt = matchEncrypt;
        }

        public String getSourceWord() {
            return sourceWord;
        }

        public boolean isVeryConfident() {
            return veryConfident;
        }

        public boolean isMatchEncrypt() {
            return matchEncrypt;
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

        public String getBuildingInfo() {
            return buildingInfo;
        }

        public void setBuildingInfo(String buildingInfo) {
            this.buildingInfo = buildingInfo;
        }

        public String getEncryptLast4Mobile() {
            return encryptLast4Mobile;
        }

        public void setEncryptLast4Mobile(String encryptLast4Mobile) {
            this.encryptLast4Mobile = encryptLast4Mobile;
        }

        public String getDecisionTag() {
            return decisionTag;
        }

        public void setDecisionTag(String decisionTag) {
            this.decisionTag = decisionTag;
        }

        public String getDecisionExtInfo() {
            return decisionExtInfo;
        }

        public void setDecisionExtInfo(String decisionExtInfo) {
            this.decisionExtInfo = decisionExtInfo;
        }
    }

	/**
	 * Both flags are primitive booleans that default to false, so a fresh instance reports neither
	 * highlight as on.
	 */
	public static final class UserInfoDisplayStrategy  {
		/**
		 * 手机号中间部分高亮
		 */
		private boolean mobileHighlightSpan;

		/**
		 * 姓名全量高亮
		 */
		private boolean nameHighlight;

        public boolean isNameHighlight() {
            return nameHighlight;
        }

        public void setNameHighlight(boolean nameHighlight) {
            this.nameHighlight = nameHighlight;
        }

        public boolean isMobileHighlightSpan() {
            return mobileHighlightSpan;
        }

        public void setMobileHighlightSpan(boolean mobileHighlightSpan) {
            this.mobileHighlightSpan = mobileHighlightSpan;
        }
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    /**
     * Returns false when the flag was never set, because the field is a primitive.
     */
    public boolean getCanSubSendMsg() {
        return canSubSendMsg;
    }

    public void setCanSubSendMsg(boolean canSubSendMsg) {
        this.canSubSendMsg = canSubSendMsg;
    }

    public String getImageOssPath() {
        return imageOssPath;
    }

    public void setImageOssPath(String imageOssPath) {
        this.imageOssPath = imageOssPath;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this object.
     */
    public List<OCRReceiver> getReceiverList() {
        return receiverList;
    }

    public void setReceiverList(List<OCRReceiver> receiverList) {
        this.receiverList = receiverList;
    }

    public Map<String, String> getExtFeature() {
        return extFeature;
    }

    public void setExtFeature(Map<String, String> extFeature) {
        this.extFeature = extFeature;
    }
}

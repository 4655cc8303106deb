/*
 * Holds the parsed result of a waybill OCR call: a mail number, an image path, a free-form string
 * map and a list of OCRReceiver candidates. Each candidate may carry a UserInfoDisplayStrategy
 * with two highlight flags. The class implements IMTOPDataObject and is the payload that
 * MtopMilavanStationWayBillAesOcrResponse wraps in its Result. All three classes are plain
 * getter/setter holders with no checks, and getters return the stored references, so a list or map
 * read here is the same object that was set.
 */
package com.milavan.station.mtop.business.response;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanStationWayBillAesOcrData implements IMTOPDataObject {
    /**
     * Null until setMailNo is called; nothing here checks its format.
     */
    private String mailNo;

    /**
     * Each OCRReceiver in this list is one receiver candidate, and the list may be null or empty
     * when no setter filled it.
     */
    private List<OCRReceiver> receiverList;

    /**
     * Stored and returned unchanged; this class never reads it.
     */
    private String imageOssPath;

    /**
     * Returns the map set through setExtFeature, or null if none was set. Its field is declared
     * below the accessors, not with the other fields.
     */
    public Map<String, String> getExtFeature() {
        return extFeature;
    }

    public String getImageOssPath() {
        return imageOssPath;
    }

    public String getMailNo() {
        return mailNo;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this object's state.
     */
    public List<OCRReceiver> getReceiverList() {
        return receiverList;
    }

    public void setExtFeature(Map<String, String> extFeature) {
        this.extFeature = extFeature;
    }

    public void setImageOssPath(String imageOssPath) {
        this.imageOssPath = imageOssPath;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setReceiverList(List<OCRReceiver> receiverList) {
        this.receiverList = receiverList;
    }

    /**
     * Declared after the accessors, but Java field order does not matter to them; this map is
     * separate from each OCRReceiver's own extFeature map.
     */
    private Map<String, String> extFeature;
    /**
     * One receiver candidate: the sourceWord with name, mobile, mobileExt and address strings, two
     * boolean flags, a matchType string, its own extFeature map and an optional display strategy.
     */
    public static final class OCRReceiver {
        private String sourceWord;

        private String tag;

        private String name;

        private String mobile;

        private String mobileExt;

        private String address;

        /**
         * A primitive boolean, so it reads false unless setVeryConfident(true) is called; an unset
         * value and an explicit false cannot be told apart.
         */
        private boolean veryConfident;

        private String matchType;

        /**
         * Also a primitive that defaults to false; it is exposed through isMatchEncrypt rather
         * than a get-prefixed accessor.
         */
        private boolean matchEncrypt;

        private Map<String, String> extFeature;

        /**
         * May be null when no strategy was set, so callers check it before reading the highlight
         * flags.
         */
        private UserInfoDisplayStrategy displayStrategy;

        public String getAddress() {
            return address;
        }

        /**
         * Returns the stored UserInfoDisplayStrategy reference, or null.
         */
        public UserInfoDisplayStrategy getDisplayStrategy() {
            return displayStrategy;
        }

        public Map<String, String> getExtFeature() {
            return extFeature;
        }

        public String getMatchType() {
            return matchType;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMobileExt() {
            return mobileExt;
        }

        public String getName() {
            return name;
        }

        public String getSourceWord() {
            return sourceWord;
        }

        public String getTag() {
            return tag;
        }

        public boolean isMatchEncrypt() {
            return matchEncrypt;
        }

        public boolean isVeryConfident() {
            return veryConfident;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDisplayStrategy(UserInfoDisplayStrategy displayStrategy) {
            this.displayStrategy = displayStrategy;
        }

        public void setExtFeature(Map<String, String> extFeature) {
            this.extFeature = extFeature;
        }

        public void setMatchEncrypt(boolean matchEncrypt) {
            this.matchEncrypt = matchEncrypt;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMobileExt(String mobileExt) {
            this.mobileExt = mobileExt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSourceWord(String sourceWord) {
            this.sourceWord = sourceWord;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setVeryConfident(boolean veryConfident) {
            this.veryConfident = veryConfident;
        }
    }

    /**
     * Two booleans that are both false by default; both are read through is-prefixed accessors.
     */
    public static final class UserInfoDisplayStrategy {
        private boolean mobileHighlightSpan;

        private boolean nameHighlight;

        public boolean isMobileHighlightSpan() {
            return mobileHighlightSpan;
        }

        public boolean isNameHighlight() {
            return nameHighlight;
        }

        public void setMobileHighlightSpan(boolean mobileHighlightSpan) {
            this.mobileHighlightSpan = mobileHighlightSpan;
        }

        public void setNameHighlight(boolean nameHighlight) {
            this.nameHighlight = nameHighlight;
        }
    }
}

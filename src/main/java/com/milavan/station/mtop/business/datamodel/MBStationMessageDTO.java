/*
 * One station message: identity, flags, type codes, content, link details, a picture address and
 * two dates, each stored and returned unchanged. Flags such as isPop, processed and isRead are
 * Integers rather than booleans, so callers compare them against numbers and must handle null
 * before unboxing.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.Date;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Part of a gateway answer (mbstation message), filled from its JSON; unset fields stay null.
 */
public class MBStationMessageDTO implements IMTOPDataObject {
    /**
     * messageId is a boxed Integer; compare ids with equals, because == checks identity and only
     * small values share cached instances, so 1000 == 1000 can be false.
     */
    private Integer messageId;
    private Integer isPop;
    private Integer processed;
    /**
     * endDate is a Date held by reference and null when absent; a caller that edits the returned
     * object changes this message too.
     */
    private Date endDate;
    private Integer authType;
    private Integer informChannel;
    private Integer type;
    /**
     * linkAddr is read together with linkTitle and linkAddrType; nothing here checks that the
     * address matches its type.
     */
    private String linkAddr;
    /**
     * feature is a string carried through untouched; this class does not parse it.
     */
    private String feature;
    private String title;
    private Integer isRead;
    private String messageContent;
    private Date gmtCreate;
    private String picUrl;
    private String linkTitle;
    private Integer linkAddrType;

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public Integer getIsPop() {
        return isPop;
    }

    public void setIsPop(Integer isPop) {
        this.isPop = isPop;
    }

    public Integer getProcessed() {
        return processed;
    }

    public void setProcessed(Integer processed) {
        this.processed = processed;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getAuthType() {
        return authType;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public Integer getInformChannel() {
        return informChannel;
    }

    public void setInformChannel(Integer informChannel) {
        this.informChannel = informChannel;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLinkAddr() {
        return linkAddr;
    }

    public void setLinkAddr(String linkAddr) {
        this.linkAddr = linkAddr;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public Integer getLinkAddrType() {
        return linkAddrType;
    }

    public void setLinkAddrType(Integer linkAddrType) {
        this.linkAddrType = linkAddrType;
    }
}

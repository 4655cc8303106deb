/*
 * Message model extending MessageModel that adds an id, a title, body text, a jump path, a display
 * date string and a top margin value. getMessageDate and setMessageDate use a messageDate field
 * that is not declared here, so it comes from MessageModel. The class declares no JSON annotations
 * and no Parcel code of its own.
 */
package com.milavan.sdk.user.messagebox.model;

public class WXMessage extends MessageModel {
    public String messageId;

    public String messageTitle;

    public String messageInfo;

    public String jumpPath;

    /**
     * Kept as a string, separate from the long messageDate that the date accessors use.
     */
    public String dateTime;


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * Reads messageDate from MessageModel, since this class declares no field of that name.
     */
    public long getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(long messageDate) {
        this.messageDate = messageDate;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * A float value held alongside the message data; nothing in this class reads it apart from its
     * getter and toString.
     */
    public float marginTop;

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    @Override
    public String toString() {
        // messageDate is not part of this text, even though the class exposes it through its
        // accessors.
        return "WXMessage{" +
                "marginTop=" + marginTop +
                ", dateTime='" + dateTime + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messageTitle='" + messageTitle + '\'' +
                ", messageInfo='" + messageInfo + '\'' +
                ", jumpPath='" + jumpPath + '\'' +
                '}';
    }
}

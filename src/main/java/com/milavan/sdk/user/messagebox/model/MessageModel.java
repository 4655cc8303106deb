/*
 * Holds one message, filled from JSON through fastjson keys and able to travel in a Parcel.
 * writeToParcel and the Parcel constructor handle the six fields in one fixed order, and the two
 * must keep that order together.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One message of a message-center group, as the pull api returns it (the same fields a pushed message carries).
 */
public class MessageModel implements Parcelable {

    @JSONField(name = "messageId")
    public String messageId;
    @JSONField(name = "messageTitle")
    public String messageTitle;
    @JSONField(name = "messageInfo")
    public String messageInfo;
    @JSONField(name = "messageDate")
    public long messageDate;
    @JSONField(name = "jumpPath")
    public String jumpPath;

    /**
     * The JSON key is "read", while the field is isRead and the accessors are isRead and setRead.
     */
    @JSONField(name = "read")
    public boolean isRead;

    /**
     * The no-argument constructor lets JSON parsing create an instance before it fills the fields.
     */
    public MessageModel() {
    }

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

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly. A new field has
        // to go in at the same position in both, or every later field is read wrongly.
        dest.writeString(this.messageId);
        dest.writeString(this.messageTitle);
        dest.writeString(this.messageInfo);
        dest.writeLong(this.messageDate);
        dest.writeString(this.jumpPath);
        // The boolean is stored as one byte, 1 or 0, and the reader counts any non-zero byte as
        // true.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    }

    protected MessageModel(Parcel in) {
        this.messageId = in.readString();
        this.messageTitle = in.readString();
        this.messageInfo = in.readString();
        this.messageDate = in.readLong();
        this.jumpPath = in.readString();
        this.isRead = in.readByte() != 0;
    }

    /**
     * Parcelable needs a public static field with exactly this name to rebuild instances and
     * arrays.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}

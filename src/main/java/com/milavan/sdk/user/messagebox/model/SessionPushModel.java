/*
 * Parcelable model of one pushed session, used as an element of GroupPushModel's list. It has the
 * same six fields as SessionModel, but its JSON keys are camelCase, and its messages are held
 * directly as a List of MessagePushModel rather than through a wrapper object. writeToParcel and
 * the Parcel constructor must keep the same field order, with the message list last.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SessionPushModel implements Parcelable {
    @JSONField(name = "messageCount")
    private int messageCount;

    @JSONField(name = "groupTitle")
    private String groupTitle;

    @JSONField(name = "groupId")
    private String groupId;

    @JSONField(name = "groupImageURL")
    private String groupImageURL;

    @JSONField(name = "unreadMessageCount")
    private int unreadMessageCount;

    /**
     * Unlike SessionModel, no wrapper object sits in between, so the JSON array appears directly
     * under subMessageDTOList.
     */
    @JSONField(name = "subMessageDTOList")
    private List<MessagePushModel> subMessageDTOList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is messageCount, groupTitle, groupId, groupImageURL, unreadMessageCount, then the
        // list; the constructor reads the fields back in this same order.
        dest.writeInt(this.messageCount);
        dest.writeString(this.groupTitle);
        dest.writeString(this.groupId);
        dest.writeString(this.groupImageURL);
        dest.writeInt(this.unreadMessageCount);
        // A null list is written with a length of -1, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.subMessageDTOList);
    }

    public SessionPushModel() {
    }

    /**
     * Each message is rebuilt through MessagePushModel.CREATOR, so that class's write and read
     * order must match as well.
     */
    protected SessionPushModel(Parcel in) {
        this.messageCount = in.readInt();
        this.groupTitle = in.readString();
        this.groupId = in.readString();
        this.groupImageURL = in.readString();
        this.unreadMessageCount = in.readInt();
        this.subMessageDTOList = in.createTypedArrayList(MessagePushModel.CREATOR);
    }

    public static final Parcelable.Creator<SessionPushModel> CREATOR = new Parcelable.Creator<SessionPushModel>() {
        @Override
        public SessionPushModel createFromParcel(Parcel source) {
            return new SessionPushModel(source);
        }

        @Override
        public SessionPushModel[] newArray(int size) {
            return new SessionPushModel[size];
        }
    };

    public List<MessagePushModel> getSubMessageDTOList() {
        return subMessageDTOList;
    }

    public void setSubMessageDTOList(List<MessagePushModel> subMessageDTOList) {
        this.subMessageDTOList = subMessageDTOList;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupImageURL() {
        return groupImageURL;
    }

    public void setGroupImageURL(String groupImageURL) {
        this.groupImageURL = groupImageURL;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * Prints the nested messages through the list's own toString and wraps string fields in single
     * quotes, so a null title shows as groupTitle='null'.
     */
    @Override
    public String toString() {
        return "SessionPushModel{" +
                "messageCount=" + messageCount +
                ", groupTitle='" + groupTitle + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupImageURL='" + groupImageURL + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", subMessageDTOList=" + subMessageDTOList +
                '}';
    }
}

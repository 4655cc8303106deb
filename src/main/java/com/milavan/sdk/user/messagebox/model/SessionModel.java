/*
 * Parcelable model of one pulled session (group) with its snake_case JSON fields: the message and
 * unread counts, a title, an id, an image URL, and a wrapper of its messages. writeToParcel and
 * the Parcel constructor must keep the same field order, and the nested MessageListWrap is
 * parcelled through writeParcelable and readParcelable.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SessionModel implements Parcelable {
    /**
     * Both counts are copied as given from JSON and never derived here; messageCount is not
     * checked against the size of subMessageDTOList.
     */
    @JSONField(name = "message_count")
    private int messageCount;

    @JSONField(name = "group_title")
    private String groupTitle;

    @JSONField(name = "group_id")
    private String groupId;

    @JSONField(name = "group_image_url")
    private String groupImageURL;

    @JSONField(name = "unread_message_count")
    private int unreadMessageCount;

    /**
     * Holds a MessageListWrap object rather than a list, so the messages themselves sit one level
     * deeper under ym_sub_message_dto.
     */
    @JSONField(name = "sub_message_dto_list")
    private MessageListWrap subMessageDTOList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is messageCount, groupTitle, groupId, groupImageURL, unreadMessageCount, then the
        // wrapper; the constructor reads the fields in this same order.
        dest.writeInt(this.messageCount);
        dest.writeString(this.groupTitle);
        dest.writeString(this.groupId);
        dest.writeString(this.groupImageURL);
        dest.writeInt(this.unreadMessageCount);
        // writeParcelable prefixes the wrapper's class name, and a null wrapper is written as a
        // null marker that the constructor reads back as null.
        dest.writeParcelable(this.subMessageDTOList, flags);
    }

    public SessionModel() {
    }

    protected SessionModel(Parcel in) {
        this.messageCount = in.readInt();
        this.groupTitle = in.readString();
        this.groupId = in.readString();
        this.groupImageURL = in.readString();
        this.unreadMessageCount = in.readInt();
        // Uses MessageListWrap's class loader so that readParcelable can resolve the class name
        // written before the wrapper.
        this.subMessageDTOList = in.readParcelable(MessageListWrap.class.getClassLoader());
    }

    public static final Parcelable.Creator<SessionModel> CREATOR = new Parcelable.Creator<SessionModel>() {
        @Override
        public SessionModel createFromParcel(Parcel source) {
            return new SessionModel(source);
        }

        @Override
        public SessionModel[] newArray(int size) {
            return new SessionModel[size];
        }
    };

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

    public MessageListWrap getSubMessageDTOList() {
        return subMessageDTOList;
    }

    public void setSubMessageDTOList(MessageListWrap subMessageDTOList) {
        this.subMessageDTOList = subMessageDTOList;
    }
}

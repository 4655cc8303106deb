/*
 * Parcelable model for pushed message-box data: a list of SessionPushModel sessions, a message
 * type and a total unread count. Its JSON keys are camelCase, unlike the snake_case keys of the
 * pulled MessageBoxModel, so the two types cannot read each other's JSON. writeToParcel and the
 * Parcel constructor form a pair that must stay in step, and CREATOR connects them for the Android
 * framework.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupPushModel implements Parcelable {

    @JSONField(name = "messageDTOList")
    public List<SessionPushModel> messageDTOList;

    @JSONField(name = "messageType")
    public int messageType;

    @JSONField(name = "unreadAllMessageCount")
    public int unreadAllMessageCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly: the list first, then
        // messageType, then unreadAllMessageCount. A null list is written with a length of -1,
        // which createTypedArrayList reads back as null rather than as an empty list.
        dest.writeTypedList(this.messageDTOList);
        dest.writeInt(this.messageType);
        dest.writeInt(this.unreadAllMessageCount);
    }

    public GroupPushModel() {
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; each list element is rebuilt
     * through SessionPushModel.CREATOR, so that class's own write and read order must also match.
     */
    protected GroupPushModel(Parcel in) {
        this.messageDTOList = in.createTypedArrayList(SessionPushModel.CREATOR);
        this.messageType = in.readInt();
        this.unreadAllMessageCount = in.readInt();
    }

    /**
     * Required by the Parcelable contract; without it the framework cannot unmarshal this type
     * from a Parcel or an Intent extra.
     */
    public static final Parcelable.Creator<GroupPushModel> CREATOR = new Parcelable.Creator<GroupPushModel>() {
        @Override
        public GroupPushModel createFromParcel(Parcel source) {
            return new GroupPushModel(source);
        }

        @Override
        public GroupPushModel[] newArray(int size) {
            return new GroupPushModel[size];
        }
    };

    public List<SessionPushModel> getMessageDTOList() {
        return messageDTOList;
    }

    public void setMessageDTOList(List<SessionPushModel> messageDTOList) {
        this.messageDTOList = messageDTOList;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getUnreadAllMessageCount() {
        return unreadAllMessageCount;
    }

    public void setUnreadAllMessageCount(int unreadAllMessageCount) {
        this.unreadAllMessageCount = unreadAllMessageCount;
    }

    @Override
    public String toString() {
        // The list prints through each element's own toString, so nested sessions appear in
        // SessionPushModel's format.
        return "GroupPushModel{" +
                "messageDTOList=" + messageDTOList +
                ", messageType=" + messageType +
                ", unreadAllMessageCount=" + unreadAllMessageCount +
                '}';
    }
}

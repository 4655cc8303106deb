/*
 * Parcelable payload of a message pull response, holding a session wrapper, a message type and a
 * total unread count. The JSON nests three levels: data.message_dto_list is this class's wrapper,
 * and its ym_message_dto array holds the SessionModel entries. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.model.ApiModel;

public class MessageBoxModel implements Parcelable, ApiModel {

    /**
     * Package-private, so code outside this package reaches the wrapper only through
     * getMessageDTOList and setMessageDTOList; it holds a MessageGroupWrap, not a list.
     */
    @JSONField(name = "message_dto_list")
    MessageGroupWrap messageDTOList;

    @JSONField(name = "message_type")
    public int messageType;

    @JSONField(name = "unread_all_message_count")
    public int unreadAllMessageCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of the contents, so readParcelable needs a
        // class loader that can find MessageGroupWrap. A null wrapper is written as a null marker
        // and comes back as null.
        dest.writeParcelable(this.messageDTOList, flags);
        dest.writeInt(this.messageType);
        dest.writeInt(this.unreadAllMessageCount);
    }

    public MessageBoxModel() {
    }

    /**
     * Must read in the same order as writeToParcel: the wrapper, then the two ints.
     */
    protected MessageBoxModel(Parcel in) {
        this.messageDTOList = in.readParcelable(MessageGroupWrap.class.getClassLoader());
        this.messageType = in.readInt();
        this.unreadAllMessageCount = in.readInt();
    }

    public static final Parcelable.Creator<MessageBoxModel> CREATOR = new Parcelable.Creator<MessageBoxModel>() {
        @Override
        public MessageBoxModel createFromParcel(Parcel source) {
            return new MessageBoxModel(source);
        }

        @Override
        public MessageBoxModel[] newArray(int size) {
            return new MessageBoxModel[size];
        }
    };

    public int getUnreadAllMessageCount() {
        return unreadAllMessageCount;
    }

    public void setUnreadAllMessageCount(int unreadAllMessageCount) {
        this.unreadAllMessageCount = unreadAllMessageCount;
    }

    public MessageGroupWrap getMessageDTOList() {
        return messageDTOList;
    }

    public void setMessageDTOList(MessageGroupWrap messageDTOList) {
        this.messageDTOList = messageDTOList;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}

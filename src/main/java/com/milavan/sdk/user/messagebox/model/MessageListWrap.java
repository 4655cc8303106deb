/*
 * Parcelable wrapper around the message list that a SessionModel holds, read from the
 * ym_sub_message_dto key inside sub_message_dto_list. So a single message sits at
 * data.message_dto_list.ym_message_dto[i].sub_message_dto_list.ym_sub_message_dto[j]. Elements are
 * rebuilt through MessageModel.CREATOR.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MessageListWrap implements Parcelable {

    /**
     * Private, so the getter and setter are the only access from outside this class.
     */
    @JSONField(name = "ym_sub_message_dto")
    private List<MessageModel> messageList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written with a length of -1, and the constructor's createTypedArrayList
        // then returns null.
        dest.writeTypedList(this.messageList);
    }

    public MessageListWrap() {
    }

    protected MessageListWrap(Parcel in) {
        this.messageList = in.createTypedArrayList(MessageModel.CREATOR);
    }

    public static final Parcelable.Creator<MessageListWrap> CREATOR = new Parcelable.Creator<MessageListWrap>() {
        @Override
        public MessageListWrap createFromParcel(Parcel source) {
            return new MessageListWrap(source);
        }

        @Override
        public MessageListWrap[] newArray(int size) {
            return new MessageListWrap[size];
        }
    };

    public List<MessageModel> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageModel> messageList) {
        this.messageList = messageList;
    }
}

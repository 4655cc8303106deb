/*
 * Parcelable wrapper around the session list found under the ym_message_dto key inside a pull
 * response's message_dto_list object. Each element is parcelled through SessionModel's own
 * writeToParcel and is rebuilt through SessionModel.CREATOR.
 */
package com.milavan.sdk.user.messagebox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MessageGroupWrap implements Parcelable {

    @JSONField(name = "ym_message_dto")
    public List<SessionModel> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written with a length of -1, and the Parcel constructor then reads it
        // back as null, not as an empty list.
        dest.writeTypedList(this.list);
    }

    public MessageGroupWrap() {
    }

    protected MessageGroupWrap(Parcel in) {
        this.list = in.createTypedArrayList(SessionModel.CREATOR);
    }

    public static final Parcelable.Creator<MessageGroupWrap> CREATOR = new Parcelable.Creator<MessageGroupWrap>() {
        @Override
        public MessageGroupWrap createFromParcel(Parcel source) {
            return new MessageGroupWrap(source);
        }

        @Override
        public MessageGroupWrap[] newArray(int size) {
            return new MessageGroupWrap[size];
        }
    };

    public List<SessionModel> getList() {
        return list;
    }

    public void setList(List<SessionModel> list) {
        this.list = list;
    }
}

/*
 * Holds a kick-out message (type, user id, operation and text) mapped from JSON by fastjson and
 * passed as a Parcelable. writeToParcel and the Parcel constructor agree on the order int, then
 * three strings.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class KickedMsg implements Parcelable {

    @JSONField(name = "message_type")
    public int messageType;

    @JSONField(name = "cn_user_id")
    public String cnUserId;

    @JSONField(name = "optype")
    public String optype;

    @JSONField(name = "message")
    public String message;

    public KickedMsg() {

    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example cnUserId='null'.
        return "KickedMsg{" +
                "messageType=" + messageType +
                ", cnUserId='" + cnUserId + '\'' +
                ", optype='" + optype + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Reads messageType, then cnUserId, optype and message, matching writeToParcel; changing
     * either order misassigns the strings.
     */
    protected KickedMsg(Parcel in) {
        messageType = in.readInt();
        cnUserId = in.readString();
        optype = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeString(cnUserId);
        dest.writeString(optype);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KickedMsg> CREATOR = new Creator<KickedMsg>() {
        @Override
        public KickedMsg createFromParcel(Parcel in) {
            return new KickedMsg(in);
        }

        @Override
        public KickedMsg[] newArray(int size) {
            return new KickedMsg[size];
        }
    };
}

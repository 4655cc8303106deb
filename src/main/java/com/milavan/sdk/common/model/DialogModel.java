/*
 * Carries the texts, icon, link, extra Bundle and flags for a dialog as a Parcelable. Values are
 * written to the Parcel and read back in one fixed order, and each boolean is stored as a single
 * byte.
 */
package com.milavan.sdk.common.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DialogModel implements Parcelable{
    public String title;
    public String msg;
    public String NegativeButtonText;
    public String PositiveButtonText;
    public String url;
    public int iconRes;
    public Bundle extraData;
    public boolean isDownload;
    public boolean isBeKicked;//是否被踢
    public String extraMsg;
    /**
     * Set by the field initializer, so every constructor starts with true; only the Parcel
     * constructor replaces it, with the value it reads.
     */
    public boolean userDefaultButton = true;
    public DialogModel() {

    }

    /**
     * Leaves the button texts null, iconRes 0 and the boolean flags at their defaults.
     */
    public DialogModel(String title,String msg,Bundle extraData,String url){
        this.title = title;
        this.msg = msg;
        this.extraData = extraData;
        this.url = url;
    }

    /**
     * msg comes before title here, the reverse of the four-argument constructor, so positional
     * calls must follow this order.
     */
    public DialogModel(String msg, String NegativeButtonText, String title, String PositiveButtonText,int iconRes,Bundle extraData,String url){
        this.msg = msg;
        this.NegativeButtonText = NegativeButtonText;
        this.title = title;
        this.PositiveButtonText = PositiveButtonText;
        this.iconRes = iconRes;
        this.extraData = extraData;
        this.url = url;
    }

    /**
     * Reads in the order of writeToParcel; a byte that is not 0 becomes true.
     */
    protected DialogModel(Parcel in) {
        title = in.readString();
        msg = in.readString();
        NegativeButtonText = in.readString();
        PositiveButtonText = in.readString();
        url = in.readString();
        iconRes = in.readInt();
        extraData = in.readBundle();
        isDownload = in.readByte() != 0;
        isBeKicked = in.readByte() != 0;
        extraMsg = in.readString();
        userDefaultButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(msg);
        dest.writeString(NegativeButtonText);
        dest.writeString(PositiveButtonText);
        dest.writeString(url);
        dest.writeInt(iconRes);
        dest.writeBundle(extraData);
        // Booleans are written as bytes 1 or 0 because this code writes them with writeByte.
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeByte((byte) (isBeKicked ? 1 : 0));
        dest.writeString(extraMsg);
        dest.writeByte((byte) (userDefaultButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel in) {
            return new DialogModel(in);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };
}

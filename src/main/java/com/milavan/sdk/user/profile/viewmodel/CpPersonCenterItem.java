/*
 * Holds the data for one row of the person-center list: title, optional right-hand text,
 * navigation URL, row type and flags for checkbox, gap and centered display. It implements
 * Parcelable so rows can travel in Bundles or Intents. The field order in writeToParcel and in the
 * Parcel constructor must match, and CREATOR rebuilds items through that constructor.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class CpPersonCenterItem implements Parcelable {

    private String title;
    private String navUrl;
    private boolean showCheckbox;
    private boolean showGap;
    private String txtInfo;
    private String subTitle;
    private boolean displayCenter;

    /**
     * Row kinds stored in type; the view holder compares against these values to choose the
     * right-hand widget, the click statistic and the logout dialog.
     */
    public static final int TYPE_MONEY = 1;
    public static final int TYPE_TEL = 2;
    public static final int TYPE_LOGOUT = 3;
    public static final int TYPE_SMS_TEMPLATE = 4;
    public static final int TYPE_NOTIFICATION_RECORD = 5;
    public static final int TYPE_BILL_LIST = 6;
    public static final int TYPE_FEEDBACK = 7;
    public static final int TYPE_PROFILE = 8;
    public static final int TYPE_NEW_LINK_URL = 9;

    /**
     * The five-argument constructor sets this to 0, which matches no TYPE_ constant, so such rows
     * get the generic arrow layout in the view holder.
     */
    private int type;

    /**
     * Leaves every string null, every flag false and type 0.
     */
    public CpPersonCenterItem() {
        super();
    }

    public CpPersonCenterItem(String title, String txtInfo, boolean showCheckbox, boolean showGap, String navUrl) {
        this(title, txtInfo,  showCheckbox, showGap, navUrl, 0);
    }

    /**
     * Fills displayCenter with false and subTitle with an empty string, whereas the no-argument
     * constructor leaves subTitle null.
     */
    public CpPersonCenterItem(String title, String txtInfo, boolean showCheckbox, boolean showGap, String navUrl, int type) {
        this(title, txtInfo, showCheckbox, showGap, navUrl, type, false, "");
    }

    public CpPersonCenterItem(String title, String txtInfo, boolean showCheckbox, boolean showGap, String navUrl, int type, boolean displayCenter, String subTitle) {
        this.title = title;
        this.txtInfo = txtInfo;
        this.showCheckbox = showCheckbox;
        this.showGap = showGap;
        this.navUrl = navUrl;
        this.type = type;
        this.displayCenter = displayCenter;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public boolean isShowGap() {
        return showGap;
    }

    public void setShowGap(boolean showGap) {
        this.showGap = showGap;
    }

    /**
     * Maps a null txtInfo to an empty string so setText callers never receive null; the other
     * string getters return the stored value, null included.
     */
    public String getTxtInfo() {
        return txtInfo == null ? "" : txtInfo;
    }

    public void setTxtInfo(String txtInfo) {
        this.txtInfo = txtInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isDisplayCenter() {
        return displayCenter;
    }

    public void setDisplayCenter(boolean displayCenter) {
        this.displayCenter = displayCenter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the Parcel layout: title, txtInfo, showCheckbox, showGap, navUrl,
     * type, displayCenter, subTitle. A new field must be appended here and read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.txtInfo);
        // Booleans are written as the ints 1 or 0; the byte cast leaves these values unchanged,
        // and the reader treats only 1 as true.
        dest.writeInt((byte) (this.showCheckbox ? 1 : 0));
        dest.writeInt((byte) (this.showGap ? 1 : 0));
        dest.writeString(this.navUrl);
        dest.writeInt(this.type);
        dest.writeInt((byte) (this.displayCenter ? 1 : 0));
        dest.writeString(this.subTitle);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a mismatch would shift every later value
     * into the wrong field.
     */
    protected CpPersonCenterItem(Parcel in) {
        this.title = in.readString();
        this.txtInfo = in.readString();
        this.showCheckbox = in.readInt() == 1;
        this.showGap = in.readInt() == 1;
        this.navUrl = in.readString();
        this.type = in.readInt();
        this.displayCenter = in.readInt() == 1;
        this.subTitle = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<CpPersonCenterItem> CREATOR = new Creator<CpPersonCenterItem>() {
        @Override
        public CpPersonCenterItem createFromParcel(Parcel source) {
            return new CpPersonCenterItem(source);
        }

        @Override
        public CpPersonCenterItem[] newArray(int size) {
            return new CpPersonCenterItem[size];
        }
    };
}

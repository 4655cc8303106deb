/*
 * Holds the text and display flags for one row of a personal-info list and carries them across
 * Parcel boundaries. PersonInfoViewHolder reads its fields and getters to decide which parts of a
 * row to show. writeToParcel and the Parcel constructor must handle fields in the same order, so a
 * new field has to be added to both at the same position.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.verify.Verifier;

@Deprecated
public class CpPersonInfoItem implements Parcelable {
  public String  title;
  public String  value;
  public boolean showGap;
  public String  tips;
  public boolean showAction;
  public String  actionName;
  public boolean showExclusiveAction;
  public String  exclusiveActionName;
  /**
   * Chooses the action button style in PersonInfoViewHolder: TYPE_PHONE gives a transparent
   * button, and any other value gives the saved default. It is not written to the parcel, so an
   * item read from a Parcel always has TYPE_COMMON.
   */
  public int     type        = TYPE_COMMON;
  /**
   * -1 means no custom color, and the view holder falls back to text_primary; only
   * setValueTextColor and the Parcel constructor change it.
   */
  public int     valueTextColor=-1;
  public boolean showArrow;

  public static final  int      TYPE_COMMON   = 0;
  public static final  int      TYPE_PHONE    = 1;
  public static final  Creator<CpPersonInfoItem>  CREATOR       =
      new Creator<CpPersonInfoItem>() {
        {
          if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
          }
        }

        @Override
        public CpPersonInfoItem createFromParcel(Parcel source) {
          return new CpPersonInfoItem(source);
        }

        @Override
        public CpPersonInfoItem[] newArray(int size) {
          return new CpPersonInfoItem[size];
        }
      };

  public CpPersonInfoItem() {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  /**
   * Reads in the order writeToParcel writes: title, value, showGap, tips, showAction,
   * showExclusiveAction, actionName, exclusiveActionName, valueTextColor, showArrow. A boolean is
   * true only for the int 1.
   */
  protected CpPersonInfoItem(Parcel in) {
    this.title = in.readString();
    this.value = in.readString();
    this.showGap = in.readInt() == 1;
    this.tips = in.readString();
    this.showAction = in.readInt() == 1;
    this.showExclusiveAction = in.readInt() == 1;
    this.actionName = in.readString();
    this.exclusiveActionName = in.readString();
    this.valueTextColor = in.readInt();
    this.showArrow = in.readInt() == 1;
  }

  /**
   * None of the public constructors sets type, valueTextColor or showArrow, so those stay
   * TYPE_COMMON, -1 and false until changed afterwards.
   */
  public CpPersonInfoItem(String title, String value, String tips, boolean showGap, boolean
      showAction, boolean showExclusiveAction,
                          String actionName, String exclusiveActionName) {
    this.title = title;
    this.value = value;
    this.tips = tips;
    this.showGap = showGap;
    this.showAction = showAction;
    this.showExclusiveAction = showExclusiveAction;
    this.actionName = actionName;
    this.exclusiveActionName = exclusiveActionName;
  }

  public CpPersonInfoItem(String title, String value, boolean showGap) {
    this.title = title;
    this.value = value;
    this.showGap = showGap;
  }

  public CpPersonInfoItem(String title, String value, boolean showGap, boolean showAction, String
      actionName) {
    this.title = title;
    this.value = value;
    this.showGap = showGap;
    this.showAction = showAction;
    this.actionName = actionName;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Never returns null: null or empty becomes "", so the view holder needs a single emptiness
   * check to hide the value.
   */
  public String getValue() {
    return TextUtils.isEmpty(value) ? "" : value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean isShowGap() {
    return showGap;
  }

  public void setShowGap(boolean showGap) {
    this.showGap = showGap;
  }

  public String getTips() {
    return tips;
  }

  public void setTips(String tips) {
    this.tips = tips;
  }

  public CpPersonInfoItem(String title, String value) {
    this(title, value, false);
  }

  public void setValueTextColor(int valueTextColor) {
    this.valueTextColor = valueTextColor;
  }

  public void setShowArrow(boolean showArrow) {
    this.showArrow = showArrow;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Booleans go out as 1 or 0 and flags is ignored; keep this order matched to the Parcel
   * constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeString(this.value);
    dest.writeInt(this.showGap ? (byte) 1 : (byte) 0);
    dest.writeString(this.tips);
    dest.writeInt(this.showAction ? (byte) 1 : (byte) 0);
    dest.writeInt(this.showExclusiveAction ? (byte) 1 : (byte) 0);
    dest.writeString(this.actionName);
    dest.writeString(this.exclusiveActionName);
    dest.writeInt(this.valueTextColor);
    dest.writeInt(showArrow ? 1 : 0);
  }
}

/*
 * Describes one group of delivery orders as returned by the grouped order request: its counts, its
 * completed and uncompleted order lists, a name, an id, a distance and coordinates kept as
 * strings. fastjson fills the annotated fields from snake_case keys, while distance, latitude and
 * longitude map by their field names. The same object is a list item for the simple adapter,
 * naming GroupItemProvider as the provider that draws it. It is also Parcelable, so a whole group
 * can be handed between components.
 */
package com.milavan.sdk.deliverymap.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverymap.GroupItemProvider;

public class OrderGroup implements Parcelable, IItemBean {

    @JSONField(name = "complete_count")
    public int completeCount;

    @JSONField(name = "un_complete_list")
    public MapWrapList unCompleteList;

    @JSONField(name = "complete_list")
    public MapWrapList completeList;

    public int distance;

    @JSONField(name = "group_id")
    public String groupId;

    @JSONField(name = "group_name")
    public String groupName;

    @JSONField(name = "no_phone_count")
    public int noPhoneCount;

    @JSONField(name = "un_complete_count")
    public int unCompleteCount;

    @JSONField(name = "usr_word_count")
    public int usrWordCount;

    public String latitude;

    public String longitude;

    /**
     * The adapter asks each item for this class to decide which provider builds its view.
     */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return GroupItemProvider.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor reads the same eleven
        // values in the same sequence. Adding, removing or reordering a field needs the same
        // change in both places, or later values are read from the wrong positions.
        dest.writeInt(this.completeCount);
        dest.writeParcelable(this.unCompleteList, flags);
        dest.writeParcelable(this.completeList, flags);
        dest.writeInt(this.distance);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeInt(this.noPhoneCount);
        dest.writeInt(this.unCompleteCount);
        dest.writeInt(this.usrWordCount);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    public OrderGroup() {
    }

    protected OrderGroup(Parcel in) {
        this.completeCount = in.readInt();
        // Both nested lists use MapWrapList's class loader so readParcelable can locate its
        // CREATOR. A list that was null when written comes back as null.
        this.unCompleteList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.completeList = in.readParcelable(MapWrapList.class.getClassLoader());
        this.distance = in.readInt();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.noPhoneCount = in.readInt();
        this.unCompleteCount = in.readInt();
        this.usrWordCount = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Parcelable.Creator<OrderGroup> CREATOR = new Parcelable.Creator<OrderGroup>() {
        @Override
        public OrderGroup createFromParcel(Parcel source) {
            return new OrderGroup(source);
        }

        @Override
        public OrderGroup[] newArray(int size) {
            return new OrderGroup[size];
        }
    };
}

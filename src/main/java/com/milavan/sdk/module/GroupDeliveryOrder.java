/*
 * Describes one parcel group for the delivery list. fastjson fills its group id, name,
 * coordinates, distance and pending count, and daily_list nests a DailyList holding some of the
 * group's DeliveryOrder items. It is Parcelable, but only the six scalar fields travel through the
 * parcel. dailyList is neither written nor read, so it is null after a round trip.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * 分组包裹，附带少量待分组包裹信息
 */

public class GroupDeliveryOrder implements Parcelable {
    /**
     * 待分组快件数量
     */
    @JSONField(name = "count")
    public int count;

    /**
     * Coordinates are strings here, as in DeliveryOrder, so callers must parse them before using
     * them as numbers.
     */
    @JSONField(name = "longitude")
    public String longitude;

    @JSONField(name = "group_name")
    public String groupName;

    @JSONField(name = "latitude")
    public String latitude;

    @JSONField(name = "group_id")
    public String groupId;

    /**
     * An int, like DeliveryOrder's distance in metres; this class states no unit itself.
     */
    @JSONField(name = "distance")
    public int distance;

    @JSONField(name = "daily_list")
    public DailyList dailyList;

    public GroupDeliveryOrder(){
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Reads in the same order as writeToParcel: count, distance, groupId, groupName, latitude,
     * longitude. That order differs from the field declarations, so keep the two methods in step
     * with each other rather than with the declaration order.
     */
    protected GroupDeliveryOrder(Parcel in) {
        count = in.readInt();
        distance = in.readInt();
        groupId = in.readString();
        groupName = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(distance);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public DailyList getDailyList() {
        return dailyList;
    }

    public void setDailyList(DailyList dailyList) {
        this.dailyList = dailyList;
    }

    /**
     * Exists only to match the daily_list JSON level; its list may be null when the key is absent,
     * and it is not Parcelable.
     */
    public static class DailyList {
        @JSONField(name = "doc_daily_dispatch_item")
        public List<DeliveryOrder> mDeliveryOrderList;

        public DailyList() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public List<DeliveryOrder> getDeliveryOrderList() {
            return mDeliveryOrderList;
        }

        public void setDeliveryOrderList(List<DeliveryOrder> deliveryOrderList) {
            mDeliveryOrderList = deliveryOrderList;
        }
    }

    /**
     * newArray only allocates; every slot starts null.
     */
    public static final Creator<GroupDeliveryOrder> CREATOR = new Creator<GroupDeliveryOrder>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public GroupDeliveryOrder createFromParcel(Parcel in) {
            return new GroupDeliveryOrder(in);
        }

        @Override
        public GroupDeliveryOrder[] newArray(int size) {
            return new GroupDeliveryOrder[size];
        }
    };

}

/*
 * Describes a locker group from JSON: its id, free and total slot counts, and a nested
 * LockListWrap holding the lockers. Fastjson fills it by the @JSONField keys, and the Parcel
 * constructor and writeToParcel move the same four fields in one fixed order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LockerGroup implements Parcelable {

	/**
     * group_id : 38272653003
     * locker_list : {}
     * total_free : 0
     * locker_count : 0
     */

    @JSONField(name = "group_id")
    public String groupId;

    /**
     * The key total_free fills freeCount, while locker_count below fills totalCount, so the JSON
     * key names and the field names do not line up one to one.
     */
    @JSONField(name = "total_free")
    public int freeCount;

    @JSONField(name = "locker_count")
	public int totalCount;

    @JSONField(name = "locker_list")
    public LockListWrap wrap;

	public LockerGroup() {
	}

	/**
	 * Reads groupId, totalCount, freeCount, then wrap, the exact order writeToParcel writes them.
	 * Swapping the two int reads would silently exchange the counts, because both are plain ints.
	 */
	protected LockerGroup(Parcel in) {
		groupId = in.readString();
		totalCount = in.readInt();
		freeCount = in.readInt();
		// Passes LockListWrap's class loader so that the nested object's CREATOR can be found.
		wrap = in.readParcelable(LockListWrap.class.getClassLoader());
	}

	public static final Creator<LockerGroup> CREATOR = new Creator<LockerGroup>() {
		@Override
		public LockerGroup createFromParcel(Parcel in) {
			return new LockerGroup(in);
		}

		@Override
		public LockerGroup[] newArray(int size) {
			return new LockerGroup[size];
		}
	};

	public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public LockListWrap getWrap() {
        return wrap;
    }

    public void setWrap(LockListWrap wrap) {
        this.wrap = wrap;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeInt(totalCount);
		dest.writeInt(freeCount);
		// The wrap is nested last with the same flags, matching the final read in the constructor.
		dest.writeParcelable(wrap, flags);
	}
}

/*
 * Holds one group row for a selectable list: group id and name, pending and finished task counts,
 * and a checked flag that IGroupItem sets.
 */
package com.milavan.sdk.module;

import com.milavan.sdk.common.base.adapter.IGroupItem;

public class GroupItemModel implements IGroupItem {

	public String groupId;// 分组id

	public String groupName;// 分组名称

	public int toDispatchCount;// 未完成配送任务

	public int completeCount;// 已完成任务

	public boolean checked;

	public int freeChestNumber = -1; //快递柜剩余格口数

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}

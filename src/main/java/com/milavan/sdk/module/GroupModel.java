/*
 * Maps one delivery group from the server's JSON through fastjson, with @JSONField tying
 * snake_case keys to fields. The finished and unfinished order lists stay as raw JSONObject values
 * for callers to read.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class GroupModel {
	
	@JSONField(name = "group_id")
	public String groupId;// 改分组ID
	
	@JSONField(name = "group_name")
	public String groupName;// 分组名称
	
	@JSONField(name = "complete_list")
	public JSONObject completeList;
	
	@JSONField(name = "un_complete_list")
	public JSONObject unCompleteList;
	
	@JSONField(name = "usr_word_count")
	public int usr_word_count;// 包含用户留言数量
	
	public String longitude;// 分组地点经度
	
	public String latitude;// 分组地点纬度
	
	public int distance;// 小件员现在位置距离分组位置
	
	@JSONField(name = "complete_count")
	public int completeCount;// 已完成配送数量
	
	@JSONField(name = "no_phone_count")
	public int noPhoneCount;// 未接到电话数量
	
	@JSONField(name = "un_complete_count")
	public int un_complete_count;// 未完成配送数量

}

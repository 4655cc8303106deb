/*
 * Plain holder for a push message that fastjson fills, mapping the snake_case keys message_detail
 * and message_type onto the two annotated fields.
 */
package com.milavan.sdk.user.push;

import com.alibaba.fastjson.annotation.JSONField;

public class CommonPushModel {

	@JSONField(name = "message_detail")
	public String messageDetail;

	@JSONField(name = "message_type")
	public int messageType;

	public String orderId;

	public String title;
	
}

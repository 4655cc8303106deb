/*
 * Shared names: the result broadcast's action and extra keys, the intent extra for the bundle URL,
 * and a business id.
 */
package com.taobao.update;

public interface Constants {
	public static final String UPDATE_MESSAGE_NAME = "app_update_msg"; // 更新消息的Action
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MSG = "errorMsg";
	public static final String SUCCESS = "success";

	public static final String BUNDLE_UPDATE_URL = "testBundleUpdateUrl";
	public static final String BIZ_ID = "update";
}

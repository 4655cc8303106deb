/*
 * Reports the outcome of an update request on the EventBus: success with optional UpdateInfo, or
 * failure without it, as posted by AppVersionApiImpl.
 */
package com.milavan.station.update;

import com.milavan.station.event.BaseResult;
import com.taobao.verify.Verifier;

/**
 * 升级请求结果数据处理类
 */
public class UpdateResultEvent extends BaseResult {
	
	private UpdateInfo updateInfo;

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	public UpdateResultEvent(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}

/*
 * Pairs the success outcome with an MBSaveStorageInfoDTO. The one-argument constructor leaves that
 * field null, so getStorageInfo then returns null and callers must check it.
 */
package com.milavan.station.event;

import com.milavan.station.mtop.business.datamodel.MBSaveStorageInfoDTO;
import com.taobao.verify.Verifier;

public class StorageInfoResult extends BaseResult {
	private MBSaveStorageInfoDTO storageInfo;

	public StorageInfoResult(boolean success) {
		super(success);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public StorageInfoResult(boolean success, MBSaveStorageInfoDTO storageInfo) {
		super(success);
		this.storageInfo = storageInfo;
	}

	public MBSaveStorageInfoDTO getStorageInfo() {
		return storageInfo;
	}
}

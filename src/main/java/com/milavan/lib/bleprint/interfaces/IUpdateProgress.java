/*
 * Receives progress values during a firmware update and a notice if it fails.
 */
package com.milavan.lib.bleprint.interfaces;

public interface IUpdateProgress {
	void onProgress(int progress);

	void onFail();
}

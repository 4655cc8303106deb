/*
 * Runs an update flow on the calling thread and blocks until it finishes.
 */
package com.taobao.update;

import android.os.Handler;
import android.os.Looper;

import com.taobao.update.framework.TaskInfo;

public class UpdateTrigger {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	private static boolean running = false;

	private static boolean flowSucceeded = false;

	public static void startUpdate(boolean backgroundRequest, String bundleUrl) {

		TaskInfo context = new UpdateFlowController().runUpdate(backgroundRequest,
				bundleUrl);
		// Only retryCount 3, which resolveUpdateType sets for the bundle-update branch, can set
		// flowSucceeded, and nothing here resets it.
		if (context != null && context.retryCount != 2 && context.retryCount != 1) {
			if (context.retryCount == 3) {
				if (context.success) {
					flowSucceeded = true;
				}
			}
		}
	}//end method
}

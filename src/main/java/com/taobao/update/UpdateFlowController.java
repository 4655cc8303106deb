/*
 * Runs one update at a time and broadcasts its outcome. runUpdate claims a static running flag
 * under the class lock, runs executeUpdateFlow, then sends an intent carrying success, errorCode
 * and errorMessage. The flow passes a single TaskInfo through a package check and a remote query.
 * resolveUpdateType then picks one of three branches: bundle rollback, APK update or bundle
 * update. Each processor signals through success, and retryCount doubles as a mode code that later
 * steps and UpdateTrigger read.
 */
package com.taobao.update;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.update.process.DownloadProcessor;
import com.taobao.update.process.InstallProcessor;
import com.taobao.update.process.KillProcessProcessor;
import com.taobao.update.process.UpdateCheckProcessor;
import com.taobao.update.process.VersionCheckProcessor;
import com.taobao.update.bundle.BundleDownloadProcessor;
import com.taobao.update.lightapk.processor.BundleInstallProcessor;
import com.taobao.update.common.business.UpdateResult;
import com.taobao.update.common.processor.PackageCheckProcessor;
import com.taobao.update.common.processor.RemoteQueryProcessor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateMonitor;

/**
 * 
 * 更新流程框架
 */
public class UpdateFlowController {

	/**
	 * Guarded by the UpdateFlowController class lock; it is true while a flow runs in any
	 * instance.
	 */
	private static boolean running = false;

	public TaskInfo runUpdate(boolean backgroundRequest, String bundleUrl) {
		TaskInfo updateContext;

		boolean canRun;
		// Test and set happen together under the lock, so two concurrent callers cannot both see
		// canRun as true.
		synchronized (UpdateFlowController.class) {
			canRun = !running;
			running = true;
		}
		if (canRun) {
			try {
				updateContext = executeUpdateFlow(backgroundRequest, bundleUrl);
				Intent intent = new Intent(Constants.UPDATE_MESSAGE_NAME);
				intent.putExtra(Constants.SUCCESS, updateContext.success);
				intent.putExtra(Constants.ERROR_CODE, updateContext.errorCode);
				intent.putExtra(Constants.ERROR_MSG, updateContext.errorMessage);
				UpdateRuntime.getContext().sendBroadcast(intent);
			} finally {
				synchronized (UpdateFlowController.class) {
					// Cleared in finally so that an exception from the flow or the broadcast does
					// not block later runs.
					running = false;
				}
			}

		} else {
			// A busy caller gets a new TaskInfo rather than the running flow's result, and no
			// broadcast is sent.
			updateContext = new TaskInfo();
		}
		return updateContext;
	}

	private TaskInfo executeUpdateFlow(boolean backgroundRequest, String bundleUrl) {
		TaskInfo updateContext = new TaskInfo();

		updateContext.context = UpdateRuntime.getContext();
		updateContext.backgroundRequest = backgroundRequest;
		// The bundle URL is carried in the packageName field.
		updateContext.packageName = bundleUrl;

		UpdateRuntime.logDebug("UpdateFlowController start to execute in background "
				+ backgroundRequest);

		PackageCheckProcessor updateCheckProcessor = new PackageCheckProcessor();
		updateCheckProcessor.execute(updateContext);

		if (!updateContext.success) {
			UpdateRuntime.logDebug("UpdateFlowController failed to pass EnvCheckProcessor "
					+ updateContext);
			UpdateMonitor.reportEvent("check", updateContext);

			// Only foreground requests show the error as a toast; background runs report it
			// through the monitor and the broadcast.
			if (!backgroundRequest) {
				UpdateRuntime.showToast(updateContext.errorMessage);
			}
		} else {

			RemoteQueryProcessor newUpdateCheckProcessor = new RemoteQueryProcessor();

			newUpdateCheckProcessor.execute(updateContext);

			if (!updateContext.success) {
				UpdateRuntime.logDebug("UpdateFlowController failed to pass NewUpdateCheckProcessor "
						+ updateContext);
				UpdateMonitor.reportEvent("check", updateContext);

				if (!backgroundRequest) {
					UpdateRuntime.showToast(updateContext.errorMessage);
				}
			} else {

				UpdateMonitor.reportEvent("check", updateContext);
				// 选择进行apk升级还是进行bundle升级
				int updateType = resolveUpdateType(updateContext);

				switch (updateType) {
					case 0:// bundle回退
						UpdateRuntime.logDebug("UpdateFlowController start to do bundle rollback ");

						android.taobao.atlas.wrapper.d.a().f();

						// Rollback does not touch success, so the remote query's result stands.
						UpdateMonitor.reportEvent("bundlerollback", updateContext);
						break;
					case 1:// apk升级
						UpdateRuntime.logDebug("UpdateFlowController start to do apk update ");

						applyApkUpdate(updateContext);

						UpdateMonitor.reportEvent("apkupdate", updateContext);

						// resolveUpdateType sets retryCount 2 for mode one. A failed download sets
						// silent, which skips this kill.
						if (2 == updateContext.retryCount
								&& !updateContext.silent) {
							UpdateRuntime.logDebug("UpdateFlowController start to do KillAppProcessor ");

							new KillProcessProcessor().execute(updateContext);
						}
						break;
					case 2:// bundle升级
						UpdateRuntime.logDebug("UpdateFlowController start to do bundle update ");

						applyBundleUpdate(updateContext);

						UpdateMonitor.reportEvent("bundleupdate", updateContext);

						break;
					default:
						break;
				}//end switch

				// Any failed branch that left no message of its own gets the generic update-error
				// string.
				if (!updateContext.success && TextUtils.isEmpty(updateContext.errorMessage)) {
					updateContext.errorMessage = UpdateRuntime
							.getString(UpdateR.StringRes.noticeErrorUpdate);
				}
				UpdateRuntime.logDebug("UpdateFlowController update finished with result "
						+ updateContext);
			}
		}
		
		return updateContext;
	}

	private TaskInfo applyApkUpdate(TaskInfo updateContext) {
		VersionCheckProcessor notifyTimesCheckProcessor = new VersionCheckProcessor();
		notifyTimesCheckProcessor.execute(updateContext);

		if (!updateContext.success) {
			UpdateRuntime.logDebug("UpdateFlowController failed to pass NotifyTimesCheckProcessor "
					+ updateContext);
			UpdateMonitor.reportEvent("check", updateContext);

		} else {

			UpdateCheckProcessor notifyNewApkUpdateProcessor = new UpdateCheckProcessor();

			notifyNewApkUpdateProcessor.execute(updateContext);

			if (!updateContext.success) {
				UpdateRuntime
						.logDebug("UpdateFlowController failed to pass NotifyNewApkUpdateProcessor "
								+ updateContext);

			} else {

				DownloadProcessor apkDownloadProcessor = new DownloadProcessor();

				apkDownloadProcessor.execute(updateContext);

				if (!updateContext.success) {
					UpdateRuntime.logDebug("UpdateFlowController failed to pass ApkDownloadProcessor "
							+ updateContext);
					// Marks the run silent so that executeUpdateFlow does not kill the process
					// after a failed download.
					updateContext.silent = true;
				} else {
					// retryCount 1 (neither mode one nor mode two) stops after the download
					// without installing.
					if (1 != updateContext.retryCount) {
						UpdateRuntime.logDebug("UpdateFlowController start to do ApkInstallProcessor ");

						InstallProcessor apkInstallProcessor = new InstallProcessor();

						apkInstallProcessor.execute(updateContext);
					}

					UpdateRuntime.logDebug("UpdateFlowController apk upgrade execute result is "
							+ updateContext);
				}

			}
		}
		return updateContext;
	}

	private TaskInfo applyBundleUpdate(TaskInfo updateContext) {
		BundleDownloadProcessor downloadProcessor = new BundleDownloadProcessor();
		downloadProcessor.execute(updateContext);

		if (!updateContext.success) {
			UpdateRuntime.logDebug("UpdateFlowController failed to pass BundleDownloadProcessor "
					+ updateContext);
		}else{
			BundleInstallProcessor actionProcessor = new BundleInstallProcessor();

			actionProcessor.execute(updateContext);

			if (!updateContext.success) {

				UpdateRuntime.logDebug("UpdateFlowController failed to pass BundleInstallProcessor "
						+ updateContext);

			}else{
				UpdateRuntime.logDebug("UpdateFlowController bundle update execute result is "
			                     + updateContext);
			}
		}

		return updateContext;
	}

	/**
	 * Maps the queried UpdateResult to a branch, checking extra first. A non-empty extra gives 0
	 * (rollback) and leaves retryCount untouched. A download URL or file name gives 1, with
	 * retryCount 2, 4 or 1 for mode one, mode two or neither. Anything else gives 2 with
	 * retryCount 3. For example, an empty extra plus a downloadUrl in mode two returns 1 with
	 * retryCount 4. getValue must return non-null here, or reading extra throws
	 * NullPointerException.
	 */
	private int resolveUpdateType(TaskInfo updateContext) {
		UpdateResult updateInfo = updateContext.getValue(UpdateResult.class);

		if (!TextUtils.isEmpty(updateInfo.extra)) {
			return 0;
		} else if (!TextUtils.isEmpty(updateInfo.downloadUrl)
				|| !TextUtils.isEmpty(updateInfo.fileName)) {
			if(updateInfo.isModeOne()){
				updateContext.retryCount = 2;
			}else if(updateInfo.isModeTwo()){
				updateContext.retryCount = 4;
			}else{
				updateContext.retryCount = 1;
			}
			return 1;
		} else {
			updateContext.retryCount = 3;
			return 2;
		}
	}

}

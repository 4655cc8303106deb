/*
 * Installs one bundle by running five processors in order on a shared UpdateContext: package
 * check, dependency resolution, bundle list sync, download and install. Each processor reports
 * through updateContext.success. The first failure stops the chain, stores a Chinese user-facing
 * message in errorMessage and is logged. The context is returned either way, so callers read
 * success and errorMessage from it.
 */
package com.taobao.update;

import com.taobao.update.common.processor.PackageCheckProcessor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.lightapk.processor.BundleDownloadProcessor;
import com.taobao.update.lightapk.processor.BundleInstallProcessor;
import com.taobao.update.lightapk.processor.BundleListSyncProcessor;
import com.taobao.update.lightapk.processor.DependencyResolver;
import com.taobao.update.lightapk.processor.UpdateContext;

public class BundleInstallFlowController {

	/**
	 * Kept after installBundle returns, and replaced on each call that reaches the download step.
	 */
	private BundleDownloadProcessor downloadProcessor;

	public TaskInfo installBundle(String bundleName, ProgressListener listener) {
		UpdateContext updateContext = new UpdateContext();
		updateContext.context = UpdateRuntime.getContext();
		updateContext.bundleName = bundleName;
		String errorMessage;

		UpdateRuntime.logDebug("BundleInstallFlowController start to execute  ");

		// The value passed is 50 * 1024 * 1024 = 52,428,800.
		PackageCheckProcessor envProcessor = new PackageCheckProcessor(50 * 1024 * 1024);
		envProcessor.execute(updateContext);

		if (!updateContext.success) {
			// Error code -12 gets the network-connection message; any other failure of this check
			// is reported as lack of storage space.
			errorMessage = updateContext.errorCode == -12 ? "网络连接不通畅" : "系统空间不足";

			updateContext.errorMessage = errorMessage;

			UpdateRuntime.logDebug("BundleInstallFlowController fail to pass EnvCheckProcessor  " + updateContext);
		} else {
			DependencyResolver bundleFindProcessor = new DependencyResolver();// 寻找对应的bundle信息

			bundleFindProcessor.resolveDependencies(updateContext);

			if (!updateContext.success) {
				errorMessage = "模块信息查找失败";

				updateContext.errorMessage = errorMessage;

				UpdateRuntime.logDebug("BundleInstallFlowController fail to pass BundleFindProcessor  " + updateContext);
			} else {
				BundleListSyncProcessor bundleInfoAddProcessor = new BundleListSyncProcessor();

				bundleInfoAddProcessor.ensureBundleListing(updateContext);

				if (!updateContext.success) {
					errorMessage = "模块信息查找失败";

					updateContext.errorMessage = errorMessage;

					UpdateRuntime.logDebug("BundleInstallFlowController fail to pass BundleInfoAddProcessor  " + updateContext);
				} else {
					downloadProcessor = new BundleDownloadProcessor();// 下载文件

					// Set before start so that progress from this download reaches the caller's
					// listener.
					downloadProcessor.setProgressListener(listener);

					downloadProcessor.start(updateContext);

					if (!updateContext.success) {
						errorMessage = "模块下载失败";

						updateContext.errorMessage = errorMessage;

						UpdateRuntime.logDebug("BundleInstallFlowController fail to pass BundleDownloadProcessor  " + updateContext);
					} else {
						BundleInstallProcessor actionProcessor = new BundleInstallProcessor();// 安装bundle信息

						actionProcessor.installBundles(updateContext);

						if (!updateContext.success) {
							errorMessage = "模块安装失败";

							updateContext.errorMessage = errorMessage;

							UpdateRuntime.logDebug("BundleInstallFlowController fail to pass BundleInstallProcessor  " + updateContext);
						} else {
							UpdateRuntime.logDebug("BundleInstallFlowController finish with result  " + updateContext);
						}//end if
					}//end if

				}//end if

			}//end if

		}//end if

		return updateContext;
	}


	/**
	 * Receives download progress from BundleDownloadProcessor as a percentage.
	 */
	public static interface ProgressListener {
		void onProgress(int percent);
	}
}
//end class

/*
 * Installs each downloaded item in list order through BundleInstaller. It stops at the first
 * result other than 40 and records that code and a failed flag on the context.
 */
package com.taobao.update.lightapk.processor;

import android.content.Context;

import com.taobao.downloader.request.Item;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.lightapk.installer.BundleInstaller;

import java.util.List;

public class BundleInstallProcessor implements Processor{
	@Override
	public void execute(TaskInfo context) {
		installBundles((UpdateContext)context);
	}

	public void installBundles(UpdateContext context) {
		int result = installAll(context,context.downloadItems, context.context);
		if (40 != result) {
			//install failure
		    context.success = false;
		    context.errorCode = result;
			return;
		}

	}

	private int installAll(TaskInfo context, List<Item> items, Context caller) {
		int result;

		for (Item item : items) {
			// The archive path is looked up in the task's extras, keyed by the item's download
			// URL.
			result = BundleInstaller.install(context.extras.get(item.url),caller);
			if (40 != result) {
				return result;
			}
		}

		// Also reached for an empty item list, which counts as success.
		result = 40;
		return result;
	}
}

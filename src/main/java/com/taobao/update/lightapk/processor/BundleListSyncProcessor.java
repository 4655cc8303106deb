/*
 * Ensures every requested bundle's listing entry has a non-empty g() value, which
 * BundleDownloadProcessor uses as the download URL. When one is missing, it fetches the remote
 * list, passes size, version, md5, URL and dependencies to matching local entries, stores the
 * listing with the version name, then checks again. A failed fetch or a still-incomplete listing
 * sets context.success to false.
 */
package com.taobao.update.lightapk.processor;

import android.taobao.atlas.bundleInfo.BundleListing;
import android.text.TextUtils;

import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.lightapk.business.BundleListFetcher;
import com.taobao.update.lightapk.business.MtopTaobaoClientGetBundleListResponseData;

import java.util.List;

public class BundleListSyncProcessor implements Processor{
	@Override
	public void execute(TaskInfo context) {
		ensureBundleListing((UpdateContext)context);
	}

	public void ensureBundleListing(UpdateContext context) {

		List<String> bundles = context.bundleNames;
		BundleListing updateInfo = android.taobao.atlas.bundleInfo.a.a().b();


		
		// The network fetch happens only when the local listing is incomplete.
		if (!this.isListingComplete(bundles, updateInfo)) {

			
			BundleListFetcher cp = new BundleListFetcher();
			MtopTaobaoClientGetBundleListResponseData remoteBundles = cp
					.fetchBundleList();

			if (remoteBundles != null
					&& remoteBundles.getBundleList() != null) {

				this.applyRemoteBundles(updateInfo, remoteBundles);

				
				// Rechecked after merging because the remote list may lack some requested bundles.
				if (!this.isListingComplete(bundles, updateInfo)) {
					context.success = false;
				}

			} else {
				context.success = false;
			}
		}
	}

	public boolean isListingComplete(List<String> bundleNames,
			BundleListing updateInfo) {

		// Entries not among the requested names are ignored, so an empty name list is always
		// complete.
		for (BundleListing.a bundleInfo : updateInfo.a()) {
			if (bundleNames.contains(bundleInfo.j())
					&& TextUtils.isEmpty(bundleInfo.g())) {
				return false;
			}
		}

		return true;

	}

	private void applyRemoteBundles(BundleListing updateInfo,
			MtopTaobaoClientGetBundleListResponseData remoteBundles) {
		for (BundleListing.a bundle : updateInfo.a()) {
			for (MtopTaobaoClientGetBundleListResponseData.BundleInfo info : remoteBundles.getBundleList()) {
				// Matching is by exact name: every local entry is compared with every remote
				// entry, and null remote entries are skipped.
				if (info != null && info.getBundleName().equals(bundle.j())) {
					
					bundle.a(info.getSize());
					bundle.c(info.getVersion());
					bundle.h(info.getMd5());
					bundle.d(info.getUrl());
					bundle.c(info.getDependencies());
				}
			}
		}
		
		// Hands the merged listing and version name back through the same a.a() accessor used to
		// read it, once after all entries are merged.
		android.taobao.atlas.bundleInfo.a.a().a(updateInfo, UpdateRuntime.getVersionName());
	}
	

}

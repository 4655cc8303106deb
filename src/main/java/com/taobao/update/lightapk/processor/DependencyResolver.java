/*
 * Expands the single requested bundleName into that bundle plus its transitive dependencies from
 * the Atlas bundle listing. The result is stored as context.bundleNames, which the listing sync
 * and download processors read. An empty name fails without an error code. A name not found in the
 * listing yields an empty list and error code -61.
 */
package com.taobao.update.lightapk.processor;

import android.taobao.atlas.bundleInfo.BundleListing;
import android.text.TextUtils;

import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class DependencyResolver implements Processor{

	@Override
	public void execute(TaskInfo context) {
		resolveDependencies((UpdateContext) context);
	}

	public void resolveDependencies(UpdateContext context) {
        if (TextUtils.isEmpty(context.bundleName)) {
            context.success = false;
            return;
        }

        List<String> bundles = this.collectBundles(context.bundleName);
        if (bundles == null || bundles.isEmpty()) {
            context.success = false;
            context.errorCode = -61;
            return;
        }

        context.bundleNames = bundles;
    }

	private List<String> collectBundles(String bundleName) {
		List<String> bundles = new ArrayList<String>();

		BundleListing updateInfo = android.taobao.atlas.bundleInfo.a.a().b();

		if (updateInfo != null) {
			BundleListing.a updateBundle = this.findBundle(updateInfo, bundleName);
			if (updateBundle != null) {
				// Starts the walk with the found entry and its own name, so the requested bundle
				// comes first in the list.
				this.addWithDependencies(updateInfo, bundles, updateBundle, updateBundle.j());
			}
		}

		return bundles;
	}

	private BundleListing.a findBundle(BundleListing info, String name) {
		for (BundleListing.a bundleInfo : info.a()) {
			if (bundleInfo.j().equals(name)) {
				return bundleInfo;
			}
		}
		return null;
	}

	private void addWithDependencies(BundleListing updateInfo,
			List<String> bundles, BundleListing.a bundle, String name) {
		// The contains check stops duplicates and cycles: if A depends on B and B on A, the walk
		// from B finds A already listed and stops. The order is depth-first, each parent before
		// its dependencies.
		if (!bundles.contains(name)) {
			bundles.add(name);

			
			// Dependencies arrive as names only, so each is looked up again; a name missing from
			// the listing is still added but contributes no further dependencies.
			BundleListing.a bundleInfo = bundle != null ? bundle : this.findBundle(updateInfo, name);
			if (bundleInfo != null && bundleInfo.m() != null) {
				for (String dep : bundleInfo.m()) {
					this.addWithDependencies(updateInfo, bundles, null, dep);
				}
			}
		}
	}
}

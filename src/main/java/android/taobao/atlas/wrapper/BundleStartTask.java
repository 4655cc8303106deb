/*
 * Background job started from the delegate's startup. It installs and starts each bundle in
 * BundleUtils.autoStartBundles in array order, then reports completion to BundleUtils with the
 * host application.
 */
package android.taobao.atlas.wrapper;

import android.taobao.atlas.framework.BundleImpl;

import com.taobao.verify.Verifier;

class BundleStartTask implements Runnable{
	final AtlasApplicationDelegate delegate;
	
	BundleStartTask(AtlasApplicationDelegate application){
		delegate = application;
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	@Override
	public void run() {
		for (String location : BundleUtils.autoStartBundles) {
			android.taobao.atlas.framework.BundleFramework.getInstance().installBundle(location);
			BundleImpl bundle = android.taobao.atlas.framework.BundleFramework.getInstance().getBundle(location);
			if (bundle != null) {
				try {
					// A failing start is printed and skipped, so the remaining bundles and the
					// completion callback still run.
					bundle.start();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}   
        BundleUtils.onAutoStartFinished(delegate.hostApplication);
	}

}

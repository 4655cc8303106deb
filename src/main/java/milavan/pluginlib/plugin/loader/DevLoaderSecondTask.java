/*
 * Runnable that defers a call to the activity's runSecondTask, passing the info object captured at
 * construction, so it can be posted and run later.
 */
package milavan.pluginlib.plugin.loader;

import com.taobao.verify.Verifier;

class DevLoaderSecondTask implements Runnable {

	final DevLoaderActivity activity;
	final Object info;

	DevLoaderSecondTask(DevLoaderActivity a, Object i) {
		activity = a;
		info = i;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void run() {
		activity.runSecondTask(info);
	}
}

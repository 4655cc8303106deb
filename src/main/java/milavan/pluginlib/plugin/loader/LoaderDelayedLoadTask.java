/*
 * Deferred load step that calls load only when the activity's second action returns true.
 */
package milavan.pluginlib.plugin.loader;

import com.taobao.verify.Verifier;

class LoaderDelayedLoadTask implements Runnable {
	
	final LoaderActivity.LoaderHandler task;

	LoaderDelayedLoadTask(LoaderActivity.LoaderHandler h) {
		task = h;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void run() {
		// If the handler was replaced or disabled after posting, this does nothing;
		// performSecondAction runs only when both checks pass.
		if (task.activity.currentHandler == task && task.enabled)
			if (task.activity.performSecondAction())
				task.load();
	}
}

package milavan.pluginlib.plugin.loader;

import com.taobao.verify.Verifier;

/**
 * Runnable that calls handleCode(110, null, true) on the handler when run.
 */
class LoaderCode110Task implements Runnable {

	final LoaderActivity.LoaderHandler task;

	LoaderCode110Task(LoaderActivity.LoaderHandler h) {
		task = h;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void run() {
		task.handleCode(110, null, true);
	}
}

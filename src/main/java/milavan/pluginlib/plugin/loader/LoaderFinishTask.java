package milavan.pluginlib.plugin.loader;

import com.taobao.verify.Verifier;

/**
 * Runnable that calls the handler's finish() when run.
 */
class LoaderFinishTask implements Runnable {

	final LoaderActivity.LoaderHandler task;

	LoaderFinishTask(LoaderActivity.LoaderHandler h) {
		task = h;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void run() {
		task.finish();
	}
}

package milavan.pluginlib.plugin.loader;

import android.os.Debug;

import com.taobao.verify.Verifier;

class DevLoaderDebuggerWaitTask implements Runnable {

	final DevLoaderActivity.DevLoaderHandler handler;

	DevLoaderDebuggerWaitTask(DevLoaderActivity.DevLoaderHandler h) {
		handler = h;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void run() {
		// Poll until a debugger attaches or nothing is pending any more.
		while (handler.pending != null) {
			if (Debug.isDebuggerConnected())
				break;
			try {
				// Checks again every 200 ms.
				Thread.sleep(200L);
			} catch (InterruptedException ex) {
				;
			}
		}
		// Message 2 is sent either way, whether a debugger attached or pending was cleared.
		handler.sendEmptyMessage(2);
	}
}

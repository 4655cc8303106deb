/*
 * Dialog button listener that sends empty message 2 to the loader handler, whichever dialog or
 * button fired it.
 */
package milavan.pluginlib.plugin.loader;

import android.content.DialogInterface;

import com.taobao.verify.Verifier;

class DevLoaderOkClickListener implements DialogInterface.OnClickListener {

	final DevLoaderActivity.DevLoaderHandler handler;

	DevLoaderOkClickListener(DevLoaderActivity.DevLoaderHandler h) {
		handler = h;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DevLoaderDebuggerWaitTask sends this same message when it stops polling, so confirming
		// the dialog and attaching a debugger take one path.
		handler.sendEmptyMessage(2);
	}
}

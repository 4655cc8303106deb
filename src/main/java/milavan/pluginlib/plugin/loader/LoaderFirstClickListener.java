/*
 * View click listener that forwards every click to the activity's performFirstAction, whichever
 * view was clicked.
 */
package milavan.pluginlib.plugin.loader;

import android.view.View;

import com.taobao.verify.Verifier;

class LoaderFirstClickListener implements View.OnClickListener {

	final LoaderActivity activity;

	LoaderFirstClickListener(LoaderActivity a) {
		activity = a;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onClick(View v) {
		activity.performFirstAction();
	}
}

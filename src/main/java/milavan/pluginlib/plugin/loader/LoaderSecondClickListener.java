/*
 * View click listener that forwards every click to performSecondAction and drops its boolean
 * result, unlike LoaderDelayedLoadTask, which loads only on true.
 */
package milavan.pluginlib.plugin.loader;

import android.view.View;

import com.taobao.verify.Verifier;

class LoaderSecondClickListener implements View.OnClickListener {

	final LoaderActivity activity;

	LoaderSecondClickListener(LoaderActivity a) {
		activity = a;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onClick(View v) {
		activity.performSecondAction();
	}
}

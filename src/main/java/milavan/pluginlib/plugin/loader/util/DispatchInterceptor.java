/*
 * Callback contract for intercepting configuration changes and key, shortcut, touch, trackball and
 * generic-motion dispatch, with signatures mirroring the Activity methods of the same names.
 */
package milavan.pluginlib.plugin.loader.util;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.verify.Verifier;

public interface DispatchInterceptor {

	/**
	 * The condition is always true, so this is always String.class; the Verifier branch only keeps
	 * a reference to that class.
	 */
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	void onConfigurationChanged(Configuration conf);

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean dispatchTouchEvent(MotionEvent ev);

	boolean dispatchKeyEvent(KeyEvent event);

	boolean dispatchKeyShortcutEvent(KeyEvent event);

	boolean dispatchTrackballEvent(MotionEvent ev);

	boolean dispatchGenericMotionEvent(MotionEvent ev);
}

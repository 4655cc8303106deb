/*
 * A ProgressDialog with its own layout that shows an animated spinner icon and an optional
 * message. onCreate inflates the layout and takes the message view and the icon's
 * AnimationDrawable. onStart shows the stored message, or hides the message view when it is empty,
 * and starts the animation. onStop stops the animation again.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.uikit.R;

public class LoadingDialog extends ProgressDialog {
	/** A animation . */
	private AnimationDrawable spinner;

	/** ImageView . */
	private ImageView iconView;

	/** Starts or stops the spinner animation. */
	private void setSpinning(boolean isshow) {
		// The isRunning checks make repeated starts or stops have no effect.
		if (isshow) {
			if (!spinner.isRunning()) {// 检测动画是否启动
				spinner.start();// 启动动画
			}
		} else if (spinner.isRunning()) {// 检测动画是否启动
			spinner.stop();// 停止动画
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.milavan_progress_dialog);
		messageView = (TextView) findViewById(R.id.message);

		iconView = (ImageView) findViewById(R.id.progress_icon);
		// The icon's drawable must be an AnimationDrawable, or this cast throws; onStart and
		// onStop use it through setSpinning.
		spinner = (AnimationDrawable) iconView.getDrawable();
	}

	@Override
	public void onStart() {
		super.onStart();

		// An empty or null message hides the view, so no blank line takes up space.
		if (messageView != null) {
			if (!TextUtils.isEmpty(message)) {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}
		}

		setSpinning(true);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		setSpinning(false);
	}

	/** message . */
	private String message;

	/** TextView . */
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context);
	}

	/** The text shown under the spinner from the next start on. */
	@Override
	public void setMessage(CharSequence message) {
		super.setMessage(message);
		// A null message stays null, so the next onStart hides the message view.
		this.message = message == null ? null : message.toString();
	}


}

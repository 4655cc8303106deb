/*
 * Shows a guide dialog for the two scan check-in modes, continuous and tap-to-check-in, with a
 * confirm button and a no-more button. initView binds the layout views and their click handlers,
 * setContinuousMode fills in the title, text and image for one mode, and clicks are forwarded to
 * the Listener.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.checkin.R;

public class ScanModeGuideDialog extends BaseDialog2 {

	public Listener listener;

	public ScanModeGuideDialog(@NonNull Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and fits
		// its content in height.
		getWindow().setLayout(-1, -2);
	}

	@Override
	protected ViewGroup getContentView() {
		return (ViewGroup) getLayoutInflater().inflate(R.layout.in_package_dialog_scan_mode_guide, null);
	}

	@Override
	protected void initView(View rootView) {
		titleView = rootView.findViewById(R.id.tv_scan_mode_guide_title);
		descView = rootView.findViewById(R.id.tv_scan_mode_guide_desc);
		imageView = rootView.findViewById(R.id.iv_scan_mode_guide);

		noMoreView = rootView.findViewById(R.id.tv_scan_mode_guide_no_more);
		confirmView = rootView.findViewById(R.id.tv_scan_mode_guide_confirm);

		bindListeners();
	}

	// region 私有方法

	private void bindListeners() {
		// confirmView is null-checked but noMoreView is not, so the layout must contain the
		// no-more view.
		if (confirmView != null) {
			confirmView.setOnClickListener(this::onConfirmClick);
		}
		noMoreView.setOnClickListener(this::onNoMoreClick);
	}

	private void onConfirmClick(View view) {
		// Clicks made while no listener is set are ignored.
		if (listener != null) {
			listener.onConfirm();
		}
	}

	private void onNoMoreClick(View view) {
		if (listener != null) {
			listener.onNoMore();
		}
	}

	// endregion

	// region public

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Uses the views bound in initView, so it must be called only after initView has run.
	 */
	public void setContinuousMode(boolean isOn) {
		if (isOn) {
			titleView.setText("连扫入库模式");
			descView.setText("扫下一个面单时，自动入库上一个包裹");
			imageView.setImageResource(R.drawable.image_scan_mode_guide_continuous);
		} else {
			titleView.setText("点按入库模式");
			descView.setText("每个面单需手动点击“入库”按钮");
			imageView.setImageResource(R.drawable.image_scan_mode_guide_continuous_not);
		}
	}

	// endregion

	// region 控件声明

	private TextView titleView;
	private TextView descView;
	private ImageView imageView;

	private TextView noMoreView;
	private TextView confirmView;

	// endregion

	// region 定义

	public interface Listener {
		void onConfirm();
		void onNoMore();
	}

	// endregion

}

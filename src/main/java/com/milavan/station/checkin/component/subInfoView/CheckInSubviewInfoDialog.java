/*
 * Shows a full-width dialog anchored at the top of its window that lists MenuConfigDTO rows
 * through CheckInSubviewAdapter. The item of a tapped row is handed to a single OnClickListener.
 * Window setup and layout match InPackageSettingDialog, and checkin_setting_layout is reused.
 */
package com.milavan.station.checkin.component.subInfoView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.common_business.utils.i;
import com.milavan.station.common_business.widget.a;

import java.util.List;

public class CheckInSubviewInfoDialog extends a {

	private CheckInSubviewAdapter mAdapter;
	private OnClickListener mOnClickListener;

	public interface OnClickListener {
		void onClick(MenuConfigDTO dto);
	}

	public CheckInSubviewInfoDialog(Context context) {
		super(context);

		// Tapping outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		// Pushed down from the top by i.b(context, 50) at full width with wrapped height; window
		// animations are off.
		wlp.y = i.b(context, 50);
		wlp.gravity = Gravity.TOP;
		wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		window.setWindowAnimations(0);
	}

	@Override
	protected ViewGroup getContentView() {
		return (ViewGroup) getLayoutInflater().inflate(R.layout.checkin_setting_layout, null);
	}

	@Override
	protected void initView(View rootView) {

		RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.content_recycler);

		recyclerView.setLayoutManager(new LinearLayoutManager(mContextBase));
		mAdapter = new CheckInSubviewAdapter(mContextBase);
		recyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener((v, position) -> {
			if (mOnClickListener != null) {
				// The item is fetched from the adapter's list by the reported position.
				mOnClickListener.onClick(mAdapter.getItems().get(position));
			}
		});

	}

	public void setOnClickListener(OnClickListener listener) {
		this.mOnClickListener = listener;
	}

	public void setData(List<MenuConfigDTO> data) {
		// Data set before initView has created the adapter is dropped.
		if (mAdapter != null) {
			mAdapter.setItems(data, true);
		}
	}
}

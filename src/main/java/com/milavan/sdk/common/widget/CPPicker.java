/*
 * A panel holding a scrolling picker of entries, with cancel and confirm buttons, whose list is
 * parsed as JSON from a stored preference or, failing that, from a bundled asset. The constructor
 * loads the list before initView so the picker can receive it straight away. Confirm hides the
 * panel and passes the picker's selected text and code to the listener, while cancel only hides
 * it. The listener is also told once, on the first draw that happens after it has been set.
 */
package com.milavan.sdk.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.CPInfo;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.MAnimationUtil;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

import java.util.List;

public class CPPicker extends LinearLayout {

	/**
	 * Asset read when the "cpinfo" preference is empty or missing.
	 */
	private static final String CP_INFO_ITEMS_CONFIG = "cp_info.json";
	/**
	 * 本地配置
	 */
	private static final String CP_INFO_ITEMS = "cp_info";
	private ScrollerNumberPicker cpPicker;
	private TextView btTitle;
	private TextView btCancle;
	private TextView btConfirm;

	private CPPickerListener mCPPickerListener;

	/**
	 * Starts at -1 so the first endSelect always counts as a change of selection.
	 */
	private int tempCPIndex = -1;
	private boolean isFirstDraw = true;
	/**
	 * The panel counts as visible from the start, so the first show call does nothing until hide
	 * has run.
	 */
	private boolean isShow = true;

	private MAnimationUtil mAnimationUtil;

	private List<CPInfo> cpDataList;

	public CPPicker(Context context) {
		this(context, null);
	}

	public CPPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@SuppressLint("NewApi")
	public CPPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A LinearLayout skips onDraw by default; this turns drawing on so the first-draw callback
		// can fire.
		this.setWillNotDraw(false);
		mAnimationUtil = new MAnimationUtil(context);
		getaddressinfo();
		initView();
	}

	private void getaddressinfo() {
		// 从本地获取
		String aaa = CourierSDK.instance().preferences().getString("cpinfo", "");
		String cpStr = !TextUtils.isEmpty(aaa) ? aaa : JsonUtil.getInstance(getContext()).getJsonFromAssetFile(CP_INFO_ITEMS_CONFIG);

		cpDataList = JSON.parseArray(cpStr, CPInfo.class);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag is only cleared when a listener exists, so a listener set after the first draw
		// is still told on the next draw.
		if (isFirstDraw && mCPPickerListener != null) {
			isFirstDraw = false;
			mCPPickerListener.onDrawFinish();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Stops a second inflation when the constructor has already built the views.
		if (cpPicker == null) {
			initView();
		}
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.cn_cp_picker, this);
		btCancle = (TextView) findViewById(R.id.cp_picker_cancle);
		btConfirm = (TextView) findViewById(R.id.cp_picker_confirm);
		btTitle = (TextView) findViewById(R.id.cp_picker_title);
		cpPicker = (ScrollerNumberPicker) findViewById(R.id.cn_cp);

		cpPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			{
				if (Boolean.FALSE) {
					String.valueOf(Verifier.class);
				}
			}

			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null) {
					return;
				}

				// When the selection changes, an id past the list size resets the picker; with 5
				// entries, an id of 6 sets the default to index 4.
				if (tempCPIndex != id) {
					int cacuLength = Integer.valueOf(cpPicker.getListSize());

					if (id > cacuLength) {
						cpPicker.setDefault(cacuLength - 1);
					}

				}

				tempCPIndex = id;
			}

		});

		btCancle.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					String.valueOf(Verifier.class);
				}
			}

			@Override
			public void onClick(View v) {
				hide();
			}
		});

		btConfirm.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					String.valueOf(Verifier.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Hides first, then reports what is selected at the moment of the tap.
				hide();
				postCPPickEvent();
			}
		});

		btTitle.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					String.valueOf(Verifier.class);
				}
			}

			@Override
			public void onClick(View v) {
			}
		});

		// With no parsed list the picker is left without data.
		if (cpDataList != null)
			cpPicker.setData(cpDataList);
	}

	/**
	 * remove currentCPPicker view
	 */
	public void hide() {
		// isShow makes repeated hide calls no-ops until show runs again.
		if (mAnimationUtil != null && isShow) {
			// Below API 11 the view is only made invisible, with no animation.
			if (Build.VERSION.SDK_INT < 11) {
				this.setVisibility(View.INVISIBLE);
			} else {
				mAnimationUtil.animateHide(this);
			}
			isShow = false;
		}
	}

	/**
	 * show currentCPPicker view
	 */
	public void show() {
		if (mAnimationUtil != null && !isShow) {
			if (Build.VERSION.SDK_INT < 11) {
				this.setVisibility(View.VISIBLE);
			} else {
				mAnimationUtil.animateBack(this);
			}
			isShow = true;
		}
	}

	public boolean isShow() {
		return this.isShow;
	}

	public void setCPPickerListener(CPPickerListener mCPPickerListener) {
		this.mCPPickerListener = mCPPickerListener;
	}

	private void postCPPickEvent() {
		if (mCPPickerListener != null) {
			mCPPickerListener.selected(cpPicker.getSelectedText(), cpPicker.getSelectedCode());
		}
	}

	public List<CPInfo> getCpDataList() {
		return cpDataList;
	}

	/**
	 * 类描述：自定义接口
	 *
	 */
	public interface CPPickerListener {
		Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

		/**
		 * 选中数据后回调该接口
		 *
		 * @param text
		 * @param code
		 */
		public void selected(String text, String code);

		public void onDrawFinish();
	}
}

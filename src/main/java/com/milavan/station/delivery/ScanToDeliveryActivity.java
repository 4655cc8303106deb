/*
 * Screen for handing over parcels by scanning waybill numbers. Each number is sent to a delivery
 * API along with location, Wi-Fi and air-pressure readings, and the reply is added to a list.
 * Numbers arrive from the camera scanner, the manual input row, or, when isBaqiangVersion is true,
 * the mEtBaqiangInput field. Every one of these paths ends in confirmAfterGetResult. The reply
 * comes back asynchronously as a ScanDeliveryEvent through EventBus, which hides the loading
 * overlay, skips numbers already listed and plays a success or fail tone. The camera component is
 * only created when isBaqiangVersion is false, and each use of it checks that flag.
 */
package com.milavan.station.delivery;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.service.STWifiService;
import com.milavan.station.c.a.ScanDeliveryEvent;
import com.milavan.station.capture.core.ViewFinderView;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.station.core.R;
import com.milavan.station.mtop.api.IScanToDeliveryAPI;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import com.milavan.station.mtop.data.ScanToDeliveryAPI;
import com.milavan.station.permission.PermissionListener;
import com.milavan.station.permission.PermissionsUtil;
import com.milavan.station.foundation.toolkit.net.NetworkUtil;
import com.milavan.station.utils.ToastUtil;
import com.milavan.station.utils.ToneUtil;
import com.milavan.station.foundation.toolkit.pressure.STSensorService;
import com.milavan.station.scan.ScanComponent;
import com.milavan.station.widgets.ui.ALiLoadingView;

import de.greenrobot.event.EventBus;

/**
 * 末端配送扫码交接页面
 */
public class ScanToDeliveryActivity extends FragmentActivity {

	/**
	 * Camera is the only permission requested.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
	private TextView mTvClose;
	private CheckableImageButton mCibtnTorch;
	private ImageView mIvEdit; // 切换手工输入
	private LinearLayout mLlInputContainer; // 手工输入
	private EditText mEtInputManual;
	private TextView mTvInputConfirm;
	private RecyclerView mRvList;
	private ScanComponent mScanComponent;

	private FrameLayout mFlLoading;
	private ALiLoadingView mALiLoadingView;

	private ScanToDeliveryAdapter mAdapter;

	/**
	 * The last submitted number. It is set when a request starts and cleared when the reply event
	 * arrives.
	 */
	private String mResult;
	private final IScanToDeliveryAPI mScanToDeliveryAPI = ScanToDeliveryAPI.getInstance();

	private final ToneUtil mToneUtil = ToneUtil.getInstance();

    private LinearLayout mLlBaqiangInput;
    private EditText mEtBaqiangInput;
    private TextView mTvBaqiangInput;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_to_delivery);
		// Registered before any request can be sent so that onEvent receives the replies;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);

		checkAppPermissions();

		initView();
		registerListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // When isBaqiangVersion is true, mScanComponent is never created and stays null, so each
        // lifecycle call checks the same flag.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            mScanComponent.start();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            mScanComponent.pause();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            mScanComponent.stop();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            mScanComponent.destroy();
        }
		EventBus.getDefault().unregister(this);
		if (mToneUtil != null) {
			mToneUtil.destory();
		}
	}

	private void initView() {
		ViewGroup viewportContainer = findViewById(R.id.scanner_container);

        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            // 初始化库里扫码SDK
            mScanComponent = new ScanComponent(this);
            mScanComponent.attach(viewportContainer);
            mScanComponent.setOnBarcodeDecodedListener(new ScanComponent.OnBarcodeDecodedListener() {
                @Override
                public void onDecodedBarcode(final String result) {
                    // The result is handled on the UI thread because confirmAfterGetResult changes
                    // views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            confirmAfterGetResult(result);
                            // Scanning restarts one second after each decode. mRvList is only used
                            // here to post that delayed restart.
                            mRvList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mScanComponent.restartScan();
                                }
                            }, 1000);
                        }
                    });
                }
            });

            // 初始化扫码框样式
            ViewFinderView viewFinderView = new ViewFinderView(this);
            FrameLayout scannerPreviewContainer = findViewById(R.id.scanner_preview_container);
            scannerPreviewContainer.addView(viewFinderView);
            viewFinderView.setupViewFinder();
        }
		mTvClose = findViewById(R.id.tv_close);
		mIvEdit = findViewById(R.id.iv_edit);
		mCibtnTorch = findViewById(R.id.cibtn_torch);
		mLlInputContainer = findViewById(R.id.ll_input_container);
		mEtInputManual = findViewById(R.id.et_input_manual);
		mTvInputConfirm = findViewById(R.id.tv_input_confirm);
		mFlLoading = findViewById(R.id.fl_loading);
		mALiLoadingView = findViewById(R.id.loading);

		mRvList = findViewById(R.id.rv_list);

		mLlBaqiangInput = findViewById(R.id.ll_baqiang_input);
		mEtBaqiangInput = findViewById(R.id.et_baqiang_input);
		mTvBaqiangInput = findViewById(R.id.tv_baqiang_input);

		Context context = this;
		mAdapter = new ScanToDeliveryAdapter(context);

		mRvList.setLayoutManager(new LinearLayoutManager(context));
		mRvList.setAdapter(mAdapter);

		// View presentation
		mCibtnTorch.setChecked(false);
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            mCibtnTorch.setVisibility(View.VISIBLE);
            mIvEdit.setVisibility(View.VISIBLE);
            mLlBaqiangInput.setVisibility(View.GONE);
        } else {
            mCibtnTorch.setVisibility(View.GONE);
            mIvEdit.setVisibility(View.GONE);
            mLlBaqiangInput.setVisibility(View.VISIBLE);

            // With no camera preview, the list stretches to full height and sits below the
            // text-field row. This relies on mRvList's layout params being RelativeLayout params,
            // or the cast fails.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRvList.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.BELOW, R.id.ll_baqiang_input);
            mRvList.setLayoutParams(params);
        }
		mLlInputContainer.setVisibility(View.GONE);

		// Both fields use the Done action, which the editor-action listeners below react to.
		mEtInputManual.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mEtInputManual.setImeOptions(EditorInfo.IME_ACTION_DONE);

		mEtBaqiangInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mEtBaqiangInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private void registerListener() {
		mTvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Torch changes only reach the camera component when it exists.
		mCibtnTorch.setmOnCheckedChangeListener(new CheckableImageButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckableImageButton buttonView, boolean isChecked) {
			    if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                    mScanComponent.setTorch(isChecked);
                }
			}
		});

		mIvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the manual input row. Opening it also focuses the field and shows the
				// keyboard.
				if (mLlInputContainer.getVisibility() == View.VISIBLE) {
					mLlInputContainer.setVisibility(View.GONE);
				} else {
					mLlInputContainer.setVisibility(View.VISIBLE);
					showKeyboard(mEtInputManual);
				}
			}
		});

		mTvInputConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final String result = mEtInputManual.getText().toString();
				confirmAfterGetResult(result);
			}
		});
		mEtInputManual.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the Done key's default handling to the system after the
				// number is submitted.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					final String result = v.getText().toString();
					confirmAfterGetResult(result);
				}
				return false;
			}
		});

		mEtBaqiangInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					final String result = v.getText().toString();
					confirmAfterGetResult(result);
				}
				return false;
			}
		});

        mEtBaqiangInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submits when a single edit inserts more than one character at position 0 without
                // replacing any. Typing one key gives count 1 and does not submit. Example:
                // setting "AB12" into an empty field gives start 0, before 0, count 4, so it
                // submits. Clearing the field in onEvent gives count 0, so it does not trigger
                // again.
                if (start == 0 && before == 0 && count > 1) {
                    confirmAfterGetResult(mEtBaqiangInput.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

		mTvBaqiangInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final String result = mEtBaqiangInput.getText().toString();
				confirmAfterGetResult(result);
			}
		});
	}

	/**
	 * Shows the loading overlay, then reads the Wi-Fi list and the last location at once and waits
	 * for the pressure callback. The request is sent from inside that callback. If this setup
	 * throws, the number is sent with an empty data string. The overlay is only hidden again in
	 * onEvent.
	 */
	private void requestData(final String mailNo) {
		mFlLoading.setVisibility(View.VISIBLE);
		mALiLoadingView.startRotationAnimation();
		if (mScanToDeliveryAPI != null) {
			try {
				final JSONObject surroundingWifi = STWifiService.getInstance().getWifiListForJson();
				final AMapLocation location = STGpsService.getInstance().getLoc();
				STSensorService.getInstance().getPressureInfo(new STSensorService.PressureCallback() {
					@Override
					public void onPressureInfoCallback(float airPressure, boolean success) {
						//gps
						JSONObject gps = new JSONObject();
						// Without a location, gps is sent as an empty object.
						if (location != null) {
							gps.put("latitude", location.getLatitude());
							gps.put("longitude", location.getLongitude());
						}
						//wifi
						JSONObject wifi = new JSONObject();
						wifi.put("deviceWifiMac", NetworkUtil.getWiFiMAC(ScanToDeliveryActivity.this));
						wifi.put("wifiBSSID", NetworkUtil.getrWifiBSSID(ScanToDeliveryActivity.this));
						wifi.put("wifiSSID", NetworkUtil.getrWifiSSID(ScanToDeliveryActivity.this));

						JSONObject data = new JSONObject();
						data.put("gps", gps);
						data.put("surroundingWifi", surroundingWifi);
						data.put("airPressure", airPressure);
						data.put("wifi", wifi);

						// The reply arrives later as a ScanDeliveryEvent in onEvent.
						mScanToDeliveryAPI.requestScanDelivery(mailNo, data.toJSONString(), "SCAN_DELIVERY");
					}
				});
			} catch (Exception e) {
				mScanToDeliveryAPI.requestScanDelivery(mailNo, "", "SCAN_DELIVERY");
			}
		}
	}

	/**
	 * Shared end point for scanner, manual and text-field input. It closes the manual row and
	 * hides the keyboard before sending. Empty input only shows a toast and sends nothing.
	 */
	private void confirmAfterGetResult(final String result) {
		mResult = result;
		hideKeyboard(mEtInputManual);
		mLlInputContainer.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(mResult)) {
			requestData(mResult);
		} else {
			ToastUtil.show(ScanToDeliveryActivity.this, "\u8fd0\u5355\u53f7\u4e3a\u7a7a~");
		}
	}

	// check permissions
	private void checkAppPermissions() {
		// Runtime permission requests only apply from API 23 on. Nothing extra is done when
		// permission is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PermissionsUtil.requestPermission(getApplication(), "", new PermissionListener() {
				@Override
				public void permissionGranted(@NonNull String[] permissions) {
				}

				@Override
				public void permissionDenied(@NonNull String[] permissions, @NonNull int[] grantResults, boolean denyByDialog) {
					ToastUtil.show(ScanToDeliveryActivity.this, "\u76f8\u673a\u6743\u9650\u672a\u5f00\u542f\uff0c\u8bf7\u5230\u7cfb\u7edf-\u8bbe\u7f6e\u53bb\u6388\u6743");
				}
			}, PERMISSIONS);
		}

	}

	private static void showKeyboard(View view) {
		// The field is focused first, since the keyboard is shown for the focused view.
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			view.requestFocus();
			imm.showSoftInput(view, 0);
		}
	}

	private static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Returns true when the reply's mailNo is already in the list, comparing with equals item by
	 * item. On a match the list is only refreshed and nothing is added. Example: with items A and
	 * B, a reply for B returns true at i = 1. A null item list counts as no duplicate.
	 */
	private boolean duplicateRemoval(ScanDeliveryDTO scanDeliveryDTO) {
		if (mAdapter.getItems() != null) {
			final int size = mAdapter.getItems().size();
			for (int i = 0; i < size; i++) {
				if (mAdapter.getItems().get(i).mailNo.equals(scanDeliveryDTO.mailNo)) {
					mAdapter.notifyDataSetChanged();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * EventBus calls this for each ScanDeliveryEvent posted. In this EventBus API, onEvent runs on
	 * the posting thread, and the method updates views.
	 */
	public void onEvent(@Nullable ScanDeliveryEvent result) {
		mALiLoadingView.stopRotationAnimation();
		mFlLoading.setVisibility(View.GONE);

		// The overlay and mResult are cleared before the null check, so even a null event ends the
		// loading state.
		mResult = null;
		if (result == null) {
			return;
		}

		if (result.isSuccess()) {
			// Only a new number clears the text field, is appended at the end of the list, and
			// plays a tone. The tone depends on the reply data's success flag equalling the string
			// "true", not on the event's isSuccess.
			boolean duplicate = duplicateRemoval(result.getData());
			if (!duplicate) {
                mEtBaqiangInput.setText("");
				mAdapter.addItem(result.getData(), mAdapter.getItemCount());
                if (mToneUtil != null) {
                    if ("true".equals(result.getData().getSuccess())) {
                        mToneUtil.playSound(R.raw.s2d_succ);
                    } else {
                        mToneUtil.playSound(R.raw.s2d_fail);
                    }
                }
			}
		} else {
			// A failed request adds nothing to the list. The server message is shown only when it
			// is present.
			if (!TextUtils.isEmpty(result.message)) {
				ToastUtil.show(this, result.message);
			}
		}
	}

}

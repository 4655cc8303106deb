/*
 * Shows a floating developer panel over the current activity. A JSON array of mock sync settings
 * can be entered there, and start or stop triggers are sent to the top H5 page as dev_router_api
 * events. getInstance records the caller's activity in a static weak reference and returns the
 * shared instance, and toggleShowPanel then shows or closes the panel. The panel is inflated from
 * a layout resource, or built in code if that throws, and both paths wire the same handlers
 * through bindEvent. The sync button's label follows MockSyncManager's running state and is
 * re-read shortly after each tap.
 */
package com.alipay.mobile.nebuladebug.mock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.framework.utils.ToastUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebuladebug.R;

import java.lang.ref.WeakReference;

/**
 * dev only
 */

public class DevTestPanelManager {
    private static final String TAG = "DevTestPanelManager";

    private static DevTestPanelManager mInstance;

    /**
     * Static and replaced on every getInstance call, so showPanel targets the activity of the
     * latest event. The weak reference lets that activity be collected.
     */
    private static WeakReference<Activity> mActivity;

    /**
     * Records whether the panel is currently attached, and toggleShowPanel chooses between show
     * and close based on it.
     */
    private boolean isShowPanel;

    private Handler mHandler = null;

    private DevTestPanelManager() {
    }

    public static DevTestPanelManager getInstance(H5Event event, H5BridgeContext bridgeContext) {
        mActivity = new WeakReference<>(event.getActivity());
        if (mInstance == null) {
            mInstance = new DevTestPanelManager();
        }
        return mInstance;
    }

    public void toggleShowPanel() {
        // If the recorded activity has been collected, this returns without touching the panel or
        // the flag.
        if (mActivity.get() == null) {
            return;
        }
        if (!isShowPanel) {
            showPanel();
        } else {
            closePanel();
        }
    }

    public void showPanel() {
        try {
            H5Log.d(TAG, "showPanel " + mActivity.get().toString());
            showPanelReal(mActivity.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Derived from whether a panel view exists after the attempt. If building failed, the flag
        // stays false and the next toggle tries to show again.
        isShowPanel = mPanelView != null;
    }

    public void closePanel() {
        if (mPanelView != null) {
            // Hides the panel and detaches it from its parent. Clearing mPanelView afterwards
            // means the next show builds a fresh view instead of reusing this one.
            mPanelView.setVisibility(View.INVISIBLE);
            if (mPanelView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPanelView.getParent()).removeView(mPanelView);
            }
            isShowPanel = false;
            mPanelView = null;
        }
    }

    private ViewGroup mPanelView;

    private void showPanelReal(Activity activity) {
        if (activity == null) {
            return;
        }
        // A panel that is still referenced is only made visible, so it is never added to the
        // content view twice.
        if (mPanelView != null) {
            mPanelView.setVisibility(View.VISIBLE);
            return;
        }

        // The activity's content FrameLayout hosts the panel, which is why
        // FrameLayout.LayoutParams with centre gravity are used below.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        try {
            initPanelView(activity, contentView);
        } catch (Exception e) {
            e.printStackTrace();
            // If inflating or looking up the resource views throws, the same controls are built in
            // code instead. Either path sets mPanelView before addView uses it.
            initPanelViewByCode(activity);
        }

        // 600 is a width in pixels, not dp, so the panel's physical width changes with screen
        // density.
        FrameLayout.LayoutParams kolEntryLp = new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        kolEntryLp.gravity = Gravity.CENTER;
        contentView.addView(mPanelView, kolEntryLp);
    }

    private void initPanelView(Activity activity, ViewGroup contentView) {
        // Inflated with a null parent, so the layout root's own params are dropped and the params
        // given in showPanelReal apply.
        ViewGroup panelView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.view_dev_test_panel, null);

        EditText configView = panelView.findViewById(R.id.configData);
        Button syncBtn = panelView.findViewById(R.id.syncBtn);
        Button closeBtn = panelView.findViewById(R.id.close);

        bindEvent(activity, configView, syncBtn, closeBtn);

        mPanelView = panelView;
    }

    private void initPanelViewByCode(Activity activity) {
        LinearLayout panelView = new LinearLayout(activity);
        panelView.setOrientation(LinearLayout.VERTICAL);
        panelView.setPadding(30, 30, 30, 30);
        panelView.setBackgroundColor(Color.parseColor("#c2c2c2"));
        ViewGroup.LayoutParams panelViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelView.setLayoutParams(panelViewLp);

        EditText configView = new EditText(activity);
        configView.setLines(5);
        Button syncBtn = new Button(activity);
        Button closeBtn = new Button(activity);
        closeBtn.setText("X");

        ViewGroup.LayoutParams buttonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        panelView.addView(closeBtn, buttonLp);
        panelView.addView(configView, inputLp);
        panelView.addView(syncBtn, buttonLp);

        bindEvent(activity, configView, syncBtn, closeBtn);

        mPanelView = panelView;
    }

    private void bindEvent(Activity activity, EditText configView, Button syncBtn, Button closeBtn) {
        configView.setHint("输入json array配置");
        // Pre-fills one sample entry so a start can be tried without typing.
        configView.setText("[{\"rateInMillSecond\":1000,\"bizType\":\"testBizType\",\"data\":\"test sync data\"}]");
        renderSyncBtn(syncBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });

        syncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks further taps until the delayed runnable re-enables
                // it, so start and stop events cannot be sent back to back.
                syncBtn.setEnabled(false);
                if (MockSyncManager.getInstance().isRunning()) {
                    stopSync();
                } else {
                    startSync(configView.getText().toString().trim());
                }

                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                // After 200 ms the label is re-read from MockSyncManager and the button is
                // re-enabled. The label shows whatever running state is reported at that moment.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        renderSyncBtn(syncBtn);
                        syncBtn.setEnabled(true);
                    }
                }, 200L);
            }
        });
    }

    private void renderSyncBtn(Button syncBtn) {
        if (MockSyncManager.getInstance().isRunning()) {
            syncBtn.setText("stop");
        } else {
            syncBtn.setText("start");
        }
    }

    private void startSync(String configDataStr) {
        try {
            // Each array element is sent as its own start event. The re-puts normalise the field
            // types: a missing rateInMillSecond becomes 0, and a missing bizType or data becomes
            // null. With the default text this sends one event with rateInMillSecond 1000 and
            // bizType testBizType.
            JSONArray configArr = JSONArray.parseArray(configDataStr);

            for (int i = 0; i < configArr.size(); i++) {
                JSONObject configData = configArr.getJSONObject(i);

                configData.put("action", "dev_mock_trigger_sync_start");
                configData.put("rateInMillSecond", configData.getIntValue("rateInMillSecond"));
                configData.put("bizType", configData.getString("bizType"));
                configData.put("data", configData.getString("data"));

                sendEvent(configData);
            }
        } catch (Exception e) {
            ToastUtil.showToast("configData解析失败: " + configDataStr);
            H5Log.d(TAG, "configData: " + configDataStr);
            e.printStackTrace();
        }
    }

    private void sendEvent(JSONObject data) {
        // Events are dropped without notice when no H5 page is on top.
        if (getTopH5Page() != null) {
            getTopH5Page().sendEvent("dev_router_api", data);
        }
    }

    private H5Page getTopH5Page() {
        try {
            // Any failure while looking up the service yields null instead of propagating, just
            // like a missing service.
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            if (h5Service == null) {
                H5Log.d(TAG, "getTopH5Page ");
                return null;
            }

            return h5Service.getTopH5PageForTiny();
        } catch (Throwable e) {
            H5Log.d(TAG, "getTopH5Page...e:" + e);
            return null;
        }
    }

    private void stopSync() {
        // The stop event carries only the action, so all mock syncs are stopped at once rather
        // than per bizType.
        JSONObject data = new JSONObject();
        data.put("action", "dev_mock_trigger_sync_stop_all");
        sendEvent(data);
    }
}

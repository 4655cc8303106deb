/*
 * Shows a signal-quality badge and a connection-status label, both driven by latency samples.
 * Callers feed samples through onLatencyStat and then call refreshSignalLevel, which picks one of
 * three WifiSignalState values from a trimmed mean of all samples gathered so far and sets the
 * status text. setWifiSignalState then paints the badge background, indicator image, grade text
 * and status-text colour in one step. The view starts with a connecting label and stops
 * WifiSignalStrengthEvaluator when it is detached.
 */
package com.milavan.joystick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.joystick.R;
import com.milavan.joystick.utils.WifiSignalStrengthEvaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelSignalStateView extends LinearLayout {

    /**
     * Each constant bundles the background drawable, indicator image, status-text colour and grade
     * label that setWifiSignalState applies together.
     */
    public enum WifiSignalState {
        WIFI_SIGNAL_STATE_GOOD(R.drawable.bg_wifi_signal_state_good, R.mipmap.img_wifi_signal_good, R.color.wifi_state_good, "优"),
        WIFI_SIGNAL_STATE_NORMAL(R.drawable.bg_wifi_signal_state_normal, R.mipmap.img_wifi_signal_normal, R.color.wifi_state_normal, "良"),
        WIFI_SIGNAL_STATE_BAD(R.drawable.bg_wifi_signal_state_bad, R.mipmap.img_wifi_signal_bad, R.color.wifi_state_bad, "差");

        private int backgroundResId;
        private int indicatorResId;
        private String state;
        private int connectionStateColorResId;

        WifiSignalState(int backgroundResId, int indicatorResId, int connectionStateColorResId, String state) {
            this.backgroundResId = backgroundResId;
            this.indicatorResId = indicatorResId;
            this.connectionStateColorResId = connectionStateColorResId;
            this.state = state;
        }
    }


    private View root;
    private TextView wifiSignalState;
    private ImageView wifiSignalImage;
    private TextView wifiConnectionState;

    /**
     * Samples accumulate across refreshes while connected; only a refresh with isConnected false
     * empties the list.
     */
    private List<Long> timeCostList = new ArrayList<>(20);

    public ChannelSignalStateView(Context context) {
        super(context);
        init();
    }

    public ChannelSignalStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChannelSignalStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChannelSignalStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_wifi_signal_view, this, true);
        root = findViewById(R.id.wifi_signal_view);
        wifiSignalState = findViewById(R.id.wifi_signal_state_text);
        wifiSignalImage = findViewById(R.id.wifi_signal_image);
        wifiConnectionState = findViewById(R.id.wifi_connection_state_text);

        // Set once here so the status label is not blank before the first refresh.
        setServerConnectionState("正在连接");
    }

    private void setServerConnectionState(String connectionState) {
        wifiConnectionState.setText(connectionState);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WifiSignalStrengthEvaluator.stopEvaluate();
    }

    public void onLatencyStat(long timeCost) {
        timeCostList.add(timeCost);
    }

    public void refreshSignalLevel(boolean isConnected) {
        if (!isConnected) {
            timeCostList.clear();
            setWifiSignalState(WifiSignalState.WIFI_SIGNAL_STATE_BAD);
            setServerConnectionState("连接异常");
        } else {
            // Connected but with no samples is shown as BAD with the error label, the same text as
            // a disconnected refresh.
            if (!timeCostList.isEmpty()) {

                // Below ten samples the grade stays BAD while the status text reads normal.
                if (timeCostList.size() < 10) {
                    setWifiSignalState(WifiSignalState.WIFI_SIGNAL_STATE_BAD);
                    setServerConnectionState("连接正常");
                    return;
                }
                // The sort runs on a copy so the stored samples keep their arrival order. Dropping
                // the lowest and the highest value limits the effect of a single outlier. Size is
                // at least ten here, so at least eight values remain and the division cannot be by
                // zero.
                List<Long> sortedList = new ArrayList<>(timeCostList);
                Collections.sort(sortedList);
                sortedList.remove(0);
                sortedList.remove(sortedList.size() - 1);
                long sum = 0;
                for (long item : sortedList) {
                    sum += item;
                }
                long average = sum / sortedList.size();

                // Example: for samples 40, eight values of 80, and 500, the sort drops 40 and 500
                // and the average is 80, which is GOOD. An average of 150 gives NORMAL, and 200 or
                // more gives BAD. Integer division truncates, so a true mean of 99.9 counts as 99.
                if (average < 100) {
                    setWifiSignalState(WifiSignalState.WIFI_SIGNAL_STATE_GOOD);
                } else if (average < 200) {
                    setWifiSignalState(WifiSignalState.WIFI_SIGNAL_STATE_NORMAL);
                } else {
                    setWifiSignalState(WifiSignalState.WIFI_SIGNAL_STATE_BAD);
                }
                setServerConnectionState("连接正常");
            } else {
                setWifiSignalState(WifiSignalState.WIFI_SIGNAL_STATE_BAD);
                setServerConnectionState("连接异常");
            }
        }
    }

    /**
     * 更新手柄WiFi连接状态
     *
     * @param state 手柄WiFi连接状态
     */
    public void setWifiSignalState(WifiSignalState state) {
        root.setBackgroundResource(state.backgroundResId);
        wifiSignalImage.setImageResource(state.indicatorResId);
        wifiSignalState.setText(state.state);
        wifiConnectionState.setTextColor(getResources().getColor(state.connectionStateColorResId));
    }
}

/*
 * Shows a Bluetooth printer binding screen that can print a default model. onCreate builds a
 * BluetoothPrintPresenter, whose constructor hands itself back through setPresenter, then starts
 * it and connects at once if the adapter is already on. The presenter drives the screen only
 * through the View callbacks below, moving it from the open-Bluetooth prompt to connecting,
 * connected, printing and a success or failure state. A connection can start from the open button,
 * from the enable-Bluetooth result in onActivityResult, or from onStart after a visit to system
 * settings.
 */
package com.milavan.sdk.user.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.R;
import com.milavan.wireless.bluetooth.PrintModel;

public class BindBluetoothActivity extends ToolbarActivity implements View.OnClickListener, BluetoothPrintContract.View {
    private ImageView mImage;

    private RelativeLayout mBluetoothBar;
    private TextView mBluetoothName;
    private TextView mChangeAction;
    private Button mPrint;
    private TextView mState;

    private View mOpen;
    private BluetoothPrintContract.Presenter mPresenter;

    private TextView mTipOpenBluetooth;
    private TextView mTipCurrentDeviceIsNotPrinter;
    private View mTipsPrint;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bind_bluetooth;
    }

    @Override
    public Activity getActivity() {
        return BindBluetoothActivity.this;
    }

    @Override
    public void setPresenter(@NonNull BluetoothPrintContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipCurrentDeviceIsNotPrinter = (TextView) findViewById(R.id.tip_current_device_is_not_printer);
        mTipOpenBluetooth = (TextView) findViewById(R.id.tip_open_bluetooth);
        mBluetoothBar = (RelativeLayout) findViewById(R.id.bluetooth_bar);
        mBluetoothName = (TextView) findViewById(R.id.bluetooth_name);
        mChangeAction = (TextView) findViewById(R.id.change_action);
        mImage = (ImageView) findViewById(R.id.image);
        mState = (TextView) findViewById(R.id.state);
        mPrint = (Button) findViewById(R.id.print);

        mOpen = findViewById(R.id.open_action);
        mTipsPrint = findViewById(R.id.tips_print);

        mPrint.setOnClickListener(this);
        mOpen.setOnClickListener(this);
        mChangeAction.setOnClickListener(this);

        // 创建 Presenter（构造时回调 setPresenter）并启动
        new BluetoothPrintPresenter(this);
        // start() must run before the enabled check: it asks the system to turn Bluetooth on when
        // it is off, resets the view through initState and registers the device-connected
        // listener.
        mPresenter.start();

        // When the adapter is off, no connect happens here; it follows from onActivityResult once
        // the user accepts the enable request.
        if (mPresenter.isAdapterEnabled()) {
            // 蓝牙开关已打开
            mPresenter.connect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects only when openSetting was called earlier, so returning from system Bluetooth
        // settings triggers one connect; the first onStart after onCreate does nothing because the
        // flag starts false.
        mPresenter.connectOnStartIfNeed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_action) {
            mPresenter.connect();
        } else if (id == R.id.change_action) {
            mPresenter.openSetting();
        } else if (id == R.id.print) {
            // The button is enabled only by the connect-success and print-result callbacks;
            // initState, onConnecting and onPrinting disable it.
            mPresenter.print(PrintModel.getDefaultPrintModel());
        }
    }

    @Override
    public void initState() {
        // Returns to the disconnected layout and closes any connecting dialog, which matters
        // because the presenter also calls this after a failed connection.
        mTipOpenBluetooth.setVisibility(View.VISIBLE);
        mOpen.setVisibility(View.VISIBLE);
        mBluetoothBar.setVisibility(View.GONE);
        mState.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        mPrint.setEnabled(false);
        dismissProgressDialog();
    }

    @Override
    public void onConnecting() {
        mPrint.setEnabled(false);
        showProgressDialog(R.string.cn_print_connecting);
    }

    @Override
    public void onConnectSuccess() {
        dismissProgressDialog();
        mPrint.setEnabled(true);
        mOpen.setVisibility(View.GONE);
        mTipOpenBluetooth.setVisibility(View.GONE);
        mBluetoothBar.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrinting() {
        mState.setVisibility(View.VISIBLE);
        // The state line first becomes visible here; later print results only change its text and
        // color.
        setState(R.color.cn_state_unable, R.string.cn_printing);
        mPrint.setEnabled(false);
    }

    @Override
    public void onPrintSuccess() {
        setState(R.color.cn_state_normal, R.string.cn_print_success);
        mPrint.setEnabled(true);
    }

    @Override
    public void onPrintFailed(String reason) {
        // The reason is not shown on this screen, so every failure gets the same message and tip.
        setState(R.color.cn_state_failed, R.string.cn_print_failed);
        mTipsPrint.setVisibility(View.VISIBLE);
        mPrint.setEnabled(true);
        mPrint.setText(R.string.cn_print_again);
    }

    @Override
    public void hidePrintFailedTip() {
        mTipsPrint.setVisibility(View.GONE);
    }

    @Override
    public void onCurrentDeviceIsNotPrinter() {
        mTipCurrentDeviceIsNotPrinter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCurrentDeviceIsNotPrinterTip() {
        mTipCurrentDeviceIsNotPrinter.setVisibility(View.GONE);
    }

    @Override
    public void setCurrentDeviceName(String currentDeviceName) {
        mBluetoothName.setText(currentDeviceName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the request code the presenter passes when it asks to enable the adapter; on
        // acceptance a connection starts, otherwise the user sees a toast and stays on the initial
        // state.
        if (requestCode == BluetoothPrintPresenter.REQUEST_OPEN_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                Log.v(TAG, getString(R.string.bluetooth_open_success));
                mPresenter.connect();
            } else {
                Log.e(TAG, getString(R.string.bluetooth_open_fail));
                Toasts.showLong(R.string.bluetooth_open_fail);
            }
        }
    }

    private void setState(@ColorRes int color, @StringRes int tips) {
        mState.setTextColor(getResources().getColor(color));
        mState.setText(tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter stop its BluetoothHelper when the screen goes away.
        mPresenter.stop();
    }

    public static final String TAG = BindBluetoothActivity.class.getSimpleName();
}

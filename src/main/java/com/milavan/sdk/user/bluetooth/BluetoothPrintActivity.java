/*
 * Prints for an order over Bluetooth and hands the resulting Order back to the caller. The order
 * id, sender id and predict_got_date come from the intent; the DigitalMailPresenter made in
 * onCreate drives the screen through the shared View callbacks plus onRequesting and
 * onRequestDone. A print counts as done on the presenter's success callback, or when an 8-second
 * timer started in onPrinting runs out before any failure cancels it. onPrintSuccess then delivers
 * the Order by Mailbox post or by activity result, depending on an intent flag.
 */
package com.milavan.sdk.user.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.R;
import com.milavan.wireless.guideview.GuideView;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

public class BluetoothPrintActivity extends ToolbarActivity implements View.OnClickListener,
        DigitalMailContract.View {
    public static final String TAG = BluetoothPrintActivity.class.getSimpleName();
    /**
     * Milliseconds before an unfinished print is treated as a success: 8 * 1000 = 8000.
     */
    public static final int TIMEOUT_PRINT = 8 * 1000;
    private Button mConnectAction;
    private View mPrintFailedLayout;
    private TextView mPrintFailedTip;
    private Button mPrintButton;
    private ImageView mPrinterStateImage;
    private TextView mPrinterStateText;

    private DigitalMailContract.Presenter mMailPresenter;

    private String mOrderId;
    private String mSenderUserId;
    private long mPredictGotDate;
    /**
     * Made anew by each onPrinting call; cancelled on failure and in onDestroy.
     */
    private CountDownTimer mPrintTimer;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bluetooth_print;
    }

    @Override
    public void setPresenter(@NonNull BluetoothPrintContract.Presenter presenter) {
        // The cast needs a DigitalMailContract.Presenter; any other presenter type throws
        // ClassCastException here.
        mMailPresenter = (DigitalMailContract.Presenter) presenter;
    }

    @Override
    public Activity getActivity() {
        return BluetoothPrintActivity.this;
    }

    /**
     * All three values are read only when every extra is present; if any is missing, the ids stay
     * null and the date 0, and those values still reach the print request and the Order.
     */
    private void parseIntent() {
        if (getIntent().hasExtra("order_id") &&
                getIntent().hasExtra("sender_id") &&
                getIntent().hasExtra("predict_got_date"))
        {
            mOrderId = getIntentStringValueFromParam(getIntent(), "order_id");
            mSenderUserId = getIntentStringValueFromParam(getIntent(), "sender_id");
            mPredictGotDate = getIntent().getLongExtra("predict_got_date", 0);
            Log.d(TAG, "orderId: " + mOrderId + " senderUserId: " + mSenderUserId + " predictGotDate: " + mPredictGotDate);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView changeAction = (TextView) findViewById(R.id.right_action);
        assert changeAction != null;
        changeAction.setText(R.string.cn_change);
        changeAction.setOnClickListener(this);
        mPrinterStateImage = (ImageView) findViewById(R.id.cn_image_printer_state);
        mPrinterStateText = (TextView) findViewById(R.id.cn_text_printer_state);
        mConnectAction = (Button) findViewById(R.id.connect_action);
        mPrintFailedLayout = findViewById(R.id.print_failed_layout);
        mPrintFailedTip = (TextView) findViewById(R.id.print_fail_tip);
        mPrintButton = (Button) findViewById(R.id.print);

        // 解析订单参数, 创建 Presenter（构造时回调 setPresenter）并启动
        parseIntent();
        new DigitalMailPresenter(this);
        mMailPresenter.start();
        if (mMailPresenter.isAdapterEnabled()) {
            // 蓝牙开关已打开
            mMailPresenter.connect();
        }
    }

    @Override
    public void initState() {
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_no_connect);
        mPrinterStateText.setText(R.string.cn_print_no_connect);
        mConnectAction.setVisibility(View.VISIBLE);
        mPrintButton.setEnabled(false);

        // The print and connect listeners are attached here, not in onCreate, so those buttons
        // respond only after the presenter has called initState.
        mPrintButton.setOnClickListener(this);
        mConnectAction.setOnClickListener(this);

        GuideView guideView = (GuideView) findViewById(R.id.cn_guide);
        assert guideView != null;
        guideView.showIfNeed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the presenter reconnect on return to this screen when it has flagged that need.
        mMailPresenter.connectOnStartIfNeed();
    }

    @Override
    public void onConnecting() {
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_connecting);
        mPrinterStateText.setText(R.string.cn_print_connecting);
        mConnectAction.setVisibility(View.GONE);
        mPrintButton.setEnabled(false);
        mPrintButton.setText(R.string.cn_print);
    }

    @Override
    public void onConnectSuccess() {
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_connected);
        mPrinterStateText.setText(R.string.cn_print_connect_success);
        mConnectAction.setVisibility(View.GONE);
        mPrintButton.setText(R.string.cn_print);
        mPrintButton.setEnabled(true);
    }

    @Override
    public void hidePrintFailedTip() {
        mPrintFailedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPrinting() {
        mPrinterStateImage.setImageResource(R.drawable.cn_bluetooth_print_connected);
        mPrinterStateText.setText(R.string.cn_print_connect_success);
        mConnectAction.setVisibility(View.GONE);
        mPrintButton.setEnabled(false);
        mPrintButton.setText(R.string.cn_printing);
        // 超时后按打印成功处理
        mPrintTimer = new CountDownTimer(TIMEOUT_PRINT, TIMEOUT_PRINT) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Toasts.showLongX4(getString(R.string.tip_print_timeout));
                onPrintSuccess();
            }
        }.start();
    }

    @Override
    public void onPrintSuccess() {
        // Reached from the presenter or from the timeout; the Order carries status 40 and the
        // fields parsed from the intent.
        mPrintButton.setText(R.string.cn_print_success);
        mPrintButton.setEnabled(true);
        Toast.makeText(getApplicationContext(), "回单成功", Toast.LENGTH_SHORT).show();

        Order mOrder = new Order();
        mOrder.setOrderId(mOrderId);
        mOrder.setSenderId(mSenderUserId);
        mOrder.setOrderStatus(40L);
        mOrder.setPredictGotDate(mPredictGotDate);
        // The flag is set true when ChooseMailNoModeActivity opened this screen; the Order is then
        // posted through Mailbox to the class loaded by name instead of returned as a result. A
        // missing class only prints the stack trace, and the screen finishes either way.
        if (getIntent().getBooleanExtra(ChooseMailNoModeActivity.USE_MAIL_OTTO, false)) {
            try {
                Mail mail = new Mail(mOrder, Class.forName("com.milavan.sdk.taking.activity.WaitCollectActivity"));
                Mailbox.getInstance().post(mail);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        } else {
            Intent intent = new Intent();
            // Without the flag, the caller receives the Order under scan_result with RESULT_OK.
            intent.putExtra("scan_result", mOrder);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPrintFailed(String reason) {
        mPrintButton.setText(R.string.cn_print_failed);
        mPrintFailedLayout.setVisibility(View.VISIBLE);
        // An empty or null reason hides the detail line and clears its text; otherwise the reason
        // is shown.
        mPrintFailedTip.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(reason)) {
            mPrintFailedTip.setText("");
        } else {
            mPrintFailedTip.setText(reason);
        }
        // The timeout timer is cancelled on every failure, with or without a reason.
        if (mPrintTimer != null) {
            mPrintTimer.cancel();
        }
        mPrintButton.setEnabled(true);
        // The button ends labelled print-again and enabled, so the user can retry.
        mPrintButton.setText(R.string.cn_print_again);
    }

    @Override
    public void onRequesting() {
        // Progress dialog for the mail-number request; onRequestDone dismisses it.
        showProgressDialog(R.string.requesting_digital_mail_no);
    }

    @Override
    public void onRequestDone(@Nullable String mailNo) {
        dismissProgressDialog();
        if (mailNo != null) {
            Toasts.showLong(mailNo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_action) {
            // The chooser intent carries every extra of this intent, so the order data survives
            // the switch; this screen then closes.
            startActivity(ChooseMailNoModeActivity.getIntent(getIntent()));
            finish();
        } else if (id == R.id.print) {
            mMailPresenter.requestIfNeedAndPrint(mOrderId, mSenderUserId);
        } else if (id == R.id.connect_action) {
            mMailPresenter.connect();
        }

    }

    /**
     * This screen has no device-name or not-a-printer tip, so these three callbacks do nothing.
     */
    @Override
    public void onCurrentDeviceIsNotPrinter() {

    }

    @Override
    public void hideCurrentDeviceIsNotPrinterTip() {

    }

    @Override
    public void setCurrentDeviceName(String currentDeviceName) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable-Bluetooth request is handled; accepting it starts a connection, refusing
        // it shows a toast.
        if (requestCode == BluetoothPrintPresenter.REQUEST_OPEN_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                Log.v(TAG, getString(R.string.bluetooth_open_success));
                mMailPresenter.connect();
            } else {
                Log.e(TAG, getString(R.string.bluetooth_open_fail));
                Toasts.showLong(R.string.bluetooth_open_fail);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMailPresenter.stop();
        // Cancelling here stops a pending timeout from calling onPrintSuccess once the screen is
        // destroyed, including after onPrintSuccess has itself finished the activity.
        if (mPrintTimer != null) {
            mPrintTimer.cancel();
        }
    }
}

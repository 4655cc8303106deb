/*
 * Screen with two keyboard text fields, for product code and device id, and a connect button that
 * opens a connection through WengerInit and subscribes to a reboot message. Both fields are
 * checked before any call. When either is empty a short toast is shown and nothing is started.
 * Connection and message callbacks report their text through log, which writes it to the on-screen
 * log on the main thread.
 */
package com.milavan.wenger_init.devops;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.milavan.android.keyboard.KeyboardEditText;
import com.milavan.cabinet.push.PushActionObserver;
import com.milavan.cabinet.push.PushActionRequest;
import com.milavan.cabinet.push.PushActionResponse;
import com.milavan.cabinet.push.PushMapRequest;
import com.milavan.wenger_base.activity.BaseActivity;
import com.milavan.wenger_base.utils.StringUtil;
import com.milavan.wenger_init.R;
import com.milavan.wenger_init.WengerInit;
import com.milavan.wenger_init.channel.MQTTConnectListener;
import com.milavan.wenger_init.manager.OnRegisterListener;

public class RegisterActivity extends BaseActivity {
    private KeyboardEditText productCode;
    private KeyboardEditText deviceId;
    private Button register;
    private Button connect;

    /**
     * Wraps the append in runOnMainThread so that callbacks arriving on any thread can write to
     * the screen log prepared by setupScreenLog.
     */
    private void log(final String info) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                log.log(info);
            }
        });
    }

    /**
     * Each click validates again and repeats both calls: a new connect request and another
     * DEVICE_REBOOT observer registration.
     */
    private void onConnect() {
        String productCodeNew = productCode.getRealText();
        String deviceIdNew = deviceId.getRealText();
        // The product code is checked first, so when both fields are empty only its toast appears.
        if (StringUtil.isNull(productCodeNew)) {
            Toast.makeText(this, "productCode不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isNull(deviceIdNew)) {
            Toast.makeText(this, "deviceId不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        WengerInit.startConnect(productCodeNew, deviceIdNew, new MQTTConnectListener() {
            @Override
            public void onConnected(String info) {
                log(info);
            }

            @Override
            public void onDisConnected(String info) {
                log(info);
            }
        });

        // The observer expects no payload (Void) and always replies with a success request, so the
        // sender sees the action acknowledged; the shown handler only logs the action name.
        WengerInit.addMessageObserver("DEVICE_REBOOT", Void.class, new PushActionObserver<Void>() {
            @Override
            public PushActionRequest onReceiveMessage(PushActionResponse<Void> response) {
                log("onReceiveMessage: " + response.getAction());
                return PushMapRequest.newBuilder()
                        .setSuccess(true)
                        .build();
            }
        });
    }

    /**
     * Same field checks as onConnect, then registers through WengerInit with the device id also
     * passed as the device name and no extension maps; the outcome, including the returned secret,
     * is only logged.
     */
    private void onRegister() {
        String productCodeNew = productCode.getRealText();
        String deviceIdNew = deviceId.getRealText();
        if (StringUtil.isNull(productCodeNew)) {
            Toast.makeText(this, "productCode不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isNull(deviceIdNew)) {
            Toast.makeText(this, "deviceId不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        WengerInit.registerDevice(this, productCodeNew, deviceIdNew, deviceIdNew, null, null, new OnRegisterListener() {
            @Override
            public void onError(String errorMessage) {
                log("registerDevice onError errorMessage: " + errorMessage);
            }

            @Override
            public void onSuccess(String deviceId, String deviceSecret) {
                log("registerDevice onSuccess deviceId: " + deviceId + " deviceSecret: " + deviceSecret);
            }
        });
    }

    private void onRegisterV2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenger_init_activity_register);

        setupHeader("运维入网", false);

        // The screen log has to exist before any button callback can reach log.
        setupScreenLog();

        productCode = findViewById(R.id.productCode);
        deviceId = findViewById(R.id.deviceId);
        register = findViewById(R.id.register);
        connect = findViewById(R.id.connect);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterV2();
            }
        });

        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConnect();
            }
        });

    }
}

/*
 * Manages device startup through one lazily created instance that initializes the IOT device
 * manager once, registers the device through StationDeviceManagerUtil with retries, and starts
 * upgrade checks through WengerUpgrade. init2 must run before registerDevice, because
 * registerDevice returns at once while the initialized flag is false. The init listener is
 * notified after init2 and again on each successful registration. The static
 * checkDeviceRegistration works alone: when registration is not allowed, it shows a dialog that
 * cannot be cancelled, and its button closes the app.
 */
package com.milavan.station.common_business.utils.operation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.milavan.cabinet.iot.IOTDeviceManager;
import com.milavan.cabinet.iot.config.DaemonConfig;
import com.milavan.cabinet.iot.model.DeviceInfo;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_upgrade.WengerUpgrade;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceRegisterCallback;
import app.util.StationConstants;
import app.util.UpgradeCheckListener;

public class DeviceLifecycleManager {
    static final String logTag = "a";
    /**
     * Created on the first getInstance call; all instance state below lives in this single object.
     */
    private static DeviceLifecycleManager instance;
    /**
     * Not assigned in this class, so registerEventBus does nothing while it stays null.
     */
    protected EventBus eventBus;
    /**
     * Notified at the end of init2 and again on every successful registration result.
     */
    private DeviceInitListener initListener;
    /**
     * Set by both upgrade-check methods; each call replaces the listener stored by the previous
     * one.
     */
    private UpgradeCheckListener upgradeListener;
    /**
     * Set before the IOT init runs, so a failed init still counts, and any later init2 call
     * returns early.
     */
    private boolean initialized = false;

    private DeviceLifecycleManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceLifecycleManager getInstance() {
        if (instance == null) {
            instance = new DeviceLifecycleManager();
        }
        return instance;
    }

    /**
     * Used both as the guard before each registration attempt and to decide whether
     * checkDeviceRegistration shows its dialog.
     */
    public static boolean canRegisterDevice(Context context) {
        return StationAndDeviceInfoUtils.isCanRegisterDevice(context);
    }

    /**
     * The clicked button is not examined, so any button both closes the dialog and ends the
     * process with status 0.
     */
    private static void dismissAndExit(StationCommonDialog dialog, BeanButton dialogButton) {
        dialog.dismiss();
        System.exit(0);
    }

    /**
     * Skips registration when already registered, so calling it twice does not register twice; a
     * null eventBus makes it a no-op.
     */
    private void registerEventBus() {
        if (this.eventBus != null && this.eventBus.isRegistered(this)) {
            return;
        }
        if (this.eventBus != null) {
            this.eventBus.register(this);
        }
    }

    /**
     * Does nothing when registration is allowed. Otherwise the message asks for the phone version
     * when isBaqiangVersion is true and for the other version when it is false. The dialog ignores
     * outside touches and back presses, so its single highlighted button is the only way out, and
     * that button exits the app. Exceptions while building the dialog are printed and swallowed.
     */
    public static void checkDeviceRegistration(final Activity activity) {
        try {
            if (canRegisterDevice(activity)) return;
            String msg = StationAndDeviceInfoUtils.getInstance().isBaqiangVersion() ? "请下载手机版本的驿站掌柜" : "请下载巴枪版本的驿站掌柜";
            List<BeanButton> buttons = new ArrayList<>();
            BeanButton canelBtn = new BeanButton();
            canelBtn.name = "我知道了";
            canelBtn.highlight = true;
            buttons.add(canelBtn);
            new StationCommonDialog.Builder(activity)
                    .setNoTitlebar(true)
                    .setMessage(msg)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setButtons(buttons)
                    .setButtonClickListener((dialog, button) -> dismissAndExit(dialog, button))
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener first, then starts a check that passes the manual flag through.
     */
    public void checkUpgrade(Context context, boolean manual, UpgradeCheckListener listener) {
        new StringBuilder().append("检查更新 ").append(listener);
        this.upgradeListener = listener;
        WengerUpgrade.startCheck(manual);
    }

    public DeviceInfo getDeviceInfo2() {
        return IOTDeviceManager.getInstance().getDeviceInfo();
    }

    /**
     * Runs at most once, and only for a non-null application. IOT init exceptions are logged and
     * swallowed, so the listener is still notified and event-bus registration still happens after
     * a failed init.
     */
    public void init2(Application mApplication, Context context, DaemonConfig mDaemonConfig, String tag) {
        if (mApplication == null) {
            return;
        }
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        try {
            IOTDeviceManager.getInstance().init(mApplication, mDaemonConfig, tag);
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge(logTag, "", "e: " + e.getMessage());
        }
        if (this.initListener != null) {
            this.initListener.onComplete();
        }
        registerEventBus();
    }

    /**
     * Returns silently unless init2 has already run and both arguments are non-null.
     */
    public void registerDevice(Application mApplication, DeviceRegisterCallback callback) {
        if (!this.initialized) {
            return;
        }
        if (mApplication == null || callback == null) {
            return;
        }
        // A one-element array lets the anonymous callback change the count, because captured
        // locals must be effectively final.
        final int[] failCount = {0};

        final StationDeviceManagerUtil.RegisterCallback mediatorCallback = new StationDeviceManagerUtil.RegisterCallback() {
            @Override
            public void onRegiestResultCallback(String result, String reason, String token) {
                // Counts every result, successes included.
                failCount[0]++;
                if (result.equalsIgnoreCase(StationConstants.registerSuccessKey)) {
                    if (DeviceLifecycleManager.this.initListener != null) {
                        DeviceLifecycleManager.this.initListener.onComplete();
                    }
                    callback.onSuccess();
                } else {
                    // Worked example: the first failure makes the count 1 and retries, the second
                    // makes it 2 and retries, and the third makes it 3, which is over 2, so
                    // onFailure runs. That gives at most three attempts.
                    if (failCount[0] > 2) {
                        callback.onFailure(token, reason);
                    } else {
                        // retry while the device may still register
                        if (canRegisterDevice(mApplication)) {
                            // Passing this reuses the same callback, so the shared counter keeps
                            // counting across retries. If registration is no longer allowed, no
                            // retry happens and the callback receives no result.
                            StationDeviceManagerUtil.regiestDeviceManager(mApplication.getApplicationContext(), this);
                        }
                    }
                }
            }
        };
        // Checked after the callback is built; when registration is not allowed, no attempt is
        // made and the callback is never called.
        if (!canRegisterDevice(mApplication)) return;
        StationDeviceManagerUtil.regiestDeviceManager(mApplication.getApplicationContext(), mediatorCallback);
    }

    public void setInitListener(DeviceInitListener listener) {
        this.initListener = listener;
    }

    public void startTimingUpgradeCheck(String url, UpgradeCheckListener listener) {
        new StringBuilder().append("检查更新 ").append(listener);
        this.upgradeListener = listener;
        // The interval is 3 × 60 × 60 × 1000 = 10,800,000, which is three hours counted in
        // milliseconds.
        WengerUpgrade.startTimingCheck(url, 3 * 60 * 60 * 1000);
    }

    /**
     * Fired after init2 and after each successful registerDevice result.
     */
    public interface DeviceInitListener {
        void onComplete();
    }
}

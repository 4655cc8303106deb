/*
 * Reads air pressure from a Bluetooth LE device at HumanActivitiesConfig.bleMac and hands pressure
 * and derived height to one registered IBarometerListener. start makes sure Bluetooth is on,
 * waiting on a state listener if needed, then startNotify writes a switch-on value and, only after
 * a successful write, subscribes to readings. stop drops any pending state listener, unsubscribes,
 * writes the switch-off value and disconnects. All Bluetooth calls go through the
 * BluetoothClientManager singleton.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;

import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.listeners.IBarometerListener;
import com.milavan.sdk.humanactivities.utils.BaseUtils;
import com.milavan.sdk.humanactivities.utils.BluetoothClientManager;
import com.milavan.sdk.humanactivities.utils.LogUtil;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.UUID;

public class OuterBarometerManager extends BaseOuterSensorManager {

    /**
     * One service and two of its characteristics: readings arrive as notifications on
     * BAROMETER_CHARACTER, and writing SWITCH_ON or SWITCH_OFF, converted by hexToByteArray, to
     * SWITCH_CHARACTER turns them on or off.
     */
    private final String SERVICE_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    private final String BAROMETER_CHARACTER = "6E400004-B5A3-F393-E0A9-E50E24DCCA9E";
    private final String SWITCH_CHARACTER = "6E400009-B5A3-F393-E0A9-E50E24DCCA9E";
    private final String SWITCH_ON = "01";
    private final String SWITCH_OFF = "00";

    /**
     * Kept so stop can unregister it when Bluetooth was never switched on.
     */
    private BluetoothStateListener bluetoothStateListener;
    private IBarometerListener mBarometerListener;

    protected static OuterBarometerManager INSTANCE;

    public static OuterBarometerManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new OuterBarometerManager(context);
        }
        return INSTANCE;
    }

    private OuterBarometerManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
    }

    public void registerListener(IBarometerListener barometerListener) {
        this.mBarometerListener = barometerListener;
    }

    public void unregisterListener() {
        this.mBarometerListener = null;
    }

    @Override
    public void start() {
        // Without BLE support start does nothing.
        if (BluetoothClientManager.getInstance(mContext).isBleSupported()) {
            if (!BluetoothClientManager.getInstance(mContext).isBluetoothOpened()) {

                // The listener removes itself on the first state change; if Bluetooth turns off
                // instead, nothing starts until start is called again.
                bluetoothStateListener = new BluetoothStateListener() {
                    @Override
                    public void onBluetoothStateChanged(boolean opened) {
                        BluetoothClientManager.getInstance(mContext).unregisterBluetoothStateListener(bluetoothStateListener);
                        if (opened) {
                            startNotify();
                        }
                    }
                };

                BluetoothClientManager.getInstance(mContext).registerBluetoothStateListener(bluetoothStateListener);
                BluetoothClientManager.getInstance(mContext).openBluetooth();

            } else {
                startNotify();
            }
        }
    }

    private void startNotify() {
        BluetoothClientManager.getInstance(mContext).write(HumanActivitiesConfig.bleMac, UUID.fromString(SERVICE_UUID), UUID.fromString(SWITCH_CHARACTER), BaseUtils.hexToByteArray(SWITCH_ON), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // 0 means the write succeeded
                if (code == 0) {

                    BluetoothClientManager.getInstance(mContext).notify(HumanActivitiesConfig.bleMac, UUID.fromString(SERVICE_UUID), UUID.fromString(BAROMETER_CHARACTER), new BleNotifyResponse() {

                        @Override
                        public void onNotify(UUID service, UUID character, byte[] value) {
                            // Only 7-byte packets are used; bytes 3 to 6, read in reverse, form a
                            // little-endian value, e.g. A0 86 01 00 gives 000186A0, which is
                            // 100000 and 100.0 after dividing by 1000.
                            if (value != null && value.length == 7 && mBarometerListener != null) {
                                BaseUtils.byteArrayToHex(value);
                                String pressureStr = BaseUtils.byteArrayToHex(new byte[]{value[6], value[5], value[4], value[3]});

                                // A top byte of 0x80 or more gives a hex string above
                                // Integer.MAX_VALUE, which parseInt rejects with
                                // NumberFormatException.
                                double pressure = (double) Integer.parseInt(pressureStr, 16) / 1000;

                                // Height from pressure, assuming a fixed temperature of 293.15 K
                                double height = (Math.pow(101.0 / pressure, 0.19022256039566293) - 1.0) * 293.15 * 10000.0 / 65.0;

                                // With the formula above, 101.0 gives a height of 0 and 100.0
                                // gives about 85.4.
                                mBarometerListener.onBarometerChanged(pressure, height);
                            }
                        }

                        @Override
                        public void onResponse(int code) {
                            // Logs the result code of the subscribe request, tagged with the
                            // barometer characteristic.
                            LogUtil.d("OuterBarometerManager.6E400004", String.valueOf(code));
                        }
                    });
                } else {
                    LogUtil.d("OuterBarometerManager.6E400009", String.valueOf(code));
                }
            }
        });
    }

    @Override
    public void stop() {
        // Stops a pending wait for Bluetooth to open, so a later opening does not start
        // notifications.
        if (bluetoothStateListener != null) {
            BluetoothClientManager.getInstance(mContext).unregisterBluetoothStateListener(bluetoothStateListener);
            bluetoothStateListener = null;
        }
        // Result codes for unsubscribe and switch-off are ignored, and disconnect is issued
        // without waiting for either.
        BluetoothClientManager.getInstance(mContext).unnotify(HumanActivitiesConfig.bleMac, UUID.fromString(SERVICE_UUID), UUID.fromString(BAROMETER_CHARACTER), new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
        BluetoothClientManager.getInstance(mContext).write(HumanActivitiesConfig.bleMac, UUID.fromString(SERVICE_UUID), UUID.fromString(SWITCH_CHARACTER), BaseUtils.hexToByteArray(SWITCH_OFF), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
        BluetoothClientManager.getInstance(mContext).disconnect(HumanActivitiesConfig.bleMac);
    }
}

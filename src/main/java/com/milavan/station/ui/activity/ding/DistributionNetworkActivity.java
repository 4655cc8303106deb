/*
 * Sends Wi-Fi credentials to a BLE device: it parses the target from the "qrcodeContent" intent
 * extra, fills the form with the current SSID, and scans for BLE devices for five seconds. On
 * confirm it connects to the first scanned device whose first advertised service UUID matches that
 * target. Once connected, it discovers services and writes one framed JSON message. When that
 * write completes it enables notifications, and each notification becomes a status broadcast. The
 * scan callback, connection callback and form share mDevices, mBluetoothGatt, isConnected and the
 * two credential strings, so confirm only finds a device the scan has already added.
 */
package com.milavan.station.ui.activity.ding;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.cache.BleInfo;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CompanyInfoCache;
import app.util.StationConstants;

public class DistributionNetworkActivity extends BaseRoboActivity {

    private static final String TAG = DistributionNetworkActivity.class.getCanonicalName();

    /**
     * getGattService looks up this service, and the write and notify characteristics and the
     * notify descriptor below are all looked up inside it, so all four must match the device's
     * GATT table.
     */
    public static final UUID UUID_SERVICE = UUID.fromString("10000000-0000-0000-0000-000000000000");// 主服务UUID
    public static final UUID UUID_CHAR_READ_NOTIFY = UUID.fromString("11000000-0000-0000-0000-000000000000");// 特征值UUID，用来接收设备发送过来的数据
    public static final UUID UUID_DESC_NOTITY = UUID.fromString("11100000-0000-0000-0000-000000000000");// 描述的UUID

    public static final UUID UUID_CHAR_WRITE = UUID.fromString("12000000-0000-0000-0000-000000000000");//特征值UUID用来向设备发送数据

    /**
     * Equality and hash use only dev, so a later scan result for the same device is not added
     * again and the first ScanResult and its scan record are kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static class BleDev {
        public BluetoothDevice dev;
        ScanResult scanResult;

        BleDev(BluetoothDevice dev, ScanResult scanResult) {
            this.dev = dev;
            this.scanResult = scanResult;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BleDev bleDev = (BleDev) o;
            return Objects.equals(dev, bleDev.dev);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dev);
        }
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity; scanBle uses
     * it to stop the scan after 5000 ms.
     */
    private final Handler mHandler = new Handler();
    /**
     * Filled by mScanCallback and searched by bleConnectGatt; entries are only added, never
     * removed.
     */
    private final List<BleDev> mDevices = new ArrayList<>();
    /**
     * Replaced in initData by the BleInfo parsed from the intent extra.
     */
    BleInfo objectInfo = null;
    BluetoothAdapter bluetoothAdapter = null;
    BluetoothManager bluetoothManager = null;
    private Context context;
    private EditText wifiNameView, wifiPwdView;
    private Button confirmButton;
    private WifiManager wifiManager;

    BluetoothAdapter.LeScanCallback leScanCallback;
    private BluetoothGatt mBluetoothGatt;
    String wifiPwdStr = "";
    String wifiNameStr = "";
    /**
     * Set only by onConnectionStateChange; while false, getGattService returns null, so write,
     * setNotify and read do nothing.
     */
    private boolean isConnected = false;
    /**
     * One Intent is reused for every status broadcast; each notification overwrites its action and
     * the single extra before sending.
     */
    private Intent intent = new Intent();
    public boolean isScanning;

    /**
     * Checks devices in scan order and connects to the first one whose scan record lists at least
     * one service UUID and whose first UUID equals objectInfo.getBleAddress(), ignoring case.
     * Devices that advertise no service UUIDs are skipped. If nothing matches, no connection is
     * attempted.
     */
    @TargetApi(21)
    private void bleConnectGatt() {
        for (BleDev bleDev : mDevices) {
            if (bleDev.scanResult.getScanRecord() != null && bleDev.scanResult.getScanRecord().getServiceUuids() != null
                    && bleDev.scanResult.getScanRecord().getServiceUuids().size() > 0
                    && bleDev.scanResult.getScanRecord().getServiceUuids().get(0).getUuid().toString().equalsIgnoreCase(objectInfo.getBleAddress())) {
                // Releases any earlier connection before a new one replaces mBluetoothGatt.
                closeConn();
                // autoConnect is false, so this is a direct connection attempt; the result arrives
                // in onConnectionStateChange.
                mBluetoothGatt = bleDev.dev.connectGatt(context, false, mBluetoothGattCallback);
                break;
            }
        }
    }

    public BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            {
                BluetoothDevice dev = gatt.getDevice();
                String format = String.format("onConnectionStateChange:%s,%s,%s,%s", dev.getName(), dev.getAddress(), status, newState);
                // Only a successful status with STATE_CONNECTED counts as connected; a disconnect
                // or any error status closes the connection.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    isConnected = true;
                    // 连接成功后，查找蓝牙设备的服务
                    gatt.discoverServices();
                } else {
                    isConnected = false;
                    closeConn();
                }

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String format = String.format("onServicesDiscovered:%s,%s,%s", gatt.getDevice().getName(), gatt.getDevice().getAddress(), status);
            // The Wi-Fi frame is sent as soon as services are found. Notifications are enabled
            // once that write completes, in onCharacteristicWrite.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 帧格式: 0x61, 长度, JSON数据, 0x62
                String wifiInfo = "{\"wifiSsid\":" + JSON.toJSONString(wifiNameStr) + ",\"wifiPwd\":" + JSON.toJSONString(wifiPwdStr) + ",\"stationID\":" + "\"" + CompanyInfoCache.getStationId() + "\"}";
                // Frame layout, worked example: a 40-byte JSON string gives a 43-byte cmd, with
                // cmd[0]=0x61, cmd[1]=40, cmd[2..41] holding the JSON and cmd[42]=0x62.
                int wifiInfoLength = wifiInfo.getBytes().length;
                byte[] cmd = new byte[wifiInfoLength + 3];
                cmd[0] = 0x61;
                // The length is the encoded byte count, not the character count, so a multi-byte
                // SSID adds more than one per character.
                cmd[1] = (byte) wifiInfo.getBytes().length;
                for (int i = 0; i < wifiInfo.getBytes().length; i++) {
                    cmd[i + 2] = wifiInfo.getBytes()[i];
                }
                cmd[wifiInfoLength + 2] = 0x62;
                // Runs right after discovery; the credential fields hold what onConfirmButton last
                // read.
                write(cmd);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            String result = new String(characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            String result = new String(characteristic.getValue());
            // Runs after every write completion, whatever the status; in this flow only one frame
            // is written, so notifications are enabled once.
            setNotify();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            UUID uuid = characteristic.getUuid();
            // The value is decoded with the default charset and compared ignoring case.
            // "pwd_failed" maps to pwd_failed and "success" to connect. Any other text, including
            // an empty value, maps to failed.
            String result = new String(characteristic.getValue());
            // 读取硬件传过来的数据
            if (result.equalsIgnoreCase("pwd_failed")) {
                intent.setAction(StationConstants.distributionNetPushAction);
                intent.putExtra(StationConstants.distributionNetBroadcastKey, "{\"distributionNetwork\":\"pwd_failed\"}");

            } else if (result.equalsIgnoreCase("success")) {
                intent.setAction(StationConstants.distributionNetPushAction);
                intent.putExtra(StationConstants.distributionNetBroadcastKey, "{\"distributionNetwork\":\"connect\"}");
            } else {
                intent.setAction(StationConstants.distributionNetPushAction);
                intent.putExtra(StationConstants.distributionNetBroadcastKey, "{\"distributionNetwork\":\"failed\"}");
            }
            sendBroadcast(intent);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID desc = descriptor.getUuid();
            String value = Arrays.toString(descriptor.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String desc = descriptor.getUuid().toString();
            String value = Arrays.toString(descriptor.getValue());
            String format = String.format(desc + ":%s", value);
        }
    };
    /**
     * Disconnects and then closes the client; does nothing if no connection was ever created.
     */
    private void closeConn() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
    }

    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    @Override
    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData writes the SSID into wifiNameView.
        // context is only used later, when confirm connects.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_wifi_setting_layout);
        initView();
        initData();
        context = this;
        try {
            // A failure in statistics is caught so it cannot stop the activity from being created.
            MilavanStatistics.ctrlClick(DistributionNetworkActivity.class.getSimpleName(), new HashMap<>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GATT client when the activity is destroyed.
        closeConn();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 向硬件写入数据
    public void write(byte[] data) {
        // If not connected or the service is absent, nothing is written.
        BluetoothGattService service = getGattService(UUID_SERVICE);
        // The characteristic is fetched again on each call. Whether the device received the data
        // is reported in onCharacteristicWrite, which then calls setNotify.
        if (null != service) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID_CHAR_WRITE);
            characteristic.setValue(data);
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Both steps are needed: setCharacteristicNotification only enables local delivery, and
     * writing ENABLE_NOTIFICATION_VALUE to the descriptor makes the device start sending;
     * onDescriptorWrite reports the descriptor result.
     */
    public void setNotify() {
        BluetoothGattService gattService = getGattService(UUID_SERVICE);
        if (gattService != null) {
            BluetoothGattCharacteristic notifyCharacteristic = gattService.getCharacteristic(UUID_CHAR_READ_NOTIFY);
            mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor clientConfig = notifyCharacteristic.getDescriptor(UUID_DESC_NOTITY);
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(clientConfig);
        }
    }

    /**
     * Enables notifications the same way as setNotify and then requests a read of the same
     * characteristic; the read result arrives in onCharacteristicRead.
     */
    public void read() {
        BluetoothGattService gattService = getGattService(UUID_SERVICE);
        if (gattService != null) {
            BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID_CHAR_READ_NOTIFY);
            // getClass() throws NullPointerException if the characteristic is absent, before any
            // GATT call is made.
            characteristic.getClass();
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);

            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_DESC_NOTITY);
            descriptor.getClass();
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);

            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Returns null when not connected, or when the service was not found in the discovered
     * services.
     */
    private BluetoothGattService getGattService(UUID service) {
        if (!isConnected) return null;
        return mBluetoothGatt.getService(service);
    }

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onConfirmButton(View view) {
        // The fields are read only on confirm; edits made after pressing it are not sent unless
        // confirm is pressed again.
        wifiPwdStr = wifiPwdView.getText().toString();
        wifiNameStr = wifiNameView.getText().toString();
        bleConnectGatt();
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @TargetApi(21)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A fresh BleDev is compared by device only, so repeat results for the same device are
            // dropped.
            BleDev bleDev = new BleDev(result.getDevice(), result);
            if (!mDevices.contains(bleDev)) {
                mDevices.add(bleDev);
            }
        }
    };

    private void initView() {
        wifiNameView = (EditText) findViewById(R.id.st_wifi_name);
        wifiPwdView = (EditText) findViewById(R.id.st_wifi_password);
        confirmButton = (Button) findViewById(R.id.st_confirm_button);
    }

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        bluetoothManager = (BluetoothManager) this.getSystemService(BLUETOOTH_SERVICE);
        objectInfo = new BleInfo();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // WifiManager usually returns a UTF-8 SSID wrapped in double quotes. It is shown without
        // those quotes, and whatever remains in the field is sent.
        String ssid = wifiInfo.getSSID().toString();
        // Example: "\"Home\"" becomes Home. The length check keeps a lone quote character from
        // being stripped into an empty string.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        wifiNameView.setText(ssid);
        // Requires intent extras containing a "qrcodeContent" JSON string, which is parsed into
        // BleInfo.
        objectInfo = JSON.parseObject(getIntent().getExtras().getString("qrcodeContent"), BleInfo.class);
        // Scanning starts as soon as the activity is created.
        scanBle();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scanBle() {
        // If there is no LE scanner, it returns at once with isScanning false and mDevices stays
        // empty. Otherwise devices found in the first 5000 ms are collected, then scanning stops.
        isScanning = true;
        final BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            isScanning = false;
            return;
        }
        bluetoothLeScanner.startScan(mScanCallback);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothLeScanner.stopScan(mScanCallback);
                isScanning = false;
            }
        }, 5000);
    }

    /**
     * Unlike getGattService, this does not check isConnected; it only needs a GATT client to
     * exist.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothGattService getService() {
        if (null != mBluetoothGatt) {
            return mBluetoothGatt.getService(UUID_SERVICE);
        }
        return null;
    }

    /**
     * Chains getCharacteristic with the overload below. Returns false when the service or
     * characteristic is missing, or when the write request is refused.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean writeCharacteristic(UUID uuid, String message) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        if (characteristic != null) {
            return writeCharacteristic(characteristic, message);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattService service = getService();
        if (service != null) {
            return service.getCharacteristic(uuid);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, String message) {
        boolean success = false;
        if (characteristic != null) {
            characteristic.setValue(message);
            // The return value says whether the write request was started, not whether the device
            // received the data.
            success = mBluetoothGatt.writeCharacteristic(characteristic);
        }
        return success;
    }

}

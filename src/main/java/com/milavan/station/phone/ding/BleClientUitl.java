/*
 * Provisions Wi-Fi credentials to a BLE device. initData parses a BleInfo JSON, picks the legacy
 * or current GATT UUID set, and starts a five-second LE scan that fills a de-duplicated device
 * list. bleConnectGatt must run after that scan: it stores the SSID, password and station id, then
 * connects to the first scanned device whose first advertised service UUID matches the BleInfo's
 * bleAddress. From there mBluetoothGattCallback chains service discovery, a framed JSON write,
 * enabling notifications, and turning the device's text reply into a pwd_failed, connect or failed
 * broadcast. isConnected gates every service lookup made through getGattService.
 */
package com.milavan.station.phone.ding;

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
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.cache.BleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import app.util.StationConstants;

public class BleClientUitl {

    private static final String TAG = BleClientUitl.class.getName();
    /**
     * Current UUID set, used unless initData detects the legacy service UUID in its JSON.
     */
    public static final UUID UUID_SERVICE = UUID.fromString("00001211-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_CHAR_READ_NOTIFY = UUID.fromString("00001222-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_DESC_NOTITY = UUID.fromString("00001233-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_CHAR_WRITE = UUID.fromString("00001244-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_CHAR_SERVICE_DATA = UUID.fromString("00001255-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_SERVICE_OLD = UUID.fromString("10000000-0000-0000-0000-000000000000");
    public static final UUID UUID_CHAR_READ_NOTIFY_OLD = UUID.fromString("11000000-0000-0000-0000-000000000000");
    public static final UUID UUID_DESC_NOTITY_OLD = UUID.fromString("11100000-0000-0000-0000-000000000000");
    public static final UUID UUID_CHAR_WRITE_OLD = UUID.fromString("12000000-0000-0000-0000-000000000000");
    /**
     * Active UUID set read by read, setNotify and write; initData only ever switches it to the
     * legacy set, so once switched it stays legacy for this instance.
     */
    private UUID uuid_service = UUID_SERVICE;
    private UUID uuid_char_read_notify = UUID_CHAR_READ_NOTIFY;
    private UUID uuid_desc_notify = UUID_DESC_NOTITY;
    private UUID uuid_char_write = UUID_CHAR_WRITE;
    /**
     * Set together with the legacy UUIDs; onServicesDiscovered uses it to send the fixed-offset
     * frame instead of the compact one.
     */
    private boolean isErrorUUID = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a Looper thread; it runs the delayed scan stop.
     */
    private final Handler mHandler = new Handler();
    /**
     * Filled by mScanCallback and never cleared here, so a second initData adds to the earlier
     * results.
     */
    private final List<BleDev> mDevices = new ArrayList<>();
    /**
     * Null until initData runs, and bleConnectGatt dereferences it, so initData must come first.
     */
    BleInfo objectInfo = null;
    // 本地蓝牙适配器
    BluetoothAdapter bluetoothAdapter = null;
    // 本地蓝牙管理器
    BluetoothManager bluetoothManager = null;
    private BluetoothGatt mBluetoothGatt;
    private WifiManager wifiManager;
    String wifiPwdStr = "";
    String wifiNameStr = "";
    private String stationId = "";
    /**
     * Set only by onConnectionStateChange and the success reply; getGattService returns null while
     * it is false.
     */
    private boolean isConnected = false;
    /**
     * One Intent is shared by every broadcast; each send overwrites the same action and extra key,
     * so only the latest status is carried.
     */
    private Intent intent = new Intent();
    private Context context;

    public BleClientUitl(Context context) {
        this.context = context;
    }

    /**
     * Matches against whatever mDevices holds at call time, so calling it before the five-second
     * scan has found the device connects to nothing and sends no broadcast.
     */
    @TargetApi(21)
    public void bleConnectGatt(String wifiNameStr, String wifiPwdStr, String stationId) {
        this.wifiNameStr = wifiNameStr;
        this.wifiPwdStr = wifiPwdStr;
        this.stationId = stationId;
        for (BleDev bleDev : mDevices) {
            // Only the first advertised service UUID is compared, case-insensitively, with
            // bleAddress; a device advertising that UUID second is skipped, and the first match in
            // scan order wins.
            if (bleDev.scanResult.getScanRecord() != null && bleDev.scanResult.getScanRecord().getServiceUuids() != null && bleDev.scanResult.getScanRecord().getServiceUuids().size() > 0 && bleDev.scanResult.getScanRecord().getServiceUuids().get(0).getUuid().toString().equalsIgnoreCase(objectInfo.getBleAddress())) {
                // Releases any earlier connection so mBluetoothGatt holds a single live
                // BluetoothGatt.
                closeConn();
                // autoConnect false requests a direct connection; the outcome arrives in
                // onConnectionStateChange.
                mBluetoothGatt = bleDev.dev.connectGatt(context, false, mBluetoothGattCallback);
                break;
            }
        }
    }

    /**
     * Returns the live list that the scan callback keeps appending to, not a snapshot.
     */
    public List<BleDev> getAllScanBleDevicesList() {
        return mDevices;
    }

    @TargetApi(21)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initData(String infoJson) {

        // Runs before the JSON parse, so the UUID choice rests on the raw text.
        if (isErrorUID(infoJson)) {
            isErrorUUID = true;
            uuid_service = UUID_SERVICE_OLD;
            uuid_char_read_notify = UUID_CHAR_READ_NOTIFY_OLD;
            uuid_desc_notify = UUID_DESC_NOTITY_OLD;
            uuid_char_write = UUID_CHAR_WRITE_OLD;
        }

        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        objectInfo = new BleInfo();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //配网的Wi-Fi
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // If parsing throws, objectInfo stays the empty BleInfo created above, and the scan still
        // starts.
        try {
            objectInfo = JSON.parseObject(infoJson, BleInfo.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        scanBle();
    }

    public boolean isScanning;
    /**
     * Null or empty input gives false; the legacy service UUID string anywhere in the text, in any
     * field, gives true.
     */
    private boolean isErrorUID(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return false;
        if (jsonStr.contains("10000000-0000-0000-0000-000000000000"))
            return true;
        else return false;
    }

    /**
     * Enables notifications, then reads the characteristic once; when not connected or the service
     * is absent it does nothing.
     */
    public void read() {
        BluetoothGattService service = getGattService(uuid_service);
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid_char_read_notify);
            assert characteristic != null;
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid_desc_notify);
            assert descriptor != null;
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Called after each characteristic write, so the device's reply to the config frame arrives
     * through onCharacteristicChanged.
     */
    public void setNotify() {
        BluetoothGattService service = getGattService(uuid_service);
        if (service != null) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid_char_read_notify);
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid_desc_notify);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Silently skips the write when not connected or the service is missing; the result comes back
     * in onCharacteristicWrite.
     */
    public void write(byte[] data) {
        BluetoothGattService service = getGattService(uuid_service);
        if (service != null) {

            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid_char_write);
            characteristic.setValue(data);
            mBluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Leaves mBluetoothGatt and isConnected untouched; callers reset isConnected themselves.
     */
    private void closeConn() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
    }

    /**
     * Checks isConnected only, unlike getService below, which checks only that mBluetoothGatt is
     * non-null.
     */
    private BluetoothGattService getGattService(UUID serviceId) {
        if (!isConnected)
            return null;
        return mBluetoothGatt.getService(serviceId);
    }

    private BluetoothGattService getService() {
        if (mBluetoothGatt != null) {
            return mBluetoothGatt.getService(uuid_service);
        }
        return null;
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattService service = getService();
        return service != null ? service.getCharacteristic(uuid) : null;
    }

    private boolean writeCharacteristic(UUID uuid, String data) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);

        return characteristic != null && writeCharacteristic(characteristic, data);

    }

    /**
     * Returns false when the characteristic is null; otherwise returns what
     * BluetoothGatt.writeCharacteristic reports for queuing the write.
     */
    private boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, String data) {
        boolean result = false;
        if (characteristic != null) {
            characteristic.setValue(data);
            result = mBluetoothGatt.writeCharacteristic(characteristic);
        }
        return result;
    }

    /**
     * Drives the sequence: connect, discover services, write config, enable notifications, read
     * the reply.
     */
    public BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            UUID uuid = characteristic.getUuid();
            // Decodes the notification with the default charset and compares whole strings
            // case-insensitively; any other text, such as "ok", reports failed and leaves the
            // connection open.
            String value = new String(characteristic.getValue());
            if (value.equalsIgnoreCase("pwd_failed")) {
                intent.setAction(StationConstants.distributionNetPushAction);
                intent.putExtra(StationConstants.distributionNetBroadcastKey, "{\"distributionNetwork\":\"pwd_failed\"}");

            } else if (value.equalsIgnoreCase("success")) {
                intent.setAction(StationConstants.distributionNetPushAction);
                intent.putExtra(StationConstants.distributionNetBroadcastKey, "{\"distributionNetwork\":\"connect\"}");
                // Cleared before closing so later read, write or setNotify calls find no service
                // and do nothing.
                isConnected = false;
                closeConn();
            } else {
                intent.setAction(StationConstants.distributionNetPushAction);
                intent.putExtra(StationConstants.distributionNetBroadcastKey, "{\"distributionNetwork\":\"failed\"}");

            }
            context.sendBroadcast(intent);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            String value = new String(characteristic.getValue());


        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            String value = new String(characteristic.getValue());
            // Runs on every completed write regardless of status; the descriptor write it issues
            // then completes in onDescriptorWrite, which keeps nothing.
            setNotify();

        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            String msg = String.format("onConnectionStateChange:%s,%s,%s,%s", device.getName(), device.getAddress(), status, newState);
            // Anything other than a successful transition to connected, including an ordinary
            // disconnect, takes the failure branch and broadcasts failed.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                isConnected = true;
                gatt.discoverServices();
            } else {
                isConnected = false;
                closeConn();
                intent.setAction(StationConstants.distributionNetPushAction);
                intent.putExtra(StationConstants.distributionNetBroadcastKey, "{\"distributionNetwork\":\"failed\"}");
                context.sendBroadcast(intent);
            }

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getUuid();
            byte[] data = descriptor.getValue();

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getUuid();
            byte[] data = descriptor.getValue();

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            final BluetoothDevice device = gatt.getDevice();
            String msg = String.format("onServicesDiscovered:%s,%s,%s", device.getName(), device.getAddress(), status);
            // If discovery fails, nothing is written and no broadcast is sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (isErrorUUID) {
                    write(getWifiConfig());
                } else {
                    write(getNormalWifiConfig());
                }
            }
        }

        // 110-byte frame: 'a', payload length ('k' = 107), fields at fixed offsets padded with
        // '\n', 'b' at the end. A field too long for its slot moves the next ones along and the
        // frame grows to hold them.
        private byte[] getWifiConfig() {
            // fastjson wraps each string in quotes and escapes it; "Home" becomes "Home" in quotes
            // plus a comma, seven bytes.
            String ssidtemp = JSON.toJSONString(wifiNameStr) + ",";
            String pwdtemp = JSON.toJSONString(wifiPwdStr) + ",";
            String stationIDtemp = "\"stationID\":" + JSON.toJSONString(stationId) + "}";
            // Each slot starts at its fixed offset unless the previous field runs past it. With
            // SSID "Home" the SSID ends at 25, so the key stays at 36. A 20-character SSID takes
            // 23 bytes and ends at 41, so the key and everything after it move to 41.
            int pwdKeyAt = Math.max(36, 18 + ssidtemp.getBytes().length);
            int pwdAt = Math.max(54, pwdKeyAt + "\"wifiPwd\":".getBytes().length);
            int stationIDAt = Math.max(72, pwdAt + pwdtemp.getBytes().length);
            // The extra byte holds the closing 'b'. With "Home", "secret12" and "S1", the station
            // field starts at 72 and ends at 89, so the frame stays 110 bytes and temp[1] is 107.
            byte[] temp = new byte[Math.max(110, stationIDAt + stationIDtemp.getBytes().length + 1)];
            for (int i = 0; i < temp.length; i++) {
                // Every byte not overwritten by a field keeps this newline padding, including the
                // gap between the 12-byte SSID key and offset 18.
                temp[i] = "\n".getBytes()[0];
            }
            temp[0] = "a".getBytes()[0];
            // The cast keeps only the low eight bits, so a frame grown to 303 bytes announces 300
            // as 44.
            temp[1] = (byte) (temp.length - 3);

            temp[temp.length - 1] = "b".getBytes()[0];
            for (int i = 0; i < "{\"wifiSsid\":".getBytes().length; i++) {
                temp[2 + i] = "{\"wifiSsid\":".getBytes()[i];
            }

            for (int i = 0; i < ssidtemp.getBytes().length; i++) {
                temp[18 + i] = ssidtemp.getBytes()[i];
            }

            for (int i = 0; i < "\"wifiPwd\":".getBytes().length; i++) {
                temp[pwdKeyAt + i] = "\"wifiPwd\":".getBytes()[i];
            }

            for (int i = 0; i < pwdtemp.getBytes().length; i++) {
                temp[pwdAt + i] = pwdtemp.getBytes()[i];
            }

            for (int i = 0; i < stationIDtemp.getBytes().length; i++) {
                temp[stationIDAt + i] = stationIDtemp.getBytes()[i];
            }

            return temp;
        }

        // Frame: 'a', payload length, JSON payload, 'b'
        private byte[] getNormalWifiConfig() {
            // With "Home", "secret12" and "S1" the JSON is 57 bytes, giving a 60-byte frame with
            // temp[1] equal to 57.
            byte[] str = ("{\"wifiSsid\":" + JSON.toJSONString(wifiNameStr) + ",\"wifiPwd\":" + JSON.toJSONString(wifiPwdStr) + ",\"stationID\":" + JSON.toJSONString(stationId) + "}").getBytes();
            byte[] temp = new byte[str.length + 3];
            temp[0] = "a".getBytes()[0];
            // Lengths above 127 come out as negative bytes, and above 255 they wrap, so 300 is
            // sent as 44.
            temp[1] = (byte) str.length;
            for (int i = 0; i < str.length; i++)
                temp[i + 2] = str[i];
            temp[str.length + 2] = "b".getBytes()[0];
            return temp;
        }

    };

    /**
     * Because BleDev equality uses only the device, the first ScanResult per device is kept and
     * later ones, with newer scan records, are dropped.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @TargetApi(21)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            BleDev bleDev = new BleDev(result.getDevice(), result);
            if (!mDevices.contains(bleDev)) {
                mDevices.add(bleDev);

            }
        }
    };

    /**
     * Returns at once; isScanning stays true until the handler stops the scan 5000 ms later.
     */
    private void scanBle() {
        isScanning = true;
        // Takes the default adapter directly rather than the bluetoothAdapter field.
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        scanner.startScan(mScanCallback);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanner.stopScan(mScanCallback);
                isScanning = false;
            }
        }, 5 * 1000);
    }

    BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * Pairs a device with the scan result that first reported it; equals and hashCode use only
     * dev, so the list holds one entry per device.
     */
    public static class BleDev {
        public BluetoothDevice dev;
        ScanResult scanResult;

        public BleDev(BluetoothDevice dev, ScanResult scanResult) {
            this.dev = dev;
            this.scanResult = scanResult;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BleDev bleDev = (BleDev) obj;
            return Objects.equals(dev, bleDev.dev);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dev);
        }
    }
}

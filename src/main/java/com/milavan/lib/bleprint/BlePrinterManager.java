/*
 * Keeps one shared connection to a Bluetooth LE printer and turns XML layouts into print jobs for
 * it. Callers register printer classes under name fragments, scan for devices, then connect.
 * Connecting picks the first registered key found in the device name, builds that class by
 * reflection with the device address, and keeps it as the current printer. Printing parses the XML
 * into a command list, replays each command on the current printer, then triggers output on one
 * background thread that scan results also pass through. init must run first so the context and
 * the scan API exist before connecting or scanning.
 */
package com.milavan.lib.bleprint;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.lib.bleprint.command.IPrintCommand;
import com.milavan.lib.bleprint.interfaces.IBleStateChangeListener;
import com.milavan.lib.bleprint.interfaces.IOutPrinter;
import com.milavan.lib.bleprint.interfaces.IScanFoundListener;
import com.milavan.lib.bleprint.listener.PrintListener;
import com.milavan.lib.bleprint.model.BleModel;
import com.milavan.lib.bleprint.printer.PrinterConfig;
import com.milavan.lib.bleprint.util.CollectionUtils;
import com.feasycom.bean.BluetoothDeviceWrapper;
import com.feasycom.controler.FscBleCentralApiImp;
import com.feasycom.controler.FscBleCentralCallbacksImp;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlePrinterManager {

    private static final String TAG = "BlePrinterManager";

    /**
     * Comma-separated name fragments that a scanned device name must contain to be reported; it
     * currently holds a single entry.
     */
    private static final String supportBlePrinterString = "CNCPC";

    private static BlePrinterManager mInstance;
    /**
     * A single worker thread runs print jobs one after another in submission order, and scan
     * results share its queue, so a long job delays scan reports.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    private Context mContext;
    private ImageLoadProxy mImageLoadProxy;
    /**
     * The connected or connecting printer; null after a successful disconnect or when no
     * registered class matched the last device name.
     */
    private IOutPrinter outPrinter = null;

    /**
     * Returns true when the name contains any token; e.g. "XY-CNCPC-01" contains "CNCPC" and
     * passes, while a null or empty name is rejected.
     */
    private boolean checkSupportDeviceByName(String name) {
        if (TextUtils.isEmpty(supportBlePrinterString) || TextUtils.isEmpty(name)) {
            return false;
        }
        String[] split = supportBlePrinterString.split(",");
        for (String s : split) {
            if (name.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the shared instance lazily, locking on the class only while it is still null.
     */
    public static BlePrinterManager getInstance() {
        if (mInstance == null) {
            synchronized (BlePrinterManager.class) {
                if (mInstance == null) {
                    mInstance = new BlePrinterManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Name and address from the latest connect call that did not reuse a live connection; the
     * address goes to the printer constructor and is compared by isConnect(BleModel).
     */
    private String lastConnectBleName = null;
    private String lastConnectAddress = null;

    /**
     * Walks the keys in HashMap order and uses the first one contained in the name, so with
     * overlapping keys such as "P" and "P2" which one wins is not fixed. The class needs a public
     * constructor taking a String, and lastConnectAddress must already be set. Any reflection
     * failure yields null, which the connect methods report as onConnectFailed.
     */
    private IOutPrinter getOutPrinter(String name) {
        Set<String> keys = mPrinterHashMap.keySet();
        for (String key : keys) {
            if (name.contains(key)) {
                Class<? extends IOutPrinter> outPrinter = mPrinterHashMap.get(key);
                IOutPrinter printer = null;
                try {
                    if (outPrinter != null) {
                        printer = outPrinter.getConstructor(String.class).newInstance(lastConnectAddress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return printer;
            }
        }
        return null;
    }

    /**
     * Prints without a config, so the printer gets a null config and print() is called without an
     * id.
     */
    private void print(List<IPrintCommand> printCommandList, PrintListener printListener) {
        print(null, printCommandList, printListener);
    }

    /**
     * Keeps the application context rather than the one passed in, so a short-lived context is not
     * held by this long-lived singleton; null keeps the old value.
     */
    private void setContext(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
    }

    /**
     * Removes every registration; a printer that is already connected stays current.
     */
    public void clearPrinter() {
        mPrinterHashMap.clear();
    }

    /**
     * Reuses the connection only when the name matches the last one and the printer reports
     * connected, answering onConnectSuccess at once. Otherwise it drops the old printer and starts
     * a new connect, whose outcome arrives through the listener set on the new printer.
     */
    public void connectBleDevice(BluetoothDevice bleDevice, IBleStateChangeListener listener) {
        if (bleDevice == null || bleDevice.getName() == null) {
            if (listener != null) {
                listener.onConnectFailed();
            }
            return;
        }
        String name = bleDevice.getName();
        if (name.equals(lastConnectBleName) && outPrinter != null && outPrinter.isConnect()) {
            if (listener != null) {
                listener.onConnectSuccess();
            }
            return;
        }
        // The address must be stored before getOutPrinter runs, because it is passed to the
        // printer constructor.
        lastConnectBleName = name;
        lastConnectAddress = bleDevice.getAddress();
        // The old printer is replaced at the next step even if its disconnect threw.
        disconnect();

        outPrinter = getOutPrinter(name);
        if (outPrinter != null) {
            // Calls init, then sets the listener, then connects, so state changes raised by
            // connect reach the listener.
            outPrinter.init(getContext());
            outPrinter.setOnStateChangedListener(listener);
            outPrinter.connect();
        } else {
            if (listener != null) {
                listener.onConnectFailed();
            }
        }
    }

    /**
     * Returns true when no printer exists or the disconnect succeeded. If disconnect throws, the
     * printer is kept and false is returned.
     */
    public boolean disconnect() {
        if (outPrinter != null) {
            try {
                outPrinter.disconnect();
                outPrinter = null;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Builds a model from the stored name and address only while the printer reports connected,
     * and returns null otherwise.
     */
    public BleModel getCurrentConnectBleModel() {
        if (outPrinter != null && outPrinter.isConnect()) {
            return new BleModel(lastConnectBleName, lastConnectAddress);
        }
        return null;
    }

    public IOutPrinter getCurrentPrinter() {
        return outPrinter;
    }

    public ImageLoadProxy getImageLoadProxy() {
        return mImageLoadProxy;
    }

    /**
     * Returns the map's live key view, so it reflects later register and unregister calls.
     */
    public Set<String> getPrintersName() {
        return mPrinterHashMap.keySet();
    }

    /**
     * Sets the context that each printer's init receives and initializes the scan API with it.
     */
    public void init(Context context, ImageLoadProxy imageLoadProxy) {
        setContext(context);
        this.mImageLoadProxy = imageLoadProxy;
        FscBleCentralApiImp.getInstance(mContext).initialize();
    }

    /**
     * Matches by address only; the name in the model is ignored.
     */
    public boolean isConnect(BleModel bleModel) {
        return outPrinter != null
                && bleModel != null
                && !TextUtils.isEmpty(bleModel.getAddress())
                && outPrinter.isConnect()
                && bleModel.getAddress().equals(lastConnectAddress);
    }

    /**
     * Empty XML or an empty parse result returns without calling the listener. A config with
     * printId 0 or more is handed to the printer and printed by that id; otherwise the config is
     * dropped and the plain print path runs.
     */
    public void outPrinter(PrinterConfig printerConfig, String xml, int widthMm, PrintListener listener) {
        if (TextUtils.isEmpty(xml)) {
            return;
        }
        // Rotation is always 0 here, and widthMm is passed through unchanged.
        List<IPrintCommand> printCommandList = ParseXml.parse(xml, 0, widthMm);
        new StringBuilder().append(printCommandList.size()).append(" ").append(printCommandList);
        if (CollectionUtils.isEmpty(printCommandList)) {
            return;
        }
        if (printerConfig != null && printerConfig.printId >= 0) {
            print(printerConfig, printCommandList, listener);
        } else {
            print(printCommandList, listener);
        }
    }

    /**
     * Maps a name fragment to the printer class to build; registering the same fragment again
     * replaces the earlier class.
     */
    private HashMap<String, Class<? extends IOutPrinter>> mPrinterHashMap = new HashMap<>();

    public void registerPrinter(String printerName, Class<? extends IOutPrinter> clazz) {
        if (TextUtils.isEmpty(printerName) || clazz == null) {
            return;
        }
        mPrinterHashMap.put(printerName, clazz);
    }

    /**
     * Has no effect until a printer exists, and each print job overwrites both values.
     */
    public void setConfigAndListener(PrintListener printListener, PrinterConfig printerConfig) {
        if (outPrinter != null) {
            outPrinter.setPrintConfig(printerConfig);
            outPrinter.setPrintListener(printListener);
        }
    }

    /**
     * Replaces any earlier scan callbacks, so only the latest listener gets results. Found devices
     * are filtered by name on the worker thread, while the stop event is reported on the
     * callback's own thread.
     */
    public void startScan(int timeOutMs, IScanFoundListener listener) {
        FscBleCentralApiImp.getInstance().setCallbacks(new FscBleCentralCallbacksImp() {

            @Override
            public void blePeripheralFound(BluetoothDeviceWrapper bluetoothDeviceWrapper,
                                           int rssi, byte[] scanRecord) {
                super.blePeripheralFound(bluetoothDeviceWrapper, rssi, scanRecord);
                // Handing off to the single worker keeps listener calls serialized and in the
                // order devices were found.
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        new StringBuilder().append("blePeripheralFound1\uff1a").append(Thread.currentThread().getName());
                        if (checkSupportDeviceByName(bluetoothDeviceWrapper.getName())) {
                            if (listener != null) {
                                listener.onFoundDevice(new BleModel(bluetoothDeviceWrapper.getName(), bluetoothDeviceWrapper.getAddress()));
                                if (bluetoothDeviceWrapper != null) {
                                    new StringBuilder().append("blePeripheralFound2:")
                                            .append(bluetoothDeviceWrapper.getAddress()).append(" ")
                                            .append(bluetoothDeviceWrapper.getName());
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void stopScan() {
                super.stopScan();
                if (listener != null) {
                    listener.onStopScan();
                }
            }
        });
        FscBleCentralApiImp.getInstance().startScan(timeOutMs);
    }

    public void unregisterPrinter(String printerName) {
        if (TextUtils.isEmpty(printerName)) {
            return;
        }
        mPrinterHashMap.remove(printerName);
    }

    /**
     * Returns without notifying the listener when there are no commands or no connected printer.
     * The printer is captured before queuing, so a later connect that replaces outPrinter does not
     * redirect a job already queued.
     */
    private void print(final PrinterConfig config, final List<IPrintCommand> printCommandList, final PrintListener printListener) {
        if (CollectionUtils.isEmpty(printCommandList)) {
            return;
        }
        if (outPrinter == null || !outPrinter.isConnect()) {
            return;
        }
        outPrinter.setPrintConfig(config);
        outPrinter.setPrintListener(printListener);
        final IOutPrinter printer = outPrinter;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Commands draw into the printer first, then print sends the page using the
                // config's id when a config was given.
                for (IPrintCommand command : printCommandList) {
                    command.execute(printer);
                }
                if (config != null) {
                    printer.print(config.printId);
                } else {
                    printer.print();
                }
            }
        });
    }

    /**
     * printId -1 fails the printId >= 0 test in outPrinter, so this overload always takes the
     * print path without a config.
     */
    public void outPrinter(String xml, int widthMm, PrintListener printListener) {
        PrinterConfig printerConfig = new PrinterConfig();
        printerConfig.printId = -1;
        printerConfig.isPrintLogo = false;
        outPrinter(printerConfig, xml, widthMm, printListener);
    }

    /**
     * Same flow as the BluetoothDevice overload, but it uses the name and address stored in the
     * model, such as one reported by a scan.
     */
    public void connectBleDevice(BleModel bleModel, IBleStateChangeListener listener) {
        if (bleModel == null || bleModel.getName() == null) {
            if (listener != null) {
                listener.onConnectFailed();
            }
            return;
        }
        String name = bleModel.getName();
        if (name.equals(lastConnectBleName) && outPrinter != null && outPrinter.isConnect()) {
            if (listener != null) {
                listener.onConnectSuccess();
            }
            return;
        }
        lastConnectBleName = name;
        lastConnectAddress = bleModel.getAddress();
        disconnect();

        outPrinter = getOutPrinter(name);
        if (outPrinter != null) {
            outPrinter.init(getContext());
            outPrinter.setOnStateChangedListener(listener);
            outPrinter.connect();
        } else {
            if (listener != null) {
                listener.onConnectFailed();
            }
        }
    }

    /**
     * Lets the host app supply bitmap loading by URL; init stores it and getImageLoadProxy returns
     * it.
     */
    public interface ImageLoadProxy {
        Bitmap loadBitmap(String url);
    }

}

/*
 * Routes every classic-Bluetooth print job through one SocketService. connectSocket opens the
 * socket, and registerPrinter maps Bluetooth names to printer classes. outPrinter and outBitmap
 * pick a printer for the connected device and then queue the layout and print calls. Their checks,
 * printer lookup and template parsing run on the caller's thread. Only command execution and print
 * run on the single-thread executor, so jobs never overlap and finish in submission order.
 * getContext and getImageLoadProxy return null until init has run, and mPrintInfoMap is a separate
 * lock-guarded cache keyed by mail number.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.btlibrary.ParseXml;
import com.milavan.btlibrary.SocketService;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.command.IPrintCommand;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;
import com.milavan.btlibrary.util.CollectionUtils;
import com.milavan.btlibrary.util.PrintLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 经典蓝牙打印入口（单例）：连接 socket，按蓝牙名选出打印机实现，解析模板并依次执行排版指令后打印。
 * 打印任务在单线程上按提交顺序执行。
 */
public class PrinterManager {

    private static final String TAG = "PrinterManager";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile PrinterManager mInstance;

    /**
     * The one socket and printer registry behind every connect, lookup and print call in this
     * class.
     */
    private final SocketService mSocketService = new SocketService();
    /**
     * Runs print jobs one at a time in submission order, so a queued job waits behind a slow one.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Every accessor synchronizes on the map itself, since HashMap has no locking of its own.
     */
    private final Map<String, PrintInfo> mPrintInfoMap = new HashMap<>();

    private Context mContext;
    private ImageLoadProxy mImageLoadProxy;

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        if (mInstance == null) {
            synchronized (PrinterManager.class) {
                if (mInstance == null) {
                    mInstance = new PrinterManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 只保存 ApplicationContext；图片指令通过 imageLoadProxy 加载图片
     */
    public void init(Context context, ImageLoadProxy imageLoadProxy) {
        // A null context leaves the earlier context in place, while imageLoadProxy is replaced
        // even by null.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mImageLoadProxy = imageLoadProxy;
    }

    public Context getContext() {
        return mContext;
    }

    public ImageLoadProxy getImageLoadProxy() {
        return mImageLoadProxy;
    }

    public void registerPrinter(String printerSupportName, Class<? extends IOutPrinter> printerClass) {
        // Registration goes to the shared SocketService, so it changes which printer getPrinter,
        // outPrinter and outBitmap can pick.
        mSocketService.registerPrinter(printerSupportName, printerClass);
    }

    public void unregisterPrinter(String printerSupportName) {
        mSocketService.unregisterPrinter(printerSupportName);
    }

    public void connectSocket(BluetoothDevice device, OnSocketConnectionListener listener) {
        mSocketService.createAndConnectBluetoothSocket(device, listener);
    }

    public boolean disconnectSocket() {
        return mSocketService.disconnect();
    }

    /**
     * socket 已连接时返回当前设备，否则 null
     */
    public BluetoothDevice getConnectedDevice() {
        if (mSocketService.isSocketConnected()) {
            return mSocketService.getBluetoothDevice();
        }
        return null;
    }

    /**
     * 按当前设备蓝牙名创建打印机实现；未连接或没有匹配的实现时返回 null
     */
    public IOutPrinter getPrinter() {
        // Checks only that a device is known, not that the socket is still connected, unlike
        // getConnectedDevice.
        if (mSocketService.getBluetoothDevice() == null) {
            return null;
        }
        return mSocketService.getPrinter(null);
    }

    public void putPrintInfo(String mailNo, PrintInfo printInfo) {
        // Null or empty keys are dropped, so getPrintInfo(null) finds nothing, and a repeated
        // mailNo replaces the earlier info.
        if (TextUtils.isEmpty(mailNo)) {
            return;
        }
        synchronized (mPrintInfoMap) {
            mPrintInfoMap.put(mailNo, printInfo);
        }
    }

    public PrintInfo getPrintInfo(String mailNo) {
        synchronized (mPrintInfoMap) {
            return mPrintInfoMap.get(mailNo);
        }
    }

    public void clearPrintInfo() {
        synchronized (mPrintInfoMap) {
            mPrintInfoMap.clear();
        }
    }

    /**
     * 解析模板并打印。模板为空、解析结果为空时直接返回；没有可用的打印机时回调 onPrintFail(-1)。
     */
    public void outPrinter(final PrinterConfig config, String template, int rotation, final PrintListener listener) {
        if (TextUtils.isEmpty(template)) {
            return;
        }
        // A device known to SocketService is needed before a printer can be picked; this case and
        // the next both report -1, so callers cannot tell them apart.
        if (mSocketService.getBluetoothDevice() == null) {
            if (listener != null) {
                listener.onPrintFail(-1);
            }
            return;
        }
        // The printer is chosen here on the caller's thread before queueing, so the job uses the
        // device connected at call time.
        final IOutPrinter printer = mSocketService.getOutPrinter(listener, config);
        if (printer == null) {
            PrintLog.e(TAG, "no printer for current device");
            if (listener != null) {
                listener.onPrintFail(-1);
            }
            return;
        }
        // Parsing also happens before queueing, so a template that parses to nothing never reaches
        // the executor and the listener hears nothing.
        final List<IPrintCommand> commands = ParseXml.parse(template, rotation, 0);
        if (CollectionUtils.isEmpty(commands)) {
            return;
        }
        // The queued job holds the printer and command list chosen above, so later calls cannot
        // change which printer or commands an earlier job uses.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Commands run in parse order, and all of them finish before print is sent.
                for (IPrintCommand command : commands) {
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
     * Prints one page holding the bitmap, drawn at width x height dots from the top left.
     */
    public void outBitmap(final PrinterConfig config, final Bitmap bitmap, final int width, final int height, final PrintListener listener) {
        // Unlike outPrinter, bad input here reports -1 to the listener instead of returning
        // silently.
        if (bitmap == null || mSocketService.getBluetoothDevice() == null) {
            if (listener != null) {
                listener.onPrintFail(-1);
            }
            return;
        }
        final IOutPrinter printer = mSocketService.getOutPrinter(listener, config);
        if (printer == null) {
            PrintLog.e(TAG, "no printer for current device");
            if (listener != null) {
                listener.onPrintFail(-1);
            }
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The page is sized to the drawn area, with the height argument first and the
                // width second.
                printer.setPage(height, width, 0);
                printer.drawImage(bitmap, 0, 0, width, height);
                if (config != null) {
                    printer.print(config.printId);
                } else {
                    printer.print();
                }
            }
        });
    }

    /**
     * 打印图片的加载方式，由 init 传入
     */
    public interface ImageLoadProxy {
        Bitmap loadBitmap(String url);
    }

    /**
     * 入库打印信息：手机号与货架号
     */
    public static class PrintInfo {
        /**
         * Both fields are set once in the constructor, and the class has no setters.
         */
        private final String mobile;
        private final String shelfCode;

        public PrintInfo(String mobile, String shelfCode) {
            this.mobile = mobile;
            this.shelfCode = shelfCode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getShelfCode() {
            return shelfCode;
        }
    }
}

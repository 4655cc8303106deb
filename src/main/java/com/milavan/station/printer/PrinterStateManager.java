package com.milavan.station.printer;

import android.app.Activity;

import com.milavan.station.common_business.model.BluetoothPrinterDTO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the printer the station is connected to and the screens waiting for firmware update
 * results. A registration drops out once its screen is collected.
 */
public class PrinterStateManager {
    private static final PrinterStateManager INSTANCE = new PrinterStateManager();

    private final List<WeakReference<Activity>> screens = new ArrayList<>();
    private final List<UpdateListener> listeners = new ArrayList<>();
    private BluetoothPrinterDTO connectedPrinter;

    public static PrinterStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(WeakReference<Activity> activity, UpdateListener listener) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get() == null) {
                screens.remove(i);
                listeners.remove(i);
            }
        }
        screens.add(activity);
        listeners.add(listener);
    }

    public synchronized void setConnectedPrinter(BluetoothPrinterDTO printer) {
        connectedPrinter = printer;
    }
}

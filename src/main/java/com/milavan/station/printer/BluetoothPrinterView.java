/*
 * Runs the Bluetooth printer flow for one screen: it connects to a printer, tracks which printer
 * is selected and which is connected, shows a popup for choosing a printer, and sends print jobs.
 * initConnection must run before the picker can open and before print failures can show dialogs,
 * because it stores the activity reference those paths read and installs the state, update and
 * connection callbacks. Results come back through static nested callbacks that hold the view only
 * weakly; the connection callbacks move to the UI thread before touching the view's fields.
 * Connect and disconnect outcomes reach an optional ConnectionListener through
 * showBluetoothConnect.
 */
package com.milavan.station.printer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.milavan.station.ads.label.adapter.length.PrintLengthManager;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.BluetoothPrinterAdapter;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.log.StationLogger;
import com.milavan.station.mtop.api.IBluetoothPrinterAPI;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.mtop.data.BluetoothPrinterAPI;
import com.milavan.station.navigation.Nav;
import com.milavan.station.phone.weex.module.util.BleStateCallback;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.feasycom.util.ToastUtil;
import com.litesuits.common.utils.HandlerUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothPrinterView extends LinearLayout {
    private static final String TAG = BluetoothPrinterView.class.getSimpleName();
    /**
     * Printer chosen in the picker. It is set from the connected entry when the list is built and
     * by item taps, then passed to initConnection on confirm. It stays null if nothing is
     * connected or tapped.
     */
    private BluetoothPrinterDTO mCurrentSelectPrinter;
    /**
     * Held weakly so the view doesn't keep the activity alive; every reader checks both the
     * reference and its target before use.
     */
    private WeakReference<Activity> curActivity;
    private BluetoothPrinterAdapter mPrinterAdapter;
    /**
     * Backs the picker adapter; rebuilt each time the picker opens and re-marked by
     * updatePrinterList after a connection.
     */
    private List<BluetoothPrinterDTO> mPrinterList;
    private ConnectionListener mConnectListener;
    /**
     * Printer last reported by the connection callbacks; the disconnect handler acts only when an
     * event's address argument equals this printer's name.
     */
    private BluetoothPrinterDTO mCurrentConnectPrinter;
    /**
     * Matched against the state argument of the BLE state callback installed in initConnection.
     */
    private String DISCONNECT_STATUS = "ACTION_ACL_DISCONNECTED";
    private String CONNECT_STATUS = "ACTION_ACL_CONNECTED";
    private Context mContext;
    /**
     * Used here only to sync the printer name and firmware version after a connection succeeds.
     */
    IBluetoothPrinterAPI mBluetoothPrinterAPI;

    public BluetoothPrinterView(Context context) {
        super(context);
        mBluetoothPrinterAPI = BluetoothPrinterAPI.getInstance();
        // The context is kept for string lookups in PrintCallback and for inflating the picker
        // layout.
        mContext = context;
        if (mBluetoothPrinterAPI == null){
            mBluetoothPrinterAPI = BluetoothPrinterAPI.getInstance();
        }
    }

    /**
     * When the helper already has a connected printer with a non-empty name, it schedules the
     * success toast, the listener notification and the state registration on the UI thread. It
     * returns true at once, before that scheduled work runs.
     */
    private boolean connectedDevice() {
        final BluetoothPrinterDTO printer = BluetoothPrinterHelper.getConnectedDeviceDTO();
        if (printer != null && !StringUtil2.isEmpty(printer.name)) {
            HandlerUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            showToast("连接成功: " + printer.name);
                            refreshPrinterView(true, printer.name);
                            PrinterStateManager.getInstance().setConnectedPrinter(printer);
                        }
                    });
            return true;
        }

        return false;
    }

    /**
     * Builds the picker list from the helper and flags the entry whose device address matches the
     * connected printer as selected and connected, also making it the current selection. Other
     * entries keep whatever flags the helper gave them; with nothing connected the loop changes
     * nothing.
     */
    private List<BluetoothPrinterDTO> getPrinterList() {
        List<BluetoothPrinterDTO> printList = BluetoothPrinterHelper.getPrinterDTO();

        BluetoothPrinterDTO connectedPrinter = BluetoothPrinterHelper.getConnectedDeviceDTO();

        for (BluetoothPrinterDTO printerDTO : printList) {
            if (connectedPrinter == null) {
                continue;
            }

            if (printerDTO.device.getAddress().equals(connectedPrinter.device.getAddress())) {
                printerDTO.select = true;
                printerDTO.connect = true;

                mCurrentSelectPrinter = printerDTO;
            }
        }

        return printList;
    }

    /**
     * Returns the first adapter entry flagged as selected, or null when the picker has never
     * opened, the list is empty or no entry is flagged; printData passes this result straight to
     * the helper.
     */
    private BluetoothPrinterDTO getSelectedPrinterDTO() {
        if (mPrinterAdapter != null) {
            List<BluetoothPrinterDTO> printerList = mPrinterAdapter.getData();
            if (printerList != null && !printerList.isEmpty()) {
                for (BluetoothPrinterDTO dto : printerList) {
                    if (dto.select) {
                        return dto;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Forwards the connected flag to showBluetoothConnect, but only while the helper reports
     * Bluetooth enabled.
     */
    private void refreshPrinterView(boolean connected, String devAddress) {
        if (BluetoothPrinterHelper.isEnable()) {
            showBluetoothConnect(connected);
        }
    }


    /**
     * Maps the flag to onConnect or to onDisconnect with an empty message; without a listener it
     * does nothing.
     */
    private void showBluetoothConnect(boolean connected) {
        if (connected) {
            if (mConnectListener != null) {
                mConnectListener.onConnect();
            }
        } else {
            if (mConnectListener != null) {
                mConnectListener.onDisconnect("");
            }
        }
    }

    /**
     * Leaves the connected printer, matched by device address, as the only entry flagged selected
     * and connected, then refreshes the adapter. Example: list [A, B] with B connected gives A
     * false/false and B true/true. It returns false without changes when the picker has never
     * built a list or no printer is given, and onFail then reports disconnected.
     */
    private boolean updatePrinterList(BluetoothPrinterDTO connectedPrinter) {
        if (mPrinterList == null || mPrinterList.isEmpty() || connectedPrinter == null) {
            return false;
        }
        for (BluetoothPrinterDTO printerDTO : mPrinterList) {
            if (printerDTO.device.getAddress().equals(connectedPrinter.device.getAddress())) {
                printerDTO.select = true;
                printerDTO.connect = true;
            } else {
                printerDTO.select = false;
                printerDTO.connect = false;
            }
        }
        if (mPrinterAdapter != null) {
            mPrinterAdapter.notifyDataSetChanged();
        }

        return true;
    }

    /**
     * 初始化连接器
     */
    public void initConnection(Activity activity, BluetoothPrinterDTO dto) {
        // The reference is replaced on every call, so the callbacks read the latest activity; the
        // check after it catches a null activity argument.
        curActivity = new WeakReference<>(activity);
        if (null == curActivity || null == curActivity.get()) {
            return;
        }
        if (!BluetoothPrinterHelper.isEnable()) {
            //蓝牙不可用
            return;
        }
        // onPrepare fires once Bluetooth is enabled and before the user-enabled check, so a
        // listener can see onPrepare followed directly by onDisconnect.
        if (mConnectListener != null) {
            mConnectListener.onPrepare();
        }

        if (!BluetoothPrinterHelper.isUserEnable()) {
            if (mConnectListener != null) {
                mConnectListener.onDisconnect("");
            }
            return;
        }

        // A new state callback is set on every call. A disconnect counts only when it matches the
        // current printer, while any connect event reports connected and closes the last dialog.
        BluetoothPrinterHelper.setBleStateCallback(new BleStateCallback() {
            @Override
            public void onStateChanged(String state, String addr) {
                String stateLog = "onStateChanged: " + state;

                if (DISCONNECT_STATUS.equals(state)) {
                    if ((mCurrentConnectPrinter != null)
                            && (StringUtil2.isNotEmpty(mCurrentConnectPrinter.name))
                            && (mCurrentConnectPrinter.name.equals(addr))) {
                        showBluetoothConnect(false);
                        BluetoothPrinterHelper.disconnectSocket();
                    }
                } else if (CONNECT_STATUS.equals(state)) {

                    showBluetoothConnect(true);
                    BluetoothPrinterHelper.dismissLastDialog();
                }
            }
        });
        // Registers a weakly held update callback, then starts the connection; the outcome arrives
        // in ConnectCallback.
        PrinterStateManager.getInstance().register(new WeakReference<>(activity), new UpdateCallback(this));
        BluetoothPrinterHelper.initConnection(activity, dto, new ConnectCallback(activity, this));
    }

    /**
     * Shows the update failure or completion dialog on the current activity while the view and the
     * activity are alive; success also reports disconnected to the listener.
     */
    private static class UpdateCallback implements UpdateListener {
        private final WeakReference<BluetoothPrinterView> viewRef;

        public UpdateCallback(BluetoothPrinterView viewRef) {
            this.viewRef = new WeakReference<>(viewRef);
        }

        @Override
        public void onFailed(String errMsg) {
            if (viewRef.get() == null) {
                return;
            }
            if (viewRef.get().curActivity != null && viewRef.get().curActivity.get() != null) {
                BluetoothPrinterHelper.showUpdatedFailedDialog(viewRef.get().curActivity.get());
            }
        }

        @Override
        public void onSuccess() {
            if (viewRef.get() == null) {
                return;
            }
            if (viewRef.get().curActivity != null && viewRef.get().curActivity.get() != null) {
                BluetoothPrinterHelper.showUpdatedCompleteDialog(viewRef.get().curActivity.get());
            }
            viewRef.get().refreshPrinterView(false, null);
        }
    }

    /**
     * Both methods post to the UI thread and drop the result if the view has already been
     * collected.
     */
    private static class ConnectCallback implements BluetoothPrinterHelper.ConnectCallback {

        private final WeakReference<Activity> activityRef;
        private final WeakReference<BluetoothPrinterView> viewRef;

        public ConnectCallback(Activity activity, BluetoothPrinterView view) {
            this.activityRef = new WeakReference<>(activity);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onConnected(final BluetoothPrinterDTO printer) {
            HandlerUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            final BluetoothPrinterView view = viewRef.get();
                            if (view == null) {
                                return;
                            }
                            view.showToast("连接成功: " + printer.name);
                            // The printer is recorded before updatePrinterList runs, so later
                            // disconnect events can be matched against it.
                            view.mCurrentConnectPrinter = printer;
                            view.updatePrinterList(printer);
                            view.refreshPrinterView(true, printer.name);
                            BluetoothPrinterHelper.handleConnectSuccess();
                            // Sticky, so subscribers that register later still get the printer
                            // name and address; the address is null when the DTO has no device.
                            de.greenrobot.event.EventBus.getDefault().postSticky(new app.util.PrinterConnectEvent(printer.name,
                                    printer.device != null ? printer.device.getAddress() : null));
                            //发送连接信息
                            try {
                                // Wrapped so that a failure in the sync doesn't skip the
                                // print-length setup and state registration that follow.
                                view.mBluetoothPrinterAPI.syncPrintTask("3", "firmwareversion" + "^" + BluetoothPrinterHelper.printerName + "^" + BluetoothPrinterHelper.firmwareVersion, BluetoothPrinterHelper.utArg);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // Print length settings start from the supplier matched by printer
                            // name and a remote config entry, which may be null.
                            String printLenghtConfig = OrangeConfigUtil.getConfig("common", "print_length_config", null);
                            PrintLengthManager.getInstance().init(BluetoothPrinterHelper.getSupplierByName(printer.name), printLenghtConfig);

                            PrinterStateManager.getInstance().setConnectedPrinter(printer);
                        }
                    });
        }

        @Override
        public void onFail(final int failCode) {
            HandlerUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            final BluetoothPrinterView view = viewRef.get();
                            final Activity activity = activityRef.get();
                            if (view != null && activity != null) {
                                // Code 1 shows the not-connected dialog and reports disconnected;
                                // code 2 shows a retry dialog that reopens the picker; any other
                                // code shows no dialog.
                                if (failCode == 1) {
                                    BluetoothPrinterHelper.showNotConnectDialog(activity);
                                    view.showBluetoothConnect(false);
                                } else if (failCode == 2) {
                                    BluetoothPrinterHelper.showConnectFailDialog(
                                            activity,
                                            new BluetoothPrinterHelper.RetryCallback() {
                                                @Override
                                                public void onRetry() {
                                                    if (viewRef.get() != null) viewRef.get().showSelectPrinter();
                                                }
                                            });
                                }

                                // Whatever the code, the connected printer is read again from the
                                // helper. No device reports disconnected. A device that
                                // updatePrinterList can mark reports connected. A device with no
                                // picker list to mark reports disconnected.
                                view.mCurrentConnectPrinter = BluetoothPrinterHelper.getConnectedDeviceDTO();
                                if (view.mCurrentConnectPrinter == null) {
                                    view.refreshPrinterView(false, null);
                                } else {
                                    if (view.updatePrinterList(view.mCurrentConnectPrinter)) {
                                        view.refreshPrinterView(true, view.mCurrentConnectPrinter.name);
                                    } else {
                                        view.refreshPrinterView(false, "");
                                    }
                                }
                            }
                            final String TAG = BluetoothPrinterView.class.getSimpleName();
                        }
                    });
        }
    }

    /**
     * Can be set before or after initConnection; every notification checks for null.
     */
    public void setConnectListener(ConnectionListener connectListener) {
        this.mConnectListener = connectListener;
    }

    /**
     * 打印数据
     */
    public void printData(Activity activity, String mailNo, final String data) {
        XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "PRINT_DATA");
        StationLogger.logWithTag(TAG, activity + ",mailNo:" + mailNo);
        if (activity == null) {
            return;
        }

        final PrintCallback callback = new PrintCallback(BluetoothPrinterView.this, mailNo);
        if (TextUtils.isEmpty(data)) {
            BluetoothPrinterHelper.showRetryGetPrintDataDialog(activity, callback);
            return;
        }

        showToast("开始打印");
        BluetoothPrinterHelper.print(activity.getApplicationContext(), getSelectedPrinterDTO(), data, callback);

    }

    /**
     * Keeps the mail number for failure logging and holds the view weakly.
     */
    private static class PrintCallback implements BluetoothPrinterHelper.PrintCallback {
        private final WeakReference<BluetoothPrinterView> viewRef;
        private final String mailNo;

        public PrintCallback(BluetoothPrinterView viewRef, String mailNo) {
            this.viewRef = new WeakReference<>(viewRef);
            this.mailNo = mailNo;
        }

        /**
         * Logs a failed print with the mail number and the failure text, shows the same text as a
         * toast, and navigates the current activity to a fixed page.
         */
        @Override
        public void onRetry() {
            BluetoothPrinterView view = viewRef.get();
            if (view == null) {
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("mailNo", mailNo);
            params.put("errorMsg", view.mContext.getString(R.string.print_fail_content));
            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "PRINT_DATA", mailNo, "", "FAILED", params);
            StationLogger.error("onRetry");
            view.showToast(view.mContext.getString(R.string.print_fail_content));
            if (view.curActivity != null && view.curActivity.get() != null) {
                Nav.from(view.curActivity.get()).toUri("http://milavan.com/package_query");
            }
        }

        @Override
        public void onPrintFail(int failCode) {
            BluetoothPrinterView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Code 3 is ignored; any other code shows the print-fail dialog, which receives this
            // same callback.
            if (failCode == 3) {
                return;
            }

            if (view.curActivity != null && view.curActivity.get() != null) {
                BluetoothPrinterHelper.showPrintFailDialog(view.curActivity.get(), this);
            }
        }

        @Override
        public void onPrintSuccess() {
        }

        @Override
        public void onGetMessage(int type, int getState, String msg) {
        }
    }

    /**
     * 切换选择打印机dialog
     */
    public void showSelectPrinter() {
        // Needs the activity stored by initConnection and returns silently without it.
        if (curActivity == null || (curActivity != null && curActivity.get() == null)) {
            return;
        }
        // The full-screen popup is anchored at the bottom of the first child of the activity's
        // content view.
        final ViewGroup root = curActivity.get().findViewById(android.R.id.content);
        View view = root.getChildAt(0);
        View container;
        container = View.inflate(mContext, R.layout.popup_printer_layout, null);

        final PopupWindow popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input; tapping the backdrop, the close icon or either
        // button dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        container.findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Confirm reconnects with the current selection, which can be null, and then saves its
        // name as the preferred printer.
        container.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (curActivity != null && curActivity.get() != null) {
                    initConnection(curActivity.get(), mCurrentSelectPrinter);
                }
                if (mCurrentSelectPrinter != null) {
                    BluetoothPrinterHelper.setUserPreferPrinterName(mCurrentSelectPrinter.name);
                }
            }
        });

        container.findViewById(R.id.ll_add_printer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (curActivity != null && curActivity.get() != null) {
                    BluetoothPrinterHelper.nav2addDevice(curActivity.get());
                }
            }
        });

        ListView listView = container.findViewById(R.id.list_printer);
        // The list and adapter are rebuilt each time the popup opens, so updatePrinterList and
        // getSelectedPrinterDTO work on the newest list.
        mPrinterList = getPrinterList();
        mPrinterAdapter = new BluetoothPrinterAdapter(mPrinterList);
        listView.setAdapter(mPrinterAdapter);
        mPrinterAdapter.setOnItemSelectCallback(new BluetoothPrinterAdapter.OnItemSelectCallback() {
            @Override
            public void onItemSelect(BluetoothPrinterDTO printerDTO) {
                // A tap only records the choice; connecting waits for confirm.
                mCurrentSelectPrinter = printerDTO;
            }
        });
        mPrinterAdapter.notifyDataSetChanged();
    }

    public void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }
}

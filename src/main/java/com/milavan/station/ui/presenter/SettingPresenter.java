/*
 * Reads and writes station settings by key, sends unsent messages in batches, counts unsent
 * messages, and checks device online state. Up to six views can be attached through the setters.
 * Config query and update results go to each of the four setting views that is set, since the
 * events here carry no key. Each of those views gets the same config string or success flag.
 * Batch-send, count and device replies go to one view each without a null check, so the matching
 * setter must come first.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;

import com.milavan.station.bus.event.BatchSendResultEvent;
import com.milavan.station.bus.event.DeviceOnlineEvent;
import com.milavan.station.bus.event.StationConfigEvent;
import com.milavan.station.bus.event.UnsendMsgCountEvent;
import com.milavan.station.update.UpdateResultEvent;
import com.milavan.station.device.DeviceOnlineQuery;
import com.milavan.station.mtop.api.IBatchSendMessageAPI;
import com.milavan.station.mtop.api.IQueryStationConfigAPI;
import com.milavan.station.mtop.api.IQueryStationUnsendMsgCountAPI;
import com.milavan.station.mtop.api.IUpdateStationConfigAPI;
import com.milavan.station.mtop.batchsend.BatchSendMessageAPI;
import com.milavan.station.mtop.data.QueryStationConfigAPI;
import com.milavan.station.mtop.data.QueryStationUnsendMsgCountAPI;
import com.milavan.station.mtop.data.UpdateStationConfigAPI;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.IH24StationSettingView;
import com.milavan.station.ui.iview.IKeepInpackageModeSettingView;
import com.milavan.station.ui.iview.IMovePackageSettingView;
import com.milavan.station.ui.iview.IQueryDeviceOnlineView;
import com.milavan.station.ui.iview.ISendMessageSettingView;

public class SettingPresenter extends BasePresenter {

    DeviceOnlineQuery mQueryDeviceAPI = DeviceOnlineQuery.getInstance();

    IQueryStationConfigAPI mQueryStationConfigAPI = QueryStationConfigAPI.getInstance();

    IUpdateStationConfigAPI mUpdateStationConfigAPI = UpdateStationConfigAPI.getInstance();

    IBatchSendMessageAPI mBatchSendMessageAPI = BatchSendMessageAPI.getInstance();

    IQueryStationUnsendMsgCountAPI mQueryStationUnsendMsgCountAPI = QueryStationUnsendMsgCountAPI.getInstance();

    private IBatchSendMessageView mBatchSendMessageView;

    private ISendMessageSettingView mSendMsgSettingView;

    private IMovePackageSettingView mMovePackageSettingView;

    private IKeepInpackageModeSettingView mKeepInpackageModeSettingView;

    private IH24StationSettingView mH24StationSettingView;

    private IQueryDeviceOnlineView mQueryDeviceOnlineView;

    public static final String KEY_24H_STATION_OPEN_STATE = "sta24HrOpStatus";

    public static final String KEY_24H_STATION_OPEN_TIME = "sta24HrOpHour";

    public static final String MODE_CHANGE_SERIAL_NUMBER = "";

    public static final String MODE_KEEP_SERIAL_NUMBER = "keep_serial_number";

    /**
     * String forms of true and false for the keep-inpackage mode setting.
     */
    public static final String MODE_KEEP_INPACKAGE_MODE_TRUE = "true";

    public static final String MODE_KEEP_INPACKAGE_MODE_FALSE = "false";

    public static final String MODE_INTO_LIB_NUMBER = "";

    public static final String MODE_INTO_LIB_SHELF = "intoLib";

    public static final String MODE_MSG_SEND_SYNC = "";

    public static final String MODE_MSG_SEND_UNIFIED = "send_unified";

    /**
     * The reply, StationConfigEvent, is fanned out to every setting view that is set, not only the
     * one that asked.
     */
    public void getRemoteSetting(String key) {
        mQueryStationConfigAPI.queryStationConfigByKey(key);
    }

    /**
     * The result comes back as UpdateResultEvent, whose success flag reaches every setting view
     * that is set.
     */
    public void updateRemoteSetting(String key, String mode) {
        mUpdateStationConfigAPI.updateStationConfigByKey(key, mode);
    }

    public void doBatchSendMessage(String limit) {
        mBatchSendMessageAPI.sendMessageBatched(limit);
    }

    /**
     * A NumberFormatException from the call is printed and swallowed, so the caller never sees it.
     */
    public void doQueryUnSendCount(String lastId) {
        try {
            mQueryStationUnsendMsgCountAPI.queryStationUnsendMessage(lastId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both queries are sent back to back. Their replies share one handler that passes on only the
     * success flag and message.
     */
    public void queryGpyAndEdgeboxOnline() {
        mQueryDeviceAPI.queryGpyOnline();
        mQueryDeviceAPI.queryEdgeboxOnline();
    }

    public void onEvent(@NonNull StationConfigEvent event) {

        // Null views are skipped, so a screen that set only one view gets only its own callback.
        if (event.isSuccess()) {
            String config = event.getData();
            if (mSendMsgSettingView != null) {
                mSendMsgSettingView.onRemoteSendMsgSettingLoadSuccess(config);
            }
            if (mMovePackageSettingView != null) {
                mMovePackageSettingView.onRemoteMovePackageSettingLoadSuccess(config);
            }
            if (mKeepInpackageModeSettingView != null) {
                mKeepInpackageModeSettingView.onRemoteKeepInPackageModeSettingLoadSuccess(config);
            }

            if (mH24StationSettingView != null){
                mH24StationSettingView.onRemoteH24SettingLoadSuccess(config);
            }

        } else {
            if (mSendMsgSettingView != null) {
                mSendMsgSettingView.onRemoteSendMsgSettingLoadFailed();
            }
            if (mMovePackageSettingView != null) {
                mMovePackageSettingView.onRemoteMovePackageSettingLoadFailed();
            }
            if (mKeepInpackageModeSettingView != null) {
                mKeepInpackageModeSettingView.onRemoteKeepInPackageModeSettingLoadFailed();
            }

            if (mH24StationSettingView != null){
                mH24StationSettingView.onRemoteH24SettingLoadFailed();
            }
        }
    }

    /**
     * The same success flag goes to every set view, whichever setting was updated.
     */
    public void onEvent(@NonNull UpdateResultEvent event) {
        if (mSendMsgSettingView != null) {
            mSendMsgSettingView.onUpdateRemoteMsgSendSetting(event.isSuccess());
        }
        if (mMovePackageSettingView != null) {
            mMovePackageSettingView.onUpdateRemoteMovePackageSetting(event.isSuccess());
        }
        if (mKeepInpackageModeSettingView != null) {
            mKeepInpackageModeSettingView.onUpdateRemoteKeepInPackageModePackageSetting(event.isSuccess());
        }

        if (mH24StationSettingView != null){
            mH24StationSettingView.onUpdateRemoteH24Setting(event.isSuccess());
        }
    }

    /**
     * Success passes the event data to the view; failure calls the view's failure method with no
     * details.
     */
    public void onEvent(@NonNull BatchSendResultEvent event) {
        if (event.isSuccess()) {
            mBatchSendMessageView.onBatchSendMessageSuccess(event.getData());
        } else {
            mBatchSendMessageView.onBatchSendMessaheFail();
        }
    }

    /**
     * Only the second data value is passed as the total, and the second argument is always null.
     */
    public void onEvent(@NonNull UnsendMsgCountEvent event) {
        if (event.isSuccess()) {
            mBatchSendMessageView.onTotalCountLoadSuccess(event.getSecondData(), null);
        } else {
            mBatchSendMessageView.onTotalCountLoadFail();
        }
    }

    /**
     * Both results and the message go straight to the view, and mQueryDeviceOnlineView must be set
     * first.
     */
    public void onEvent(@NonNull DeviceOnlineEvent event) {
        mQueryDeviceOnlineView.onQueryDeviceOnline(event.isSuccess(), event.getMessage());
    }

    public void setBatchSendMessageView(IBatchSendMessageView view) {
        mBatchSendMessageView = view;
    }

    public void setH24StationSettingView(IH24StationSettingView view) {
        mH24StationSettingView = view;
    }

    public void setKeepInpackageModeSettingView(IKeepInpackageModeSettingView view) {
        mKeepInpackageModeSettingView = view;
    }

    public void setMovePackageSettingView(IMovePackageSettingView view) {
        mMovePackageSettingView = view;
    }

    public void setQueryDeviceOnlineView(IQueryDeviceOnlineView view) {
        mQueryDeviceOnlineView = view;
    }

    public void setSendMsgSettingView(ISendMessageSettingView settingView) {
        mSendMsgSettingView = settingView;
    }


}

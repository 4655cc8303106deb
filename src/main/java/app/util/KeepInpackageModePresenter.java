package app.util;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.milavan.station.ui.iview.IH24StationSettingView;
import com.milavan.station.ui.iview.IKeepInpackageModeSettingView;
import com.milavan.station.ui.iview.IQueryDeviceOnlineView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.ui.presenter.SettingPresenter;

/**
 * The station settings presenter (SettingPresenter) under the names the setting screens use.
 */
public class KeepInpackageModePresenter extends SettingPresenter {

    public void loadSetting(String key) {
        getRemoteSetting(key);
    }

    public void requestValue(String key) {
        getRemoteSetting(key);
    }

    public void updateSetting(String key, String value) {
        updateRemoteSetting(key, value);
    }

    public void putString(String key, String value) {
        updateRemoteSetting(key, value);
    }

    public void sendMessageBatch(String limit) {
        doBatchSendMessage(limit);
    }

    public void queryTotalCount(String lastId) {
        doQueryUnSendCount(lastId);
    }

    public void setSendMessageSettingView(ISendMessageSettingView view) {
        setSendMsgSettingView(view);
    }

    public void bindView(IKeepInpackageModeSettingView view) {
        setKeepInpackageModeSettingView(view);
    }

    /** Settings need neither a context nor a lifecycle; results arrive on the EventBus. */
    public void bindContext(Context context) {
    }

    public void bindLifecycle(LifecycleOwner owner) {
    }

    public void attachView(IH24StationSettingView view) {
        setH24StationSettingView(view);
    }

    public void attachListener(IQueryDeviceOnlineView view) {
        setQueryDeviceOnlineView(view);
    }

    /** Asks whether the station's scanner and edge box are online. */
    public void submitStatus() {
        queryGpyAndEdgeboxOnline();
    }
}

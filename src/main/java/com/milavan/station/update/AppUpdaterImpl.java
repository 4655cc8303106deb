/*
 * Starts an update check and reacts to its result. checkUpdate stores the context and asks the
 * injected version API, passing the ttid, network type and version name. The answer arrives later
 * as an UpdateResultEvent on the default EventBus, which this object joins in its constructor.
 * onEvent then hands any update info to handleUpdateInfo, which shows a forced UpdateDialog, or an
 * optional one when the server name differs and isNewerVersion finds a higher version. The stored
 * context is read by every later step, so checkUpdate must run before a result arrives.
 */
package com.milavan.station.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.milavan.station.utils.AppUtils;
import com.taobao.verify.Verifier;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class AppUpdaterImpl implements AppUpdater {

    @Inject
    private IAppVersionAPI appVersionApi;

    private Context context;

    protected EventBus eventBus;

    /**
     * Bound to the looper of the thread that builds this object; UpdateHandler forwards matching
     * messages to handleUpdateInfo.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new UpdateHandler(this);

    /**
     * Failed results and results without update info are ignored, so no dialog appears for them.
     */
    public void onEvent(UpdateResultEvent result) {
        if (result.isSuccess()) {
            UpdateInfo updateInfo = result.getUpdateInfo();
            if (updateInfo != null) {
                handleUpdateInfo(updateInfo);
            }
        }
    }

    public AppUpdaterImpl() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // Every instance registered on the default bus receives every posted UpdateResultEvent,
        // including results of requests sent by other instances.
        eventBus = EventBus.getDefault();
        if (eventBus != null) {
            eventBus.register(this);
        }
    }

    /**
     * Message code that UpdateHandler matches; String.hashCode is fixed by its specification, so
     * the value is the same on every run.
     */
    static final int UPDATE_MSG_FLAG = "getServerUpdateInfoFlag".hashCode();

    @Override
    public void checkUpdate(Context activityContext) {
        try {
            // A null argument keeps the previously stored context, so later calls may pass null
            // after a first call with a real one.
            if (activityContext != null) {
                this.context = activityContext;
            }

            requestServerUpdate();

        } catch (Exception e) {
            Log.e("milavan", "app update failed",e);
        }
    }

    private void requestServerUpdate() {
        try {
            String ttid = AppUtils.getTTID(context);
            String network = com.taobao.update.utils.NetworkUtils.getNetworkType(context);
            String version = AppUtils.getAppVerName(context);
            // This only sends the request; the reply comes back asynchronously as an event handled
            // by onEvent.
            appVersionApi.checkUpdate(ttid, network, version);
        } catch (Exception e) {
            Log.e("milavan", "request server update failed", e);
        }
    }

    /**
     * 自动升级
     */
    final void handleUpdateInfo(UpdateInfo updateInfo) {
        // A forced update needs only a URL. An optional update also needs a server name that
        // differs from the local version name, plus a newer version. Example: local name 1.2 and
        // server name 1.3 with version 1.3 gives an optional dialog, while equal names show
        // nothing.
        if (updateInfo != null) {
            String appName = AppUtils.getAppVerName(context);
            // 强制更新
            if (updateInfo.needForce() && updateInfo.getUrl() != null) {
                new UpdateDialog(context, updateInfo).showDialog(true);
            } else if (appName != null && updateInfo.getName() != null
                    && !appName.equals(updateInfo.getName())) {
                boolean flag = isNewerVersion(updateInfo);
                if (flag && updateInfo.getUrl() != null) {
                    // 非强制更新
                    new UpdateDialog(context, updateInfo).showDialog(false);
                }
            }
        }
    }

    /**
     * Dotted versions are compared part by part as integers, and any non-numeric part gives false.
     * A version without a dot is compared as a whole number against the local version code.
     * Example: local 1.2.9 against server 1.3 compares 1 = 1, then 3 > 2, giving true.
     */
    private boolean isNewerVersion(UpdateInfo updateInfo) {
        String[] serverVersionNames= updateInfo.getVersion().split("\\.");
        if(serverVersionNames.length > 1){
            String[] localVersionNames = AppUtils.getAppVerName(context).split("\\.");
            // Only the parts both versions have are compared here; if they are all equal, the
            // extra parts decide below.
            int count = Math.min(serverVersionNames.length,localVersionNames.length);
            //比较每个位数大小
            for(int i=0;i<count;i++){
                int serverPart;
                int localPart;
                try {
                    serverPart = Integer.parseInt(serverVersionNames[i]);
                    localPart = Integer.parseInt(localVersionNames[i]);
                } catch (NumberFormatException e) {
                    Log.e("milavan", "invalid version name", e);
                    return false;
                }
                if(serverPart > localPart){
                    return true;
                }
                if(serverPart < localPart){
                    return false;
                }
            }
            //前面序列相等，则更大更新；  比如本地1.2 服务器返回1.2.1就是更新
            return serverVersionNames.length > localVersionNames.length;
        }else{
            int localVersion = AppUtils.getVerCode(context);
            // A non-numeric single-part version is not caught here, so its NumberFormatException
            // leaves this method.
            int serverVersion = Integer.parseInt(serverVersionNames[0]);
            return serverVersion > localVersion;
        }
    }




}

/*
 * Handles the result of an update check. It checks the response object, decodes it into a
 * ResponseData, and compares the update priority string to decide what happens next. Depending on
 * the priority, it either starts UpdateService to download and install, or shows a
 * CommonNoticeDialog, with the network type deciding the Wi-Fi-dependent cases. The constructor's
 * patch and MD5 flags are passed on as Intent extras by startService. The dialog is kept in a
 * field so its button listeners can dismiss it, and forced dialogs finish StationHomePageActivity
 * once the user acts.
 */
package com.milavan.station.update.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.a.a;
import com.alibaba.android.a.d;
import com.alibaba.android.anynetwork.a.c_2;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.Utils;
import com.alibaba.android.update4mtl.data.ResponseData;
import com.milavan.station.R;
import com.milavan.station.customview.view.CommonNoticeDialog;
import com.milavan.station.phone.StationHomePageActivity;

public class DefaultUpdateCallback implements IUpdateCallback {

    @NonNull
    private static String TAG = "DefaultUpdateCallback";

    /**
     * Only read by the NOT_DISTURB_A branch, which shows a dialog when this is true; when it is
     * false, that priority falls through to the later comparisons.
     */
    private boolean isManual;
    /**
     * This flag and isMd5On are not used for any decisions here; startService copies them into the
     * Intent as the patch and MD5 switch extras.
     */
    private boolean isPatchOn;
    private boolean isMd5On;
    /**
     * Replaced on every showDialog call; the listeners read this field, so they dismiss whichever
     * dialog was created most recently.
     */
    private CommonNoticeDialog noticeDialog;
    private a logger;

    /**
     * Looks up the logger through d.a().getService("common_logger") before anything else, since
     * every callback method logs through it.
     */
    public DefaultUpdateCallback(boolean isManual, boolean isPatchOn, boolean isMd5On) {
        if (logger == null) {
            logger = (a) d.a().getService("common_logger");
        }
        logger.logd(TAG, "update->DefaultUpdateCallback");
        this.isManual = isManual;
        this.isPatchOn = isPatchOn;
        this.isMd5On = isMd5On;
    }

    @Override
    public void onPreExecute(Context context) {
        logger.logd(TAG, "update->onPreExecute");
    }

    /**
     * Left empty; all handling of the check result happens in onPostExecute.
     */
    @Override
    public void execute(Context context, Object obj) {
    }

    @Override
    public void onPostExecute(@Nullable Context context, @Nullable Object obj) {
        logger.logd(TAG, "update->onPostExecute");
        // A null context or result ends handling with only a log line, and the user sees nothing.
        if (null == context || null == obj) {
            logger.logd(TAG, "请求失败或返回数据为空");
            return;
        }
        if (!(obj instanceof c_2)) {
            logger.logd(TAG, "response类型不正确");
            return;
        }
        c_2 response = (c_2) obj;
        // When response.a() is false, the user gets the error_network toast and the payload is not
        // decoded.
        if (!response.a()) {
            Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // The bytes from response.b() are decoded by Utils.byte2Object, and hasAvailableUpdate
        // gates all the priority handling below.
        ResponseData data = Utils.byte2Object(response.b());
        if (!data.hasAvailableUpdate) {
            logger.logd(TAG, "没有新版本");
            return;
        }
        // Priorities are compared in a fixed order, and the first match returns. A priority string
        // that matches none of the constants, or a NOT_DISTURB_A update on a non-manual check that
        // matches nothing later, ends without any action.
        if (TextUtils.equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), data.updateInfo.pri) && isManual) {
            logger.logd(TAG, "勿扰模式A:不主动提醒，可手动检测，version: " + data.updateInfo.version);
            showDialog(context, data, false, false);
            return;
        }
        // Silent priority starts download-and-install on any network type, with no dialog.
        if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(), data.updateInfo.pri)) {
            logger.logd(TAG, "静默更新C:不区分网络，全静默更新，version: " + data.updateInfo.version);
            startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
            return;
        }
        // Normal priority gets a two-button, non-forced dialog, so cancelling simply dismisses it.
        if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(), data.updateInfo.pri)) {
            logger.logd(TAG, "提示更新：有新版本，version: " + data.updateInfo.version);
            showDialog(context, data, false, false);
            return;
        }
        // Force priority gets a single-button prompt dialog with isForce set, so pressing it also
        // finishes the home activity.
        if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(), data.updateInfo.pri)) {
            logger.logd(TAG, "强制更新：有新版本，version: " + data.updateInfo.version);
            showDialog(context, data, true, true);
            return;
        }
        // On any network type other than Wi-Fi, this priority does nothing.
        if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(), data.updateInfo.pri)) {
            logger.logd(TAG, "勿扰模式B:仅wifi下提醒，非wifi下勿扰，可检测，version: " + data.updateInfo.version);
            NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context != null ? context : null);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                showDialog(context, data, false, true);
            }
            return;
        }
        // Off Wi-Fi, this priority neither downloads nor shows anything.
        if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(), data.updateInfo.pri)) {
            logger.logd(TAG, "静默更新A:只wifi下静默更新，在非wifi下无更新，version: " + data.updateInfo.version);
            NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context != null ? context : null);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
            }
            return;
        }
        // The same priority takes two paths: on Wi-Fi it downloads silently, and on other networks
        // it shows a non-forced prompt dialog.
        if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(), data.updateInfo.pri)) {
            logger.logd(TAG, "静默更新B:在wifi下静默更新，在非wifi下提示更新，version: " + data.updateInfo.version);
            NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context != null ? context : null);
            if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
            } else {
                showDialog(context, data, false, true);
            }
            return;
        }
        // A prompt dialog is always shown, but it is forced only on Wi-Fi. For example, on mobile
        // data isWifi is false, so pressing the button starts the download and the activity stays
        // open.
        if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(), data.updateInfo.pri)) {
            logger.logd(TAG, "强制更新：有新版本，version: " + data.updateInfo.version);
            NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context != null ? context : null);
            boolean isWifi = NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type;
            showDialog(context, data, isWifi, true);
            return;
        }
    }

    /**
     * Builds an explicit Intent for UpdateService carrying the full and patch URLs, the MD5, both
     * switches, a file name and the app name as title. It returns without starting anything when
     * the context is null or the action is empty.
     */
    private void startService(@Nullable Context context, String action, @NonNull ResponseData data) {
        if (null == context || TextUtils.isEmpty(action)) {
            return;
        }
        // The file name is derived from the full download URL, even when a patch URL is also
        // passed.
        String fileName = UpdateManager.getFileNameByString(data.updateInfo.url);
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(action);
        intent.putExtra("extra_update_download_url", data.updateInfo.url);
        intent.putExtra("extra_update_download_url_patch", data.updateInfo.patchUrl);
        intent.putExtra("extra_update_apk_md5", data.updateInfo.md5);
        intent.putExtra("extra_md5_is_switch_on", isMd5On);
        intent.putExtra("extra_patch_is_switch_on", isPatchOn);
        intent.putExtra("extra_update_download_file_name", fileName);
        intent.putExtra("extra_update_download_title_name", context.getString(R.string.app_name));
        logger.logd(TAG, "update->startService");
        // Limits delivery to this app's own package.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Only finishes the activity when the context is a StationHomePageActivity; any other context
     * is left running.
     */
    private void exit(Context context) {
        if (context instanceof StationHomePageActivity) {
            StationHomePageActivity activity = (StationHomePageActivity) context;
            activity.finish();
        }
    }

    /**
     * With isPrompt false, it builds a cancel/confirm dialog, where cancel exits only when forced.
     * With isPrompt true, it builds a single button labelled download_start. Either way,
     * confirming starts the download, shows a toast and exits when forced.
     */
    private void showDialog(@NonNull final Context context, @NonNull final ResponseData data, final boolean isForce, boolean isPrompt) {
        String doUpdateBtnTxt = context.getResources().getString(R.string.download_start);
        String cancelUpdateBtnTxt = context.getResources().getString(R.string.download_cancel);
        if (!isPrompt) {
            noticeDialog = new CommonNoticeDialog(context,
                    new CommonNoticeDialog.DialogDoubleListener() {

                        @Override
                        public void onCancelClick(View v) {
                            noticeDialog.dismiss();
                            if (isForce) {
                                exit(context);
                            }
                        }

                        @Override
                        public void onConfirmClick(View v) {
                            noticeDialog.dismiss();
                            startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
                            Toast.makeText(context, "正在后台下载新版本软件，下载完成后会提示安装，请耐心等待", Toast.LENGTH_SHORT).show();
                            if (isForce) {
                                exit(context);
                            }
                        }
                    }, 0, 4);
            noticeDialog.setCancelButtonText(cancelUpdateBtnTxt);
            noticeDialog.setConfirmButtonText(doUpdateBtnTxt);
        } else {
            noticeDialog = new CommonNoticeDialog(context,
                    new CommonNoticeDialog.DialogPromptListener() {

                        @Override
                        public void onPromptClick(View v) {
                            noticeDialog.dismiss();
                            startService(context, UpdateActionType.ACTION_DOWNLOAD_INSTALL.toString(), data);
                            Toast.makeText(context, "正在后台下载新版本软件，下载完成后会提示安装，请耐心等待", Toast.LENGTH_SHORT).show();
                            if (isForce) {
                                exit(context);
                            }
                        }
                    }, 0, 4);
            noticeDialog.setPromptContentText(doUpdateBtnTxt);
        }
        // Forced dialogs also turn off dismissal by the back key and by touching outside, so the
        // user must press a button.
        if (isForce) {
            noticeDialog.invalidCancelButtonText();
            noticeDialog.invalidConfirmButtonText();
            noticeDialog.setCanceledOnTouchOutside(false);
            noticeDialog.setCancelable(false);
        }
        // The body text is the update's info string from the response.
        noticeDialog.setDialogContentTextView(data.updateInfo.info);
        // The dialog is shown only when the context is StationHomePageActivity and has window
        // focus; otherwise it is built but this update is not presented.
        if (context instanceof StationHomePageActivity) {
            StationHomePageActivity activity = (StationHomePageActivity) context;
            if (activity.hasWindowFocus()) {
                noticeDialog.show();
            }
        }
    }
}

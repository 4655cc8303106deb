/*
 * Shows an app-update prompt built from intent extras and can download the new APK and pass it to
 * the system installer. onCreate opens the dialog only when dialog_type is app_update and finishes
 * at once otherwise. When a download completes, installApk checks that the file exists and is
 * signed with the same certificates as the installed app before starting the install screen. The
 * finishNormally flag, set from update_type, decides in the finish override whether leaving ends
 * only this activity or the whole process.
 */
package com.milavan.station.phone;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DialogActivity extends Activity{

    /**
     * True lets finish() behave as usual and false makes it exit the process. It starts true, so
     * the finish() in onCreate for other dialog types is a normal finish.
     */
    private boolean finishNormally = true;

    static void installDownloadedApk(String apkFile) {

        installApk(apkFile);
    }

    /**
     * Queues one download and returns at once. The listener runs later, and only onDownloadFinish
     * acts, by passing the saved path to the installer. The context is used only here, to find the
     * external cache directory.
     */
    public static void downloadApk(final Context context, String url, String versionName) {

        DownloadRequest request = new DownloadRequest();
        // If reading the cache directory throws, the error is dropped and the request keeps the
        // library's default parameters.
        try {
            request.downloadParam.useCache = false;
            request.downloadParam.fileStorePath = context.getExternalCacheDir().getAbsolutePath();
        } catch(Exception e) {
        }

        Item item = new Item();
        item.url = url;
        // For version 2.1.0 the file is saved as sta_2.1.0.apk.
        item.name = "sta_"+versionName+".apk";

        request.downloadList.add(item);

        DownloadListener splashDownloadListener = new DownloadListener() {
            @Override
            public void onFinish(boolean allSuccess) {

            }

            @Override
            public void onDownloadStateChange(String url, boolean finished) {

            }

            @Override
            public void onDownloadError(String url, int code, String msg) {

            }

            @Override
            public void onDownloadFinish(String url, String path) {

                installDownloadedApk(path);
            }

            @Override
            public void onDownloadProgress(int progress) {
                String str = "progress: "+progress;
            }

            @Override
            public void onNetworkLimit(int downloadType, Param param, NetworkLimitCallback networkLimitcallback) {

            }
        };

        Downloader.getInstance().download(request, splashDownloadListener);
    }

    /**
     * Returns without doing anything when the file is missing or the signature check fails.
     */
    private static void installApk(String apkFile)
    {
        File file = new File(apkFile);
        if (!file.exists()) {
            return;
        }

        if (!isSignedLikeThisApp(MilavanApplication.getInstance(), file)) {
            return;
        }

        Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // The install screen is started from the application context rather than an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        MilavanApplication.getInstance().startActivity(installIntent);
    }

    /**
     * Compares the signatures as sets, so order does not matter: {A,B} equals {B,A}, but {A} does
     * not equal {A,B}. A missing or empty signature list, or any exception, gives false.
     */
    private static boolean isSignedLikeThisApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    private void showUpdateDialog() {

        String updateUrl = getIntent().getStringExtra("update_url");
        String updateVersion = getIntent().getStringExtra("update_version");
        String updateType = getIntent().getStringExtra("update_type");

        // update_type 1 marks a forced update. Any other value, including a missing extra, keeps a
        // normal finish.
        finishNormally = !"1".equals(updateType);

        // Back and outside taps cannot dismiss the dialog, so the user has to press one of its
        // three buttons.
        new CustomDialog.Builder(this).setTitle(updateVersion+" 升级通知").setCanceledOnTouchOutside(false)
                                      .setCancelable(false)
                                .setMessage(getIntent().getStringExtra("dialog_content"))
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        finish();
                                    }
                                }).setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ToastUtil.show(DialogActivity.this, updateType+", "+updateVersion+": "+updateUrl);
                dialog.dismiss();
                // Must be set before finish(). Otherwise a forced update would exit the process
                // here and the download below would never start.
                finishNormally = true;
                finish();

                // Runs after finish() because finish() only schedules teardown, so the activity
                // can still serve as the context for the cache-directory lookup.
                downloadApk(DialogActivity.this, updateUrl, updateVersion);
            }
        })
                .setCloseButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();
    }

    /**
     * Every exit path in this class goes through this override, including all three buttons and
     * onCreate.
     */
    @Override
    public void finish() {

        // For a forced update ("1"), leaving the dialog exits the whole process.
        if(finishNormally) {
            super.finish();
        } else {
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String dialogType = getIntent().getStringExtra("dialog_type");

        if("app_update".equals(dialogType)) {

            showUpdateDialog();
        } else {
            finish();
        }
    }

}

/*
 * Shows the update prompt and, once the user confirms, downloads the APK and hands it to the
 * package installer. showDialog builds a dialog with an info panel and a hidden progress panel.
 * UpdateOkListener swaps the panels, registers this object on the EventBus and runs ApkDownloader
 * on a new thread. That thread posts DownloadProgressEvent, which onEvent forwards to the handler,
 * and finally posts the result through the same handler to DownloadResultRunnable. The dialog and
 * percentText fields are set by showDialog and read by the listeners, so showDialog must run
 * first.
 */
package com.milavan.station.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.station.R;
import app.util.IoUtils;
import com.taobao.verify.Verifier;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级对话框，有进度条和下载逻辑
 */
public class UpdateDialog {
    final Context context;
    final UpdateInfo updateInfo;

    Dialog dialog;
    TextView percentText;

    /**
     * Uses the looper of the constructing thread, so that thread must have one; progress and
     * result runnables run there.
     */
    private Handler handler = new Handler();

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
        this.updateInfo = updateInfo;
    }

    public void showDialog(boolean needForce) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.appversion_update_dialog, null);
        View infoPanel = view.findViewById(R.id.appver_info_panel);
        View percentPanel = view.findViewById(R.id.appver_percent_panel);
        percentText = (TextView) view.findViewById(R.id.appver_update_percent);

        // The dialog opens on the update text; the percent panel appears only after the user
        // confirms.
        infoPanel.setVisibility(View.VISIBLE);
        percentPanel.setVisibility(View.GONE);

        // 内容
        TextView contentTv = (TextView) view.findViewById(R.id.appver_update_content);
        contentTv.setText(updateInfo.getInfo());

        Button confirm = (Button) view.findViewById(R.id.appver_update_ok);
        Button cancel = (Button) view.findViewById(R.id.appver_update_cancel);

        confirm.setOnClickListener(new UpdateOkListener(this, infoPanel, percentPanel));
        // needForce makes cancel exit the process instead of closing the dialog.
        cancel.setOnClickListener(new UpdateCancelListener(this, needForce));
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.dimAmount = 0.5f;
        p.x = 0;
        p.y = 0;
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度为屏幕宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度为包裹内容
        dialog.getWindow().setWindowAnimations(R.style.anim_translate_bottom);
        dialog.getWindow().setGravity(Gravity.CENTER); // 设置显示的位置
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(view);
        // A forced update cannot be closed by back or by touching outside; UpdateOkListener locks
        // an optional one the same way once the download starts.
        dialog.setCancelable(!needForce); // 是否可以返回
        dialog.setCanceledOnTouchOutside(!needForce); // 可以点击外部
        dialog.setOnShowListener(new DialogShowListener(this));
        // Dismissal unregisters this object from the EventBus, stopping progress delivery.
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
    }



    /**
     * EventBus calls this on the downloader thread; posting to the handler moves the text change
     * onto the handler's thread, where the views belong.
     */
    public void onEvent(DownloadProgressEvent event) {
        handler.post(new ProgressUpdater(this, event));
    }

    /**
     * Uses the "update" subfolder of the app's external files. Example: a 10 MB APK with exactly
     * 10 MB free returns null, because free space must be strictly larger. An unparseable size
     * counts as 0, so any volume with some free space passes.
     */
    final File getDownloadDir() {
        File dir = context.getExternalFilesDir("update");
        // 外部存储不可用或空闲空间无法容纳APK时返回null
        if (dir == null || dir.getUsableSpace() <= updateInfo.getSizeBytes()) {
            return null;
        }
        return dir;
    }


    /**
     * Downloads the APK to the target file on its own thread, reporting progress and the outcome.
     * outer gives DownloadResultRunnable access to the dialog and context.
     */
    class ApkDownloader implements Runnable {

        private final File targetFile;

        final UpdateDialog outer = UpdateDialog.this;

        public ApkDownloader(File targetFile) {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.targetFile = targetFile;
        }

        @Override
        public void run() {
            // The result is posted for both outcomes, so the dialog is dismissed either way.
            boolean result = download();
            postResult(result);
        }

        /**
         * Copies the response in 2 KB chunks, posting a progress event after each chunk with the
         * running total and the content length. Any exception returns false, and both streams are
         * closed in either case.
         */
        private boolean download() {
            InputStream is = null;
            OutputStream os = null;
            try {
                HttpURLConnection conn = openConnection2();
                is = conn.getInputStream();
                os = new FileOutputStream(targetFile);
                byte[] bytes = new byte[2048];
                int count;

                long downloaded = 0;
                while ((count = is.read(bytes)) != -1) {
                    os.write(bytes, 0, count);
                    downloaded += count;
                    postProgress(downloaded, conn.getContentLength());
                }
                os.flush();
                if (conn != null) {
                    conn.disconnect();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(os);
            }
            return false;
        }

        /**
         * Opens a GET request that follows redirects. It allows one second to connect and up to
         * thirty minutes (1000 × 1800 ms) for each read.
         */
        private HttpURLConnection openConnection2() throws IOException {
            URL url = new URL(UpdateDialog.this.updateInfo.getUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000 * 1800);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.connect();
            return urlConnection;
        }

        private void postProgress(long downloaded, long total) {
            DownloadProgressEvent event = new DownloadProgressEvent(downloaded, total);
            // Posted on the downloader thread; UpdateDialog.onEvent moves the work to the handler.
            EventBus.getDefault().post(event); //多线程的事件
        }

        private void postResult(final boolean result) {
            // Runs DownloadResultRunnable on the thread of the dialog's handler.
            handler.post(new DownloadResultRunnable(this, result));
        }


        /**
         * Opens the downloaded file through a file URI with the package-archive MIME type;
         * NEW_TASK allows starting the activity from a non-activity context.
         */
        final void install() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(targetFile), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

}

/*
 * Runs a subclass's processInBackground on a new thread while a progress dialog, optionally
 * showing a bitmap, stays on screen. When the work ends, normally or by exception, the thread
 * posts message 2 to a Handler. The Handler dismisses the dialog and calls onTaskFinished on its
 * own thread. Cancelling the dialog disconnects the stored connection if one is set.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.milavan.wireless.uikit.R;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public abstract class ProgressDialogTask {

    private Context context;
    private Dialog dialog;
    private HttpURLConnection connection;

    private Bitmap image;

    public ProgressDialogTask(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    public static Dialog createProgressDialog(Context context, Bitmap bitmap) {

        Dialog progressDialog = new Dialog(context, R.style.CustomDialog);
        int layout = R.layout.pic_progress_dialog_view;
        progressDialog.setContentView(layout);
        if (null != bitmap) {
            ImageView progressIv = (ImageView) progressDialog.findViewById(R.id.progress_iv);
            progressIv.setImageBitmap(bitmap);
        }
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }


    /**
     * Bound to the Looper of the thread that constructs this task, which is where dismissal and
     * onTaskFinished run, so construct it on a thread with a Looper, such as the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Dismissal errors are ignored, and the finally block makes sure
                    // onTaskFinished still runs.
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    } finally {
                        onTaskFinished();
                    }

                    break;
            }
        }
    };

    public void show() {
        // The dialog is built once, with the image set at that moment; later setImage calls leave
        // it unchanged, but each show starts another background thread.
        if (dialog == null) {
            dialog = createProgressDialog(context, image);

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    try {

                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        dialog.show();
        new Thread("dataprocess_thread") {
            public void run() {

                try {
                    processInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message.obtain(handler, 2).sendToTarget();
                }
            }
        }.start();
    }

    public abstract void processInBackground()
            throws JSONException, IOException, Exception;

    public abstract void onTaskFinished();
}

package com.milavan.wireless.uikit.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.milavan.wireless.uikit.R;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * This is a helper class that executes data processing task in worker thread, and show/hide the progress dialog
 * before/after data processing. In case the task is time consuming, user can hit the back key to cancel task.
 *
 */
@SuppressLint("HandlerLeak")
public abstract class ProgressTask {
    /**
     * If a subclass keeps its request here, cancelling the dialog disconnects it.
     */
    HttpURLConnection connection;
    /**
     * The handler binds to the Looper of the thread that runs the constructor, so build the task
     * on the UI thread for onFinished to run there.
     */
    Handler handler;
    Dialog progressDialog;
    private Context context;
    private Bitmap bitmap;

    /**
     * Initialize the helper with specified context
     */
    public ProgressTask(final Context context) {
        handler=new DismissHandler(this);
        this.context = context;
    }
    
    public void setBitmap(Bitmap bm) {
        this.bitmap = bm;
    }

    /**
     * Call this method to execute the time consuming task. It would pop up a preset progress bar before task.
     */
    public void execute() {
        // The dialog is built on the first execute and reused after that, so a bitmap set later is
        // not shown.
        if (progressDialog == null) {
            progressDialog = createDialog(context, bitmap);
            progressDialog.setOnCancelListener(new ConnectionCancelListener(this));
        }
        progressDialog.show();
        // Every call starts its own worker thread, and each run posts one finish message.
        new WorkerThread(this, "dataprocess_thread").start();
    }

	/**
     * This method will be called in worker thread, where data handling should be done. However, operation on UI
     * is not allowed in here.
     *
     * @throws Exception
     * @throws IOException
     * @throws JSONException
     */
    public abstract void processData() throws JSONException, IOException, Exception;

    /**
     * This method will be called after data processing is completed, and the progress bar(if any) is dismissed. Only
     * operation on UI is allowed here without any new thread created.
     * <p></p>
     * This method will also be called if user cancels the progress bar when data processing is still running.
     */
    public abstract void onFinished();

    @SuppressLint("NewApi")
    public static Dialog createDialog(Context context, Bitmap bm) {
        Dialog d = new Dialog(context, R.style.Theme_Uikit_Progress_Dialog);
        d.setContentView(R.layout.uik_default_progressdialog);
        if(bm != null) {
            ImageView imageview = (ImageView)d.findViewById(R.id.progressdialog_img);
            imageview.setImageBitmap(bm);
        }
        d.setCanceledOnTouchOutside(false);
        return d;
    }
}

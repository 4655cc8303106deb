/*
 * Builds a small dialog in code, without a layout file: a text line above a row with an optional
 * cancel button and a confirm button. Confirm first asks the system to open the page for drawing
 * over other apps, then hands over to the callback. Either button closes the dialog itself only
 * when no callback is set, so a set callback takes over closing.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog guiding the user to a system setting (drawing over other apps): the confirm button opens
 * that setting page, then both buttons report to the callback, which dismisses the dialog.
 */
public class GuideDialog extends Dialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private final Activity mActivity;
    private final TextView mContentView;
    private final Button mCancelButton;
    private Callback mCallback;

    public GuideDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at a display density of 2.0 the padding is 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mContentView = new TextView(activity);
        root.addView(mContentView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mCancelButton = new Button(activity);
        mCancelButton.setText("取消");
        // Cancel starts hidden; setCancelVisible shows it.
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCancel();
            } else {
                // With no callback the button just closes the dialog; with one, closing is left to
                // onCancel.
                dismiss();
            }
        });
        buttons.addView(mCancelButton);
        Button confirm = new Button(activity);
        confirm.setText("去开启");
        confirm.setOnClickListener(v -> {
            // The settings request is made before onConfirm runs, whatever its outcome.
            openOverlaySetting();
            if (mCallback != null) {
                mCallback.onConfirm();
            } else {
                dismiss();
            }
        });
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    private void openOverlaySetting() {
        // The overlay permission page exists from Android 6.0 (API 23). On older versions nothing
        // opens, but the confirm callback still runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // If the page cannot be started, the error is only printed, and the confirm callback
            // still runs afterwards.
            e.printStackTrace();
        }
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setCancelVisible(boolean visible) {
        mCancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelDialogText(String text) {
        mCancelButton.setText(text);
    }

    /**
     * Both click handlers read mCallback when clicked, so it can be set or changed after the
     * dialog is shown.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}

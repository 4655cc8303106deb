/*
 * Shows a scanned code's text in a dimmed, centered, full-width dialog, and when the dialog closes
 * reports whether the user tapped the info panel. show builds and opens the dialog. Closing it by
 * a panel tap, the back button or a touch outside all ends in the dismiss listener. That listener
 * passes the accept flag to the optional listener.
 */
package com.milavan.station.capture.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.capture.zbar.Result;
import com.milavan.station.core.R;

public class QRInfoPopupWindow {


    private final Context mContext;
    private final Result mRawResult;
    private Dialog dialog;

    /**
     * Set only by a panel tap and never reset by show. Once an instance has been accepted, later
     * show calls on it report true.
     */
    private boolean acceptFlag = false;


    public QRInfoPopupWindow(Context mContext, Result mRawResult) {
        this.mContext = mContext;
        this.mRawResult = mRawResult;
    }

    public void show(@Nullable final OnPopupWindowClosedListener closedListener) {

        dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(mContext).inflate(R.layout.capture_dialog_qrinfo, null);
        ((TextView)view.findViewById(R.id.appver_update_content)).setText(mRawResult.getContents());

        view.findViewById(R.id.capture_panel_Info).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is set before dismiss so that the dismiss listener already sees
                        // true.
                        acceptFlag = true;
                        dialog.dismiss();
                    }
                });

        // Window attributes are read from the dialog, changed, and written back with
        // setAttributes. The 0.5 dim takes effect together with FLAG_DIM_BEHIND, which is added
        // below.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.5f;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setWindowAnimations(R.style.anim_translate_bottom);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null listener is allowed, and then the dialog simply closes.
                if (closedListener != null) {
                    closedListener.onClosed(QRInfoPopupWindow.this, acceptFlag);
                }
            }
        });

        dialog.show();

    }


    /**
     * Receives the closed popup, plus true only if the panel was tapped before the dialog closed.
     */
    public interface OnPopupWindowClosedListener {
        void onClosed(QRInfoPopupWindow qrInfoPopupWindow, boolean acceptFlag);
    }
}

/*
 * Shows a modal upload dialog that neither Back nor an outside touch can cancel, so it closes only
 * through its buttons. Callers attach handlers through the button setters, and each wraps its
 * handler so the handler runs first and the dialog is dismissed afterwards.
 */
package com.milavan.station.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;

/**
 * 上传图片时的界面Dialog.
 */
public class UploadImageDialog extends Dialog {

    private static final String TAG = "UploadImageDialog";
    private Context context;
    private Button leftButton;
    private Button rightButton;

    public UploadImageDialog(@NonNull Context context) {
        super(context, R.style.default_notice_dialog);
        // The content view is set here so that the setters below can find their buttons.
        setContentView(R.layout.upload_image_layout);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    public void setLeftButtonListener(final View.OnClickListener listener) {
        leftButton = (Button) findViewById(R.id.common_wh_left_button);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler runs before dismiss, so if it throws, the dialog stays open.
                listener.onClick(view);
                UploadImageDialog.this.dismiss();
            }
        });
    }

    public void setMiddleButtonListener(final View.OnClickListener listener) {
    }

    public void setRightButtonListener(final View.OnClickListener listener) {
        rightButton = (Button) findViewById(R.id.common_wh_right_button);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                UploadImageDialog.this.dismiss();
            }
        });
    }
}

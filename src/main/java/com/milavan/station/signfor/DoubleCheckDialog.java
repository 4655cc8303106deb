package com.milavan.station.signfor;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks again before leaving with packages scanned but not signed: "sign" (confirm) or "leave"
 * (cancel). The listener decides what follows, dismissing included.
 */
public class DoubleCheckDialog extends AlertDialog {

    public interface DoubleCheckListener {
        void onConfirm();

        void onCancel();
    }

    public DoubleCheckDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setDoubleCheckListener(final DoubleCheckListener listener) {
        setButton(BUTTON_POSITIVE, "去签收", (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, "放弃并退出", (dialog, which) -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}

package app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog with a title, a text and one confirm button; the confirm listener decides what follows
 * (the button also closes the dialog).
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}

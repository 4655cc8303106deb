package app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog with a title, a text and one button that closes it.
 */
public class TipDialog extends AlertDialog {

    public TipDialog(Context context, String title, String content, String btnText) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_POSITIVE, btnText, (dialog, which) -> dialog.dismiss());
    }
}

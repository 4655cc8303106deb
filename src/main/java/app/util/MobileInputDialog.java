/*
 * Builds its layout in code: a title, a phone-type text field, and a row with cancel and confirm
 * buttons. The dialog never dismisses itself on confirm, and on cancel it does so only when no
 * listener is set, so a listener must close it.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the mobile number to bind: confirm hands the trimmed number on (an empty one is
 * ignored), cancel closes.
 */
public class MobileInputDialog extends Dialog {

    public interface MobileInputListener {
        void onConfirm(String mobile);

        void onCancel();
    }

    private final EditText mobileInput;
    private MobileInputListener listener;

    public MobileInputDialog(Context context) {
        super(context);
        // Converts 16 dp to pixels: at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("请输入手机号");
        root.addView(title);

        mobileInput = new EditText(context);
        // Only the keypad is set here and the format is not checked, so any non-empty text reaches
        // onConfirm.
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(mobileInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        // When a listener is set, closing the dialog is left to its onCancel.
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            } else {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // The text is trimmed first: "  " becomes "" and is dropped, while " 138 " is passed
            // on as "138".
            String mobile = mobileInput.getText().toString().trim();
            if (!TextUtils.isEmpty(mobile) && listener != null) {
                listener.onConfirm(mobile);
            }
        });
        // Zero width with weight 1 on both buttons splits the row in half. Each button gets its
        // own LayoutParams instance.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(cancel, weight);
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    public void setListener(MobileInputListener listener) {
        this.listener = listener;
    }
}

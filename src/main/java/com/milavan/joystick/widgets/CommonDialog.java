/*
 * Shows a confirmation dialog with a title, a message, a confirm button and an optional cancel
 * button. A factory method packs the texts, the cancel-visibility flag and a height value into the
 * fragment arguments and keeps the listener in a field. onCreateView reads the arguments back to
 * fill and label the views, and onStart sizes the window from the height value. The buttons do not
 * dismiss the dialog themselves; each passes the fragment to the listener, which must close it.
 */
package com.milavan.joystick.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.milavan.joystick.R;
import com.milavan.joystick.utils.DensityUtils;

public class CommonDialog extends AppCompatDialogFragment {

    /**
     * Values are window heights in dp, converted with DensityUtils.dip2px in onStart, while the
     * width is fixed at 278 dp.
     */
    public static class Style {
        public static final int SMALL = 198;
        public static final int MEDIUM = 228;
    }

    /**
     * Leaves both button labels at the layout defaults. The listener is held in a field, not in
     * the arguments Bundle.
     */
    public static CommonDialog newInstance(String title, String content, boolean showCancel, int style, OnActionListener listener) {
        CommonDialog instance = new CommonDialog();
        instance.listener = listener;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putBoolean("showCancel", showCancel);
        args.putInt("style", style);
        instance.setArguments(args);
        return instance;
    }


    /**
     * A null or empty positiveTitle or negativeTitle leaves the layout's default label on that
     * button.
     */
    public static CommonDialog newInstance(String title, String content, String positiveTitle, String negativeTitle, boolean showCancel, int style, OnActionListener listener) {
        CommonDialog instance = new CommonDialog();
        instance.listener = listener;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("positiveTitle", positiveTitle);
        args.putString("negativeTitle", negativeTitle);
        args.putBoolean("showCancel", showCancel);
        args.putInt("style", style);
        instance.setArguments(args);
        return instance;
    }


    private TextView title;
    private TextView content;

    public interface OnActionListener {
        void onConfirm(CommonDialog commonDialog);

        void onCancel(CommonDialog commonDialog);
    }

    private OnActionListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the fragment's default frame, so the given theme supplies the
        // window look.
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentNoPaddingStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With both flags off, a back press and a tap outside do nothing, so the dialog stays
        // until code dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_common_dialog_fragment, container, true);
        title = rootView.findViewById(R.id.dialog_title);
        content = rootView.findViewById(R.id.dialog_content);

        // These defaults apply when no arguments were set: the cancel button is shown and the
        // layout labels are kept.
        String cancelTitle = "";
        String confirmTitle = "";
        boolean showCancel = true;
        if (getArguments() != null) {
            title.setText(getArguments().getString("title", ""));
            content.setText(getArguments().getString("content", ""));
            showCancel = getArguments().getBoolean("showCancel", true);
            // cancelTitle holds the positiveTitle argument and labels the confirm button.
            // confirmTitle holds negativeTitle and labels the cancel button.
            cancelTitle = getArguments().getString("positiveTitle", "");
            confirmTitle = getArguments().getString("negativeTitle", "");
        }

        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(CommonDialog.this);
                }
            }
        });
        if (!TextUtils.isEmpty(confirmTitle)) {
            btnCancel.setText(confirmTitle);
        }
        // GONE rather than INVISIBLE, so a hidden cancel button gives up its space in the layout.
        btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);

        TextView btnConfirm = rootView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(CommonDialog.this);
                }
            }
        });

        if (!TextUtils.isEmpty(cancelTitle)) {
            btnConfirm.setText(cancelTitle);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Falls back to SMALL when no arguments exist. Any int is used as the height, not only the
        // two Style values.
        int heightStyle = Style.SMALL;
        if (getArguments() != null) {
            heightStyle = getArguments().getInt("style", Style.SMALL);
        }
        Window window = getDialog().getWindow();
        if (null != window) {
            // Width is 278 dp and height is the style value in dp; both go through
            // DensityUtils.dip2px before setLayout.
            window.setLayout(DensityUtils.dip2px(getContext(), 278), DensityUtils.dip2px(getContext(), heightStyle));
        }
    }
}

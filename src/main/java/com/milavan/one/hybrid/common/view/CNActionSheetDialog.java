/*
 * Builds a bottom-anchored dialog entirely in code. The constructor adds one clickable row per
 * title in list order, and setCancelButton appends a cancel row after whatever rows exist. Every
 * row's click goes through answer, which closes the dialog first and then reports to the callback.
 * No cancel listener is set here, so closing the dialog any other way sends no answer.
 */
package com.milavan.one.hybrid.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;

import java.util.List;

/**
 * An action sheet at the bottom of the screen: one row per button title and a cancel row. A tap
 * answers the callback with {"index": i}, the cancel row with {"cancel": true}.
 */
public class CNActionSheetDialog extends Dialog {

    /** The page's request: the button titles and the cancel button title. */
    public static class CNWXActionConfig {
        /**
         * Titles in display order; the index in a button answer is the position in this list.
         */
        public List<String> buttons;
        public String cancelButton;
    }

    private final LinearLayout content;
    private final float density;

    public CNActionSheetDialog(Context context, List<String> buttons, final IHybridCallback callback) {
        super(context);
        // Converts dp to pixels for the row height, e.g. 48 dp at density 2.0 gives 96 px.
        density = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A null list adds no button rows; only a cancel row, if set, will show.
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                // A per-iteration final copy, so each listener reports its own position; the loop
                // variable itself cannot be captured.
                final int index = i;
                content.addView(row(buttons.get(i), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer(callback, HybridResponse.newSuccessResponseWithKV("index", index));
                    }
                }));
            }
        }
        // The window is adjusted after the content is set so the sheet spans the full width and
        // sits at the bottom, sized to its rows.
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCancelButton(String title, final IHybridCallback callback) {
        // A null or empty title falls back to a fixed default label.
        content.addView(row(title == null || title.isEmpty() ? "取消" : title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(callback, HybridResponse.newSuccessResponseWithKV("cancel", true));
            }
        }));
    }

    /**
     * Every row is a centred 16sp text at least 48 dp tall, so button and cancel rows look the
     * same.
     */
    private TextView row(String title, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(title);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(Color.parseColor("#333333"));
        row.setMinHeight((int) (48 * density));
        row.setOnClickListener(listener);
        return row;
    }

    /**
     * The dialog is dismissed before the callback runs, so a null callback still closes the sheet.
     */
    private void answer(IHybridCallback callback, HybridResponse response) {
        dismiss();
        if (callback != null) {
            callback.onResult(response);
        }
    }
}

/*
 * Builds the sheet entirely in code. The constructor adds one row per title in list order, and
 * setCancelButton appends the cancel row, so it must be called after construction for that row to
 * come last. Every row's click goes through answer, which dismisses the dialog and then invokes
 * the callback with a success response converted by WeexManager.getResponseMap. The window is
 * pinned to the bottom of the screen at full width.
 */
package com.milavan.sdk.common.weex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An action sheet at the bottom of the screen for a weex page: one row per button title and a
 * cancel row. A tap answers the page's callback with {"index": i} or {"cancel": true}.
 */
public class CNActionSheetDialog extends Dialog {
    /**
     * Row container; setCancelButton appends to it after the constructor's rows.
     */
    private final LinearLayout content;
    /**
     * Screen density, used to turn the 48dp minimum row height into pixels.
     */
    private final float density;

    public CNActionSheetDialog(Context context, List<String> buttons, final JSCallback callback) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // A null list gives a sheet with no button rows, only whatever cancel row is added later.
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                // Final copy of i, so each listener reports its own row: the second title answers
                // {"index": 1}.
                final int index = i;
                content.addView(row(buttons.get(i), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("index", index);
                        answer(callback, data);
                    }
                }));
            }
        }
        setContentView(content);
        Window window = getWindow();
        // The layout is set after setContentView so the window spans the full width but is only as
        // tall as its rows.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCancelButton(String title, final JSCallback callback) {
        // A null or empty title falls back to the built-in cancel text.
        content.addView(row(title == null || title.isEmpty() ? "取消" : title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<>();
                data.put("cancel", true);
                answer(callback, data);
            }
        }));
    }

    private TextView row(String title, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(title);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(Color.parseColor("#333333"));
        // 48dp minimum height, e.g. 144px at density 3.
        row.setMinHeight((int) (48 * density));
        row.setOnClickListener(listener);
        return row;
    }

    private void answer(JSCallback callback, Map<String, Object> data) {
        // The sheet closes before the page is answered; with a null callback a tap only closes it.
        dismiss();
        if (callback != null) {
            CNWXResponse response = new CNWXResponse();
            response.success = true;
            response.data = data;
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }
}

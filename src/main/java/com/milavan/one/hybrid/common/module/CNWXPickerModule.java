/*
 * Shows native pickers for Weex pages: pick opens a single-column list and pickDate a date picker,
 * and each reports the user's choice through the JS callback. Options are read from the events map
 * via getOption, which returns the given default when a key is missing or null.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.milavan.one.hybrid.common.model.CNPickModel;
import com.milavan.one.hybrid.common.view.DatePickerView;
import com.milavan.pickview.SinglePickerView;
import com.milavan.pickview.cp.SinglePicker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNWXPickerModule extends WXModule {
    private static final String KEY_ITEMS = "items";
    private int selected;

    @JSMethod
    public void pick(Map<String, Object> events, final JSCallback callback) {
        //隐藏软键盘
        hideKeyboard(mWXSDKInstance.getContext(), mWXSDKInstance.getRootView());

        List<String> options = getOption(events, KEY_ITEMS, new ArrayList<>());
        // Items may arrive as non-strings, so each is turned into text with String.valueOf; [1,
        // "a", null] becomes ["1", "a", "null"].
        options = safeConvert(options);
        // The index is read as a BigDecimal and truncated by intValue, so 2.7 selects position 2;
        // a missing index selects 0.
        int selected = getOption(events, "index", new BigDecimal(0)).intValue();
        String title = getOption(events, "title", null);
        SinglePickerView singlePicker = new SinglePickerView(mWXSDKInstance.getContext());
        singlePicker.setSinglePickerListener(new SinglePicker.SinglePickerListener() {
            @Override
            public void onDrawFinish() {
            }

            @Override
            public void selected(int data) {
                Map<String, Object> result = new HashMap<>();
                result.put("result", "success");
                result.put("data", data);
                callback.invoke(result);
            }

        });
        singlePicker.setData(options, title, selected);
        singlePicker.show();
    }


    @JSMethod
    public void pickDate(Map<String, Object> events, final JSCallback callback) {
        // Every string option defaults to empty and autohide defaults to true when absent.
        String selectedDate = getOption(events, "selectedDate", "");
        String endDate = getOption(events, "endDate", "");
        String startDate = getOption(events, "startDate", "");
        String dateFormat = getOption(events, "dateFormat", "");
        String title = getOption(events, "title", "");
        boolean autohide = getOption(events, "autohide", true);
        DatePickerView.pickDate(mWXSDKInstance.getContext(), title, selectedDate, endDate, startDate, dateFormat, autohide, new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean confirmed, @Nullable String date) {
                // Both outcomes report success true; didFinish tells a confirm from a cancel, and
                // only a confirmed pick carries data, wrapped in CNPickModel.
                if (confirmed) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("didFinish", true);
                    result.put("data", new CNPickModel(date));
                    callback.invoke(result);
                } else {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", true);
                    result.put("didFinish", false);
                    callback.invoke(result);
                }
            }
        });
    }




    /**
     * The cast is unchecked because of erasure, so a value of the wrong type is not caught here
     * but fails where the caller uses it. For example, a String under index fails at intValue in
     * pick.
     */
    private <T> T getOption(Map<String, Object> events, String name, T defaultValue) {
        Object obj = events.get(name);
        if (null == obj) {
            return defaultValue;
        }
        return (T) obj;
    }

    private void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Copies into a new list sized to the input, leaving the input list unmodified.
     */
    private List<String> safeConvert(List origin) {
        List<String> results = new ArrayList<>(origin.size());
        for (Object obj : origin) {
            results.add(String.valueOf(obj));
        }
        return results;
    }
}

/*
 * Wraps one SinglePicker wheel in an AlertDialog. setData stores the title and loads the items.
 * show builds a new dialog on each call around the same picker, calls onDrawFinish once it is
 * shown, and reports the wheel's value on OK. The listener is read at click time, so it may be set
 * after show.
 */
package com.milavan.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.milavan.pickview.cp.SinglePicker;

import java.util.List;

/**
 * A dialog to choose one item of a list on a wheel. Confirming tells the listener the chosen
 * index; cancelling tells nothing.
 */
public class SinglePickerView {
    private final Context context;
    private final SinglePicker picker;
    private SinglePicker.SinglePickerListener listener;
    private String title;

    public SinglePickerView(Context context) {
        this.context = context;
        this.picker = new SinglePicker(context);
    }

    public void setSinglePickerListener(SinglePicker.SinglePickerListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data, String title, int selected) {
        this.title = title;
        // The wheel's values run from 0, so its value is the list index; an out-of-range selected
        // starts at the first item.
        picker.setItems(data, selected);
    }

    public void show() {
        // The same picker is reused across show calls; a view can have only one parent, so it is
        // detached from the previous dialog before setView adds it again.
        if (picker.getParent() instanceof ViewGroup) {
            ((ViewGroup) picker.getParent()).removeView(picker);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // OK reports the wheel's current value as the list index; the cancel
                        // button and back-press close without calling the listener.
                        if (listener != null) {
                            listener.selected(picker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) {
                    listener.onDrawFinish();
                }
            }
        });
        dialog.show();
    }
}

/*
 * Builds its content in code inside the inflated layout: a hint line, a picture hidden at first, a
 * receiver list, and a row with hand-input and retake buttons, added in that order. showReceivers
 * and showGuide both build the view on demand and reuse these children. Each one resets the parts
 * it does not use, so either can follow the other. Taps go to the one OnActionListener, which is
 * read at tap time, so it may be set after the view exists.
 */
package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.List;

/**
 * Keyboard page of the check-in screen that shows the receivers OCR read from a waybill (or, with
 * none, the picture and a hint), with "input by hand" and "retake" actions.
 */
public class OCRResultKeyboardView extends KeyboardViewBase {

    /**
     * handInput and retake receive the page whose button was tapped.
     */
    public interface OnActionListener {
        void onClick(OCRReceiver receiver);

        void handInput(OCRResultKeyboardView peripheralDialog);

        void retake(OCRResultKeyboardView peripheralDialog);
    }

    private OnActionListener onActionListener;
    private TextView tipsView;
    private ImageView previewView;
    private LinearLayout receiverList;

    public OCRResultKeyboardView(Context context, WirelessKeyboardExView keyboardLayout) {
        super(context, keyboardLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.in_package_show_ocr_result_new;
    }

    @Override
    protected void initViews(View rootView) {
        // The layout's root must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup root = (ViewGroup) rootView;
        tipsView = new TextView(context);
        root.addView(tipsView);
        previewView = new ImageView(context);
        previewView.setAdjustViewBounds(true);
        // Stays hidden until showGuide has a picture to show.
        previewView.setVisibility(View.GONE);
        root.addView(previewView);
        receiverList = new LinearLayout(context);
        receiverList.setOrientation(LinearLayout.VERTICAL);
        root.addView(receiverList);
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        Button handInput = new Button(context);
        handInput.setText("手动输入");
        handInput.setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.handInput(this);
            }
        });
        actions.addView(handInput);
        Button retake = new Button(context);
        retake.setText("重拍");
        retake.setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.retake(this);
            }
        });
        actions.addView(retake);
        root.addView(actions);
    }

    /**
     * Works the same as bindEditText, and release() drops the field again later.
     */
    public void setEditText(android.widget.EditText editText) {
        bindEditText(editText);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }

    /** Lists the receivers; tapping one hands it to the listener. */
    public void showReceivers(List<OCRReceiver> receivers) {
        // Builds the view if the page was never attached, so the child views used below are not
        // null.
        createView();
        previewView.setVisibility(View.GONE);
        // Removes rows from an earlier call so repeated results do not pile up.
        receiverList.removeAllViews();
        // Both null and empty show the no-receiver hint. An empty list then adds no rows, while
        // null returns early.
        tipsView.setText(receivers == null || receivers.isEmpty() ? "未识别到收件人" : "请选择收件人");
        if (receivers == null) {
            return;
        }
        for (final OCRReceiver receiver : receivers) {
            TextView item = new TextView(context);
            String name = receiver.getReceiverName();
            String mobile = receiver.getReceiverMobile();
            // With no name the row shows only the mobile; otherwise the name and the mobile are
            // joined by two spaces.
            item.setText(TextUtils.isEmpty(name) ? mobile : name + "  " + mobile);
            // Each row captures its own receiver, so a tap reports the receiver of that row.
            item.setOnClickListener(v -> {
                if (onActionListener != null) {
                    onActionListener.onClick(receiver);
                }
            });
            receiverList.addView(item);
        }
    }

    /** Shows the waybill picture with a hint when no receiver could be read. */
    public void showGuide(Bitmap image, String tips) {
        createView();
        // Clears any rows left by showReceivers, so only the hint and the picture remain.
        receiverList.removeAllViews();
        tipsView.setText(tips);
        previewView.setImageBitmap(image);
        // A null image hides the picture and leaves only the hint.
        previewView.setVisibility(image == null ? View.GONE : View.VISIBLE);
    }

    public static class OCRResultKeyboardViewFactory implements KeyboardViewBase.KeyboardViewFactory<OCRResultKeyboardView> {

        @Override
        public OCRResultKeyboardView create(Context context, WirelessKeyboardExView layout) {
            return new OCRResultKeyboardView(context, layout);
        }
    }
}

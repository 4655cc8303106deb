package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;

import java.util.List;

/**
 * Keyboard page of the check-in form's phone field (and its extension field). Above the keys it
 * lists the receivers found for the typed digits; tapping one hands it to the
 * OnUserSelectListener. Its extra keys retake the photo (-16), clear (-14) and reset the form
 * (-15).
 */
public class PhoneKeyboardView extends NormalKeyboardView {

    public interface OnUserSelectListener {
        void onUserSelect(CommonWhUserTagDTO user);
    }

    private LinearLayout userList;
    private EditText extEditText;
    private OnUserSelectListener onUserSelectListener;

    public PhoneKeyboardView(Context context, WirelessKeyboardExView keyboardLayout) {
        super(context, keyboardLayout);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        userList = new LinearLayout(context);
        userList.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) rootView).addView(userList, 0);
    }

    @Override
    protected void addExtraKeys() {
        addExtraKey("重拍", -16);
        addExtraKey("清空", -14);
        addExtraKey("重置", -15);
    }

    public void bindExtEditText(EditText extEditText) {
        this.extEditText = extEditText;
    }

    public void setOnUserSelectListener(OnUserSelectListener listener) {
        this.onUserSelectListener = listener;
    }

    /** Shows the receivers as rows of name and phone; null or empty shows none. */
    public void setUserList(List<CommonWhUserTagDTO> users) {
        createView();
        userList.removeAllViews();
        if (users == null) {
            return;
        }
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (final CommonWhUserTagDTO user : users) {
            TextView row = new TextView(context);
            String name = user.getName();
            row.setText(TextUtils.isEmpty(name) ? user.getMobile() : name + "  " + user.getMobile());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (onUserSelectListener != null) {
                    onUserSelectListener.onUserSelect(user);
                }
            });
            userList.addView(row);
        }
    }

    /** Empties the phone and extension fields and the receiver list. */
    public void clear() {
        if (editText != null) {
            editText.setText("");
        }
        if (extEditText != null) {
            extEditText.setText("");
        }
        if (userList != null) {
            userList.removeAllViews();
        }
    }

    public static class PhoneKeyboardViewFactory implements KeyboardViewBase.KeyboardViewFactory<PhoneKeyboardView> {

        @Override
        public PhoneKeyboardView create(Context context, WirelessKeyboardExView layout) {
            return new PhoneKeyboardView(context, layout);
        }
    }
}

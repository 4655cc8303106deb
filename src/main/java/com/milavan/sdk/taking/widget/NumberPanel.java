/*
 * Shows a pop-up keypad at the bottom of the screen that collects a four-digit code. showPanel
 * inflates a fresh layout on each call, rebinds every view through findViews, clears the digits
 * and shows a PopupWindow at the bottom of the activity's window. Each key press changes numList
 * and redraws the four slots from it. Once four digits are entered, the joined string goes to the
 * callback, and the caller may then call showError to shake the slots and show a message.
 * isShowing and dismiss use the popup that showPanel creates, so showPanel has to run first.
 */
package com.milavan.sdk.taking.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.sdk.taking.R;

import java.util.ArrayList;

public class NumberPanel implements View.OnClickListener {
    /**
     * Code length; it matches the four slot views held in showTextList.
     */
    private static final int MAX_LEN = 4;
    private ImageView closeButton;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView tipText;
    private TextView num1;
    private TextView num2;
    private TextView num3;
    private TextView num4;
    private TextView num5;
    private TextView num6;
    private TextView num7;
    private TextView num8;
    private TextView num9;
    private TextView numBlank;
    private TextView num0;
    private ImageView numDel;

    private PopupWindow popupWindow;
    /**
     * Entered digits as strings, in entry order; onClick keeps the size between 0 and MAX_LEN.
     */
    private ArrayList<String> numList = new ArrayList<>();
    private ArrayList<TextView> showTextList = new ArrayList<>();
    private Activity activity;
    private NumberCallback numberCallback;

    public NumberPanel(Activity activity, NumberCallback numberCallback) {
        this.activity = activity;
        this.numberCallback = numberCallback;
    }

    private void findViews(View rootView) {
        closeButton = (ImageView) rootView.findViewById(R.id.closeButton);
        text1 = (TextView) rootView.findViewById(R.id.text1);
        text2 = (TextView) rootView.findViewById(R.id.text2);
        text3 = (TextView) rootView.findViewById(R.id.text3);
        text4 = (TextView) rootView.findViewById(R.id.text4);
        tipText = (TextView) rootView.findViewById(R.id.tipText);

        num1 = (TextView) rootView.findViewById(R.id.num1);
        num2 = (TextView) rootView.findViewById(R.id.num2);
        num3 = (TextView) rootView.findViewById(R.id.num3);
        num4 = (TextView) rootView.findViewById(R.id.num4);
        num5 = (TextView) rootView.findViewById(R.id.num5);
        num6 = (TextView) rootView.findViewById(R.id.num6);
        num7 = (TextView) rootView.findViewById(R.id.num7);
        num8 = (TextView) rootView.findViewById(R.id.num8);
        num9 = (TextView) rootView.findViewById(R.id.num9);
        numBlank = (TextView) rootView.findViewById(R.id.numBlank);
        num0 = (TextView) rootView.findViewById(R.id.num0);
        numDel = (ImageView) rootView.findViewById(R.id.numDel);

        numDel.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);

        // onClick reads the digit from these tags. numBlank has no click listener, so pressing it
        // does nothing.
        num0.setTag(0);
        num1.setTag(1);
        num2.setTag(2);
        num3.setTag(3);
        num4.setTag(4);
        num5.setTag(5);
        num6.setTag(6);
        num7.setTag(7);
        num8.setTag(8);
        num9.setTag(9);
        // findViews runs on every showPanel, so the list is cleared to drop the slot views of an
        // earlier layout.
        showTextList.clear();
        showTextList.add(text1);
        showTextList.add(text2);
        showTextList.add(text3);
        showTextList.add(text4);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == numDel) {
            // Delete on an empty list only redraws the slots.
            if (numList.size() > 0) {
                numList.remove(numList.size() - 1);
            }
            putNumIntoTextView(numList);
        } else {
            Integer tag = (Integer) v.getTag();
            // A view with no tag is ignored.
            if (tag == null) {
                return;
            }
            String num = String.valueOf(tag);
            // A press after a full code starts a new one: with [1,2,3,4], pressing 5 leaves [5].
            if (numList.size() < MAX_LEN) {
                numList.add(num);
            } else {
                numList.clear();
                numList.add(num);
            }
            putNumIntoTextView(numList);
            // The callback fires each time the list reaches four, including after a delete:
            // [1,2,3] plus 9 sends "1239".
            if (numList.size() == MAX_LEN) {
                if (numberCallback != null) {
                    String numStr = "";
                    for (int i = 0 ; i < MAX_LEN ; i ++) {
                        numStr += numList.get(i);
                    }
                    numberCallback.onComplete(numStr);
                }
            }
        }
    }

    private void putNumIntoTextView(ArrayList<String> numList) {
        // Redrawing also clears the tip text and the selected state that showError sets, so an
        // error stays visible until the next key press.
        tipText.setText("");
        for (TextView textView : showTextList) {
            textView.setText("");
            textView.setSelected(false);
        }
        for (int i = 0 ; i < numList.size() ; i ++) {
            String num = numList.get(i);

            // numList never holds more than four entries, so indexes 0 to 3 cover every case.
            if (i == 0) {
                text1.setText(num);
            } else if (i == 1) {
                text2.setText(num);
            } else if (i == 2) {
                text3.setText(num);
            } else if (i == 3) {
                text4.setText(num);
            }
        }
    }

    public boolean isShowing() {
        // popupWindow stays null until showPanel runs.
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void showError(String msg) {
        // Moves each slot 30 pixels to the right over 100 ms. A repeat count of 3 plays the move
        // four times, and each run jumps back to the start.
        TranslateAnimation shakeAnimation = new TranslateAnimation(0, 30, 0, 0);
        shakeAnimation.setDuration(100);
        shakeAnimation.setRepeatCount(3);
        shakeAnimation.setInterpolator(new LinearInterpolator());
        for (TextView textView : showTextList) {
            textView.setSelected(true);
            textView.startAnimation(shakeAnimation);
        }
        tipText.setText(msg);
    }

    public void showPanel() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_take_order_num_panel, null);
        findViews(rootView);
        numList.clear();
        putNumIntoTextView(numList);

        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchors the popup to the activity's decor view, at the bottom, at full width.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface NumberCallback {
        void onComplete(String num);
    }
}

/*
 * Shows a horizontal row of maxCount Buttons, one per character of a code. numberList holds the
 * typed entries in order and is the only source for what the boxes show: insertText and deleteText
 * change the list, then putNumIntoTextView resets every box and repaints it from the list. Each
 * insert reports the new count, and the complete listener fires when an insert makes the list
 * reach maxCount. setMaxCount throws the boxes away and builds new ones; the constructor calls it
 * once the attribute has been read.
 */
package com.milavan.android.keyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.milavan.android.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码输入框组 count: 输入长度
 */
public class InputGroup extends LinearLayout {

    private static final String TAG = "InputGroup";

    private int DEFAULT_MAX_COUNT = 6; //验证码长度

    private Context mContext;
    /**
     * Box i displays numberList.get(i); rebuilt by setMaxCount.
     */
    private List<Button> inputCodeList;

    private InputCompleteListener mListener;
    /**
     * Never longer than maxCount, because insertText starts over once the list is full.
     */
    private List<String> numberList;
    private int maxCount = DEFAULT_MAX_COUNT;
    private int mCurrentIndex = 0;

    private InputListener onInputListener;

    public interface InputCompleteListener {
        void onInputComplete(String text);
    }

    public interface InputListener {
        void onInput(int count, String text);
    }


    public InputGroup(Context context) {
        this(context, null);
    }

    public InputGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        this.mContext = context;
        inputCodeList = new ArrayList<>();
        numberList = new ArrayList<>();

        // 读取自定义属性
        initAttr(context, attrs, defStyleAttr);

        // Builds the first set of boxes using the maxCount read from attributes.
        setMaxCount(maxCount);
    }

    private boolean checkIndexValidate() {
        return mCurrentIndex >= 0 && mCurrentIndex < maxCount;
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        //读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputGroup, defStyleAttr, defStyleAttr);
        maxCount = a.getInt(R.styleable.InputGroup_maxCount, DEFAULT_MAX_COUNT);
        a.recycle();
    }

    private void initView() {

        // Removing old children, together with the clear of inputCodeList in setMaxCount, keeps
        // repeated setMaxCount calls from stacking rows.
        removeAllViews();

        // A pixel size used for both width and height, so every box is square.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.input_code_one_size);

        for (int i = 0; i < maxCount; i++) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_code_input, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            viewGroup.setLayoutParams(layoutParams);

            Button textView = (Button) viewGroup.findViewById(R.id.button);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    size, size);
            // The margins are raw pixels, not dp.
            layoutParams2.setMargins(10, 0, 10, 0);
            textView.setLayoutParams(layoutParams2);
            textView.setText("");
            textView.setSelected(false);
            // Boxes start empty, unselected and disabled; putNumIntoTextView later enables the
            // filled boxes and the next one.
            textView.setEnabled(false);
            inputCodeList.add(textView);

            addView(viewGroup);
        }
    }

    /**
     * With maxCount 6 and two entries, boxes 0 and 1 show text and are enabled, box 2 is enabled
     * but empty, and boxes 3 to 5 stay disabled. A full list fills every box but enables none, and
     * an empty list skips the loop so all boxes stay disabled.
     */
    private void putNumIntoTextView(List<String> numList) {

        for (Button text : inputCodeList) {
            text.setText("");
            text.setSelected(false);
            text.setEnabled(false);
        }

        for (int i = 0; i < numList.size(); i++) {
            String number = numList.get(i);
            if (numList.size() < maxCount) {
                inputCodeList.get(i).setEnabled(true);
                inputCodeList.get(numList.size()).setEnabled(true);
            }
            inputCodeList.get(i).setText(number);
        }

    }


    /**
     * 清空输入的内容
     */
    public void clear() {
        for (Button text : inputCodeList) {
            text.setText("");
            text.setSelected(false);
            text.setEnabled(false);
        }
        // Empties the list without calling either listener.
        numberList.clear();
    }

    public void deleteText() {
            // Deleting from an empty list removes nothing but still repaints.
            if (numberList.size() > 0) {
                numberList.remove(numberList.size() - 1);
            }
            putNumIntoTextView(numberList);
    }

    public String getInputResult() {
        String number = "";
        // Joins the entries in order, for example ["1","2","3"] gives "123"; an empty list gives
        // "".
        for (int i = 0; i < maxCount && i < numberList.size(); i++) {
            number += numberList.get(i);
        }
        return number;
    }

    public void insertText(String text) {

            // putNumIntoTextView below repaints every box from numberList, so the final display
            // comes from the list and not from this write.
            inputCodeList.get(mCurrentIndex).setText(text);
            //将输入追加到集合中，已满时重新开始
            if (numberList.size() < maxCount) {
                numberList.add(text);
            } else {
                numberList.clear();
                numberList.add(text);
            }
            putNumIntoTextView(numberList);
            if (onInputListener != null) {
                // count is the list size after the insert; text is only the piece just inserted.
                onInputListener.onInput(numberList.size(), text);
            }
            // Fires only on the insert that fills the list; the insert after that restarts at size
            // 1 and does not fire.
            if (numberList.size() == maxCount) {
                //自定义监听器
                if (mListener != null) {
                    mListener.onInputComplete(getInputResult());
                }
            }
    }

    public void setMaxCount(int count) {
        // numberList is kept; the new boxes stay empty until an insert or delete repaints them.
        maxCount = count;
        inputCodeList.clear();
        initView();
    }

    public void setOnInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public void setOnInputListener(InputListener listener) {
        this.onInputListener = listener;
    }

    /**
     * 显示error状态
     */
    public void showError() {
        // Slides 30 px to the right over 100 ms and repeats 3 more times, so it plays 4 times; a
        // single shared animation keeps all boxes moving together.
        TranslateAnimation mShakeAnim = new TranslateAnimation(0, 30, 0, 0);
        mShakeAnim.setDuration(100);
        mShakeAnim.setRepeatCount(3);
        mShakeAnim.setInterpolator(new LinearInterpolator());
        for (Button text : inputCodeList) {
            // The selected state outlasts the shake until clear or the next repaint resets it.
            text.setSelected(true);
            text.startAnimation(mShakeAnim);
        }
    }

}

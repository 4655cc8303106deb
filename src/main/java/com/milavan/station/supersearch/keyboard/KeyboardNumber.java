/*
 * Builds a numeric keypad view and forwards each tap to one OnFunctionClickListener as an integer
 * code plus a string value. Construction inflates the layout, looks up the ten digit keys, the
 * hyphen, search and delete keys, and gives the digits a bold asset font. Click handlers are
 * attached later, in onFinishInflate. Each handler checks the listener at tap time, so the
 * listener may be set before or after inflation.
 */
package com.milavan.station.supersearch.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.core.R;

public class KeyboardNumber extends FrameLayout {

    /**
     * Digit keys 0 to 9; each reports code 1000 plus its digit, with the digit as text.
     */
    private TextView mTvNum0;
    private TextView mTvNum1;
    private TextView mTvNum2;
    private TextView mTvNum3;
    private TextView mTvNum4;
    private TextView mTvNum5;
    private TextView mTvNum6;
    private TextView mTvNum7;
    private TextView mTvNum8;
    private TextView mTvNum9;
    /**
     * Delete key, an image rather than text; tap and long press both report code 1010 with value
     * num_delete.
     */
    private ImageView mTvDelete;
    private TextView mTvSearch;
    private TextView mTvHyphen;

    /**
     * Single receiver for all key events; while it is null, taps are dropped, not queued.
     */
    private OnFunctionClickListener mOnFunctionClickListener;


    public KeyboardNumber(@NonNull Context context) {
        super(context);
        init(context);
    }

    public KeyboardNumber(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Inflating with this view as parent attaches the layout's keys as children, so findViewById
     * on this view can reach them.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.keyboard_number, this);
        mTvNum0 = findViewById(R.id.tv_keyboard_number_0);
        mTvNum1 = findViewById(R.id.tv_keyboard_number_1);
        mTvNum2 = findViewById(R.id.tv_keyboard_number_2);
        mTvNum3 = findViewById(R.id.tv_keyboard_number_3);
        mTvNum4 = findViewById(R.id.tv_keyboard_number_4);
        mTvNum5 = findViewById(R.id.tv_keyboard_number_5);
        mTvNum6 = findViewById(R.id.tv_keyboard_number_6);
        mTvNum7 = findViewById(R.id.tv_keyboard_number_7);
        mTvNum8 = findViewById(R.id.tv_keyboard_number_8);
        mTvNum9 = findViewById(R.id.tv_keyboard_number_9);
        mTvDelete = findViewById(R.id.iv_keyboard_number_delete);
        mTvSearch = findViewById(R.id.tv_keyboard_number_search);
        mTvHyphen = findViewById(R.id.tv_keyboard_number_hyphen);

        // Loaded from the app's assets once per keypad and shared by the ten digits; hyphen and
        // search keep the layout's typeface.
        Typeface typefaceBold = Typeface.createFromAsset(getContext().getAssets(),"fonts/DINAlternateBold.ttf");
        mTvNum0.setTypeface(typefaceBold);
        mTvNum1.setTypeface(typefaceBold);
        mTvNum2.setTypeface(typefaceBold);
        mTvNum3.setTypeface(typefaceBold);
        mTvNum4.setTypeface(typefaceBold);
        mTvNum5.setTypeface(typefaceBold);
        mTvNum6.setTypeface(typefaceBold);
        mTvNum7.setTypeface(typefaceBold);
        mTvNum8.setTypeface(typefaceBold);
        mTvNum9.setTypeface(typefaceBold);
    }

    /**
     * Gives each key a fixed code and value: digits 1000 to 1009 with their digit, delete 1010
     * num_delete, search 1011 num_search, hyphen 1012 with a hyphen. For example, tapping 7 calls
     * onFunctionClick(1007, "7").
     */
    private void registerListener(){
        mTvNum0.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1000,"0");
            }
        });

        mTvNum1.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1001,"1");
            }
        });

        mTvNum2.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1002,"2");
            }
        });

        mTvNum3.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1003,"3");
            }
        });

        mTvNum4.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1004,"4");
            }
        });

        mTvNum5.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1005,"5");
            }
        });

        mTvNum6.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1006,"6");
            }
        });

        mTvNum7.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1007,"7");
            }
        });

        mTvNum8.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1008,"8");
            }
        });

        mTvNum9.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1009,"9");
            }
        });

        mTvDelete.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1010,"num_delete");
            }
        });

        mTvSearch.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1011,"num_search");
            }
        });
        mTvHyphen.setOnClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionClick(1012,"-");
            }
        });

        // Uses the same code as the delete tap, so receivers tell a long press apart by the method
        // called, not by the code.
        mTvDelete.setOnLongClickListener(v -> {
            if(mOnFunctionClickListener!=null){
                mOnFunctionClickListener.onFunctionLongClick(1010,"num_delete");
            }
            // Returning false leaves the long press unconsumed, so Android also performs the
            // ordinary click when the finger lifts, sending onFunctionClick(1010) after the
            // long-click call.
            return false;
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Handlers are attached only here, after inflation has completed, not in init.
        registerListener();
    }

    /**
     * Replaces any earlier listener; passing null silences the keypad while the view handlers stay
     * attached.
     */
    public void setOnFunctionClickListener(OnFunctionClickListener onFunctionClickListener){
        mOnFunctionClickListener = onFunctionClickListener;
    }
}

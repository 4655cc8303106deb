/*
 * Base edit text for the clear, scan and tag variants. It keeps a colour type (RED, NORMAL, BLUE,
 * BLACK) or a deprecated error flag and turns it into a custom drawable state, and it makes the
 * right compound drawable clickable. setRightDrawable and setRightDrawableVisible maintain
 * mRightDrawable, the isVisible flag and the click listener that onTouchEvent consults. A touch
 * outside the right zone sets isTouch, and the next single-character insertion then reports the
 * layout's page, area and component ids once through BuryingPointUtil.
 */
package com.milavan.station.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.utils.BuryingPointUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑控件
 * 红色\普通\蓝色\黑色 四种状态，右侧Drawable可点击
 *
 */
public class StationStateEditText extends AppCompatEditText {

    private static final String TAG = "StationEditText";

    private RightDrawableClickListener mRightDrawableClickListener;
    /**
     * Drawable shown when the right icon is made visible; subclasses may set it before their first
     * visibility call. While it is null, no right icon is shown even when isVisible is true.
     */
    protected Drawable mRightDrawable;
    private static final int[] STATE_ERROR = { R.attr.state_error };
    /**
     * Values stored in bk_type; any other value adds no extra drawable state.
     */
    public static final int RED = 1;
    public static final int NORMAL = 2;
    public static final int BLUE = 3;
    public static final int BLACK = 4;
    /**
     * Set by a touch outside the right zone and cleared after the next single-character insertion
     * reports.
     */
    private boolean isTouch = false;

    /**
     * 触摸事件监听列表
     */
    private List<OnTouchListener> onTouchListeners;

    /**
     * 传入进来的外部属性
     */
    final int[] ext_attr = new int[]{R.attr.bank_card_type};
    /**
     * 外部属性的边框颜色--红色
     */
    final int[] ext_attr_red = new int[]{R.attr.bank_card_type_red};
    /**
     * 外部属性的边框颜色--蓝色
     */
    final int[] ext_attr_blue = new int[]{R.attr.bank_card_type_blue};
    /**
     * 外部属性的边框颜色--普通
     */
    final int[] ext_attr_normal = new int[]{R.attr.bank_card_type_normal};
    /**
     * 外部属性的边框颜色--黑色
     */
    final int[] ext_attr_black = new int[]{R.attr.bank_card_type_black};

    /**
     * Starts as NORMAL (2); in init the layout attribute, which also defaults to 2, overrides it.
     */
    private int bk_type = 2;

    private String mPageId;
    private String mAreaId;
    private String mComponentId;
    private boolean mIsErrorState = false;
    /**
     * 右侧Drawable是否可见
     */
    private boolean isVisible = true;


    private Context mContext;

    /**
     * Skips init, so mRightDrawable stays null, no layout attributes are read and no reporting
     * watcher is added.
     */
    public StationStateEditText(Context context) {
        super(context);
        mContext = context;
    }

    public StationStateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public StationStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Index 2 of getCompoundDrawables is the right drawable, so an icon given in the layout
        // becomes the default.
        mRightDrawable = getCompoundDrawables()[2];
        // 默认右侧Drawable可见
        setRightDrawableVisible(true);
        TypedArray ext_array = context.obtainStyledAttributes(attrs,
                ext_attr);
        if (null != ext_array){
            int clear_type = ext_array.getInt(R.styleable.BankCardContainerLayout_bank_card_type, 2);
            ext_array.recycle();
            setType(clear_type);
        }

        TypedArray bizAttrs = context.obtainStyledAttributes(attrs, R.styleable.ComponentBizStyleable);
        if(null != bizAttrs){
            // Null when the attribute is absent; passed unchanged to BuryingPointUtil.
            mPageId = bizAttrs.getString(R.styleable.ComponentBizStyleable_pageId);
            mAreaId = bizAttrs.getString(R.styleable.ComponentBizStyleable_areaId);
            mComponentId = bizAttrs.getString(R.styleable.ComponentBizStyleable_componentId);
            bizAttrs.recycle();
        }

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last argument is the count of inserted characters; a paste or setText of
                // several characters neither reports nor clears isTouch.
                if(i2 == 1 && isTouch){
                    BuryingPointUtil.commit(mContext, mPageId, mAreaId, mComponentId, TAG);
                    isTouch = false;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 添加输入框触摸事件监听
     *
     * @param listener
     */
    public void appendOnTouchListener(OnTouchListener listener) {
        if (onTouchListeners == null) {
            onTouchListeners = new ArrayList<>();
        }
        onTouchListeners.add(listener);
    }

    /**
     * Redraws through refreshDrawableState; there is no range check, so an unknown value only
     * drops the colour state.
     */
    public void setType(int type){
        bk_type = type;
        refreshDrawableState();
    }

    public int getType(){
        return bk_type;
    }

    @Deprecated
    public boolean isErrorState() {
        return mIsErrorState;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the single state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // The error flag wins over the colour type.
        if (mIsErrorState){
            mergeDrawableStates(drawableState, STATE_ERROR);
        }else {
            switch(bk_type){
                case RED:
                        mergeDrawableStates(drawableState, ext_attr_red);
                    break;
                case NORMAL:
                    mergeDrawableStates(drawableState, ext_attr_normal);
                    break;
                case BLUE:
                    mergeDrawableStates(drawableState, ext_attr_blue);
                    break;
                case BLACK:
                    mergeDrawableStates(drawableState, ext_attr_black);
                    break;
            }
        }

        return drawableState;
    }

    @Deprecated
    public void setErrorState(boolean errorState) {
        mIsErrorState = errorState;
        refreshDrawableState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Right zone: x lies between the width minus 1.25 times the total right padding and the
        // width. Example: width 400 and total right padding 40 give x in (350, 400).
        final boolean touchedFroRight = event.getX() > getWidth() - 1.25f * getTotalPaddingRight()
                && event.getX() < getWidth();

        // Every event in the zone is consumed. DOWN is swallowed, the cursor does not move,
        // isTouch is left unchanged, and appended touch listeners are not called. The click fires
        // on UP only.
        if (touchedFroRight && getCompoundDrawables()[2] != null && isVisible) {

            // A tap with no listener set is still consumed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mRightDrawableClickListener != null) {
                    mRightDrawableClickListener.onRightDrawableClick();
                }
            }
            return true;
        }
        // isTouch is set and appended listeners are called only outside the right zone; their
        // return values are ignored and super still handles the event.
        isTouch = true;
        if(onTouchListeners != null){
            for(int i=0; i< onTouchListeners.size(); i++){
                onTouchListeners.get(i).onTouch(this, event);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setSelection(int index) {
        // 忽略设置选区时抛出的异常
        try {
            super.setSelection(index);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the right drawable, and its click listener
     *
     * @param drawable The drawable to set
     * @param listener The click listener to listen for clicks on the drawable when it is visible
     */
    public void setRightDrawable(int drawable, RightDrawableClickListener listener) {
        // Replaces mRightDrawable, so later setRightDrawableVisible(true) calls show this icon.
        mRightDrawable = getResources().getDrawable(drawable);
        setRightDrawableClickListener(listener);
        setRightDrawableVisible(true);
    }

    public void setRightDrawableClickListener(RightDrawableClickListener listener) {
        mRightDrawableClickListener = listener;
    }

    /**
     * Sets the values to set the right drawable to visible or not
     * @param visible Whether or not the right drawable is visible
     */
    public void setRightDrawableVisible(boolean visible) {
        // isVisible also gates clicks in onTouchEvent.
        isVisible = visible;
        // setCompoundDrawables uses the drawable's current bounds, so they are first set to its
        // intrinsic size; the left, top and bottom drawables are kept as they are.
        Drawable right = visible ? mRightDrawable : null;
        if (null != right){
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }

        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    /**
     * 右侧Drawable点击监听器
     */
    public interface  RightDrawableClickListener {
        void onRightDrawableClick();
    }

    public interface OnRightDrawableClickListener extends RightDrawableClickListener {
    }
}

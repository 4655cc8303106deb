/*
 * An EditText whose color type (RED, NORMAL, BLUE, BLACK) and error flag become custom drawable
 * states, so state-aware backgrounds can restyle it. It can show a right-side compound drawable; a
 * touch-up inside that area calls a click callback instead of reaching the text field. Other
 * touches go to appended touch listeners and mark the field as touched, and the next
 * single-character insert after such a touch sends one BuryingPointUtil event with the page, area
 * and component ids read from XML. The two-argument and three-argument constructors capture any
 * XML right drawable before showing it, and read the type and the tracking ids.
 */
package com.milavan.station.common_business.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.milavan.station.common_business.R;
import com.milavan.station.foundation.utils.BuryingPointUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @decs: AppCompatEditText的右item
 */
public class StationStateEditText extends AppCompatEditText {

    /**
     * Merged instead of any type state while the error flag is set.
     */
    private static final int[] STATE_ERROR = {R.attr.state_error};

    /**
     * Type codes accepted by setType and matched in onCreateDrawableState; other values add no
     * type state.
     */
    public static final int RED = 1;
    public static final int NORMAL = 2;
    public static final int BLUE = 3;
    public static final int BLACK = 4;

    private Context mContext;

    //自定义右item
    protected Drawable mRightDrawable;
    //右侧item的监听事件
    private OnRightDrawableClickListener mRightDrawableClickListener;

    //锁定元素的触摸事件
    private boolean forbiddenTouchEvent = false;

    /**
     * Created on the first appendOnTouchListener call, so it is null until then.
     */
    private List<OnTouchListener> onTouchListeners;

    private static final String TAG = "StationEditText";

    public String widgetName = "default";

    private String mPageId;
    private String mAreaId;
    private String mComponentId;
    /**
     * Set by a touch outside the right-drawable zone and cleared once a tracking event is sent, so
     * typing after one touch is reported at most once.
     */
    private boolean isTouch = false;

    /**
     * Each array holds one attribute, which fits the single extra slot reserved in
     * onCreateDrawableState.
     */
    final int[] ext_attr = new int[]{R.attr.bank_card_type};
    final int[] ext_attr_red = new int[]{R.attr.bank_card_type_red};
    final int[] ext_attr_blue = new int[]{R.attr.bank_card_type_blue};
    final int[] ext_attr_normal = new int[]{R.attr.bank_card_type_normal};
    final int[] ext_attr_black = new int[]{R.attr.bank_card_type_black};

    //1 为红色，2 为普通，3 为蓝色，4 为黑色
    private int bk_type = NORMAL;

    /**
     * When true it takes precedence over bk_type in the drawable state.
     */
    private boolean mIsErrorState = false;

    /**
     * Also gates the right-drawable hit test in onTouchEvent, so a hidden drawable cannot be
     * clicked.
     */
    private boolean isVisible = true;


    /**
     * Unlike the other constructors, this one does not run init, so no text watcher is registered
     * and mRightDrawable stays null until setRightDrawable is called.
     */
    public StationStateEditText(Context context) {
        super(context);
        this.mContext = context;

    }

    public StationStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StationStateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mContext = context;

        // Index 2 is the right (end) slot of the left, top, right, bottom compound drawables, so
        // an XML drawableRight becomes the managed drawable.
        mRightDrawable = getCompoundDrawables()[2];

        // Reapplies the drawable through setRightDrawableVisible, which sets its bounds to its
        // intrinsic size.
        setRightDrawableVisible(true);

        TypedArray ta = context.obtainStyledAttributes(attrs, ext_attr);
        if (ta != null) {
            // Falls back to 2 (NORMAL) when the attribute is absent; setType also refreshes the
            // drawable state.
            setType(ta.getInt(R.styleable.BankCardContainerLayout_bank_card_type, 2));

            ta.recycle();
        }

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                com.milavan.station.foundation.R.styleable.ComponentBizStyleable);
        if (mTypedArray != null) {
            mPageId = mTypedArray.getString(com.milavan.station.foundation.R.styleable.ComponentBizStyleable_pageId);
            mAreaId = mTypedArray.getString(com.milavan.station.foundation.R.styleable.ComponentBizStyleable_areaId);
            mComponentId = mTypedArray.getString(com.milavan.station.foundation.R.styleable.ComponentBizStyleable_componentId);
            mTypedArray.recycle();
        }

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //添加文本监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character replaced the range, as in normal typing;
                // a deletion (count 0) or a multi-character paste does not trigger the event.
                if (count == 1 && isTouch) {
                    BuryingPointUtil.commit(mContext, mPageId, mAreaId, mComponentId, TAG);
                    isTouch = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 添加touch事件
     */
    public void appendOnTouchListener(OnTouchListener onTouchListener) {
        // Duplicates are not filtered, so a listener added twice is called twice per event.
        if (null == onTouchListeners) {
            onTouchListeners = new ArrayList<>();
        }
        onTouchListeners.add(onTouchListener);
    }

    public int getType() {
        return bk_type;
    }

    public void setType(int type) {
        this.bk_type = type;

        refreshDrawableState();
    }

    /**
     * 是否存在ErrorState
     */
    @Deprecated
    public boolean isErrorState() {
        return mIsErrorState;
    }

    /**
     * 修改为了错误状态之后，记得刷新下状态
     */
    @Deprecated
    public void setErrorState(boolean state) {
        mIsErrorState = state;

        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        // Reserves one slot beyond the caller's request, because exactly one extra state is merged
        // below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (mIsErrorState) {
            mergeDrawableStates(drawableState, STATE_ERROR);
        } else {

            // Without the error flag, only the state matching bk_type is added.
            switch (bk_type) {

                case RED: {
                    // red
                    mergeDrawableStates(drawableState, ext_attr_red);
                }
                break;

                case NORMAL: {
                    // normal
                    mergeDrawableStates(drawableState, ext_attr_normal);
                }
                break;

                case BLUE: {
                    // blue
                    mergeDrawableStates(drawableState, ext_attr_blue);

                }
                break;

                case BLACK: {
                    // black
                    mergeDrawableStates(drawableState, ext_attr_black);

                }
                break;
            }
        }

        return drawableState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (forbiddenTouchEvent) {
            return true;
        }

        // The hit zone starts 1.25 times the total right padding (drawable, gap and padding) from
        // the right edge; for example, with width 400 and total padding 48, x must lie between 340
        // and 400.
        if ((event.getX() > getWidth() - getTotalPaddingRight() * 1.25f)
                && (event.getX() < getWidth())
                && (getCompoundDrawables()[2] != null)
                && isVisible) {
            // Only UP fires the click; a gesture taken over by a parent (CANCEL) does not.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mRightDrawableClickListener != null) {
                    mRightDrawableClickListener.onClick();
                }

            }
            // Every action in the zone is consumed, so the EditText does not move the cursor or
            // take focus from that gesture.
            return true;
        }

        // Set before the listeners and the default handling run, so any text typed after this
        // touch can be reported.
        isTouch = true;

        if (onTouchListeners != null) {
            for (int i = 0; i < onTouchListeners.size(); i++) {
                OnTouchListener onTouchListener = onTouchListeners.get(i);
                // Listener return values are ignored; every listener sees the event, and default
                // handling always follows.
                onTouchListener.onTouch(this, event);
            }
        }

        return super.onTouchEvent(event);
    }

    public void setRightDrawable(int resId, OnRightDrawableClickListener mRightDrawableClickListener) {
        // Replaces the managed drawable; its bounds are set by the following
        // setRightDrawableVisible call.
        mRightDrawable = getResources().getDrawable(resId);
        setRightDrawableClickListener(mRightDrawableClickListener);
        setRightDrawableVisible(true);
    }

    public void setRightDrawableClickListener(OnRightDrawableClickListener mRightDrawableClickListener) {
        this.mRightDrawableClickListener = mRightDrawableClickListener;
    }

    public void setRightDrawableVisible(boolean isVisible) {
        this.isVisible = isVisible;

        // Hiding passes null to setCompoundDrawables but keeps mRightDrawable, so showing it again
        // restores the same drawable.
        Drawable rightDrawable = isVisible ? mRightDrawable : null;
        if (rightDrawable != null) {
            // setCompoundDrawables draws using the drawable's existing bounds, so the intrinsic
            // size is applied here.
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getIntrinsicWidth(),
                    rightDrawable.getIntrinsicHeight());
        }

        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void setSelection(int start) {
        // Any exception from the superclass, such as an index outside the text, is printed instead
        // of thrown to the caller.
        try {
            super.setSelection(start);
        } catch (Exception e) {
            e.printStackTrace();
       }
    }

    public void setForbiddenTouchEvent(boolean forbiddenTouchEvent) {
        // While true, onTouchEvent consumes every event with no effect, so listeners, the
        // right-drawable click and the tracking flag are all skipped.
        this.forbiddenTouchEvent = forbiddenTouchEvent;
        // Setting it back to false does not show the drawable again; call
        // setRightDrawableVisible(true) for that.
        if (forbiddenTouchEvent){
            try{
                setRightDrawableVisible(false);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public interface OnRightDrawableClickListener {
        void onClick();
    }

}

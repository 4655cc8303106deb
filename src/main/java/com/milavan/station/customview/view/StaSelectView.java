/*
 * Read-only select field: a RelativeLayout that inflates an EditText plus an Input tag area, and
 * forwards touches on the text to a caller-supplied listener instead of letting the user type.
 * init() must run before any method that uses mEdit, mTag or mComponentLayoutView, since those
 * stay null until then. Each touch release also commits a tracking event tagged with the page,
 * area and component ids read from XML attributes. The option list itself lives in an attached
 * StaPopupWindowList, which updateData refills.
 */
package com.milavan.station.customview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.BuryingPointUtil;
import com.milavan.station.widgets.text.Input;

import java.util.ArrayList;
import java.util.List;

public class StaSelectView<BaseSelectData> extends RelativeLayout {

    private static final String TAG = "StaSelectView";
    private int align;
    private boolean allowClear = false;
    public View mComponentLayoutView;
    private boolean disabled;
    private EditText mEdit;
    private boolean hasSearch;
    private String placeholder = "";
    private String mode = "";
    /**
     * setData replaces this by reference; it is not copied.
     */
    private List<BaseSelectData> mDataSource = new ArrayList<>();
    private View.OnTouchListener mOnTouchListener;
    private Context mContext;
    private String mPageId;
    private String mAreaId;
    private String mComponentId;
    private Input mTag;

    public EditText getEdit() {
        return mEdit;
    }

    private StaPopupWindowList mPopupWindowList;

    public void setPopupWindowList(StaPopupWindowList popupWindowList) {
        mPopupWindowList = popupWindowList;
    }



    /**
     * Created from code, so the three tracking ids stay null.
     */
    public StaSelectView(Context context) {
        super(context);
        mContext = context;
    }

    public StaSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Reads the three tracking ids from the layout attributes; recycle() returns the
        // TypedArray to the framework and must follow the last read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ComponentBizStyleable);
        mPageId = ta.getString(R.styleable.ComponentBizStyleable_pageId);
        mAreaId = ta.getString(R.styleable.ComponentBizStyleable_areaId);
        mComponentId = ta.getString(R.styleable.ComponentBizStyleable_componentId);
        ta.recycle();
    }

    public StaSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ComponentBizStyleable);
        mPageId = ta.getString(R.styleable.ComponentBizStyleable_pageId);
        mAreaId = ta.getString(R.styleable.ComponentBizStyleable_areaId);
        mComponentId = ta.getString(R.styleable.ComponentBizStyleable_componentId);
        ta.recycle();
    }

    public void setAlign(int align) {
        this.align = align;

    }

    public void setAllowClear(boolean allowClear) {
        this.allowClear = allowClear;

    }

    public void setData(List<BaseSelectData> pDataSource) {
        mDataSource = pDataSource;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Keeps the disabled flag in step with the enabled state and shows it by switching the
     * background between opaque white and opaque light gray; needs init() first.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.disabled = !enabled;
        if  (enabled) {
            mEdit.setEnabled(true);
            mComponentLayoutView.setBackgroundColor(0xFFFFFFFF);
        }
        else {
            mEdit.setEnabled(false);
            mComponentLayoutView.setBackgroundColor(0xFFDEDEDE);
        }
    }

    public void setHasSearch(boolean hasSearch) {
        this.hasSearch = hasSearch;
    }

    public void setMode(String mode) {
        this.mode = mode;

    }

    /**
     * Before init() the hint is only stored; init() does not read placeholder back, so the setter
     * has to be called again after init().
     */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        if (StringUtil.isNotBlank(placeholder) && mEdit != null)
            mEdit.setHint(placeholder);
    }

    public void setText(String msg) {
        mEdit.setText(msg);
    }

    public Editable getText() {
        return mEdit.getText();
    }

    /**
     * Keeps only the latest listener; an earlier one is replaced.
     */
    public void appendOnTouchListener(View.OnTouchListener pOnTouchListener) {
        mOnTouchListener = pOnTouchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener() {
        mEdit.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // The caller's listener receives the whole component as the view, not the
                    // EditText, and its return value is ignored.
                    if (null != mOnTouchListener)
                        mOnTouchListener.onTouch(mComponentLayoutView, event);
                    // Only the release of a touch is tracked, so one tap commits one event.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        BuryingPointUtil.commit(mContext, mPageId, mAreaId, mComponentId, TAG);
                } catch (Exception e) {
                    // Any exception from the listener or the tracking call is printed and
                    // swallowed, so the touch is still consumed.
                    e.printStackTrace();
                }
                // Consuming every event stops the EditText's own touch handling, so taps neither
                // place a cursor nor open the keyboard.
                return true;
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        // Inflating with this as the attached root returns this view itself, so
        // mComponentLayoutView is the StaSelectView, not a child.
        mComponentLayoutView = LayoutInflater.from(mContext).inflate(com.milavan.station.core.R.layout.com_sta_selector_layout, this);
        mEdit = (EditText) mComponentLayoutView.findViewById(com.milavan.station.core.R.id.com_edit);
        mTag = (Input) mComponentLayoutView.findViewById(com.milavan.station.core.R.id.com_input);
        setTouchListener();

    }

    public void clearTag() {
        mTag.clearTags();
    }

    public void showTag(String type, List<CharSequence> error) {
        // A null or empty list returns early and leaves the existing tags on screen.
        if (error == null || error.size() == 0) return;
        clearTag();
        // Only "ERROR" shows errors; "WARNNING" and any other type show warnings.
        if ("ERROR".equals(type)) {
            mTag.setErrors(error);
        } else if ("WARNNING".equals(type)) {
            mTag.setWarnings(error);
        } else {
            mTag.setWarnings(error);
        }
    }

    public void updateData(List<BaseSelectData> datas) {
        // Does nothing until setPopupWindowList has been called.
        if (mPopupWindowList != null)
            mPopupWindowList.updateData(datas);
    }
}

/*
 * A select input made of an EditText plus a tag row. init must be called after construction; it
 * inflates the layout and binds the views, and methods that touch the edit field or tag row fail
 * before it. Every touch on the field goes to an optional external listener, with this view as the
 * source. On finger-up, a tracking point is committed using page, area and component ids read from
 * XML attributes. The touch listener consumes every event, so the field itself does not react to
 * touches. updateData forwards rows to an attached popup list, if any.
 */
package com.milavan.station.common_business.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.common_business.R;
import com.milavan.station.common_business.widget.text.Input;
import com.milavan.station.foundation.bean.BeanUserTags;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.BuryingPointUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标签显示的选择输入控件
 */
public class StaSelectView<BaseSelectData> extends RelativeLayout {

    /**
     * Passed as the last argument of each tracking commit.
     */
    private static final String TAG = "StaSelectView";
    private EditText mEdit;
    private Input mTag;
    private Context mContext;

    //组件部分
    public View mComponentLayoutView;

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener() {
        // Returning true consumes each event, so the EditText's own touch handling, such as focus
        // and keyboard, does not run.
        mEdit.setOnTouchListener((view, event) -> {
            // Exceptions from the external listener or from tracking are printed and swallowed,
            // and the event is still consumed.
            try {
                if (mOnTouchListener != null) {
                    mOnTouchListener.onTouch(mComponentLayoutView, event);
                }

                // Commits once per gesture; the ids are null when the view was built with the
                // one-argument constructor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    BuryingPointUtil.commit(mContext, mPageId, mAreaId, mComponentId, TAG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
    }

    //props对应变量
    private int align;
    private boolean allowClear = false;
    private boolean disabled;
    private boolean hasSearch;
    private String mode = "";
    private String placeholder = "";
    /**
     * setData replaces this reference with the caller's list.
     */
    private List<BaseSelectData> mDataSource = new ArrayList<>();

    //其他对应变量
    private String mPageId;
    private String mAreaId;
    private String mComponentId;
    private StaPopupWindowList mPopupWindowList;

    private View.OnTouchListener mOnTouchListener;

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    public void appendOnTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    public void clearTag() {
        mTag.clearTags();
    }

    public EditText getEdit() {
        return mEdit;
    }

    /**
     * Never returns null and returns an empty string before init.
     */
    public String getText() {
        if (mEdit != null && mEdit.getText() != null) {
            return mEdit.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Each call inflates and adds the layout to this view again, so call it once.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        mComponentLayoutView = LayoutInflater.from(mContext).inflate(R.layout.com_sta_selector_layout, this);
        mEdit = mComponentLayoutView.findViewById(R.id.com_edit);
        mTag = mComponentLayoutView.findViewById(R.id.com_input);
        setTouchListener();
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setAllowClear(boolean allowClear) {
        this.allowClear = allowClear;
    }

    public void setData(List<BaseSelectData> data) {
        mDataSource = data;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.disabled = !enabled;
        if (enabled) {
            mEdit.setEnabled(true);
            mEdit.setTextColor(Color.parseColor("#434f5f"));
        } else {
            mEdit.setEnabled(false);
            mEdit.setTextColor(Color.parseColor("#B3B3B3"));
        }
    }

    public void setHasSearch(boolean hasSearch) {
        this.hasSearch = hasSearch;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * A blank placeholder is stored but leaves the hint unchanged. Before init it is only stored,
     * and init does not apply it later.
     */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        if (StringUtil.isNotBlank(placeholder) && mEdit != null) {
            mEdit.setHint(placeholder);
        }
    }

    public void setPopupWindowList(StaPopupWindowList temPopupWindowList) {
        mPopupWindowList = temPopupWindowList;
    }


    public void setText(String text) {
        mEdit.setText(text);
    }

    /**
     * A null or empty list keeps the current tags instead of clearing them.
     */
    public void showTag(String type, List<CharSequence> tags) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        clearTag();

        // Each tag gets fixed id "0" and priority "9". Type "ERROR" maps to error, and every other
        // type, including "WARNNING", maps to warn.
        List<BeanUserTags.BeanTag> beanTags = new ArrayList<>();
        for (CharSequence str : tags) {
            BeanUserTags.BeanTag bean = new BeanUserTags.BeanTag();
            bean.tag = str.toString();
            bean.voice = false;
            bean.tagId = "0";
            bean.priority = "9";
            if ("ERROR".equals(type)) {
                bean.type = "error";
            } else if ("WARNNING".equals(type)) {
                bean.type = "warn";
            } else {
                bean.type = "warn";
            }
            bean.div = "tag";
            beanTags.add(bean);
        }
        mTag.setTags(beanTags);
    }

    /**
     * Does nothing without a popup and leaves mDataSource untouched.
     */
    public void updateData(List<BaseSelectData> data) {
        if (mPopupWindowList != null) {
            mPopupWindowList.updateData(data);
        }
    }

    /**
     * Reads no attributes, so all three tracking ids stay null.
     */
    public StaSelectView(Context context) {
        super(context);
        mContext = context;
    }

    public StaSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Reads the three tracking ids from the layout attributes, then recycles the TypedArray,
        // which must not be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.milavan.station.foundation.R.styleable.ComponentBizStyleable);
        mPageId = typedArray.getString(com.milavan.station.foundation.R.styleable
                .ComponentBizStyleable_pageId);
        mAreaId = typedArray.getString(com.milavan.station.foundation.R.styleable
                .ComponentBizStyleable_areaId);
        mComponentId = typedArray.getString(com.milavan.station.foundation.R.styleable
                .ComponentBizStyleable_componentId);
        typedArray.recycle();
    }

    /**
     * Same attribute reading as the two-argument constructor; defStyleAttr is only passed to the
     * parent.
     */
    public StaSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.milavan.station.foundation.R.styleable.ComponentBizStyleable);
        mPageId = typedArray.getString(com.milavan.station.foundation.R.styleable
                .ComponentBizStyleable_pageId);
        mAreaId = typedArray.getString(com.milavan.station.foundation.R.styleable
                .ComponentBizStyleable_areaId);
        mComponentId = typedArray.getString(com.milavan.station.foundation.R.styleable
                .ComponentBizStyleable_componentId);
        typedArray.recycle();
    }
}

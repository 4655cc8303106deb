/*
 * A Button that sends a tracking event on every performClick, tagged with page, area and component
 * ids. The ids come from the ComponentBizStyleable attributes when inflated from XML, or from the
 * setters. If the component id is still blank at click time, it is looked up as a string resource
 * whose id equals the view id. performClick commits the event first and then runs the normal click
 * handling, so any click listener runs after the click is tracked.
 */
package com.milavan.station.foundation.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.RequiresApi;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.BuryingPointUtil;

/**
 * 自带ComponentId 的按钮控件，点击时埋点
 */
@SuppressLint("AppCompatCustomView")
public class StationCommonButton extends Button {

    private static final String TAG = "StationButton";

    private String mPageId;
    private String mAreaId;
    private String mComponentId;

    /**
     * Kept for the click-time resource lookup and tracking call; each constructor sets it after
     * init, which uses its own context argument instead.
     */
    private Context mContext;

    /**
     * No attributes are read here, so all three ids stay null until the setters are called.
     */
    public StationCommonButton(Context context) {
        super(context);
        this.mContext = context;
    }

    public StationCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.mContext = context;
    }

    public StationCommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StationCommonButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.mContext = context;
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes not set in XML come back null from getString.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentBizStyleable);

        mPageId = a.getString(R.styleable.ComponentBizStyleable_pageId);
        mAreaId = a.getString(R.styleable.ComponentBizStyleable_areaId);
        mComponentId = a.getString(R.styleable.ComponentBizStyleable_componentId);

        a.recycle();
    }

    public String getComponentId() {
        return mComponentId;
    }

    public String getPageId() {
        return mPageId;
    }

    @Override
    @SuppressLint("ResourceType")
    public boolean performClick() {
        // A blank id is filled from the view id; when that lookup succeeds the field keeps the
        // value, so later clicks skip it. A view without an id gives -1, whose lookup throws and
        // is caught.
        if (StringUtil.isBlank(mComponentId)) {
            int id = this.getId();
            try {
                mComponentId = mContext.getApplicationContext().getString(id);
            } catch (Resources.NotFoundException e) {
                // The view id is not a string resource; the component id stays blank.
            }
        }
        // Sent on each click, even when the component id is still blank.
        BuryingPointUtil.commit(mContext, mPageId, mAreaId, mComponentId, TAG);

        return super.performClick();
    }

    public void setComponentId(String componentId) {
        this.mComponentId = componentId;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }
}

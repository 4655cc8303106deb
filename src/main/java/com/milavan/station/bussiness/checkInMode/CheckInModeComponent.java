/*
 * Two-option toggle that lets the user choose between station self-pickup and home delivery at
 * check-in. Callers construct it and must then call init, which inflates the layout, finds the two
 * rows with their icons and labels, and wires the row taps; until init runs every view field is
 * null. Every selection goes through selectTag, whether it comes from a tap, onSelectPickUpButton
 * or a direct call. selectTag restyles both rows, stores the choice in mSelectWhType and tells the
 * registered listener.
 */
package com.milavan.station.bussiness.checkInMode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.core.R;

public class CheckInModeComponent extends RelativeLayout {
    /**
     * Starts as station_wh, but no row is styled as selected until selectTag has run once.
     */
    public WhType mSelectWhType = WhType.station_wh;
    private RelativeLayout mSelfPickLl;
    private RelativeLayout mSendHomeLl;
    private ImageView mSelfPickIv;
    private ImageView mSendHomeIv;
    private TextView mSelfPickTv;
    private TextView mSendHomeTv;
    private Context mContext;
    private CheckInModeListener mListener;

    public CheckInModeComponent(Context context) {
        super(context);
    }

    public CheckInModeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckInModeComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initListener() {
        mSelfPickLl.setOnClickListener(view -> {
            selectTag(WhType.station_wh);
        });

        mSendHomeLl.setOnClickListener(view -> {
            selectTag(WhType.send_home);
        });
    }

    /**
     * Keeps the context for the resource lookups in selectTag, and attaches the inflated layout
     * directly to this view.
     */
    public void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.in_package_mode_layout, this);
        mSelfPickLl = findViewById(R.id.self_pick_ll);
        mSendHomeLl = findViewById(R.id.send_home_ll);
        mSelfPickIv = findViewById(R.id.self_pick_iv);
        mSendHomeIv = findViewById(R.id.send_home_iv);
        mSelfPickTv = findViewById(R.id.self_pick_tv);
        mSendHomeTv = findViewById(R.id.send_home_tv);
        initListener();
    }

    /**
     * Maps true to station_wh and false to send_home, e.g. onSelectPickUpButton(false) selects the
     * home-delivery row.
     */
    public void onSelectPickUpButton(boolean isPickUp) {
        if (isPickUp) {
            selectTag(WhType.station_wh);
        } else {
            selectTag(WhType.send_home);
        }
    }

    /**
     * type must be non-null because equals is called on it. For station_wh, the home-delivery row
     * is reset to its unselected look only while the self-pickup row is visible; for send_home,
     * the self-pickup row is always reset. The listener is notified on every call, even when the
     * type was already selected.
     */
    public void selectTag(WhType type) {
        if (type.equals(WhType.station_wh)) {
            mSelfPickLl.setSelected(true);
            mSelfPickIv.setImageResource(R.drawable.self_pick_selected_icon);
            mSelfPickTv.setTextColor(mContext.getResources().getColor(R.color.white));
            if (mSelfPickLl.getVisibility() == View.VISIBLE) {
                mSendHomeLl.setSelected(false);
                mSendHomeIv.setImageResource(R.drawable.send_home_unselected_icon);
                mSendHomeTv.setTextColor(mContext.getResources().getColor(R.color.brand_1_1));
            }
            mSelectWhType = WhType.station_wh;
        } else if (type.equals(WhType.send_home)) {
            mSendHomeLl.setSelected(true);
            mSendHomeIv.setImageResource(R.drawable.send_home_selected_icon);
            mSendHomeTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mSelfPickLl.setSelected(false);
            mSelfPickIv.setImageResource(R.drawable.self_pick_unselected_icon);
            mSelfPickTv.setTextColor(mContext.getResources().getColor(R.color.data_green_1));
            mSelectWhType = WhType.send_home;
        }

        if (mListener != null) {
            mListener.onSelectType(type);
        }
    }

    public void setListener(CheckInModeListener listener) {
        this.mListener = listener;
    }

    /**
     * getName returns the uppercase string given here, which differs from the built-in name(),
     * e.g. station_wh.getName() is STATION_WH while name() is station_wh.
     */
    public enum WhType {
        station_wh(0, "STATION_WH"),
        send_home(1, "SEND_HOME");

        private int code;
        private String name;

        WhType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

}

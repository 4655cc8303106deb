/*
 * Shows a two-option picker, self pick and send home, and tracks the chosen WhType. init must be
 * called after construction, because the constructors never inflate the layout or look up the
 * child views, and selectTag and onSelectPickUpButton use them. selectTag updates each option's
 * selected state, icon and text color, stores the choice in mSelectWhType, and then notifies the
 * ICheckInModeListener. setEnableClick(false) makes every later selectTag call return early,
 * including the calls from onSelectPickUpButton.
 */
package com.milavan.station.checkin.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.checkin.R;

public class CheckInModeComponent extends RelativeLayout {
    public enum WhType {
        /**
         * 普通仓
         */
        station_wh(0, "STATION_WH"),
        /**
         * 送回家
         */
        send_home(1, "SEND_HOME");

        /**
         * Numeric code for the type, paired with its upper-case name.
         */
        private final int code;
        private final String name;

        private WhType(final int code, final String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns the upper-case string given in the constructor, which differs from Enum.name();
         * for station_wh, getName() gives "STATION_WH" while name() gives "station_wh".
         */
        public String getName() {
            return name;
        }
    }

    private RelativeLayout mSelfPickLl;
    private RelativeLayout mSendHomeLl;
    private ImageView mSelfPickIv;
    private ImageView mSendHomeIv;
    private TextView mSelfPickTv;
    private TextView mSendHomeTv;
    private ICheckInModeListener mListener;
    private Context mContext;
    /**
     * Starts as station_wh, but the views only show a selection once selectTag has run.
     */
    public WhType mSelectWhType = WhType.station_wh;
    private boolean mEnableClick = true;

    public CheckInModeComponent(Context context) {
        super(context);
    }

    public CheckInModeComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CheckInModeComponent(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    private void initListener() {
        mSelfPickLl.setOnClickListener(v -> selectTag(WhType.station_wh));
        mSendHomeLl.setOnClickListener(v -> selectTag(WhType.send_home));
    }

    public void init(Context context) {
        this.mContext = context;
        // Inflates into this component itself, so the view lookups that follow find the inflated
        // option rows.
        LayoutInflater dateInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dateInflater.inflate(R.layout.in_package_mode_layout, this);
        mSelfPickLl = findViewById(R.id.self_pick_ll);
        mSendHomeLl = findViewById(R.id.send_home_ll);
        mSelfPickIv = findViewById(R.id.self_pick_iv);
        mSendHomeIv = findViewById(R.id.send_home_iv);
        mSelfPickTv = findViewById(R.id.self_pick_tv);
        mSendHomeTv = findViewById(R.id.send_home_tv);
        initListener();
    }

    /**
     * Maps a true result to the self pick option and false to send home; for example, false leads
     * to selectTag(send_home), which marks send home as selected and reports send_home to the
     * listener.
     */
    public void onSelectPickUpButton(boolean isWinSuccess) {
        if (isWinSuccess) {
            selectTag(WhType.station_wh);
        } else {
            selectTag(WhType.send_home);
        }
    }

    /**
     * When clicks are disabled, nothing changes: no view update, no change to mSelectWhType, and
     * no callback.
     */
    public void selectTag(WhType whType) {
        if (!mEnableClick)
            return;
        if (whType.equals(WhType.station_wh)) {
            mSelfPickLl.setSelected(true);
            mSelfPickIv.setImageResource(R.drawable.self_pick_selected_icon);
            mSelfPickTv.setTextColor(0xffffffff);
            // The send-home row is reset to its unselected look only while the self-pick row is
            // visible. Otherwise its current look is kept, although mSelectWhType still becomes
            // station_wh.
            if (mSelfPickLl.getVisibility() == View.VISIBLE) {
                mSendHomeLl.setSelected(false);
                mSendHomeIv.setImageResource(R.drawable.send_home_unselected_icon);
                mSendHomeTv.setTextColor(Color.parseColor("#005BE5"));
            }
            mSelectWhType = WhType.station_wh;
        } else if (whType.equals(WhType.send_home)) {
            mSendHomeLl.setSelected(true);
            mSendHomeIv.setImageResource(R.drawable.send_home_selected_icon);
            mSendHomeTv.setTextColor(0xffffffff);
            mSelfPickLl.setSelected(false);
            mSelfPickIv.setImageResource(R.drawable.self_pick_unselected_icon);
            mSelfPickTv.setTextColor(Color.parseColor("#09CBA6"));
            mSelectWhType = WhType.send_home;
        }
        // Fires for every accepted call, even if the type was already selected, and reports the
        // requested type.
        if (mListener != null) {
            mListener.onSelectType(whType);
        }
    }

    public void setEnableClick(boolean enableClick) {
        this.mEnableClick = enableClick;
    }

    public void setListener(ICheckInModeListener listener) {
        this.mListener = listener;
    }
}

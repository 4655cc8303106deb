/*
 * Keeps the two waiting counts of the check-in page's side panel and turns them into a dialog. The
 * constructor wires CheckInSubviewInfoComponent's result listener, which stores both counts and
 * then may call the page's listener. refreshSubview only asks for a new load, so the stored counts
 * change when that answer arrives, not when refreshSubview returns. showSubviewPanel reads the
 * counts at the moment it opens, so before the first answer it shows zeros.
 */
package com.milavan.station.bussiness.orderInfoSubview;

import android.app.Activity;

import com.milavan.station.checkin.component.subInfoView.CheckInSubviewInfoComponent;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The check-in page's side panel of waiting work: the notices still to send and the receivers
 * still to phone. refreshSubview loads both counts; the listener hears when either is above zero;
 * showSubviewPanel lists them, and a tap sends the notices or opens the phone-confirm list.
 */
public class SubviewInfoComponent {

    /**
     * Called only when a loaded answer has at least one count above zero; an answer with both
     * counts at zero updates the stored counts silently.
     */
    public interface OnSubviewChangedListener {
        void onSubviewChanged();
    }

    private static final String SEND_MSG_NAME = "待发通知";
    private static final String PRE_CHECK_IN_NAME = "待电话确认";

    private final Activity mActivity;
    private final CheckInSubviewInfoComponent mCounts;
    private OnSubviewChangedListener mListener;
    private int mSendMsgCount;
    private int mPreCheckInCount;

    public SubviewInfoComponent(Activity activity) {
        mActivity = activity;
        mCounts = new CheckInSubviewInfoComponent(activity);
        mCounts.setListener((countSendSMS, contacts) -> {
            mSendMsgCount = countOf(countSendSMS);
            mPreCheckInCount = countOf(contacts);
            if (mListener != null && (mSendMsgCount > 0 || mPreCheckInCount > 0)) {
                mListener.onSubviewChanged();
            }
        });
    }

    /**
     * A count is used only when the data exists and is marked to show; null or hidden data counts
     * as zero, so the panel never shows a hidden value.
     */
    private static int countOf(CommonCountToWaitData data) {
        return data != null && data.isShow() ? data.getCount() : 0;
    }

    public void setOnSubviewChangedListener(OnSubviewChangedListener listener) {
        mListener = listener;
    }

    public void refreshSubview() {
        mCounts.getSubviewData();
    }

    public void showSubviewPanel() {
        List<BeanButton> buttons = new ArrayList<>();
        buttons.add(new BeanButton(SEND_MSG_NAME + "(" + mSendMsgCount + ")"));
        buttons.add(new BeanButton(PRE_CHECK_IN_NAME + "(" + mPreCheckInCount + ")"));
        new StationCommonDialog.Builder(mActivity)
                .setTitle("待处理")
                .setButtons(buttons)
                .setButtonClickListener((dialog, button) -> {
                    dialog.dismiss();
                    // The tapped row is told apart by its label prefix, because the label also
                    // carries the count, e.g. "待发通知(3)"; any row without that prefix opens the
                    // pre-check-in screen.
                    if (button.name.startsWith(SEND_MSG_NAME)) {
                        mCounts.showPopwindow(mSendMsgCount);
                    } else {
                        CheckInSubviewInfoComponent.onNavToPreCheckInActivity(mActivity, 2);
                    }
                })
                .create().show();
    }
}

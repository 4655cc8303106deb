/*
 * Banner that shows a notice with a live countdown and then switches to an expiry text.
 * handleNotice is the entry point: an open notice stores its fields, works out the remaining
 * seconds from the start timestamp and duration, and runs a one-second CountDownTimer that
 * rewrites the ${time} placeholder. A closed notice hides the view and clears the stored fields.
 * The hosting screen should forward onResume, onDestroy and onBackPressed so the timer is rebuilt,
 * stopped or cleared. Show and hide tracking events fire once per change of mIsShowing.
 */
package com.milavan.station.checkin.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.common_business.model.CheckinRemindNoticeDTO;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.util.UTHelper;

import app.util.AccountManager;

public class WelfareNoticeComponent extends FrameLayout {

    private static final String TAG = "WelfareNoticeComponent";

    private RelativeLayout mContainer;

    private TextView mTvContent;

    private ImageView mIvArrow;

    /**
     * Set by showNotice and cleared by hideNotice or onDestroy. It makes each show or hide event
     * report once, and onResume only restarts the timer while it is set.
     */
    private boolean mIsShowing = false;

    /** 倒计时内容 */
    private String mContent;

    /** 过期提示内容 */
    private String mExpireContent;

    /** 跳转链接 */
    private String mLinkUrl;

    /** 监督开始生效时间（秒级时间戳） */
    private long mStartTime;

    /** 监督持续时间（秒） */
    private int mDurationTime;

    /**
     * At most one timer exists, because every start cancels the previous one first.
     */
    private CountDownTimer mCountDownTimer;

    public WelfareNoticeComponent(@NonNull Context context) {
        this(context, null);
    }

    public WelfareNoticeComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WelfareNoticeComponent(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        // Hidden until handleNotice receives an open notice.
        setVisibility(GONE);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.welfare_notice_layout, this);
        mContainer = findViewById(R.id.rl_welfare_notice_container);
        mTvContent = findViewById(R.id.tv_welfare_notice_content);
        mIvArrow = findViewById(R.id.iv_welfare_notice_arrow);

        mContainer.setOnClickListener(v -> onNoticeClick());
    }

    private void onNoticeClick() {
        // On this device version the banner cannot be clicked, which matches showNotice hiding its
        // arrow.
        if (StationAndDeviceInfoUtils.getInstance().isBaqiangVersion()) {
            return;
        }
        if (!TextUtils.isEmpty(mLinkUrl)) {
            try {
                JSONObject params = new JSONObject();
                params.put("url", mLinkUrl);
                params.put("navType", "h5");
                // Failures from building or opening the link are logged and do not crash the
                // click.
                HybridNavigatorUtils.getInstance().openUrl(getContext(), params.toJSONString(),"");
            } catch (Exception e) {
                TLogWrapper.loge("StationCheckIn", "onNoticeClick", "error: " + e.getMessage());
            }
        }
    }

    /**
     * 隐藏提醒内容
     */
    private void hideNotice() {
        stopCountDown();
        if (mIsShowing) {
            mIsShowing = false;
            // Only a visible notice reports a hide event, so repeated hides report once.
            reportTrack("welfareNoticeHide");
        }
        setVisibility(GONE);
        // Clearing mStartTime to 0 stops onResume from restarting a countdown after the notice is
        // hidden.
        clearCache();
    }

    /**
     * 清空缓存内容
     */
    private void clearCache() {
        mContent = null;
        mExpireContent = null;
        mLinkUrl = null;
        mStartTime = 0;
        mDurationTime = 0;
    }

    /**
     * 处理监督引导内容
     * @param notice 监督引导信息
     */
    public void handleNotice(@Nullable CheckinRemindNoticeDTO notice) {
        if (notice == null) {
            // A null notice leaves the current banner unchanged.
            return;
        }
        if (notice.isOpen()) {
            showNotice(notice);
        } else {
            hideNotice();
        }
    }

    private void showNotice(CheckinRemindNoticeDTO notice) {

        mContent = notice.getContent();
        mExpireContent = notice.getExpireContent();
        mLinkUrl = notice.getLinkUrl();
        mStartTime = notice.getStartTime();
        mDurationTime = notice.getDurationTime();

        boolean isBaqiangVersion = StationAndDeviceInfoUtils.getInstance().isBaqiangVersion();
        mIvArrow.setVisibility(isBaqiangVersion ? GONE : VISIBLE);

        long currentTime = System.currentTimeMillis() / 1000;
        // The start time is in seconds, so the clock is divided down to match. Example: start
        // 1000, now 1030, duration 60 leaves 30 seconds.
        long spentTime = currentTime - mStartTime;

        long remainingTime = mDurationTime - spentTime;
        if (remainingTime > 0) {
            // The text is set straight away so the first second shows before the timer ticks.
            mTvContent.setText(formatCountDownText(mContent, remainingTime));
            startCountDown(remainingTime);
        } else {
            showExpiredContent();
        }
        // The view is shown in both cases, so an already expired notice still shows its expiry
        // text.
        setVisibility(VISIBLE);

        if (!mIsShowing) {
            mIsShowing = true;
            reportTrack("welfareNoticeShow");
        }
    }

    private String formatCountDownText(String content, long remainingSeconds) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        long minutes = remainingSeconds / 60;
        long seconds = remainingSeconds % 60;
        // Example: 125 seconds gives 2分5秒, and 45 seconds gives 45秒 with no minutes part.
        String timeText = minutes > 0 ? (minutes + "分" + seconds + "秒") : (seconds + "秒");
        return content.replace("${time}", timeText);
    }

    private void showExpiredContent() {
        stopCountDown();
        // An empty expiry text leaves the last countdown text on screen.
        if (!TextUtils.isEmpty(mExpireContent)) {
            mTvContent.setText(mExpireContent);
        }
    }

    private void startCountDown(long remainingTime) {
        stopCountDown();
        mCountDownTimer = new CountDownTimer(remainingTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 29,400 ms left shows 29 seconds.
                long seconds = millisUntilFinished / 1000;
                mTvContent.setText(formatCountDownText(mContent, seconds));
            }

            @Override
            public void onFinish() {
                showExpiredContent();
            }
        }.start();
    }

    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public void onResume() {
        // 正在显示时，按当前时间重新计算剩余时间并更新倒计时
        if (mIsShowing && mStartTime > 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            long spentTime = currentTime - mStartTime;
            long remainingTime = mDurationTime - spentTime;
            if (remainingTime > 0) {
                startCountDown(remainingTime);
            } else {
                showExpiredContent();
            }
        }
    }

    public void onDestroy() {
        // Clearing the flag without a hide event means a later onResume will not restart the
        // timer.
        stopCountDown();
        mIsShowing = false;
    }

    public void onBackPressed() {
        hideNotice();
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    private void reportTrack(String eventId) {
        // Tracking errors are logged so they cannot break showing or hiding.
        try {
            TLogWrapper.logi("StationCheckIn", "reportTrack", "eventId=" + eventId);
            UTHelper.commit(eventId,
                    "from", "welfareNotice",
                    "accountId", AccountManager.getAccountId());
        } catch (Exception e) {
            TLogWrapper.loge("StationCheckIn", "reportTrack", "error: " + e.getMessage());
        }
    }
}

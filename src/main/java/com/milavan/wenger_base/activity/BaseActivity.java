/*
 * Base for the library's screens. It restores a LoginInfo from the launching intent and offers a
 * header with a title, a back button and an optional countdown that closes the screen. It also
 * provides an on-screen log area and helpers that pass the login info on to the next activity.
 * onCreate tries the Parcelable extra first and falls back to parsing a JSON string extra, so
 * either launch style works. Subclasses must set a layout holding the header views before calling
 * setupHeader or setupScreenLog, since both look up views by id.
 */
package com.milavan.wenger_base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.R;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.model.LoginInfo;
import com.milavan.wenger_base.utils.OnScreenLog;
import com.milavan.wenger_base.utils.StringUtil;

public abstract class BaseActivity extends Activity {

    public static final String TAG = "BaseActivity";
    public static final String LOGIN_INFO_KEY = "loginInfo";
    public static final String LOGIN_INFO_STRING_KEY = "loginInfo_string";
    public static final String FEATURE_KEY = "feature";
    private CountDownTimer mCountDownTimer;
    final protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected OnScreenLog log;
    private TextView mCountDown;
    protected LoginInfo mLoginInfo;

    /**
     * Shows whole seconds left; for example, 59999 ms gives 59s through integer division.
     */
    private void onTimerTick(long time) {
        mCountDown.setText(time / 1000 + "s");
    }

    protected void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Restarts rather than stacks: any running timer is cancelled first, then a new one ticks each
     * second and closes the activity when time runs out.
     */
    protected void countDown(long time) {
        cancelCountDown();
        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onFinish() {
                // Forces the label to 0s, because the last onTick call can report a value above
                // zero.
                onTimerTick(0);
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                onTimerTick(millisUntilFinished);
            }
        }.start();
    }

    protected void hideBack() {
        findViewById(R.id.back).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onFinish cannot call finish or touch the label after destruction.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Tries the Parcelable extra first; a failure is logged and leaves mLoginInfo null, so
            // the JSON path below is tried.
            mLoginInfo = getIntent().getParcelableExtra(LOGIN_INFO_KEY);
        } catch (Exception e) {
            WLog.e(LOGIN_INFO_KEY, "e#1: " + e.getMessage());
        }

        try {
            if (mLoginInfo == null) {
                // Fallback for callers that pass LoginInfo as a JSON string; a parse failure is
                // logged and the activity continues without it.
                String json = getIntent().getStringExtra(LOGIN_INFO_STRING_KEY);
                mLoginInfo = JSON.parseObject(json, LoginInfo.class);
            }
        } catch (Exception e) {
            WLog.e(LOGIN_INFO_KEY, "e#2: " + e.getMessage());
        }

        WLog.d(LOGIN_INFO_KEY, "LoginInfo: " + JSON.toJSONString(mLoginInfo));
        if (mLoginInfo != null) {
            WLog.i(LOGIN_INFO_KEY, "LoginInfo.userId: " + mLoginInfo.userId);
        }
    }

    protected void runOnMainThread(Runnable action) {
        // Compares the current thread with the main looper's thread: off the main thread the
        // action is queued on mHandler, and on it the action runs at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }

    protected void setupHeader(String title, boolean needCountDown) {
        try {
            if (needCountDown) {
                // The label must be found before the timer starts, since every tick writes to it.
                mCountDown = findViewById(R.id.countDown);
                // Fixed 60-second window; when it reaches 0 the activity finishes.
                countDown(60 * 1000);
            } else {
                findViewById(R.id.countDown).setVisibility(View.GONE);
            }

            if (!StringUtil.isNull(title)) {
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }

            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            // Any lookup failure, such as a layout without these ids, is logged and the rest of
            // the header setup is skipped.
            WLog.e(TAG, "setupHeader error: " + e.getMessage());
        }
    }

    protected void setupScreenLog() {
        // Sets the shared log limit to 17 before the log view is built.
        OnScreenLog.setLogCountMax(17);
        try {
            if (findViewById(R.id.content) != null) {
                log = new OnScreenLog(this, R.id.content);
            }
            log.clearLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the given LoginInfo on; a null is logged, but the target activity still starts
     * without it.
     */
    public void startActivityWithLoginInfo(LoginInfo loginInfo, Class<?> cls) {
         Intent intent = new Intent(this, cls);
         if (loginInfo !=null) {
             intent.putExtra(LOGIN_INFO_KEY, loginInfo);
         } else {
             WLog.e(TAG, "mLoginInfo is NULL!!!");
         }
         startActivity(intent);
     }

    /**
     * Forwards this screen's own mLoginInfo and, when it is non-empty, the feature name under
     * FEATURE_KEY.
     */
    public void startActivityWithLoginInfo(Class<?> cls, String feature) {
        Intent intent = new Intent(this, cls);
        if (mLoginInfo != null) {
            intent.putExtra(LOGIN_INFO_KEY, mLoginInfo);
        } else {
            WLog.e(LOGIN_INFO_KEY, "mLoginInfo is NULL!!!");
        }
        if (!StringUtil.isNull(feature)) {
            intent.putExtra(FEATURE_KEY, feature);
            WLog.i(FEATURE_KEY, "feature: " + feature);
        }
        startActivity(intent);
    }

}

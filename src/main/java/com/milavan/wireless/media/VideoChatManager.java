/*
 * Launches a video chat screen for outgoing or incoming calls and passes its outcome back to the
 * caller. initialize must run first, because it stores the user, a lower-cased identity and the
 * request options that each later launch copies into the intent. startCall and joinCall each store
 * the caller's callback, register one in-process broadcast receiver and start VideoChatActivity
 * with extras keyed by Constants. When a broadcast with CALLBACK_VIDEO_CHAT_ACTION arrives, the
 * receiver turns its extras into a result map or an error and calls the stored callback.
 */
package com.milavan.wireless.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.artvccore.api.enums.APCallType;
import app.util.MainThreadExecutor;
import com.milavan.wireless.media.data.CallRequest;
import com.milavan.wireless.media.data.Constants;
import com.milavan.wireless.media.data.DisplayMode;
import com.milavan.wireless.media.data.JoinRequest;
import com.milavan.wireless.media.data.MediaType;
import com.milavan.wireless.media.data.RequestOption;
import com.milavan.wireless.media.data.Resolution;
import com.milavan.wireless.media.data.UserInfo;
import com.milavan.wireless.media.data.VideoParam;
import com.milavan.wireless.media.ui.VideoChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One process-wide instance holds the state below, so a new call replaces the callback and
 * receiver of the previous one.
 */
public class VideoChatManager {

    private static VideoChatManager instance;

    /**
     * Set by the most recent startCall or joinCall; the receiver reports to whichever callback is
     * stored when a broadcast arrives.
     */
    private IVideoChatCallback mCallback;

    private String mBizCode;
    private String mIdentify;
    private UserInfo mCurrentUserInfo;
    private VideoBroadCastReceiver mReceiver;

    /**
     * Copied into every launch intent; stays null until initialize has run.
     */
    private RequestOption mRequestOption;

    private VideoChatManager() {}

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized VideoChatManager getInstance() {
        if (instance == null) {
            instance = new VideoChatManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier user and options. With account type "Abc" and user id "42", the
     * identify becomes "milavan-abc-42".
     */
    public void initialize(@NonNull final String bizCode, @NonNull final UserInfo currentUserInfo, RequestOption option) {
        Log.i(Constants.TAG, "Initializing Video Chat...CurrentUserID:" + currentUserInfo.getUserId() + ";accountType:" + currentUserInfo.getAccountType());
        mCurrentUserInfo = currentUserInfo;
        mIdentify = "milavan-" + mCurrentUserInfo.getAccountType() + "-" + currentUserInfo.getUserId();
        mIdentify = mIdentify.toLowerCase();
        mBizCode = bizCode;

        // With no options given, a default set is built here; it matches RequestOption's own
        // defaults except for the session period.
        if (null == option) {
            option = new RequestOption();
            option.setDisplayMode(DisplayMode.DISPLAY_REMOTE_LOCAL);
            option.setShowPendingPage(false);
            option.setVideoParam(new VideoParam(Resolution.RESOLUTION_FULL_SCREEN));
            option.setMinimizeScreen(false);
            // 40 * 1000 = 40000 milliseconds, replacing the 30000 that the RequestOption
            // constructor sets.
            option.setAvailableSessionPeriod(40 * 1000);
        }

        mRequestOption = option; 
    }

    /**
     * Wraps the single request in a one-element list and delegates to the list form below.
     */
    public void startCall(@NonNull Context context, @NonNull CallRequest callRequest, MediaType mediaType, @NonNull IVideoChatCallback callback) {
        Log.i(Constants.TAG, "starting a call...");
        ArrayList<CallRequest> requests = new ArrayList<>(1);
        requests.add(callRequest);
        startCall(context, requests, mediaType, callback);
    }

    /**
     * Reads from the user stored by initialize, so calling this or getAccessToken before
     * initialize throws NullPointerException.
     */
    public String getLoginType() {
        return mCurrentUserInfo.getAccountType();
    }

    public String getAccessToken() {
        return mCurrentUserInfo.getAccessToken();
    }

    /**
     * Starts an outgoing call to every target in the list; mediaType must be non-null because its
     * value is read for the call mode extra.
     */
    public void startCall(@NonNull final Context context, @NonNull ArrayList<CallRequest> callRequests, MediaType mediaType, @NonNull IVideoChatCallback callback) {
        Log.i(Constants.TAG, "starting calls...");
        // An empty or null bizCode only posts a toast to the main thread, where a Toast can be
        // shown; the method still goes on and launches the activity.
        if (TextUtils.isEmpty(mBizCode)) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "bizcode未初始化", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Callback and receiver are set up before startActivity, so the receiver is in place
        // before the chat screen can send its result.
        mCallback = callback;
        registerBroadcastReceiver(context);

        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtra(Constants.EXTRA_BIZ, Constants.DEFAULT_BIZNAME);
        intent.putExtra(Constants.EXTRA_SUB_BIZ, mBizCode);
        // Marks this launch as the caller side; joinCall sends the callee type instead.
        intent.putExtra(Constants.EXTRA_CALL_TYPE, APCallType.CALL_TYPE_STOCK_CALLER.getType());
        intent.putExtra(Constants.EXTRA_CALL_MODE, mediaType.getValue());
        intent.putExtra(Constants.EXTRA_REQUEST_OPTION, mRequestOption);
        // The list goes in as a parcelable ArrayList, so each CallRequest is written through its
        // own writeToParcel.
        intent.putParcelableArrayListExtra(Constants.EXTRA_CALL_REQUEST, callRequests);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Joins an existing room as the callee; unlike startCall it takes no media type and always
     * asks for video.
     */
    public void joinCall(@NonNull final Context context, @NonNull JoinRequest joinRequest, @NonNull IVideoChatCallback callback) {
        Log.i(Constants.TAG, "Joining a call...");

        if (TextUtils.isEmpty(mBizCode)) {
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "bizcode未初始化", Toast.LENGTH_SHORT).show();
                }
            });
        }

        mCallback = callback;
        registerBroadcastReceiver(context);
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtra(Constants.EXTRA_BIZ, Constants.DEFAULT_BIZNAME);
        intent.putExtra(Constants.EXTRA_SUB_BIZ, mBizCode);
        intent.putExtra(Constants.EXTRA_CALL_MODE, MediaType.MEDIA_TYPE_VIDEO.getValue());
        intent.putExtra(Constants.EXTRA_CALL_TYPE, APCallType.CALL_TYPE_STOCK_CALLEE.getType());
        intent.putExtra(Constants.EXTRA_REQUEST_OPTION, mRequestOption);
        // User, room id and token travel together as one Parcelable extra.
        intent.putExtra(Constants.EXTRA_JOIN_REQUEST, joinRequest);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Null until initialize has run.
     */
    public String getIdentify() {
        return mIdentify;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public UserInfo getCurrentUser() { return mCurrentUserInfo; }

    /**
     * Keeps at most one receiver: any earlier one is unregistered before the new one is added, so
     * repeated calls never deliver a result twice.
     */
    private void registerBroadcastReceiver(Context context) {
        Log.i(Constants.TAG, "register callback...");
        if (mReceiver != null) {
            Log.i(Constants.TAG, "existing a callback...");
            unRegisterReceiver(context);
        }
        mReceiver = new VideoBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(Constants.CALLBACK_VIDEO_CHAT_ACTION);
        // LocalBroadcastManager delivers only broadcasts sent through it within this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Does nothing when no receiver is registered, so it may be called more than once; it leaves
     * mCallback as it is.
     */
    public void unRegisterReceiver(Context context) {
        Log.i(Constants.TAG, "unregister callback...");
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Non-static inner class, so it reads the manager's current mCallback at delivery time.
     */
    private class VideoBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(Constants.TAG, "VideoBroadCastReceiver receive success");
            // With no stored callback the broadcast is dropped.
            if (mCallback == null) return;
            // A missing status extra counts as failure.
            boolean obtainMessageSucceed = intent.getBooleanExtra(Constants.ARG_STATUS, false);
            if (obtainMessageSucceed) {
                Log.i(Constants.TAG, "VideoBroadCastReceiver obtain msg success");
                intent.getIntExtra(Constants.ARG_CURRENT_RULE, -1);
                final String userId = intent.getStringExtra(Constants.ARG_TARGET_USER_ID);
                intent.getStringExtra(Constants.ARG_TARGET_USER_NAME);
                final String sessionId = intent.getStringExtra(Constants.ARG_SESSION_ID);
                // A missing call result defaults to 0 here but to -1 in the failure branch.
                final int callResult = intent.getIntExtra(Constants.ARG_CALL_RESULT, 0);
                final int waitDuration = intent.getIntExtra(Constants.ARG_WAIT_DURATION, 0);
                final int callDuration = intent.getIntExtra(Constants.ARG_CALL_DURATION, 0);
                Map<String, Object> resultInfoMap = new HashMap<String, Object>();
                Map<String, Object> chatInfoMap = new HashMap<String, Object>();
                chatInfoMap.put("targetUserId", userId);
                chatInfoMap.put("sessionId", sessionId);
                chatInfoMap.put("callResult", callResult);
                // Durations go into the map as strings while callResult stays an Integer, so a
                // wait of 12 becomes "12" and readers of the map must cast each entry to match.
                chatInfoMap.put("waitDuration", waitDuration + "");
                chatInfoMap.put("callDuration", callDuration + "");
                resultInfoMap.put("succeed", true);
                resultInfoMap.put("data", chatInfoMap);
                mCallback.succeeded(resultInfoMap);
            } else {
                Log.i(Constants.TAG, "VideoBroadCastReceiver obtain msg failed");
                String errorMsg = intent.getStringExtra(Constants.ARG_KEY_ERROR_MSG);
                try {
                    // A failure broadcast without an error message reaches no callback at all; the
                    // error code is read from the same callResult key, defaulting to -1.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        int errorCode = intent.getIntExtra(Constants.ARG_CALL_RESULT, -1);
                        mCallback.failed(errorCode, errorMsg);
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the caller's failed handler are caught and printed here
                    // instead of leaving onReceive.
                    e.printStackTrace();
                }
            }
        }
    }
}

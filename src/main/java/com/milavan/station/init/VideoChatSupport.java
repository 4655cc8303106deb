/*
 * Connects the app's login state to VideoChatManager. initVideoChat registers the logged-in user
 * with shared request options, and join first checks the session, starting login instead of
 * joining when it is missing or invalid. obtainCurrentCall runs only while the stored
 * NewVideoChatCall flag is true: it asks VideoChatRPC for the current call, validates the nested
 * JSON reply and joins that room with the caller's details. The static isInit flag and the cached
 * RequestOption are shared by all of these calls.
 */
package com.milavan.station.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.utils.SharePreferenceHelper;
import com.milavan.wireless.media.IVideoChatCallback;
import com.milavan.wireless.media.VideoChatManager;
import com.milavan.wireless.media.data.DisplayMode;
import com.milavan.wireless.media.data.JoinRequest;
import com.milavan.wireless.media.data.RequestOption;
import com.milavan.wireless.media.data.Resolution;
import com.milavan.wireless.media.data.UserInfo;
import com.milavan.wireless.media.data.VideoParam;
import com.milavan.wireless.media.rpc.VideoChatRPC;
import com.milavan.wireless.media.rpc.callback.IRpcCallback;
import com.taobao.login4android.Login;

import java.util.Map;

public class VideoChatSupport {

    /**
     * Becomes true only after a successful initialize call. join checks it to initialize on
     * demand.
     */
    private static boolean isInit = false;

    private static final String TAG = "VideoChatSupport";

    public static void initVideoChat(String userId, String displayName) {
        // With an empty user id nothing is initialized and isInit stays false, so a later join
        // tries again.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The avatar is derived from the user id alone.
        String avatarUrl = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + userId;
        UserInfo userInfo = new UserInfo(userId, "TB", avatarUrl, displayName);
        VideoChatManager.getInstance().initialize("station_video", userInfo, getOption());

        isInit = true;
    }

    public static void join(Context context, String accountType, String userId,
                            String displayName, String avatarUrl,  String roomId, String token) {
        // When any of the three checks fails, login is started and the join is dropped. Callers
        // must call join again after logging in.
        if(!MilavanRuntime.isLogin() 
                || TextUtils.isEmpty(Login.getUserId())
                || !Login.checkSessionValid()) {
            MilavanRuntime.getInstance().login();
            return;
        }

        if(!isInit) {
            // Initializes with the logged-in user's id and nick, not with the caller passed to
            // this method.
            initVideoChat(Login.getUserId(), Login.getNick());
        }

        // A missing avatar is built from the passed userId, in the same way initVideoChat builds
        // it.
        if(TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=" + userId;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setAccountType(accountType);
        userInfo.setUserId(userId);
        userInfo.setDisplayName(displayName);
        userInfo.setAvatarUrl(avatarUrl);
        JoinRequest requestInfo = new JoinRequest(userInfo, roomId, token);
        // The outcome is only logged, and callers are not told whether joining succeeded.
        VideoChatManager.getInstance().joinCall(context, requestInfo,
                new IVideoChatCallback() {
                    @Override
                    public void succeeded(Map extra) {
                        Log.i("video_chat", "Joined success...");
                    }

                    @Override
                    public void failed(int code, String msg) {
                        Log.e("video_chat", "Failed to join...");
                    }
                });
    }

    public static void obtainCurrentCall(Context context) {
        Log.i(TAG, "obtainCurrentCall...");
        // A missing flag reads as false, so no request is made unless something has set it.
        boolean newCall = SharePreferenceHelper.getInstance(context).getBooleanStorage("NewVideoChatCall");
        if(!newCall) {
            return;
        }
        // Asynchronous: this method returns before either callback runs.
        VideoChatRPC.obtainCurrentCall(
                context,
                new IRpcCallback() {
                    @Override
                    public void onSuccess(Object callback) {
                        String currentChannelJsonStr = (String) callback;
                        Log.i(TAG, "obtainCurrentCall onSuccess.");
                        try {
                            if (TextUtils.isEmpty(currentChannelJsonStr)) {
                                Log.i(TAG, "obtainCurrentCall skipped as message is null.");
                                return;
                            }
                            // The reply is layered: bizExt is itself a JSON string, and inside it
                            // caller is another JSON string, so each is parsed separately.
                            JSONObject jsonObject = JSON.parseObject(currentChannelJsonStr);
                            String action = jsonObject.getString("action");
                            String bizExt = jsonObject.getString("bizExt");
                            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizExt)) {
                                Log.e("video_chat", "No action or biz extension specified.");
                                return;
                            }
                            JSONObject bizExtJsonObj = JSONObject.parseObject(bizExt);
                            String callerJsonStr = bizExtJsonObj.getString("caller");
                            Integer mediaType = bizExtJsonObj.getInteger("mediaType");
                            String roomId = bizExtJsonObj.getString("roomID");
                            String token = bizExtJsonObj.getString("token");
                            // mediaType must be present and non-negative, but it is only validated
                            // and is not passed to join.
                            if (TextUtils.isEmpty(roomId)
                                    || TextUtils.isEmpty(token)
                                    || TextUtils.isEmpty(callerJsonStr)
                                    || mediaType == null
                                    || mediaType < 0) {
                                Log.e("video_chat", "Invalid biz extension.");
                                return;
                            }
                            JSONObject caller = JSONObject.parseObject(callerJsonStr);
                            String callerUserId = caller.getString("userId");
                            String callerAvatar = caller.getString("avatarUrl");
                            String callerDisplayName = caller.getString("displayName");
                            String accountType = caller.getString("accountType");
                            // The caller's avatar and accountType may be empty. join fills in the
                            // avatar.
                            if (TextUtils.isEmpty(callerUserId)
                                    || TextUtils.isEmpty(callerDisplayName)) {
                                Log.e("video_chat", "Invalid user info.");
                                return;
                            }
                            Log.i("video_chat", "Join directly.");
                            // join repeats the session checks, so an expired session starts login
                            // instead of joining.
                            join(context, accountType, callerUserId, callerDisplayName, callerAvatar, roomId, token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String reason) {
                        Log.e(TAG, "obtainCurrentCall onFailure.");

                    }

                }
        );
        // The flag is cleared as soon as the request is sent, before any reply. A failed request
        // is not repeated until the flag is set again.
        SharePreferenceHelper.getInstance(context).saveStorage("NewVideoChatCall", false);
    }


    private static RequestOption option;
    public static RequestOption getOption() {
        // Built once on first use and reused by every later initialize call.
        if(option == null) {
            VideoParam videoParam = new VideoParam(Resolution.RESOLUTION_FULL_SCREEN);
            option = new RequestOption(DisplayMode.DISPLAY_REMOTE_LOCAL, videoParam, true);
            option.setDisplayMode(DisplayMode.DISPLAY_LOCAL_ONLY);//改为仅本地显示
            option.setAvailableSessionPeriod(40000L);
        }
        return option;
    }

    public static boolean isInit() {
        return isInit;
    }
}

/*
 * Turns parsed push payloads into effects the user sees or hears. handle reads subType and the
 * description field, then routes to a complaint notification, a new-task sound, a common notice
 * with sound, speech and an optional web link, a video-chat join, or a default notification that
 * opens a link or the message detail screen. It is a lazily built singleton on top of
 * BaseNotifyHandler, whose showNotification builds the default notifications, while the private
 * notify posts the others directly through NotificationManager. Sounds run off the calling thread
 * on new threads or pools, and some of those tasks write the shared ToneUtil field before playing.
 */
package com.milavan.station.wireless.agoo.handler;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.bizconstants.ComplainWorkOrderBizStatus;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.init.ClientFactory;
import com.milavan.station.init.VideoChatSupport;
import com.milavan.station.ui.activity.CommunityComplianDetailActivity;
import com.milavan.station.ui.activity.MsgCenterDetailActivity;
import com.milavan.station.ui.activity.NewCNWebView;
import com.milavan.station.utils.SharePreferenceHelper;
import com.milavan.station.utils.ToneUtil;
import com.milavan.station.utils.TtsPlayer;
import com.milavan.wireless.concurrent.ThreadPoolManager;
import com.milavan.wireless.media.data.JoinRequest;
import com.milavan.wireless.media.data.MediaType;
import com.milavan.wireless.media.data.UserInfo;
import com.milavan.wireless.media.ui.VideoChatActivity;
import com.taobao.login4android.Login;

import java.util.Random;

public class AgooStationHandler extends BaseNotifyHandler {

    /**
     * Longest speech text, in characters, that playVoiceByTTS hands to the TTS player; a
     * 21-character message is not spoken.
     */
    public static final int MAX_VOICE_SIZE = 20;
    /**
     * MSG_TYPE value for which handle opens the message's LINK_URL instead of the message detail
     * screen.
     */
    public static final int AGOO_BUSINESS_TYPE = 22;
    private static final String TAG = AgooStationHandler.class.getSimpleName();

    /**
     * Assigned from background tasks right before each sound is played, so it only holds the last
     * ToneUtil instance fetched.
     */
    ToneUtil mTonePlayer;
    @Nullable
    private static AgooStationHandler mInstance;

    /**
     * JSON keys read from the description object of a push payload; VOICE_TYPE and VOICE_MESSAGE
     * select the local sound and the spoken text for common notices.
     */
    static class MessageKeys {

        @NonNull
        public static String messageId = "MSG_ID";
        @NonNull
        public static String messageTitle = "MSG_TITLE";
        @NonNull
        public static String isPop = "IS_POP";
        @NonNull
        public static String messageType = "MSG_TYPE";
        @NonNull
        public static String linkUrl = "LINK_URL";
        @NonNull
        public static String messageContent = "MSG_CONTENT";
        public static String voicePlay = "MSG_VOICE_PLAY";

        @NonNull
        public static String voiceType = "VOICE_TYPE";
        @NonNull
        public static String voiceMessage = "VOICE_MESSAGE";

        @NonNull
        public static String linkAddr = "LINK_ADDR";

        @NonNull
        public static String orderId = "ORDER_ID";
    }

    /**
     * Returns null when no instance exists yet and context is null, so callers that may run before
     * the first creation must handle a null result. The first non-null context given wins and
     * later contexts are ignored.
     */
    @Nullable
    public static AgooStationHandler getInstance(@Nullable Context context) {
        if (mInstance == null && context != null) {
            synchronized (AgooStationHandler.class) {
                if (mInstance == null) {
                    mInstance = new AgooStationHandler(context);
                }
            }
        }
        return mInstance;
    }

    private AgooStationHandler(@NonNull Context context) {
        super(context);
        // Parent activity for the back stack that BaseNotifyHandler builds when a notification is
        // tapped while the app is not in front.
        this.mNotifyParentClazz = ClientFactory.getInstance().getHomeActivity();
    }

    /**
     * 按 subType 分发处理 Agoo 推送消息
     *
     * @param jsonObject 推送消息体
     */
    public void handle(@NonNull JSONObject jsonObject) throws Exception {
        // Payloads without description are ignored; for subType 30 the description is parsed
        // inside showComplainNotification, so that branch runs before the shared parse below.
        if (!jsonObject.containsKey("description")) {
            return;
        }
        String description = jsonObject.getString("description");
        // getIntValue yields 0 when subType is absent, which matches none of the special cases and
        // falls through to the MSG_TYPE-based handling at the end.
        int nAgooSubType = jsonObject.getIntValue("subType");

        if (nAgooSubType == 30) {
            showComplainNotification(description);
            return;
        }

        JSONObject descriptionInfo = JSONObject.parseObject(description);
        if (nAgooSubType == 31) {
            // The new-task sound plays on its own thread so playback runs off the caller's thread;
            // no notification is shown for this subType.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ToneUtil.getInstance().playSound(R.raw.new_task);
                }
            }).start();
            return;
        }
        /*普通的Agoo消息公用消息体*/
        if (nAgooSubType == 32 || nAgooSubType == 41) {
            showCommonAgooNotificationMessage(descriptionInfo);
            return;
        }

        // Video-chat invitations are dropped in the Baqiang version, but handling still ends here
        // in both cases.
        if (nAgooSubType == 35) {
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                handleVideoChatNotice(jsonObject);
            }
            return;
        }

        // Missing keys give null strings and zero numbers, so a payload without MSG_ID opens the
        // detail screen with message_id 0.
        String title = descriptionInfo.getString(MessageKeys.messageTitle);
        String content = descriptionInfo.getString(MessageKeys.messageContent);
        int messageType = descriptionInfo.getIntValue(MessageKeys.messageType);
        long messageId = descriptionInfo.getLongValue(MessageKeys.messageId);
        int isPop = descriptionInfo.getIntValue(MessageKeys.isPop);
        String linkUrl = descriptionInfo.getString(MessageKeys.linkUrl);
        if (messageType == AGOO_BUSINESS_TYPE) {
            /*消息类型为22则按链接跳转，而不是跳转消息详情页*/
            if (!TextUtils.isEmpty(linkUrl)) {
                // The intent resolves by the link URI, and setPackage keeps the match inside this
                // app.
                Intent intent = new Intent();
                intent.setData(Uri.parse(linkUrl));
                intent.setPackage(mContext.getPackageName());
                showNotification(intent, content, "" + title);
                // 再发一个广播
                Intent intentBroadCast = new Intent();
                // Sent only when a link was present, after the notification is posted; a type-22
                // message with an empty link produces neither.
                intentBroadCast.setAction("com.milavan.station.PICKUPACTION");
                mContext.sendBroadcast(intentBroadCast);
            }
        } else if (nAgooSubType == 40) {
        } else {
            // Default route: the notification opens MsgCenterDetailActivity with the message id
            // and the pop flag as extras.
            Intent intent = new Intent(mContext, MsgCenterDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("message_id", messageId);
            bundle.putInt("message_pop", isPop);
            intent.putExtras(bundle);
            showNotification(intent, content, "" + title);
        }
    }

    /**
     * Validates the call payload in three stages and logs and returns at the first gap: first the
     * top-level action and bizExt strings, then the room, token, caller and a non-negative
     * mediaType inside bizExt, then the caller's userId and displayName.
     */
    private void handleVideoChatNotice(JSONObject jsonObject) {
        String action = jsonObject.getString("action");
        String bizExt = jsonObject.getString("bizExt");

        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizExt)) {
            Log.e("video_chat", "No action or biz extension specified.");
            return;
        }

        JSONObject bizExtObject = JSONObject.parseObject(bizExt);
        String caller = bizExtObject.getString("caller");
        Integer callType = bizExtObject.getInteger("mediaType");
        String roomId = bizExtObject.getString("roomID");
        String token = bizExtObject.getString("token");

        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(caller) || callType == null || callType < 0) {
            Log.e("video_chat", "Invalid biz extension.");
            return;
        }

        // caller is itself a JSON string embedded in bizExt, so it is parsed a second time here.
        JSONObject callerObject = JSONObject.parseObject(caller);

        String userId = callerObject.getString("userId");
        String displayName = callerObject.getString("displayName");
        String accountType = callerObject.getString("accountType");
        String avatarUrl = callerObject.getString("avatarUrl");

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(displayName)) {
            Log.e("video_chat", "Invalid user info.");
            return;
        }

        if (mContext != null) {
            Log.i("video_chat", "Join directly.");
            // Joins the room with the caller's account type, id, name and avatar plus the room id
            // and token read above.
            VideoChatSupport.join(mContext, accountType, userId, displayName, avatarUrl, roomId, token);
        } else {
            String title = jsonObject.getString("title");
            String text = jsonObject.getString("text");
            jsonObject.getString("nbMsgId");

            Log.i("video_chat", "Show notification first.");
            showVideoChatNotify(title, text, accountType, userId, displayName, avatarUrl, roomId, token);
            SharePreferenceHelper.getInstance(mContext).saveStorage("NewVideoChatCall", true);
        }

    }

    /**
     * Posts an incoming-call notification only when the user is logged in with a non-empty user id
     * and a valid session, and ignores the call otherwise. It initialises video chat for the
     * logged-in user if needed, rings on the thread pool, and packs the caller into a JoinRequest
     * carried by an intent for VideoChatActivity.
     */
    private void showVideoChatNotify(String title, String text, String accountType, String userId, String displayName, String avatarUrl, String roomId, String token) {
        if (MilavanRuntime.isLogin() && !TextUtils.isEmpty(Login.getUserId()) && Login.checkSessionValid()) {
            if (!VideoChatSupport.isInit()) {
                VideoChatSupport.initVideoChat(Login.getUserId(), Login.getNick());
            }

            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    mTonePlayer = ToneUtil.getInstance();
                    mTonePlayer.playSound(R.raw.receive_call);
                }
            });

            UserInfo info = new UserInfo();
            info.setAccountType(accountType);
            info.setUserId(userId);
            info.setDisplayName(displayName);
            info.setAvatarUrl(avatarUrl);

            JoinRequest joinRequest = new JoinRequest(info, roomId, token);

            Intent intent = new Intent(mContext, VideoChatActivity.class);
            intent.putExtra("extra_biz", "milavan");
            intent.putExtra("extra_sub_biz", "station_video");
            intent.putExtra("extra_call_mode", MediaType.MEDIA_TYPE_VIDEO.getValue());
            intent.putExtra("extra_call_type", 5);
            intent.putExtra("extra_request_option_", VideoChatSupport.getOption());
            intent.putExtra("extra_join_request", joinRequest);
            // Stamps the intent with the current time in milliseconds at the moment the
            // notification is built.
            intent.putExtra("extra_available_time", System.currentTimeMillis());

            notify(mContext, title, text, intent);
        }
    }

    /**
     * VOICE_TYPE defaults to 0 when missing, which playMp3 maps to no sound; playback is queued on
     * the shared fixed pool.
     */
    private void playAgooVoiceByLocalFile(JSONObject jsonObject) {
        final int voiceType = jsonObject.getIntValue(MessageKeys.voiceType);
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {

            @Override
            public void run() {
                playMp3(voiceType);
            }
        });
    }

    /**
     * Maps each voiceType from 1 to 13 to one bundled sound, for example 4 plays
     * task_create_order_4; any other value plays nothing.
     */
    private void playMp3(int voiceType) {
        mTonePlayer = ToneUtil.getInstance();
        switch (voiceType) {
            case 1:
                mTonePlayer.playSound(R.raw.retail_new_order);
                break;
            case 2:
                mTonePlayer.playSound(R.raw.retail_time_out);
                break;
            case 3:
                mTonePlayer.playSound(R.raw.retail_return_cash);
                break;
            case 4:
                mTonePlayer.playSound(R.raw.task_create_order_4);
                break;
            case 5:
                mTonePlayer.playSound(R.raw.task_state_change_without_reward_5);
                break;
            case 6:
                mTonePlayer.playSound(R.raw.task_state_change_with_reward_6);
                break;
            case 7:
                mTonePlayer.playSound(R.raw.task_finish_without_reward_7);
                break;
            case 8:
                mTonePlayer.playSound(R.raw.task_finish_with_reward_8);
                break;
            case 9:
                mTonePlayer.playSound(R.raw.notask_with_reward_9);
                break;
            case 10:
                mTonePlayer.playSound(R.raw.task_timeout_before_one_hour_sku_releas_10);
                break;
            case 11:
                mTonePlayer.playSound(R.raw.task_fair_before_one_hour_11);
                break;
            case 12:
                mTonePlayer.playSound(R.raw.task_warming_before_two_hour_12);
                break;

            case 13:
                mTonePlayer.playSound(R.raw.task_left_two_days_13);
                break;

        }
    }

    /**
     * Speaks VOICE_MESSAGE only when it is present, non-empty and at most MAX_VOICE_SIZE
     * characters long. Errors from the TTS player are caught and printed, so the caller goes on to
     * build the notification.
     */
    private void playVoiceByTTS(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.containsKey(MessageKeys.voiceMessage)) {

                String voiceTTS = jsonObject.getString(MessageKeys.voiceMessage);
                Log.e(TAG, voiceTTS);
                // 播放语音通知
                if (!TextUtils.isEmpty(voiceTTS) && voiceTTS.length() <= MAX_VOICE_SIZE) {
                    TtsPlayer.getInstance(MilavanApplication.getInstance().getApplicationContext()).play92(voiceTTS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sound paths start before the notification, and they run even when there is no LINK_URL
     * and therefore no notification.
     */
    private void showCommonAgooNotificationMessage(JSONObject descriptionInfo) {
        playAgooVoiceByLocalFile(descriptionInfo);
        playVoiceByTTS(descriptionInfo);
        String title = descriptionInfo.getString(MessageKeys.messageTitle);
        String content = descriptionInfo.getString(MessageKeys.messageContent);
        if (descriptionInfo.containsKey(MessageKeys.linkUrl)) {
            String linkUrl = descriptionInfo.getString(MessageKeys.linkUrl);
            if (!TextUtils.isEmpty(linkUrl)) {
                // The link opens in NewCNWebView through its url extra.
                Intent intent = new Intent(mContext, NewCNWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", linkUrl);
                intent.putExtras(bundle);
                notify(MilavanApplication.getInstance(), title, content, intent);
            }
        }
    }

    /**
     * Does nothing without BIZ_ID. The notification and the complaint sound depend on BIZ_STATUS
     * separately: CP_UNDERWAY and WAITING_PROOF give both, XIAOER_UNDERWAY gives only the
     * notification, and in the Baqiang version the notification is suppressed while the sound
     * still plays.
     */
    private void showComplainNotification(String description) {
        JSONObject descriptionInfo = JSONObject.parseObject(description);
        String title = descriptionInfo.getString(MessageKeys.messageTitle);
        String content = descriptionInfo.getString(MessageKeys.messageContent);
        // getLong and getInteger return null for absent keys, which the null checks below rely on.
        Long bizId = descriptionInfo.getLong("BIZ_ID");
        Integer bizStatus = descriptionInfo.getInteger("BIZ_STATUS");
        Intent intent = new Intent(mContext, CommunityComplianDetailActivity.class);

        if (bizId != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("message_id", bizId);
            intent.putExtras(bundle);
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                if (bizStatus != null && (bizStatus == ComplainWorkOrderBizStatus.CP_UNDERWAY.getCode()
                        || bizStatus == ComplainWorkOrderBizStatus.XIAOER_UNDERWAY.getCode()
                        || bizStatus == ComplainWorkOrderBizStatus.WAITING_PROOF.getCode())) {

                    notify(MilavanApplication.getInstance(), title, content, intent);
                }
            }
            if (bizStatus != null && (bizStatus == ComplainWorkOrderBizStatus.CP_UNDERWAY.getCode()
                    || bizStatus == ComplainWorkOrderBizStatus.WAITING_PROOF.getCode())) {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ToneUtil.getInstance().playSound(R.raw.complain);
                    }
                }).start();
            }
        }
    }

    /**
     * Notification.Builder.build needs API 16, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void notify(@NonNull Context context, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();

        //设定消息打开的intent
        int intentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        // A random request code keeps this PendingIntent apart from earlier ones, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of notifications that are still
        // showing.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, random.nextInt(), intent, intentFlag);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Adds the show-lights flag on top of the flags that build already set.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | notification.flags;
        // A fresh random id makes each notification a separate entry instead of replacing the
        // previous one.
        manager.notify(random.nextInt(), notification);
    }

}

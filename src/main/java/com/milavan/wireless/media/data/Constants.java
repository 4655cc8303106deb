/*
 * Shared keys and defaults for the video chat. EXTRA_ keys name the extras VideoChatManager puts
 * into the launch intent, and ARG_ keys name those it reads back from the result broadcast.
 */
package com.milavan.wireless.media.data;

import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * Log tag for all of VideoChatManager's log lines.
     */
    public static final String TAG = "video_chat";

    public static final String DEFAULT_ROOM_URL = "http://203.0.113.10:8888";
    public static final String TB_USER_AVATAR = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=";

    public static final String ON_START_CALL_ACTION = "com.milavan.wireless.media.onStartCall";

    public static final String EXTRA_BIZ = "extra_biz";
    public static final String EXTRA_SUB_BIZ = "extra_sub_biz";
    public static final String EXTRA_CALL_TYPE = "extra_call_type";
    public static final int EXTRA_CALL_TYPE_INVALID = -1;
    public static final String EXTRA_JOIN_REQUEST = "extra_join_request";
    public static final String EXTRA_CALL_MODE = "extra_call_mode";
    public static final String EXTRA_AVAILABLE_TIME = "extra_available_time";
    public static final int EXTRA_AVAILABLE_TIME_NOT_SPECIFIED = -1;
    public static final String EXTRA_CALL_REQUEST = "extra_call_request";
    /**
     * Keys are matched as exact strings, so the trailing underscore is part of this key wherever
     * it is written or read.
     */
    public static final String EXTRA_REQUEST_OPTION = "extra_request_option_";

    public static final String DEFAULT_BIZNAME = "milavan";
    public static final String DEFAULT_SUBBIZ = "station_video";

    /**
     * Built once when the class loads, from the external storage directory, and ends with a
     * separator so a file name can be appended directly.
     */
    public static final String DEFAULT_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "milavan" + File.separator + "images" + File.separator;

    public static final String ARG_KEY_ERROR_MSG = "errorMsg";
    public static final String ARG_KEY_ERROR_CODE = "error_code";
    public static final String ARG_FLAG = "flag";

    /**
     * Action the manager's receiver filters on; a result broadcast must use exactly this action to
     * reach the callback.
     */
    public static final String CALLBACK_VIDEO_CHAT_ACTION = "com.milavan.wireless.media.video.broadcastreceiver";
    public static final String ARG_STATUS = "status";
    public static final String ARG_TARGET_USER_ID = "user_id";
    public static final String ARG_TARGET_USER_NAME = "user_name";
    public static final String ARG_CURRENT_RULE = "current_rule";
    public static final String ARG_SESSION_ID = "sessionId";
    /**
     * Carries the call result on success and is also read as the error code on failure.
     */
    public static final String ARG_CALL_RESULT = "callResult";
    public static final String ARG_WAIT_DURATION = "waitDuration";
    public static final String ARG_CALL_DURATION = "callDuration";
    public static final String IMG_DIR_NAME = "benchImg";
}

/*
 * String keys for the image preview's dark page: broadcast action names, the extra keys sent with
 * them, and plain keys for parameters and shared values. DarkPageSingleton.buildActionSheet sends
 * the long-press action with its three extras. Every value is a fixed literal, so a sender and a
 * receiver agree only while both read the same constant.
 */
package com.taobao.android.megadesign.imagepreview.utils;

import org.jetbrains.annotations.NotNull;

public final class DarkPageConstants {
    /**
     * Sole instance; the private constructor prevents others, and the class holds nothing but
     * static constants.
     */
    @NotNull
    public static final DarkPageConstants INSTANCE = new DarkPageConstants();
    /**
     * Extra carrying the int index the caller handed to buildActionSheet, passed back unchanged;
     * it is not the menu position.
     */
    @NotNull
    public static final String ACTION_LONG_PRESS_INDEX_PARAM = "mega_dark_page_long_press_index_param";
    /**
     * Local broadcast sent when a custom long-press menu entry is confirmed; the built-in save
     * entry does not send it.
     */
    @NotNull
    public static final String ACTION_LONG_PRESS_ACTION = "mega_dark_page_long_press_action";
    /**
     * Extra holding the chosen entry's title, sent as an empty string when the entry has none.
     */
    @NotNull
    public static final String ACTION_LONG_PRESS_TAB_TITLE_PARAM = "mega_dark_page_long_press_action_title_param";
    /**
     * Extra holding the zero-based position of the chosen entry among the custom entries, for
     * example 1 for the second custom entry.
     */
    @NotNull
    public static final String ACTION_LONG_PRESS_TAB_INDEX_PARAM = "mega_dark_page_long_press_tab_action_index_param";
    @NotNull
    public static final String ACTION_REMOVE_ERROR = "mega_dark_page_remove_error";
    @NotNull
    public static final String ACTION_INSERT_INDEX_PARAM = "mega_dark_page_insert_index_param";
    @NotNull
    public static final String ACTION_LOAD_SOURCE_ERROR = "mega_dark_page_error";
    @NotNull
    public static final String LOAD_ERROR_BY_NETWORK_PARAM = "mega_dark_page_error_is_network";
    @NotNull
    public static final String ACTION_EXTENSION_RENDER_FAIL = "mega_dark_page_extension_render_fail";
    @NotNull
    public static final String ACTION_CLICK_TOP_RIGHT = "mega_dark_page_click_top_right";
    @NotNull
    public static final String ACTION_CLICK_TOP_RIGHT_INDEX_PARAM = "mega_dark_page_click_top_right_index_param";
    @NotNull
    public static final String ACTION_EXTENSION_REFRESH = "mega_dark_page_extension_refresh";
    @NotNull
    public static final String ACTION_DARK_PAGE_INDEX_CHANGE = "mega_dark_page_index_change";
    @NotNull
    public static final String ACTION_DX_EXTENSION_CREATE = "mega_dark_page_dx_extension_create";
    @NotNull
    public static final String ACTION_WEEX_GESTURE_EVENT = "mega_dark_page_weex_gesture_event";
    @NotNull
    public static final String DARK_PAGE_NAME = "DarkPagePreviewFragmentV2";
    @NotNull
    public static final String PARAM_INDEX = "index";
    @NotNull
    public static final String PARAM_BIZ_CODE = "bizCode";
    @NotNull
    public static final String PARAM_SUB_BIZ_CODE = "subBizCode";
    @NotNull
    public static final String PARAM_PLAY_SCENE = "playScene";
    @NotNull
    public static final String PARAM_MUTE = "mute";
    @NotNull
    public static final String PARAM_HIDE_IMAGE_GRADIENT = "hideImageGradient";
    @NotNull
    public static final String PARAM_HIDE_VIDEO_GRADIENT = "hideVideoGradient";
    @NotNull
    public static final String PARAM_EXTENDS_TO_BOTTOM = "extendsToBottom";
    @NotNull
    public static final String PARAM_SHOW_BUILTIN_SAVE = "showBuiltinSave";
    @NotNull
    public static final String PARAM_ENABLE_LIVE_PHOTO = "enableLivePhoto";
    @NotNull
    public static final String PARAM_WEEX_GESTURE_STATE = "weexGestureState";
    @NotNull
    public static final String PARAM_INDEX_NEED_REMOVE = "indexNeedRemove";
    @NotNull
    public static final String ACTION_REMOVE_INDEX_PARAM = "removeIndex";
    @NotNull
    public static final String ACTION_HIDE = "mega_dark_page_hide";
    @NotNull
    public static final String ACTION_HIDE_ANIMATED_PARAM = "hideAnimated";
    @NotNull
    public static final String PARAM_LONG_PRESS_ACTIONS = "longPressActions";
    /**
     * The value is sources, so lookups through this constant read a key named sources.
     */
    @NotNull
    public static final String PARAM_DATA_LIST = "sources";
    @NotNull
    public static final String DARK_PAGE_CURRENT_INDEX = "MegaDarkPageCurrentIndex";
    @NotNull
    public static final String DARK_PAGE_CURRENT_SIZE = "MegaDarkPageCurrentSize";
    /**
     * Same string as the platform's volume-change broadcast action, so a receiver filtering on it
     * hears system volume changes.
     */
    @NotNull
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    @NotNull
    public static final String LIVE_PHOTO_TAG = "~livephoto~";
    @NotNull
    public static final String PARAM_HIDE_COUNTER = "hideCounter";
    @NotNull
    public static final String LOCAL_BROADCAST_BIZ_ID = "__APP__";

    private DarkPageConstants() {
    }
}

/*
 * Holds the dark page's display options in static fields shared by every caller, and wraps calls
 * into the Mega ability engine. Options are written through the setters and read back through the
 * getters; clear resets most of them between uses. adapterSyncCall and adapterAsyncCall create a
 * fresh MegaEngine named MegaDesign, attach the context and run one named API; isSettingVideoMute
 * and buildActionSheet both go through the sync wrapper. buildActionSheet builds the long-press
 * popup from longPressActions and showBuiltinSave, then turns a confirmed choice into either a
 * local broadcast or the save action.
 */
package com.taobao.android.megadesign.imagepreview.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.megadesign.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.util.Action;
import app.util.CallOptions;
import app.util.MegaCaller;
import app.util.MegaEngine;
import app.util.NoValue;
import kotlin.TuplesKt;

public final class DarkPageSingleton {
    /**
     * Every field is static, so all accessors act on one shared state whichever reference is used.
     */
    @NotNull
    public static final DarkPageSingleton INSTANCE = new DarkPageSingleton();
    private static boolean hideImageGradient;
    private static boolean hideVideoGradient;
    /**
     * The three extension flags are combined by hasExtension.
     */
    private static boolean hasLowerExtension;
    private static boolean hasUpperExtension;
    private static boolean hasCombinedExtension;
    private static boolean extendsToBottom;
    private static boolean mute;
    private static boolean enableLivePhoto;
    private static boolean hideCounter;
    @NotNull
    private static String subBusinessType = "";
    @NotNull
    private static String playScene = "";
    /**
     * Entries have the form iconText:title and are parsed each time the long-press menu is built;
     * their order decides the menu positions.
     */
    @NotNull
    private static ArrayList<String> longPressActions = new ArrayList<>();
    /**
     * Defaults to true, and clear leaves it and extendsToBottom unchanged, so both keep their last
     * set value across clear calls.
     */
    private static boolean showBuiltinSave = true;

    private DarkPageSingleton() {
    }

    public final boolean getHideImageGradient() {
        return hideImageGradient;
    }

    public final void setHideImageGradient(boolean hideImageGradient) {
        DarkPageSingleton.hideImageGradient = hideImageGradient;
    }

    public final boolean getHideVideoGradient() {
        return hideVideoGradient;
    }

    public final void setHideVideoGradient(boolean hideVideoGradient) {
        DarkPageSingleton.hideVideoGradient = hideVideoGradient;
    }

    public final boolean getHasLowerExtension() {
        return hasLowerExtension;
    }

    public final void setHasLowerExtension(boolean hasLowerExtension) {
        DarkPageSingleton.hasLowerExtension = hasLowerExtension;
    }

    public final boolean getHasUpperExtension() {
        return hasUpperExtension;
    }

    public final void setHasUpperExtension(boolean hasUpperExtension) {
        DarkPageSingleton.hasUpperExtension = hasUpperExtension;
    }

    public final boolean getHasCombinedExtension() {
        return hasCombinedExtension;
    }

    public final void setHasCombinedExtension(boolean hasCombinedExtension) {
        DarkPageSingleton.hasCombinedExtension = hasCombinedExtension;
    }

    public final boolean getExtendsToBottom() {
        return extendsToBottom;
    }

    public final void setExtendsToBottom(boolean extendsToBottom) {
        DarkPageSingleton.extendsToBottom = extendsToBottom;
    }

    public final boolean hasExtension() {
        return hasLowerExtension || hasCombinedExtension || hasUpperExtension;
    }

    public final boolean getMute() {
        return mute;
    }

    public final void setMute(boolean mute) {
        DarkPageSingleton.mute = mute;
    }

    public final boolean getEnableLivePhoto() {
        return enableLivePhoto;
    }

    public final void setEnableLivePhoto(boolean enableLivePhoto) {
        DarkPageSingleton.enableLivePhoto = enableLivePhoto;
    }

    public final boolean getHideCounter() {
        return hideCounter;
    }

    public final void setHideCounter(boolean hideCounter) {
        DarkPageSingleton.hideCounter = hideCounter;
    }

    @NotNull
    public final String getSubBusinessType() {
        return subBusinessType;
    }

    public final void setSubBusinessType(@NotNull String subBusinessType) {
        DarkPageSingleton.subBusinessType = subBusinessType;
    }

    @NotNull
    public final String getPlayScene() {
        return playScene;
    }

    public final void setPlayScene(@NotNull String playScene) {
        DarkPageSingleton.playScene = playScene;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in the
     * next menu.
     */
    @NotNull
    public final ArrayList<String> getLongPressActions() {
        return longPressActions;
    }

    public final void setLongPressActions(@NotNull ArrayList<String> longPressActions) {
        // Stores the caller's list by reference; clear later empties that same list object.
        DarkPageSingleton.longPressActions = longPressActions;
    }

    public final boolean getShowBuiltinSave() {
        return showBuiltinSave;
    }

    public final void setShowBuiltinSave(boolean showBuiltinSave) {
        DarkPageSingleton.showBuiltinSave = showBuiltinSave;
    }

    public final void clear() {
        hideImageGradient = false;
        hideVideoGradient = false;
        hasLowerExtension = false;
        hasUpperExtension = false;
        hasCombinedExtension = false;
        mute = false;
        enableLivePhoto = false;
        hideCounter = false;
        // Empties the list in place rather than replacing it, so a list passed to
        // setLongPressActions is emptied for its owner too.
        longPressActions.clear();
        subBusinessType = "";
        playScene = "";
    }

    @NotNull
    public final ExecuteResult adapterSyncCall(@NotNull Context context, @NotNull String name, @NotNull String api, @NotNull JSONObject params, @NotNull IOnCallbackListener callbackListener) {
        // A new engine is created and attached on every call; nothing is kept between calls, so
        // each call stands alone.
        MegaEngine megaEngine = new MegaEngine("MegaDesign");
        megaEngine.attach(context);
        CallOptions callOptions = new CallOptions(megaEngine);

        // Runs the API synchronously and returns its result; the listener is also handed over and
        // can receive later events, as the popup's close event in buildActionSheet does.
        ExecuteResult syncCall = new MegaCaller(megaEngine).callSync(name, api, callOptions, params, callbackListener);

        return syncCall;
    }

    public final void adapterAsyncCall(@NotNull Context context, @NotNull String name, @NotNull String api, @NotNull JSONObject params, @NotNull IOnCallbackListener callbackListener) {
        MegaEngine megaEngine = new MegaEngine("MegaDesign");
        megaEngine.attach(context);
        CallOptions callOptions = new CallOptions(megaEngine);
        // Same setup as adapterSyncCall but returns nothing; results arrive only through
        // callbackListener.
        new MegaCaller(megaEngine).call(name, api, callOptions, params, callbackListener);
    }

    public final boolean isSettingVideoMute(@NotNull Context context) {
        // Reads the mute key from the general settings API; the listener ignores any event.
        Map<String, Object> data = adapterSyncCall(context, "GeneralSetting", "get", new JSONObject(MapsKt.mapOf(
                TuplesKt.to("key", "mute"))), it -> {
        }).getData();

        // Only the exact string true counts: a null data map, a missing result, or a Boolean true
        // all give false.
        return Objects.equals("true", data != null ? data.get("result") : null);
    }

    // Shows the long-press menu; a confirmed custom entry is broadcast, the built-in save entry runs action.
    public final void buildActionSheet(@NotNull Context context, @NotNull Action<NoValue> action, int i) {
        // The current time in milliseconds becomes the popup id, sent both at top level and inside
        // content.
        String popId = String.valueOf(System.currentTimeMillis());
        // Template descriptor handed to stdPop through extConfig, naming the popup package, its
        // version and where to fetch it.
        JSONObject template = new JSONObject();
        template.put("name", "menu_select_pop");
        template.put("version", "9");
        template.put("url", "https://cdn.example/pub/menu_select_pop/1706178855808/menu_select_pop.zip");

        Map<String, Object> dataSource = new HashMap<>();
        dataSource.put("title", context.getString(R.string.taobao_app_1012_1_37060));
        dataSource.put("isCenter", false);
        dataSource.put("cancelText", context.getString(R.string.taobao_app_4231_1_38017));
        JSONArray itemList = new JSONArray();
        // Custom entries go first, in longPressActions order, skipping entries with no colon.
        itemList.addAll(parseTitleIconfontList(longPressActions));
        // Counted before the save entry is appended, so it also marks the position the save entry
        // takes.
        int customItemCount = itemList.size();
        if (showBuiltinSave) {
            JSONObject builtinSaveItem = new JSONObject();
            builtinSaveItem.put("title", context.getString(R.string.app_save));
            // Uses the same title, iconText and isShowRightArrow shape as the parsed custom
            // entries.
            builtinSaveItem.put("iconText", "\ub38e");
            builtinSaveItem.put("isShowRightArrow", false);
            itemList.add(builtinSaveItem);
        }

        // With no parsable custom entries and the save entry hidden, no popup is shown and action
        // is never run.
        if (itemList.isEmpty()) {
            return;
        }
        dataSource.put("itemList", itemList);

        Map<String, Object> params = new HashMap<>();
        params.put("popId", popId);
        params.put("bizId", "megaability");

        // A copy of dataSource with popId added becomes the popup content.
        Map<String, Object> datasource = new HashMap<>(dataSource);
        datasource.put("popId", popId);
        JSONObject data = new JSONObject(datasource);
        Map<String, Object> match = new HashMap<>();
        match.put("matchContent", true);
        JSONObject popconfig = new JSONObject(match);
        Map<String, Object> ext = new HashMap<>();
        ext.put("template", template);
        ext.put("sharedEngine", false);
        JSONObject extConfig = new JSONObject(ext);

        params.put("content", data);
        params.put("popConfig", popconfig);
        params.put("extConfig", extConfig);

        // The listener only reacts to an onClose event whose action is confirm; a cancel or any
        // other close action does nothing.
        adapterSyncCall(context, "stdPop", "showDx", new JSONObject(params), it -> {
            if (Objects.equals("onClose", it.getModType())) {
                Map<String, Object> result = it.getData();
                if (result != null) {
                    if (Objects.equals(result.get("action"), "confirm")) {
                        Object obj = result.get("tabIndex");
                        // A tabIndex that is missing or not an Integer falls back to 0, which is
                        // the first custom entry, or the save entry when there are no custom
                        // entries.
                        Integer tabIndexValue = obj instanceof Integer ? (Integer) obj : null;
                        int tabIndex = tabIndexValue != null ? tabIndexValue.intValue() : 0;
                        // Custom entries come first in itemList and the built-in save entry comes
                        // last. So index customItemCount means save; for example, with 2 custom
                        // entries, tab 2 is save.
                        if (tabIndex >= 0 && tabIndex < customItemCount) {
                            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                            // Positions below customItemCount hold parsed custom entries, whose
                            // title is always a String; the empty fallback keeps the extra
                            // non-null regardless.
                            Object item = itemList.get(tabIndex);
                            Object title = item instanceof JSONObject ? ((JSONObject) item).get("title") : null;
                            String titleText = title instanceof String ? (String) title : null;
                            broadcastManager.sendBroadcast(new Intent(DarkPageConstants.ACTION_LONG_PRESS_ACTION)
                                    .putExtra(DarkPageConstants.ACTION_LONG_PRESS_TAB_INDEX_PARAM, tabIndex)
                                    .putExtra(DarkPageConstants.ACTION_LONG_PRESS_TAB_TITLE_PARAM, titleText == null ? "" : titleText)
                                    .putExtra(DarkPageConstants.ACTION_LONG_PRESS_INDEX_PARAM, i));
                        } else if (tabIndex == customItemCount) {
                            // Only the save position runs action; a negative or larger tabIndex is
                            // ignored.
                            action.invoke();
                        }
                    }
                }
            }
        });
    }

    // Each entry is "iconText:title"; entries without a colon are skipped.
    private final ArrayList<JSONObject> parseTitleIconfontList(ArrayList<String> actions) {
        ArrayList<JSONObject> items = new ArrayList<>();
        for (String entry : actions) {
            if (StringsKt.contains(entry, ":", false)) {
                // Limit 2 splits at the first colon only: icon:Save:All gives icon text icon and
                // title Save:All, and :Save gives an empty icon text.
                List<String> parts = StringsKt.split(entry, new String[]{":"}, false, 2);
                String iconText = parts.get(0);
                String title = parts.get(1);
                JSONObject item = new JSONObject();
                item.put("title", title);
                item.put("iconText", iconText);
                item.put("isShowRightArrow", false);
                items.add(item);
            }
        }

        // Order matches the input, which the tab index mapping in buildActionSheet depends on.
        return items;
    }
}

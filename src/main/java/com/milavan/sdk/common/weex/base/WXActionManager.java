/*
 * Keeps a static registry of native actions that callers look up by key. init resets the registry
 * to the two built-in photo actions.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.weex.action.ChoosePhotoAction;
import com.milavan.sdk.common.weex.action.TakePhotoAction;

import java.util.ArrayList;

public class WXActionManager {
    private static ArrayList<WXAction> actionArrayList = new ArrayList<>();
    private static Context mContext;
    private static WXActionManager instance;

    private WXActionManager() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new WXActionManager();
        }

        mContext = context;
        // Clearing the list here drops any action registered before a repeated init call.
        actionArrayList.clear();
        register(new TakePhotoAction());
        register(new ChoosePhotoAction());

    }

    public static void register(WXAction action) {
        // Duplicates are checked with contains, which compares by equals rather than by key.
        if (!actionArrayList.contains(action)) {
            actionArrayList.add(action);
        }
    }

    public static WXAction getActionByKey(String key) {
        if (!CommonUtils.isEmpty(actionArrayList)) {
            for (WXAction action : actionArrayList) {
                // Checks actions in registration order and returns the first whose key matches.
                // Returns null when none matches or the list is empty.
                if (action.getActionKey().equals(key)) {
                    return action;
                }
            }
        }

        return null;
    }
}

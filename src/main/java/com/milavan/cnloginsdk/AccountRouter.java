/*
 * Opens a login SDK page by route name. A class mapped in SdkConfig's route table wins,
 * "SwitchCompany" otherwise falls back to SwitchCompanyActivity, and any other name, or a null
 * context or route, does nothing.
 */
package com.milavan.cnloginsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity;

import java.util.Map;

/**
 * Opens the login SDK's pages by route name; a page configured in SdkConfig.getRouteClasses()
 * replaces the built-in one. Unknown names open nothing.
 */
public class AccountRouter {

    public static void navigate(Context context, String route) {
        if (context == null || route == null) {
            return;
        }
        Class<?> target = null;
        Map<String, Class> custom = SdkConfig.getRouteClasses();
        if (custom != null) {
            target = custom.get(route);
        }
        if (target == null && "SwitchCompany".equals(route)) {
            target = SwitchCompanyActivity.class;
        }
        if (target == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        // Starting an activity from a context that is not an Activity requires a new task, or
        // Android rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

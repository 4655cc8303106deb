package com.milavan.station.foundation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The URL router: turns a URL into an ACTION_VIEW Intent, lets the registered preprocessors
 * rewrite (or stop) it, then starts the activity of this app whose manifest intent-filter matches
 * the URL. {@link #toUri} answers false when no activity matches or a preprocessor stops it.
 */
public class Nav {

    /**
     * Sees every Intent before it is resolved; may rewrite its data and extras. Returning false
     * stops the navigation.
     */
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    private static final List<NavPreprocessor> sPreprocessors = new CopyOnWriteArrayList<>();

    private final Context mContext;
    private Bundle mExtras;
    private int mRequestCode = -1;

    protected Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static void registerPreprocessor(NavPreprocessor preprocessor) {
        sPreprocessors.add(preprocessor);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    /**
     * Starts the target with startActivityForResult when the context is an Activity.
     */
    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public boolean toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return toUri(Uri.parse(url));
    }

    public boolean toUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Every target gets an extras bundle: the URL's query parameters ("true"/"false" as
        // booleans, as the router's UrlParseProcessor merges them), then the given extras.
        Bundle extras = new Bundle();
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(key);
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    extras.putBoolean(key, Boolean.parseBoolean(value));
                } else {
                    extras.putString(key, value);
                }
            }
        }
        if (mExtras != null) {
            extras.putAll(mExtras);
        }
        intent.putExtras(extras);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        for (NavPreprocessor preprocessor : sPreprocessors) {
            if (!preprocessor.beforeNavTo(intent)) {
                return false;
            }
        }
        // Only this app's activities are candidates.
        intent.setPackage(mContext.getPackageName());
        List<ResolveInfo> matches = mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (matches == null || matches.isEmpty()) {
            return false;
        }
        ResolveInfo target = matches.get(0);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        if (mRequestCode >= 0 && mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, mRequestCode);
        } else {
            mContext.startActivity(intent);
        }
        return true;
    }
}

/*
 * Runs as the last registered preprocessor. It first copies extras into the URI query and query
 * parameters into the extras. It then reads nav and biz type from the query, and for h5 or weex
 * replaces the data with the provider's container URI and the extras with the container bundle
 * holding the full URL. A missing, native or unknown navType leaves the intent as merged.
 */
package com.milavan.station.wireless.router.processor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.milavan.station.wireless.router.manager.IRouterProvider;
import com.milavan.station.wireless.router.manager.RouterManager;

import java.util.Iterator;

public class UrlParseProcessor extends BaseRouterProcessor {
    public final static String TAG = RouterManager.TAG;

    public UrlParseProcessor(IRouterProvider provider) {
        super(provider);
    }

    @NonNull
    private Intent mergeBundleAndQueryParams(@NonNull Intent intent) {
        Uri uri = intent.getData();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Names are taken from the original URI, so the extras appended below are not copied back
        // into the bundle.
        Iterator<String> iterator = uri.getQueryParameterNames().iterator();

        Uri.Builder builder = uri.buildUpon();
        // 将bundle的参数拷贝到uri中
        for (String key : bundle.keySet()) {
            builder.appendQueryParameter(key, String.valueOf(bundle.get(key)));
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            String v = uri.getQueryParameter(key);
            if ("false".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v)) {
                bundle.putBoolean(key, Boolean.valueOf(v));
            } else {
                bundle.putString(key, v);
            }
        }
        intent.setData(builder.build());
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public boolean beforeNavTo(@NonNull Intent intent, String bizType) {
        try {
            mergeBundleAndQueryParams(intent);

            Uri uri = intent.getData();
            // Read after the merge, so the container bundle's URL already carries the extras as
            // query parameters.
            String dataString = intent.getDataString();

            String navType = uri.getQueryParameter(mRouterProvider.getNavTypeQueryKey());

            // A biz type in the query overrides the argument for the container lookup in this call
            // only.
            String newBizType = uri.getQueryParameter(mRouterProvider.getBizTypeQueryKey());
            if (!TextUtils.isEmpty(newBizType)) {
                bizType = newBizType;
            }
            // Native and empty nav types keep the intent as merged, and an unrecognized value
            // reaches no branch and does the same.
            if (TextUtils.isEmpty(navType) || "native".equalsIgnoreCase(navType)) {
                return true;
            } else if ("h5".equalsIgnoreCase(navType)) {
                intent.setData(mRouterProvider.getWebContainerUri(bizType));
                intent.replaceExtras(mRouterProvider.getWebContainerBundle(dataString, bizType));
            } else if ("weex".equalsIgnoreCase(navType)) {
                intent.setData(mRouterProvider.getWeexContainerUri(bizType));
                intent.replaceExtras(mRouterProvider.getWeexContainerBundle(dataString, bizType));
            }
        } catch (Exception e) {

        }
        return true;
    }
}

/*
 * Sets up the router's navigation pipeline from a provider. init first starts AB testing with a
 * cache adapter that stores experiment lists as JSON in the default SharedPreferences. It then
 * registers sticky preprocessors in order: RedirectProcessor only when the provider enables
 * redirects, then ABTestProcessor, then UrlParseProcessor. Finally it installs an exception
 * handler that falls back to the provider's web container.
 */
package com.milavan.station.wireless.router.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.milavan.station.wireless.router.Router;
import com.milavan.station.wireless.router.processor.ABTestProcessor;
import com.milavan.station.wireless.router.processor.RedirectProcessor;
import com.milavan.station.wireless.router.processor.UrlParseProcessor;
import com.taobao.abtest.ABTestCacheAdapter;
import com.taobao.abtest.ABTestInitializer;
import com.taobao.abtest.model.ABTestDataItem;

import java.util.List;

public class RouterManager {
    public static final String TAG = "RouterManager";
    private static RouterManager instance;
    private Context mContext;

    private RouterManager(Context context) {
        mContext = context;
    }

    /**
     * The context from the first call is kept, and the arguments of later calls are ignored.
     */
    public static RouterManager getInstance(Context context) {
        if (instance == null) {
            instance = new RouterManager(context);
        }
        return instance;
    }

    private void initABTest() {
        ABTestInitializer.init(mContext);
        ABTestInitializer.initCacheAdapter(new ABTestCacheAdapter() {
            // initialize does nothing and isInitialized returns true, so the adapter counts as
            // ready at once.
            @Override
            public void initialize(String userId, Context context) {

            }

            @Override
            public boolean isInitialized() {
                return true;
            }

            @Override
            @Nullable
            public Object readCache(String domain, String userId) {
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    // Entries are keyed as domain, underscore, user id, so domain "d" and user
                    // "42" give "d_42", the same key writeCache uses.
                    String key = domain + "_" + userId;


                    // A missing or unparsable entry ends in null, either through the null check
                    // below or through the catch.
                    String value = preferences.getString(key, "");

                    List<ABTestDataItem> tests = JSON.parseArray(value, ABTestDataItem.class);

                    if (tests == null) {
                        return null;
                    }

                    // The parsed list is returned as a typed array rather than a List.
                    ABTestDataItem[] items = new ABTestDataItem[tests.size()];
                    items = tests.toArray(items);

                    return items;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            public boolean writeCache(String domain, String userId, Object o) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                    String key = domain + "_" + userId;
                    String data = JSON.toJSONString(o);
                    sp.edit().putString(key, data).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // True is returned even when serialization or storing throws, since the catch only
                // prints the trace.
                return true;
            }
        });
    }

    public void init(@Nullable final IRouterProvider provider) {
        // A null provider returns before anything is set up, including AB testing and the
        // processors.
        if (provider == null) {
            return;
        }
        // AB testing is set up before the processors that query it are registered.
        initABTest();

        if (provider.switchRedirect()) {
            Router.registerStickPreprocessor(new RedirectProcessor(provider));
        }
        Router.registerStickPreprocessor(new ABTestProcessor(provider));
        Router.registerStickPreprocessor(new UrlParseProcessor(provider));
        Router.setExceptionHandler(new Router.NavExceptionHandler() {
            @Override
            public boolean onException(@NonNull Intent intent, String bizType, Exception e) {
                Uri uri = intent.getData();
                String newBizType = uri.getQueryParameter(provider.getBizTypeQueryKey());
                if (!TextUtils.isEmpty(newBizType)) {
                    bizType = newBizType;
                }
                String dataString = intent.getDataString();
                intent.setData(provider.getWebContainerUri(bizType));
                intent.replaceExtras(provider.getWebContainerBundle(dataString, bizType));
                return true;
            }
        });
    }
}

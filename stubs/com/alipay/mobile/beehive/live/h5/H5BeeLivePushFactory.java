// Stand-in for the Beehive live-push view factory (not served by any registry): one push view per
// key, made on request and dropped when destroyed.
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;

import com.alipay.mobile.beehive.live.view.BeeLivePushView;

import java.util.HashMap;
import java.util.Map;

public class H5BeeLivePushFactory {
    private static final H5BeeLivePushFactory INSTANCE = new H5BeeLivePushFactory();

    private final Map<String, BeeLivePushView> pushViews = new HashMap<String, BeeLivePushView>();

    public static H5BeeLivePushFactory getInstance() {
        return INSTANCE;
    }

    public synchronized BeeLivePushView createPushView(Context context, String key) {
        BeeLivePushView view = pushViews.get(key);
        if (view == null) {
            view = new BeeLivePushView(context);
            pushViews.put(key, view);
        }
        return view;
    }

    public synchronized void destroyPushView(String key) {
        BeeLivePushView view = pushViews.remove(key);
        if (view != null) {
            view.stop();
        }
    }
}

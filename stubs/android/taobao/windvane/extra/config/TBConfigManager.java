/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.extra.config;

import android.content.Context;

/** Fetches remote WindVane settings; none are fetched in this build, the defaults stay. */
public class TBConfigManager {
    private static final TBConfigManager sInstance = new TBConfigManager();
    private Context mContext;

    public static TBConfigManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }
}

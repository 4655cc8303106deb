package app.util;

import android.content.Context;

import com.milavan.station.bridge.share.module.StationShareParam;

/**
 * Shares one kind of content ("type" of the share param); ShareModule picks the handler by type.
 */
public interface ShareHandler {
    void share(Context context, StationShareParam param);
}

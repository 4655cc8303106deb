package app.util;

import android.content.Context;

/**
 * The shared-preferences key-value store under the name the app and its SDK modules import; it is
 * the IoT runtime's {@link com.milavan.cabinet.iot.common.storage.DataKeeper}.
 */
public class DataKeeper extends com.milavan.cabinet.iot.common.storage.DataKeeper {
    public DataKeeper(Context context, String name) {
        super(context, name);
    }
}

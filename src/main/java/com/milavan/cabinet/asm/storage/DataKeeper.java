package com.milavan.cabinet.asm.storage;

import android.content.Context;

/**
 * The ASM module's shared-preferences key-value store: the IoT runtime's
 * {@link com.milavan.cabinet.iot.common.storage.DataKeeper} under its own file.
 */
public class DataKeeper extends com.milavan.cabinet.iot.common.storage.DataKeeper {
    public DataKeeper(Context context, String name) {
        super(context, name);
    }
}

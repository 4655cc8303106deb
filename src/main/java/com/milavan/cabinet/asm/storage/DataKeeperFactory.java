package com.milavan.cabinet.asm.storage;

import android.content.Context;

import com.milavan.cabinet.asm.db.JsonColumnConverter;

/**
 * The ASM monitor's key-value store ("asm_data"), on the context ASM was set up with; null
 * before that.
 */
public final class DataKeeperFactory {
    private static DataKeeper sDataKeeper;

    private DataKeeperFactory() {
    }

    public static synchronized DataKeeper getDataKeeper() {
        if (sDataKeeper == null) {
            Context context = JsonColumnConverter.getInstance().getContext();
            if (context != null) {
                sDataKeeper = new DataKeeper(context, "asm_data");
            }
        }
        return sDataKeeper;
    }
}

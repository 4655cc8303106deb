/*
 * Source of an app key by index and of named extra data, both looked up per Context.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

public interface IKeyDataProvider {
    public String getAppKeyByIndex(Context context, int index);

    public String getExtraData(Context context, String key);

}

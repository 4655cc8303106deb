/*
 * Stand-in for the Alibaba common service-proxy library (com.alibaba.android.common): a named
 * service lookup that SDK parts use to reach app-provided services such as "common_logger".
 */
package com.alibaba.android.common;

import android.content.Context;

public interface ServiceProxy {

    Object getService(String name);

    Context getApplicationContext();
}

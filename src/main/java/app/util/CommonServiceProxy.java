/*
 * Service proxy whose only delegate is a NoOpLogger2, returned for the id "common_logger"; every
 * other id gives null. The constructor passes null to the base before it sets the application
 * context.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class CommonServiceProxy extends ServiceProxyBase {

    public CommonServiceProxy(Context applicationContext) {
        super(null);
        setApplicationContext(applicationContext);
    }

    @Override
    protected Object createServiceDelegate(String id) {
        if(TextUtils.equals(id, "common_logger")) {
            return new NoOpLogger2();
        }
        return null;
    }
}

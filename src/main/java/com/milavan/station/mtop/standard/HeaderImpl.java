/*
 * Supplies request headers, request IDs and the TTID by passing each call unchanged to
 * MtopHeaderUtils or AppUtils. BaseRequest gives a new instance to its superclass constructor, so
 * every request built from BaseRequest uses these values.
 */
package com.milavan.station.mtop.standard;

import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.station.mtop.api.impl.mtop.common.MtopHeaderUtils;
import com.milavan.station.utils.AppUtils;
import com.dalsania.milavan.request.core.RequestHeaderProvider;

import java.util.Map;

public class HeaderImpl implements RequestHeaderProvider {
    @Override
    public Map<String, String> getHeader(Context context, String userId, String operation) {
        return MtopHeaderUtils.getHeader(context, userId, operation);
    }

    @Override
    public String getRequestId(boolean tlog) {
        return MtopHeaderUtils.getRequestId(tlog);
    }

    @Override
    public String getTTID(@NonNull Context context) {
        return AppUtils.getTTID(context);
    }
}

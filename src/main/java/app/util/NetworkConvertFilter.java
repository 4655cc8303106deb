/*
 * Before-filter that converts the filter context into network request parameters and copies
 * tracing identifiers from the context's statistics onto them. It then stores the request back
 * into the context.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import mtopsdk.mtop.protocol.converter.INetworkConverter;
import mtopsdk.mtop.util.MtopStatistics;

public class NetworkConvertFilter
implements BeforeFilter {
    private INetworkConverter converter;

    public NetworkConvertFilter(@NonNull INetworkConverter converter) {
        this.converter = converter;
    }

    @Override
    public String getName() {
        return "mtopsdk.NetworkConvertBeforeFilter";
    }

    @Override
    public String apply(FilterContext context) {
        RequestParams requestParams = this.converter.convert(context);
        MtopStatistics stats = context.stats;
        requestParams.falcoId = stats.falcoId;
        requestParams.openTraceContext = stats.openTraceContext;
        String launchInfo = stats.launchInfoValue();
        if (!TextUtils.isEmpty((CharSequence)launchInfo)) {
            requestParams.headers.put("c-launch-info", launchInfo);
        }
        // The request and its URL go back onto the context and its stats, and CONTINUE is returned
        // on every call.
        context.networkRequest = requestParams;
        context.stats.url = requestParams.url;
        return "CONTINUE";
    }
}

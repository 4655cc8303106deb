package app.util;

import com.dalsania.milavan.request.core.RequestHeaderProvider;

/**
 * The gateway call (MtopRequest) under the name the page and printer modules use.
 */
public abstract class BaseMtopRequest extends MtopRequest {
    public BaseMtopRequest(boolean useCache, RequestHeaderProvider headerProvider) {
        super(useCache, headerProvider);
    }
}

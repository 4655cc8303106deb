// Stand-in for the Mtop business layer's listener that also hears system errors (no network,
// gateway FAIL_SYS_ codes, unreadable answers).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse response, Object context);
}

// Stand-in for CCDN's pre-download request (not served by any registry): the task model, what
// started it and its callback.
package com.alipay.mobile.network.ccdn.predl.data;

import com.alipay.mobile.network.ccdn.predl.mgr.PreDownCb;

public class PreDownReq {
    public PreDownloadModel mInfo;
    public int mFrom;
    public PreDownCb mCallBack;
}

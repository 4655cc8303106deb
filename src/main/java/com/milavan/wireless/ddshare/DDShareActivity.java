package com.milavan.wireless.ddshare;

import android.app.Activity;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.milavan.android.log.CNLog;
import com.milavan.station.foundation.dingding.share.DDShareManage;

/**
 * Has no UI of its own. It only receives share results, hands them to the page's callback kept by
 * DDShareManage and closes once a response arrives.
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private final String tag = DDShareActivity.class.getSimpleName();

    private IDDShareApi ddShareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If creating the API or handling the intent throws, the error is printed and the
        // activity closes.
        try {
            //创建DDShareApi
            ddShareApi = DDShareApiFactory.createDDShareApi(this, "testAppId", false);
            //接收到分享以及登录的intent传递handleIntent，以便回调到IDDAPIEventHandler中
            ddShareApi.handleIntent(getIntent(), this);
        }catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        CNLog.d(tag, "ding share baseReq");
    }

    /**
     * 分享成功或失败回调
     */
    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.mErrCode;

        CNLog.d(tag, "ding share errCode ---> "+ errCode);
        DDShareManage.callback(baseResp);
        // Closes after any response, whether the share succeeded or failed.
        finish();
    }
}

/*
 * Sends the device's location to the Alipay gateway through an RPC proxy of ReprotLocationService.
 * The constructor builds the proxy once from the gateway URL and the factory's application
 * Context. reportLocation then stamps the Location, wraps it as JSON in a DeviceLocationVO and
 * calls the gateway on the caller's thread.
 */
package com.ali.user.mobile.app.report;

import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.DefaultRpcClient;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.taobao.verify.Verifier;

import java.util.HashMap;

public class ReportLocationServiceImpl {
    private static final String TAG = "login.ReportLocationService";
    private ReprotLocationService mReportLocationService;

    public ReportLocationServiceImpl(){
    	 if (Boolean.FALSE) {
    		 String.valueOf(Verifier.class);
    	 }
    	 RpcParams params = new RpcParams();
    	 params.setGwUrl(GWUrlSetting.getAlipayGW());
		 mReportLocationService = (new DefaultRpcClient(DataProviderFactory.getApplicationContext())).getRpcProxy(
					ReprotLocationService.class,params);
    }

    public void reportLocation(final Location location) {
        if (mReportLocationService != null) {
            try {
                DeviceLocationVO reportLocationReq = new DeviceLocationVO();

                reportLocationReq.apdId = AppInfo.getInstance().getApdid();
                // These writes change the caller's Location object itself: source becomes the
                // registered app key (null from the default provider), os is fixed, and a viewId
                // of pwdlogin is added, replacing any earlier viewId.
                location.source = DataProviderFactory.getDataProvider().getAppkey();
                location.os = "Android";
                if(location.extraInfos == null){
                	location.extraInfos = new HashMap<>();
                }
				location.extraInfos.put("viewId", "pwdlogin");
                reportLocationReq.lbsInfo = JSON.toJSONString(location);
                DeviceLocationRes res = mReportLocationService.reportDeviceLocation(reportLocationReq);
                if(Debuggable.isDebug()){
                	AliUserLog.d(TAG, res.success + "," + res.resultCode);
                }
            } catch (Throwable e) {
            	AliUserLog.e(TAG, e);
            }
        }
    }
}

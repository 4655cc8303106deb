/*
 * Handles requests to pin a list of mini app ids to the top. onHandleRequest checks the request
 * first. It then holds the write side of the inherited sLock, copies the ids, and either calls
 * FavoriteRpc.top or returns failure code 40 when the RPC switch in TinyAppConfig is off.
 * onFavoriteResponseCallback turns the resulting FavoriteResponse into a bridge result or a bridge
 * error on the request's bridgeContext. One instance, created eagerly, is shared through
 * getInstance.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.base.rpc.FavoriteRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 添加置顶服务
 */
public class FavoriteTopService extends AbsFavoriteWriteService implements IFavoritePluginTaskCallback<JSONArray, Boolean>, IFavoriteSubService<JSONArray, Boolean> {

    /**
     * Created when the class loads, so getInstance never returns null, and the private constructor
     * keeps it the only instance.
     */
    private static FavoriteTopService sInstance = new FavoriteTopService();

    private FavoriteTopService() {

    }

    public static FavoriteTopService getInstance() {
        return sInstance;
    }

    /**
     * 响应回调
     */
    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<JSONArray> request, FavoriteResponse<Boolean> response) {
        // On success the caller gets a JSON object with success true plus the response's integer
        // code and message; on failure only the code and message go to sendError.
        if (response.success) {
            JSONObject resultObj = new JSONObject();
            resultObj.put("success", true);
            resultObj.put("resultCode", response.resultIntCode);
            resultObj.put("resultMsg", response.resultMsg);
            request.bridgeContext.sendBridgeResult(resultObj);
        } else {
            request.bridgeContext.sendError(response.resultIntCode, response.resultMsg);
        }
    }

    /**
     * 处理请求
     */
    @Override
    public FavoriteResponse<Boolean> onHandleRequest(FavoriteRequest<JSONArray> request) {
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();

        //校验用户信息
        if (TextUtils.isEmpty(request.userId)) {
            H5Log.w(getClass().getName(), "userId is empty!");
            // All three checks fail with the same code 2 and resultData false. They run before the
            // lock is taken, so a rejected request never waits on writers.
            return builder.setSuccess(false).setResultCode("2")
                    .setResultIntCode(2).setResultMsg("\u63a5\u53e3\u53c2\u6570\u65e0\u6548").setResultData(false).create();
        }

        //校验参数
        if (request.param == null || request.param.size() == 0) {
            H5Log.w(getClass().getName(), "param is invalid!");
            return builder.setSuccess(false).setResultCode("2")
                    .setResultIntCode(2).setResultMsg("\u63a5\u53e3\u53c2\u6570\u65e0\u6548").setResultData(false).create();
        }

        //来源校验
        if (request.event.getH5page() == null) {
            H5Log.w(getClass().getName(), "page is invalid!");
            return builder.setSuccess(false).setResultCode("2")
                    .setResultIntCode(2).setResultMsg("\u63a5\u53e3\u53c2\u6570\u65e0\u6548").setResultData(false).create();
        }

        try {
            // The write lock makes this call wait for, and exclude, other holders of sLock. It is
            // released in finally on every path, including the returns inside the try.
            sLock.writeLock().lock();

            //解析参数
            List<String> appIds = new ArrayList<>();
            // Each element is cast to String. A non-string element throws ClassCastException,
            // which the catch below turns into code 3.
            for (Iterator iterator = request.param.iterator(); iterator.hasNext(); ) {
                String appId = (String) iterator.next();
                appIds.add(appId);
            }

            if (TinyAppConfig.getInstance().getFavoriteUseRpc()) {
                //置顶上传之前，先把缓存中已删除集合进行一次上传
                uploadLocalInvalids("a5.3");

                // The upload of cached invalid entries just above runs before this call and under
                // the same write lock. The RPC's response is returned unchanged.
                return FavoriteRpc.top(appIds, request.biz);
            } else {
                return builder.setSuccess(false).setResultCode("40")
                        .setResultIntCode(40).setResultMsg("\u6dfb\u52a0\u7f6e\u9876\u5931\u8d25").setResultData(false).create();
            }
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
            // Any exception from copying the ids, the upload or the RPC ends here with code 3 and
            // resultData false.
            return builder.setSuccess(false).setResultCode("3")
                    .setResultIntCode(3).setResultMsg("unknown error").setResultData(false).create();
        } finally {
            sLock.writeLock().unlock();
        }

    }

}

/*
 * Asks the update service for the update list and turns the answer into an UpdateResult. fetch
 * builds a request from device, network and app data and sends it through UpdateRuntime. It then
 * either parses the response data or returns a failed result that carries an error code.
 */
package com.taobao.update.common.business;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.AppUtils;
import com.taobao.update.utils.NetworkUtils;
import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.MtopResponse;

public class UpdateListFetcher {

    public UpdateListFetcher() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public UpdateResult fetch() {
        UpdateResult result = null;
        MtopResponse response = UpdateRuntime.requestUpdateList(buildRequest(UpdateRuntime.getContext()));
        // A missing response gives a failed result with error code -31.
        if (response == null) {
            result = new UpdateResult();
            result.success = false;
            result.errorCode = -31;
        } else if (response.isApiSuccess()) {
            result = UpdateResultParser.parse(response.getDataJsonObject());
        } else {
            result = new UpdateResult();
            result.success = false;
            // The server's return code becomes the error code only when it is made of digits; a
            // code containing letters falls back to -31.
            result.errorCode = TextUtils.isDigitsOnly(response.getRetCode()) ? Integer.valueOf(response.getRetCode())
                    : -31;
        }
        return result;
    }

    private UpdateListRequest buildRequest(Context context) {
        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        // The network type is sent as 10 for wifi and as 1 for anything else.
        long netType = "wifi".equals(NetworkUtils.getNetworkType(context)) ? 10 : 1;

        UpdateListRequest request = new UpdateListRequest();
        request.version = AppUtils.getVersionName(context);
        request.netStatus = netType;
        String ttid = UpdateRuntime.getTtid();
        if (!TextUtils.isEmpty(ttid)) {
            // Only the part of the ttid before the first '@' is sent as the name; with an empty
            // ttid the name is left unset.
            request.name = ttid.split("@")[0];
        }

        String group = resolveGroup();
        request.group = group;

        request.md5 = AppUtils.getApkMd5(context);

        request.brand = brand;
        request.model = model;

        request.city = UpdateRuntime.getCity();

        request.cpu_abi = android.os.Build.CPU_ABI;

        int androidVersion = Build.VERSION.SDK_INT;
        request.androidVersion = String.valueOf(androidVersion);
        Log.i("TaosdkToMtop", "RequestImp appName : " + request.toString());
        return request;
    }

    /**
     * An app tag set in UpdateRuntime takes precedence; otherwise the package name and then the
     * mini-package flag choose among fixed group names, so the initial value is always
     * overwritten.
     */
    private String resolveGroup() {
        String group = "taobao4android";
        if (!TextUtils.isEmpty(UpdateRuntime.appTag)) {
            group = UpdateRuntime.appTag;
        } else if (UpdateRuntime.getContext().getPackageName().equals("com.taobao.alpha")) {
            group = "taobao4androidalpha";
        } else {
            if (UpdateRuntime.isMiniPackage2()) {
                group = "minitao4android";
            } else {
                group = "taobao4android";
            }
        }
        return group;
    }
}

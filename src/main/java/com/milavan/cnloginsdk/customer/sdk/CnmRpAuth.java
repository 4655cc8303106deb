/*
 * Runs a real-person face verification. rpAuth asks the user-center service for a verification
 * token, then opens the RPSDK verification page from the token's URL on the UI thread. When RPSDK
 * reports an audit result, checkRpAuthResult uses the ticket id to fetch the server-side outcome.
 * Every outcome is reported through RpAuthCallback.onResult with a success flag, an error source
 * type, a code and a message. Success is decided only by the server's biz code, not by the RPSDK
 * audit value.
 */
package com.milavan.cnloginsdk.customer.sdk;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmRPTypeEnum;
import com.milavan.cnloginsdk.customer.x.CnMemberMainThreadUtil;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.CnmRpAuthResult;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpAuthTokenInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.model.CnmRpAuthErrorType;
import com.taobao.tao.log.TLog;

import app.util.RpAuthCallback;

/**
 * 人脸认证
 **/
public class CnmRpAuth {

    /**
     * Biz code meaning the audit passed. It is compared case-insensitively with the server's biz
     * code.
     */
    public static final String BIZ_CODE_AUDIT_PASS = "1";

    /**
     * 检查认证结果
     *
     * @param ticketId 票据id
     * @param bizSource 业务来源
     * @param rpAuthCallback 认证回调
     */
    static void checkRpAuthResult(String ticketId, String bizSource, final RpAuthCallback rpAuthCallback) {

        // Queries the ticket's result with the REAL_PERSON type, the same type used when the token
        // was fetched.
        CnMemberServices.getUserCenterService().checkRPVerifyResult(ticketId, bizSource, CnmRPTypeEnum.REAL_PERSON.getType(), new RpcCallback<CnmRpAuthResult>() {
            @Override
            public void onCompletion(ResponseResult<CnmRpAuthResult> rpResult) {
                CnmRpAuthResult cnmRpAuthResult = rpResult.getData();
                boolean isSuccess = false;
                // A successful response with data sets isSuccess only for biz code "1". For
                // example, "0" gives false but still passes on the server's code, message and
                // result source. A failed call or null data is reported as FROM_CN_MEMBER with the
                // RPC error code and message.
                if (rpResult.isSuccess() && cnmRpAuthResult != null) {
                    String authCode = cnmRpAuthResult.getBizCode();
                    String authMsg = cnmRpAuthResult.getBizMsg();
                    if (BIZ_CODE_AUDIT_PASS.equalsIgnoreCase(authCode)) {
                        isSuccess = true;
                    }
                    rpAuthCallback.onResult(isSuccess, cnmRpAuthResult.getResultFrom(), authCode, authMsg);
                } else {
                    TLog.loge("cnm_module", "cnm_login", "checkRpAuthResult|errorCode=" + rpResult.getErrorCode() + "|errorMsg=" + rpResult.getErrorMessage());
                    rpAuthCallback.onResult(isSuccess, CnmRpAuthErrorType.FROM_CN_MEMBER.errorType, rpResult.getErrorCode(), rpResult.getErrorMessage());
                }
            }
        });
    }

    /**
     * 人脸认证
     *
     * @param context 上下文
     * @param bizSource 业务来源
     * @param rpAuthCallback 认证回调
     */
    public static void rpAuth(final Context context, final String bizSource, final RpAuthCallback rpAuthCallback) {
        // A null context is reported at once as a FROM_SDK error with code 186000, before any
        // network call. rpAuthCallback must be non-null.
        if (context == null) {
            rpAuthCallback.onResult(false,  CnmRpAuthErrorType.FROM_SDK.errorType, String.valueOf(186000), "请求参数context为空");
            return;
        }
        CnMemberServices.getUserCenterService().getRpTokenInfo(bizSource, CnmRPTypeEnum.REAL_PERSON.getType(), new RpcCallback<RpAuthTokenInfo>() {
            @Override
            public void onCompletion(final ResponseResult<RpAuthTokenInfo> result) {
                // Handling moves to the UI thread, so both RPSDK.startVerifyByUrl and the
                // token-failure report run there.
                CnMemberMainThreadUtil.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!result.isSuccess()) {
                            new StringBuilder().append("getRpTokenInfo|fail|").append(result.getErrorMessage());
                            TLog.loge("cnm_module", "cnm_login", "getRpTokenInfo|errorCode=" + result.getErrorCode() + "|errorMsg=" + result.getErrorMessage());
                            rpAuthCallback.onResult(false,  CnmRpAuthErrorType.FROM_CN_MEMBER.errorType, result.getErrorCode(), result.getErrorMessage());
                            return;
                        }
                        // A successful result is expected to carry token data. Its ticket id is
                        // captured before the page opens so the later result check can use it.
                        final RpAuthTokenInfo rpAuthTokenInfo = result.getData();
                        final String ticketId = rpAuthTokenInfo.getTicketId();
                        RPSDK.startVerifyByUrl(rpAuthTokenInfo.getUrl(), context, new RPSDK.RPCompletedListener() {
                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit) {
                                // Whatever audit value RPSDK returns, the final result comes from
                                // the server check.
                                checkRpAuthResult(ticketId, bizSource, rpAuthCallback);
                            }
                        });
                    }
                });
            }
        });
    }
}

/*
 * Runs identity face verification. It fetches a verification token from the user center, starts
 * the real-identity SDK with that token on the main thread, and reports the outcome to the
 * caller's VerifyCallback. After the SDK finishes, whether the result passed, failed or was
 * missing, the ticket is reported back through checkRPVerifyResult, and that call's outcome is
 * only logged. The error type given to the callback marks which stage produced the result:
 * FROM_SDK for this wrapper, FROM_CN_MEMBER for the token request, FROM_CRO for the verification
 * SDK.
 */
package com.milavan.cnloginsdk.customer.sdk;

import android.content.Context;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.cnloginsdk.customer.sdk.enums.CnmRPTypeEnum;
import com.milavan.cnloginsdk.customer.x.CnMemberMainThreadUtil;
import com.milavan.cnloginsdk.customer.x.CnMemberServices;
import com.milavan.cnloginsdk.customer.x.domain.CnmRpAuthResult;
import com.milavan.cnloginsdk.customer.x.domain.ResponseResult;
import com.milavan.cnloginsdk.customer.x.domain.RpAuthTokenInfo;
import com.milavan.cnloginsdk.customer.x.domain.RpcCallback;
import com.milavan.cnloginsdk.model.CnmRpAuthErrorType;
import com.taobao.login4android.Login;
import com.taobao.tao.log.TLog;

import app.util.VerifyCallback;

public class CnmVerify {

    public final static String TAG = "CnLoginSdk.CnmVerify";

    /**
     * Code and message passed to the callback when the verification SDK finishes with a null
     * RPResult.
     */
    public final static String CN_SDK_FACE_VERIFY_RPRESULT_NULL_CODE = "CN_SDK_FACE_VERIFY_RPRESULT_NULL_CODE";
    public final static String CN_SDK_FACE_VERIFY_RPRESULT_NULL_MESSAGE = "认证结果异常";

    /**
     * 引导拍脸刷证
     */
    @Deprecated
    public static void faceVerify(Context context, String orderId){
        // Hands navigation to the login SDK's identity-verification scene; this overload delivers
        // no result to the caller.
        Login.navToIVByScene(context, orderId);
    }

    /**
     * 引导拍脸刷证
     */
    public static void faceVerify(final Context context, final String bizSource, final VerifyCallback callback) {

        // A null context stops here, before any network call; the callback is invoked on this path
        // too, so it must not be null.
        if (context == null) {
            callback.onResult(false, CnmRpAuthErrorType.FROM_SDK.errorType, null, String.valueOf(186000), "请求参数context为空");
            return;
        }

        //获取认证token
        CnMemberServices.getUserCenterService().getRpTokenInfo(bizSource, CnmRPTypeEnum.AUDIT_IDENTITY.getType(), new RpcCallback<RpAuthTokenInfo>() {
            @Override
            public void onCompletion(final ResponseResult<RpAuthTokenInfo> response) {
                // Everything below runs through the main-thread util, so both the caller's
                // callback and RPVerify.startByNative are invoked on the UI thread.
                CnMemberMainThreadUtil.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!response.isSuccess()) {
                            TLog.loge("cnm_module", "cnm_login", "getRpTokenInfo|errorCode=" + response.getErrorCode() + "|errorMsg=" + response.getErrorMessage());
                            callback.onResult(false, CnmRpAuthErrorType.FROM_CN_MEMBER.errorType, null, response.getErrorCode(), response.getErrorMessage());
                        } else {
                            RpAuthTokenInfo rpAuthTokenInfo = response.getData();
                            // ticketId is kept final for the follow-up check after the SDK
                            // finishes; only the auth token is handed to the SDK.
                            final String ticketId = rpAuthTokenInfo.getTicketId();
                            String uiAuthToken = rpAuthTokenInfo.getAuthToken();
                            //启动SDK
                            RPVerify.startByNative(context, uiAuthToken, new RPEventListener() {
                                /**
                                 * 认证完成回调
                                 *
                                 * @param auditDetail  认证结果
                                 * @param code         认证码
                                 * @param message      认证信息
                                 */
                                @Override
                                public void onFinish(RPResult auditDetail, String code, String message) {
                                    if (auditDetail == null) {
                                        callback.onResult(false, CnmRpAuthErrorType.FROM_SDK.errorType, null, CN_SDK_FACE_VERIFY_RPRESULT_NULL_CODE, CN_SDK_FACE_VERIFY_RPRESULT_NULL_MESSAGE);
                                    } else {
                                        // Only AUDIT_PASS counts as success; any other RPResult is
                                        // reported as false but still passed through with the
                                        // SDK's code and message.
                                        boolean isSuccess = RPResult.AUDIT_PASS.equals(auditDetail);
                                        callback.onResult(isSuccess, CnmRpAuthErrorType.FROM_CRO.errorType, auditDetail, code, message);
                                    }
                                    // Runs after the callback in both branches, reusing bizSource
                                    // as the business type.
                                    checkRpAuthResult(ticketId, bizSource, CnmRPTypeEnum.AUDIT_IDENTITY.getType());
                                }
                            });
                        }

                    }
                });
            }
        });

    }

    /**
     * 拍脸成功或失败回调后，调用一次这个服务
     */
    private static void checkRpAuthResult(final String ticketId, final String businessType, final String rpType) {
        // Fire-and-forget: a failed check is logged and nothing is reported to the caller.
        CnMemberServices.getUserCenterService().checkRPVerifyResult(ticketId, businessType, rpType, new RpcCallback<CnmRpAuthResult>() {
            @Override
            public void onCompletion(ResponseResult<CnmRpAuthResult> result) {
                if (!result.isSuccess()) {
                    TLog.loge("cnm_module", "cnm_login", "checkRpAuthResult|errorCode=" + result.getErrorCode() + "|errorMsg=" + result.getErrorMessage());
                }
            }
        });
    }
}

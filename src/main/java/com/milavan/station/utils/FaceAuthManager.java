/*
 * Runs a face verification round trip. The constructor registers the instance on the default
 * EventBus and initializes the RPVerify SDK once per process. startFaceAuth stores the caller's
 * callback and requests a verify token. The onEvent handlers then carry the flow forward. A
 * successful FaceVerifyStartEvent launches the SDK with its token, and on a pass the result is
 * requested by ticket id, arriving as a FaceVerifyResultEvent whose fields are relayed to the
 * callback. Only the latest callback is kept, and release must be called to stop receiving events.
 */
package com.milavan.station.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bus.event.FaceVerifyResultEvent;
import com.milavan.station.bus.event.FaceAuthResultEvent;
import com.milavan.station.bus.event.FaceVerifyStartEvent;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.mtop.api.IFaceAuthAPI;
import com.milavan.station.mtop.data.FaceAuthAPI;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class FaceAuthManager {

    private static final String TAG = "FaceAuthManager";

    /**
     * 实人认证接口中转类
     */
    private IFaceAuthAPI faceAuthAPI;

    // 上下文
    private Context mContext;

    // 回调
    private OnFaceAuthResultCallback mCallback;

    // 是否已经初始化
    private static final AtomicBoolean hasAlreadyInit = new AtomicBoolean(false);

    private static void initRPVerifyWV(Context context) {
        // getAndSet returns the previous value, so only the first caller across all instances and
        // threads runs the init; later constructors skip it and keep the environment chosen by
        // that first call.
        boolean andSet = hasAlreadyInit.getAndSet(true);
        if (!andSet) {
            RPEnv env;
            // Maps the initializer's stage to an SDK environment: PRE becomes PRE, TEST becomes
            // DAILY, and any other stage becomes ONLINE.
            switch (MilavanInitializer.getInstance(MilavanRuntime.getInstance().getApplication()).getStage()) {
                case PRE:
                    env = RPEnv.PRE;
                    break;
                case TEST:
                    env = RPEnv.DAILY;
                    break;
                default:
                    env = RPEnv.ONLINE;
                    break;
            }
            RPVerify.init(context.getApplicationContext(), env);
        }
    }

    /**
     * 构造函数，实人初始化，EventBus注册
     */
    public FaceAuthManager(Context context) {
        faceAuthAPI = FaceAuthAPI.getInstance();
        mContext = context;
        // While registered, the instance's onEvent handlers are invoked for every matching event
        // posted on the default bus, so each live instance reacts to the same events.
        EventBus.getDefault().register(this);
        initRPVerifyWV(context);
    }

    /**
     * EventBus反注册
     */
    public void release() {
        // Must be paired with the constructor's register; after this the callback receives nothing
        // further from the handlers below.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发起人脸认证
     *
     * @param callback 回调函数
     */
    public void startFaceAuth(OnFaceAuthResultCallback callback) {
        // Overwrites any earlier callback, so if a previous flow is still running its results also
        // go to this callback.
        mCallback = callback;

        // 根据不同账号登录情况，来确定实人认证账号类型
        int accountType;
        String userId;
        // A login for which isTaobaoLogin returns true uses account type 2 with the user id; any
        // other login uses type 3 with the account id converted to a string.
        if (MilavanRuntime.getInstance().isTaobaoLogin()) {
            accountType = 2;
            userId = MilavanRuntime.getInstance().getUserId();
        } else {
            accountType = 3;
            userId = MilavanRuntime.getInstance().getCnAccountId().toString();
        }

        // 请求实人认证的验证参数
        faceAuthAPI.getV2FaceVerifyToken(accountType, userId);
    }

    /**
     * 实人认证结果
     *
     * @param event FaceAuthResultEvent
     */
    public void onEvent(@NonNull FaceAuthResultEvent event) {
        // A successful event reports (true, 0); a failed or null event reports (false, 3001).
        if (event != null && event.isSuccess()) {
            // 回调实人认证成功
            if (mCallback != null) {
                mCallback.onResult(true, 0, "实人认证成功");
            }
        } else {
            // 回调获取不到实人结果
            if (mCallback != null) {
                mCallback.onResult(false, 3001, "实人结果获取失败:(null)");
            }
        }
    }

    /**
     * 发起实人认证
     *
     * @param event FaceVerifyStartEvent
     */
    public void onEvent(@NonNull final FaceVerifyStartEvent event) {
        // If the start event failed or is null, the SDK is not launched and the callback gets
        // error 1001.
        if (event != null && event.isSuccess()) {
            // 启动实人认证界面
            RPVerify.start(mContext, event.getToken(), new RPEventListener() {
                @Override
                public void onFinish(RPResult rpResult, String code, String msg) {
                    TLogWrapper.logd(TAG, "RPVerify.onFinish",
                            "RPVerify onFinish. ticketId:" + event.getTicketId()
                                                              + " code: " + code
                                                              + ", msg:" + msg
                                                              + ", rpResult:"
                                                              + (rpResult == null ? "null" : rpResult.code + "_" + rpResult.message));
                    // 同一个实人认证请求流水，重复多次点击时禁止
                    if ("-40".equals(code) || (!TextUtils.isEmpty(msg) && msg.contains("重复认证"))) {
                        TLogWrapper.logd(TAG, "RPVerify.onFinish", "error:用户重复发起认证。ticketId" + event.getTicketId());
                        ToastUtil.show(mContext, "请勿重复点击");
                        return;
                    }
                    // A null SDK result reports 1001, the same code as a failed start.
                    if (rpResult == null) {
                        // error
                        if (mCallback != null) {
                            mCallback.onResult(false, 1001, "实人认证失败:(null)");
                        }
                    } else {
                        switch (rpResult) {
                            case AUDIT_PASS:
                                // 通过
                                TLogWrapper.logd(TAG, "RPVerify.onFinish", "实人认证通过 " + event.getTicketId());
                                // 通过后，需要认证结果
                                faceAuthAPI.getV2FaceVerifyResult(event.getTicketId());
                                break;
                            // AUDIT_FAIL reports 2001 and any other result reports 2002, each
                            // message embedding the SDK's own code and message.
                            case AUDIT_FAIL:
                                // 不通过
                                if (mCallback != null) {
                                    mCallback.onResult(false, 2001, "实人认证失败:(" + rpResult.code + ")" + rpResult.message);
                                }
                                break;
                            default:
                                if (mCallback != null) {
                                    mCallback.onResult(false, 2002, "实人认证失败:(" + rpResult.code + ")" + rpResult.message);
                                }
                                break;
                        }
                    }
                }
            });
        } else {
            if (mCallback != null) {
                mCallback.onResult(false, 1001, "发起实人失败:(null)");
            }
        }
    }

    /**
     * 实人结果获取
     *
     * @param event FaceVerifyResultEvent
     */
    public void onEvent(@NonNull FaceVerifyResultEvent event) {
        // 回调是否获取认证结果
        if (mCallback != null) {
            // Validity, error code and message are passed through from the event unchanged.
            mCallback.onResult(event.isFaceValid(), event.getErrorCode(), event.getMessage());
        }

    }

    /**
     * 实人结果回调
     */
    public interface OnFaceAuthResultCallback {
        /**
         * 调用方验证的结果回调
         *
         * @param isFaceValid boolean:是否验证通过
         * @param errorCode   int:调用的错误码，0:调用成功
         * @param message     String:调用的错误信息
         */
        void onResult(boolean isFaceValid, int errorCode, String message);
    }
}

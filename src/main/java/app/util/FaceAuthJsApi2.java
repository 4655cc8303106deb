/*
 * Runs a face verification flow over EventBus. startFaceAuth stores the callback and business
 * flag, then asks the face auth API for a verify token. The answer arrives as a TokenFetchEvent,
 * which starts RPVerify through startVerify. The SDK outcome, VerifyResultEvent and
 * FaceAuthResultEvent are all reported to the callback as a success flag, code and message: 0
 * success, 1001 token failure, 2001 and 2002 audit failure, 3001 result failure, 4001 repeated
 * start. The constructor registers with EventBus and initializes the SDK, and release unregisters.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.init.MilavanInitializer;
import com.milavan.station.mtop.api.IFaceAuthAPI;
import com.milavan.station.mtop.data.FaceAuthAPI;
import com.milavan.wenger_apm.XoneBLM;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FaceAuthJsApi2 implements JsApi {
    /**
     * Static, so RPVerify.init runs only for the first instance constructed in the process.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private IFaceAuthAPI faceAuthApi;
    /**
     * Replaced by each startFaceAuth and cleared by reset; while it is null, results are only
     * logged.
     */
    private FaceAuthCallback callback;
    private Context context;
    /**
     * Held only so the token events can log which business flag the request was for.
     */
    private AtomicReference<String> bizFlag = new AtomicReference<>("");

    public FaceAuthJsApi2(final Context ctx) {
        faceAuthApi = FaceAuthAPI.getInstance();
        context = ctx;
        // Registration is what routes the onEvent overloads to this instance, and it stays in
        // place until release is called.
        EventBus.getDefault().register(this);

        initSdk(ctx);
    }

    /**
     * Every event-driven result funnels through here, so a null callback turns a result into a log
     * line instead of an error.
     */
    private void notifyResult(boolean success, int code, String msg) {
        if (callback != null) {
            if (RuntimeGlobals.sTLogSpecial) {
                TLogWrapper.logi("FaceAuthJsApi", "-callBack-", "result: " + success);
            }

            callback.onResult(success, code, msg);
        }else {
            TLogWrapper.logi("FaceAuthJsApi", "-callBack-", "weakCallBackRef is null " + success);
        }
    }

    /**
     * Takes the callback as a parameter rather than reading the field, so the verification result
     * goes to the callback that was current when the token arrived, even if reset runs afterwards.
     */
    public static void startVerify(final Context context, final String verifyToken,
                                   final String ticketId, final FaceAuthCallback callback) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.logi("FaceAuthJsApi", "-doVerify-", "verifyToken: " + (TextUtils.isEmpty(verifyToken) ? "empty" : "***"));
        }

        RPVerify.start(context, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                TLogWrapper.logi("FaceAuthManager","RPVerify.onFinish","RPVerify onFinish. ticketId:" + ticketId + " code: " + code + ", msg:" + msg + ", rpResult:" + rpResult.code + "_" + rpResult.message);

                // code -40 or a "repeated verification" message means the user started the flow again
                if ("-40".equals(code) || (!TextUtils.isEmpty(msg) && msg.contains("重复认证"))) {
                    TLogWrapper.logd("FaceAuthManager","RPVerify.onFinish","error:用户重复发起认证。ticketId" + ticketId);

                    // A repeated start shows a toast and returns 4001 early, without looking at
                    // rpResult.
                    ToastUtil.show(context,"请勿重复点击");
                    if(callback != null){
                        callback.onResult(false, 4001, "重复发起实人");
                    }
                    return;
                }

                // AUDIT_PASS reports success with code 0, AUDIT_FAIL reports 2001, and any other
                // result reports 2002. Both failure codes append the SDK's own code and message,
                // as in "(code)message".
                switch (rpResult) {
                    case AUDIT_PASS:
                        TLogWrapper.logd("FaceAuthManager","RPVerify.onFinish","实人认证通过 " + ticketId);

                        if (callback != null) {
                            callback.onResult(true, 0, "实人认证成功");
                        }
                        break;
                    case AUDIT_FAIL:
                        if (callback != null) {
                            callback.onResult(false, 2001, "实人认证失败:(" + rpResult.code + ")" + rpResult.message);
                        }
                        break;
                    default:
                        if (callback != null) {
                            callback.onResult(false, 2002, "实人认证失败:(" + rpResult.code + ")" + rpResult.message);
                        }
                        break;
                }
            }
        });
    }

    private static void initSdk(Context context) {
        // getAndSet flips the flag in a single step, so only the first caller initializes. The
        // build stage picks the environment: TEST maps to DAILY, PRE maps to PRE, and every other
        // stage maps to ONLINE.
        if (!initialized.getAndSet(true)) {
            RPEnv env;
            switch (MilavanInitializer.getInstance(MilavanRuntime.getInstance().getApplication()).getStage()) {
                case TEST:
                    env = RPEnv.DAILY;
                    break;

                case PRE:
                    env = RPEnv.PRE;
                    break;

                default:
                    env = RPEnv.ONLINE;
                    break;
            }
            RPVerify.init(context.getApplicationContext(), env);
        }
    }

    @Override
    public void startFaceAuth(final String bizFlag, final FaceAuthCallback callback) {
        if (RuntimeGlobals.sTLogSpecial) {
            TLogWrapper.logi("FaceAuthJsApi", "-startFaceAuth-", "bizFlag: " + bizFlag);
        }

        // Both values are stored before the request because the token result comes back later
        // through TokenFetchEvent, which reads them.
        this.callback = callback;
        this.bizFlag.set(bizFlag);
        XoneBLM.i("CHAIN_REAL_PERSON_FACE_AUTH", "NODE_CRO_RP_GET_VERIFY_TOKEN");
        // The user id is sent as a string, or as an empty string when AccountManager has none.
        String accountId = AccountManager.getUserId() != null? String.valueOf(AccountManager.getUserId()) : "";
        faceAuthApi.getV2FaceVerifyToken(bizFlag, 3, accountId);
    }

    @Override
    public String getType() {
        return "CRO";
    }

    /**
     * A successful result reports code 0; any failure reports 3001.
     */
    public void onEvent(@NonNull VerifyResultEvent event) {
        if (event.isSuccess()) {
            notifyResult(true, 0, "实人认证成功");
        } else {
            notifyResult(false, 3001, "实人结果获取失败:(null)");
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reset() {
        // Only the callback is cleared; the EventBus registration remains until release.
        callback = null;
    }

    /**
     * On success the token and ticket id go to startVerify together with the current callback; on
     * failure the callback gets 1001 and RPVerify is never started.
     */
    public void onEvent(@NonNull TokenFetchEvent event) {
        if (event.isSuccess()) {
            XoneBLM.o("CHAIN_REAL_PERSON_FACE_AUTH", "NODE_CRO_RP_GET_VERIFY_TOKEN", "" + bizFlag.get(), "", "NODE_EVENT_SUCCESS_CODE", null);

            startVerify(context, event.getVerifyToken(), event.getTicketId(), callback);
        } else {
            XoneBLM.o("CHAIN_REAL_PERSON_FACE_AUTH", "NODE_CRO_RP_GET_VERIFY_TOKEN", "" + bizFlag.get(), "", "FAILED", null);

            notifyResult(false, 1001, "发起实人失败:(null)");
        }
    }

    public void onEvent(@NonNull FaceAuthResultEvent event) {
        // Forwards the event's own success flag, code and message unchanged.
        notifyResult(event.isSuccess(), event.getCode(), event.getMessage());
    }
}

package app.util;

import android.content.Context;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;

/**
 * One real-person verification with a token the page already holds. The callback gets code 0 when
 * the audit passes, 2001 when it fails, 2002 for any other outcome and 1001 when the verification
 * gives no result.
 */
public class FaceAuthSession {

    public static final String TYPE_RP_VERIFY = "RPVerify";

    public interface Callback {
        void onResult(boolean isSuccess, int code, String msg);
    }

    private final Context context;
    private final String type;

    public FaceAuthSession(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /** The verification flow this session runs, used in the tracking node names. */
    public String getType() {
        return type;
    }

    public void startAuth(String authToken, final Callback callback) {
        RPVerify.start(context, authToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                if (callback == null) {
                    return;
                }
                if (rpResult == null) {
                    callback.onResult(false, 1001, "实人认证失败:(null)");
                } else if (rpResult == RPResult.AUDIT_PASS) {
                    callback.onResult(true, 0, "实人认证成功");
                } else if (rpResult == RPResult.AUDIT_FAIL) {
                    callback.onResult(false, 2001, "实人认证失败:(" + rpResult.code + ")" + rpResult.message);
                } else {
                    callback.onResult(false, 2002, "实人认证失败:(" + rpResult.code + ")" + rpResult.message);
                }
            }
        });
    }
}

package anetwork.channel.anet;

import com.taobao.verify.Verifier;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

/**
 * Carries one session event. Only the fields for methodId are set: ping sets unique_id and
 * sessionUserData, connect sets data, and failure sets error.
 */
public class ASessionCallbackParam{
    public static enum MethodID {
        SPDYPINGRECVCALLBACK,
        SPDYSESSIONCONNECTCB,
        SPDYSESSIONFAILEDERROR;

        MethodID() {
            // never runs; only keeps a reference to Verifier
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }
    SuperviseConnectInfo data;

    int error;

    /** methodid 标记回调的方法 */
    MethodID methodId;
    SpdySession session;
    Object sessionUserData;
    long unique_id;

    public ASessionCallbackParam() {
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}

/*
 * Session-level SPDY callback that forwards ping, connect and failure events to every stream on
 * the session whose callback implements ISessionCallback. Each event's data is packed into an
 * ASessionCallbackParam tagged with a MethodID. On failure the session is cleaned up before the
 * streams are notified. Custom control frames, BIO pings and session close are ignored apart from
 * logging. SSL meta reads and writes are delegated to helper calls keyed by the session's domain.
 */
package anetwork.channel.anet;

import anet.channel.b_2;
import anet.channel.util.n;
import anetwork.channel.anet.ASessionCallbackParam.MethodID;

import com.taobao.verify.Verifier;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SpdyStreamContext;
import org.android.spdy.Spdycb;
import org.android.spdy.SuperviseConnectInfo;

public class ASessionCallbackDispatcher implements SessionCb {
    private static final String TAG = "ANet.ASessionCallbackDispatcher";

    public ASessionCallbackDispatcher(){
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void spdyCustomControlFrameFailCallback(SpdySession session,
                                                   Object userData, int id, int error) {
    }

    @Override
    public void spdyCustomControlFrameRecvCallback(SpdySession session,
                                                   Object userData, int id,
                                                   int type, int flags, int length, byte[] data) {
    }

    @Override
    public void spdyPingRecvCallback(SpdySession session, long uniqueId,
                                     Object sessionUserData) {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
            TBSdkLog.d(TAG, "[spdyPingRecvCallback]"+session);
        // A ping carries the unique id and session user data; error and data keep their defaults.
        ASessionCallbackParam param = new ASessionCallbackParam();
        param.session = session;
        param.unique_id = uniqueId;
        param.sessionUserData = sessionUserData;
        param.methodId = MethodID.SPDYPINGRECVCALLBACK;
        dispatcherCallBack(session, param);
    }

    @Override
    public void spdySessionConnectCB(SpdySession session,
                                     SuperviseConnectInfo data) {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
            TBSdkLog.d(TAG, "[spdySessionConnectCB]"+session);
        ASessionCallbackParam param = new ASessionCallbackParam();
        param.session = session;
        // A connect event carries the SuperviseConnectInfo and nothing else.
        param.data = data;
        param.methodId = MethodID.SPDYSESSIONCONNECTCB;
        dispatcherCallBack(session, param);
    }

    @Override
    public void spdySessionFailedError(SpdySession session, int error,
                                       Object userData) {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
            TBSdkLog.d(TAG, "[spdySessionFailedError] error ="+error);
        ASessionCallbackParam param = new ASessionCallbackParam();
        param.session = session;
        // Only the error code is copied; the userData argument is not put in the param.
        param.error = error;
        param.methodId = MethodID.SPDYSESSIONFAILEDERROR;

        dispatcherCallBack(session, param);
    }

    private void dispatcherCallBack(SpdySession session, ASessionCallbackParam param){
        // With a null session there is no stream list to reach, so the event is dropped after a
        // warning.
        if(session == null || param == null){
            TBSdkLog.w(TAG, "[dispatcherCallBack] session is null.");
            return;
        }

        // The stream list is taken before cleanUp, so the streams notified are the ones the
        // session had before it was cleaned up.
        SpdyStreamContext[] cbs = session.getAllStreamCb();
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
            TBSdkLog.d(TAG, "[dispatcherCallBack]AllStreamCb cb_size="+((cbs==null)?0:cbs.length));
        if(MethodID.SPDYSESSIONFAILEDERROR == param.methodId){
            try {
                // Cleanup errors are logged and swallowed, so the streams are still notified.
                session.cleanUp();
            } catch (Throwable t) {
                TBSdkLog.w(TAG,"[dispatcherCallBack]session close() error",t);
            }
        }
        if(cbs != null){
            for(int i=0; i<cbs.length; i++){
                Spdycb spdycb = cbs[i].callBack;
                // Streams whose callback is not an ISessionCallback are skipped, as are all
                // streams when the list is null.
                if(spdycb instanceof ISessionCallback){
                    ((ISessionCallback)spdycb).onSessionCallback(param);
                }
            }
        }
    }
    @Override
    public void spdySessionCloseCallback(SpdySession session, Object userData,
                                         SuperviseConnectInfo info, int error) {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
            TBSdkLog.d(TAG, "[spdySessionCloseCallback]"+session);
    }

    @Override
    public void bioPingRecvCallback(SpdySession session, int value) {

    }

    @Override
    public byte[] getSSLMeta(SpdySession session) {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
            TBSdkLog.d(TAG, null,"[getSSLMeta]domain: " + session.getDomain());
        return n.a(b_2.a(), session.getDomain());
    }

    @Override
    public int putSSLMeta(SpdySession session, byte[] metaInfo) {
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable))
            TBSdkLog.d(TAG, null,"[putSSLMeta]domain: " + session.getDomain() + " len: "+metaInfo.length);
        return n.a(b_2.a(), session.getDomain(), metaInfo);
    }

}

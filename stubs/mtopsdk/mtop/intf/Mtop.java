// Stand-in for the Mtop gateway SDK's entry point: named instances, each with its own settings and
// sessions, that build calls to the gateway (the station server stand-in, stubs/server).
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.global.SDKConfig;

public class Mtop {
    public static final String DEFAULT_INSTANCE_ID = "INNER";
    public static final String DEFAULT_USER_INFO = "DEFAULT";

    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();

    /** A signed-in session: sid and user id, sent with each call as x-sid / x-uid. */
    public static class Session {
        public final String sid;
        public final String ecode;
        public final String userId;

        Session(String sid, String ecode, String userId) {
            this.sid = sid;
            this.ecode = ecode;
            this.userId = userId;
        }
    }

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private Mtop(String instanceId, MtopConfig config) {
        this.instanceId = instanceId;
        this.mtopConfig = config;
    }

    public static Mtop instance(Context context) {
        return instance(null, context, null);
    }

    public static Mtop instance(Context context, String ttid) {
        return instance(null, context, ttid);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.isEmpty() ? DEFAULT_INSTANCE_ID : instanceId;
        Mtop mtop = INSTANCES.computeIfAbsent(id, key -> new Mtop(key, new MtopConfig(key)));
        if (context != null && mtop.mtopConfig.context == null) {
            mtop.mtopConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SDKConfig.getInstance().setGlobalContext(context);
        }
        if (ttid != null) {
            mtop.mtopConfig.ttid = ttid;
            if (SDKConfig.getInstance().getGlobalTtid() == null) {
                SDKConfig.getInstance().setGlobalTtid(ttid);
            }
        }
        return mtop;
    }

    public static void setAppVersion(String appVersion) {
        SDKConfig.getInstance().setGlobalAppVersion(appVersion);
    }

    public MtopBuilder build(IMTOPDataObject input, String ttid) {
        return new MtopBuilder(this, input, ttid);
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public String getInstanceId() { return instanceId; }

    public MtopConfig getMtopConfig() { return mtopConfig; }

    public String getTtid() {
        return mtopConfig.ttid != null ? mtopConfig.ttid : SDKConfig.getInstance().getGlobalTtid();
    }

    /**
     * Always reports the SDK as ready, whereas the real SDK waits here for its initialization to
     * finish and reports whether it did.
     */
    public boolean checkMtopSDKInit() { return true; }

    /** Every environment goes to the gateway of the setting; the mode is only remembered. */
    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    /**
     * The flag is ignored and logging is left as it is, whereas the real SDK turns its log output
     * on or off with it.
     */
    public Mtop logSwitch(boolean open) {
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        return registerMultiAccountSession(DEFAULT_USER_INFO, sid, userId);
    }

    public Mtop registerSessionInfo(String sid, String ecode, String userId) {
        sessions.put(DEFAULT_USER_INFO, new Session(sid, ecode, userId));
        return this;
    }

    public Mtop registerMultiAccountSession(String userInfo, String sid, String userId) {
        sessions.put(userInfo == null ? DEFAULT_USER_INFO : userInfo, new Session(sid, null, userId));
        return this;
    }

    public Mtop logout() {
        sessions.clear();
        return this;
    }

    /** The session registered under userInfo, else the default one; null when signed out. */
    public Session getSession(String userInfo) {
        Session session = userInfo == null ? null : sessions.get(userInfo);
        return session != null ? session : sessions.get(DEFAULT_USER_INFO);
    }
}

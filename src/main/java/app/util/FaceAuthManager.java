package app.util;

import com.milavan.station.MilavanRuntime;

/**
 * Hands the bridges a real-person verification session on the application context.
 */
public class FaceAuthManager {

    private static final FaceAuthManager INSTANCE = new FaceAuthManager();

    public static FaceAuthManager getInstance() {
        return INSTANCE;
    }

    private FaceAuthManager() {
    }

    public FaceAuthSession getSession() {
        return new FaceAuthSession(MilavanRuntime.getInstance().getApplication(), FaceAuthSession.TYPE_RP_VERIFY);
    }
}

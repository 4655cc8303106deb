package app.util;

import com.milavan.android.infc.Infc;

/**
 * The cabinet link's connection of the one-key locker screen: release() closes the open cabinet
 * socket; clear() also drops the requests still waiting for an answer and the action listeners.
 */
public class ConnectionPool {
    private static final ConnectionPool INSTANCE = new ConnectionPool();

    public static ConnectionPool getInstance() {
        return INSTANCE;
    }

    public void release() {
        Infc.getInstance().closeMessage();
    }

    public void clear() {
        release();
        Infc.getInstance().getMap().clear();
        Infc.getInstance().getListenMap().clear();
    }
}

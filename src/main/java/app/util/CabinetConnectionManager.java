package app.util;

import com.milavan.android.infc.Infc;
import com.milavan.android.infc.InfcLogUtils;

/**
 * Keeps the state of the cabinet link (Infc, SIM or WIFI) as the sending pages report it: how many
 * sends failed in a row and when the last one failed.
 */
public class CabinetConnectionManager {
    private static final CabinetConnectionManager INSTANCE = new CabinetConnectionManager();

    private int failureCount;
    private long lastFailureTime;

    public static CabinetConnectionManager getInstance() {
        return INSTANCE;
    }

    /** A message to the cabinet was not delivered. */
    public synchronized void handleSendFailure() {
        failureCount++;
        lastFailureTime = System.currentTimeMillis();
        InfcLogUtils.i("send failed on " + Infc.getInstance().getConnectType() + ", failures in a row: " + failureCount);
    }

    public synchronized int getFailureCount() {
        return failureCount;
    }

    public synchronized long getLastFailureTime() {
        return lastFailureTime;
    }
}

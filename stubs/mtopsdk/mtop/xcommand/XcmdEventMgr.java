// Stand-in for the Mtop gateway SDK's remote-command hub. No command channel exists in the
// stand-in, so listeners are only kept.
package mtopsdk.mtop.xcommand;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XcmdEventMgr {
    private static final XcmdEventMgr INSTANCE = new XcmdEventMgr();
    private final List<IOrangeXcmdListener> orangeListeners = new CopyOnWriteArrayList<>();

    public static XcmdEventMgr getInstance() { return INSTANCE; }

    public void addOrangeXcmdListener(IOrangeXcmdListener listener) {
        if (listener != null) orangeListeners.add(listener);
    }
}

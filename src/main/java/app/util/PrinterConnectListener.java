package app.util;

import com.milavan.station.printer.ConnectionListener;

/**
 * Connection states of the check-in screen's printer view: connecting, connected, failed. It is
 * the printer view's ConnectionListener under the check-in screen's names.
 */
public interface PrinterConnectListener extends ConnectionListener {
    void onConnectFailed(String target);

    void onConnecting();

    @Override
    void onConnect();

    @Override
    default void onPrepare() {
        onConnecting();
    }

    @Override
    default void onDisconnect(String reason) {
        onConnectFailed(reason);
    }
}

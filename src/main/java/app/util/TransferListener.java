/*
 * Receives transferred and total byte counts when a transfer starts and when it finishes.
 */
package app.util;

public interface TransferListener {
    void onTransferStarted(long transferBytes, long totalBytes);

    void onTransferFinished(long transferBytes, long totalBytes);
}

/*
 * Mutable public record of one transfer's progress; state starts at -1, and isDone is true only
 * when state is 0.
 */
package app.util;

public class TransferState {
    public long bytesDone = 0;
    public long lastUpdate = 0;
    public String name;
    public boolean paused = false;
    public int state = -1;
    public long totalBytes = 0;

    public boolean isDone() {
        return this.state == 0;
    }
}

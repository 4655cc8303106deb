// Stand-in for the ANet SDK's request body source: read fills the buffer with the next bytes.
package anetwork.channel;

public interface IBodyHandler {
    boolean isCompleted();

    int read(byte[] buffer);
}

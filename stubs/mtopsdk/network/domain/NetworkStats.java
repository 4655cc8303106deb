// Stand-in for the Mtop gateway SDK's network timing record of one call.
package mtopsdk.network.domain;

public class NetworkStats {
    public long firstDataTime;
    public long recvSize;
    public long sendSize;
}

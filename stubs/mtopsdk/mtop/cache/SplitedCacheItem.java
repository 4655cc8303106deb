// Stand-in for the Mtop gateway SDK's cache item named by the first commit's
// CacheResponseSplitListener.
package mtopsdk.mtop.cache;

public class SplitedCacheItem {
    public String key;
    public byte[] data;
}

/*
 * Hands out the INetworkStat returned by NetworkStatCache.getInstance(), fetched again on each
 * getNetworkStat() call.
 */
package anetwork.channel.stat;

import com.taobao.verify.Verifier;

public class NetworkStat
{
  public NetworkStat()
  {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }

  public static INetworkStat getNetworkStat()
  {
    return NetworkStatCache.getInstance();
  }
}

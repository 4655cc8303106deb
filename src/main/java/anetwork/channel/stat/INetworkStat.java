/*
 * Declares a store of network statistics keyed by string: put records a StatisticData under a key,
 * get reads back a String for a key, and reset takes a key.
 */
package anetwork.channel.stat;

import anetwork.channel.statist.StatisticData;

import com.taobao.verify.Verifier;

public abstract interface INetworkStat
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

  public abstract void put(String key, StatisticData data);

  public abstract String get(String key);

  public abstract void reset(String key);
}

/*
 * Holds the result of one network task as public fields: the time it took, its connection type,
 * whether it succeeded and its data size.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.ConnTypeEnum;

import com.taobao.verify.Verifier;

public class TaskStatistics
{
  public long costTime;
  public ConnTypeEnum connType;
  public boolean isSuccess;
  public long dataSize;

  public TaskStatistics(long costTime, Boolean isSuccess, ConnTypeEnum connType, long dataSize)
  {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    this.costTime = costTime;
    this.connType = connType;
    // isSuccess must not be null, because unboxing a null Boolean here throws
    // NullPointerException.
    this.isSuccess = isSuccess.booleanValue();
    this.dataSize = dataSize;
  }
}

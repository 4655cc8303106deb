/*
 * Callback contract through which a request reports its progress for statistics: start, DNS,
 * session and connection events, the response code with headers, received data chunks, timeouts,
 * exceptions and the final finish event.
 */
package anetwork.channel.statist;

import anetwork.channel.aidl.DefaultFinishEvent;

import com.taobao.verify.Verifier;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.android.spdy.SuperviseData;

public abstract interface StatisticsMonitor
{
  public static final Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

  public abstract void onStarted();

  public abstract void onPosted();

  public abstract void onConnected();

  /**
   * Reports one received chunk: its index, its byte count, the expected total size, and the bytes
   * themselves.
   */
  public abstract void onDataReceiveSize(int index, int receivedSize, int totalSize, byte[] data);

  public abstract void onDataFirstReceiveed();

  public abstract void onDataFinished(long size);

  public abstract void onFinish(DefaultFinishEvent event);

  public abstract void onException(String message);

  public abstract void onResponseCode(int code, Map<String, List<String>> headers);

  public abstract void onStaticsDataReceived(SuperviseData data);

  public abstract void onDnsed();

  public abstract void onSessionStarted(long time);

  public abstract void onSessionConnected(long time);

  public abstract void onConnectTimeout(URL url);

  public abstract void onSocketTimeout(URL url);

  public abstract void onDisConnectioned();

  /**
   * The only callback that returns a result: it takes an integer code and answers with a boolean.
   */
  public abstract boolean onDegrade(int code);
}

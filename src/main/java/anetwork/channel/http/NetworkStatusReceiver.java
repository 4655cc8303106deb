/*
 * Re-reads network state on each connectivity broadcast by queueing checkNetworkStatus on
 * DelayTaskMgr instead of running it inside onReceive.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

final class NetworkStatusReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, Intent intent) {
    DelayTaskMgr.sendTask(new Task(new Runnable() {
      @Override
      public void run() {
        NetworkStatusHelper.checkNetworkStatus(context);
      }
    }));
  }
}

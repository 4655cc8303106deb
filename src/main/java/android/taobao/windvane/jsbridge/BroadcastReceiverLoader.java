/*
 * Finds the broadcast receivers this app declares for the WINDVANE_ACTION intent and creates one
 * instance of each directly. dispatchRegister then hands each a "register" intent by calling
 * onReceive itself, not by sending a broadcast. GlobalConfig.context must be set before
 * construction.
 */
package android.taobao.windvane.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.taobao.windvane.config.GlobalConfig;

import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

public class BroadcastReceiverLoader {
	
	private final List<BroadcastReceiver> receivers;
	
	public BroadcastReceiverLoader() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		receivers = new ArrayList<BroadcastReceiver>();
		PackageManager packageManager = GlobalConfig.context.getPackageManager();
		Intent intent = new Intent();
		// setPackage limits the query to receivers declared by this app.
		intent.setPackage(GlobalConfig.context.getPackageName());
		intent.setAction("com.taobao.intent.action.WINDVANE_ACTION");
		List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(intent, 32);
		
		for(ResolveInfo resolveInfo : resolveInfos) {
			try {
	            Class<?> receiverClass = Class.forName(resolveInfo.activityInfo.name);
	            // newInstance needs an accessible no-argument constructor; classes that are
	            // missing or cannot be created are logged and skipped, so the list can be shorter
	            // than the query result.
	            BroadcastReceiver receiver = (BroadcastReceiver) receiverClass.newInstance();
	            receivers.add(receiver);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
	            e.printStackTrace();
            } catch (IllegalAccessException e) {
	            e.printStackTrace();
            }
		}
	}
	
	public void dispatchRegister() {
		Intent intent = new Intent();
		intent.setAction("com.taobao.intent.action.WINDVANE_ACTION");
		intent.putExtra("todo", "register");
		// Each receiver runs synchronously on the calling thread, in the order the query returned
		// them.
		for(BroadcastReceiver receiver : receivers) {
			receiver.onReceive(GlobalConfig.context, intent);
		}
	}
}

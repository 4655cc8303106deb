/*
 * Broadcast receiver that, for any intent, calls execute on a new ReplacedInstallTask only when
 * the delegate's static strategy is DEMAND_INSTALL. Under BLOCK_INSTALL it does nothing.
 */
package android.taobao.atlas.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.verify.Verifier;

public class ReplacedReceiver extends BroadcastReceiver {

	public ReplacedReceiver() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(AtlasApplicationDelegate.installStrategy == AtlasApplicationDelegate.InstallSrategy.DEMAND_INSTALL){
			new ReplacedInstallTask(this).execute();
		}
	}

}

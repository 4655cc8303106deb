/*
 * Runnable that forwards an intent to BundleNotFoundActivity when run. It copies the original
 * intent's extras and data into a fresh intent, adds the requested activity and package names as
 * extras, and starts it from the update runtime's context.
 */
package com.taobao.tao;

import android.content.Intent;

import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.lightapk.BundleNotFoundActivity;
import com.taobao.verify.Verifier;

class BundleNotFoundLauncher implements Runnable{
	
	final LightApkHost host;
	final Intent intent;
	final String activityName;
	final String packageName;
	
	BundleNotFoundLauncher(LightApkHost host, Intent intent,String activityName, String packageName){
		this.host=host;
		this.intent=intent;
		this.activityName=activityName;
		this.packageName=packageName;
		// Never runs; only keeps a reference to Verifier.
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	@Override
	public void run(){
        Intent i = new Intent();
        // The guard skips copying when the original intent carries no extras bundle.
        if(intent.getExtras()!=null){
        	i.putExtras(intent.getExtras());
        }
        i.putExtra("lightapk_activity", activityName);
        i.putExtra("lightapk_pkg", packageName);
        i.setData(intent.getData());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setClass(UpdateRuntime.getContext(),BundleNotFoundActivity.class);
        UpdateRuntime.getContext().startActivity(i);
	}
}

/*
 * Base Android application that hands its start-up and some context calls to an
 * AtlasApplicationDelegate. attachBaseContext creates the delegate and initializes the framework,
 * and onCreate then starts it. Service binding, service starting and package manager lookups are
 * routed through the delegate, while subclasses supply the IAtlasApplication callbacks that the
 * delegate calls back into.
 */
package android.taobao.atlas.wrapper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.taobao.verify.Verifier;

public abstract class AtlasApplication extends Application implements IAtlasApplication{

	public static final String TAG = "AtlasApplication";
	private AtlasApplicationDelegate mAtlasApplicationDelegate;

	public AtlasApplication() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        // This relies on attachBaseContext having already created the delegate, which the platform
        // guarantees by calling it before onCreate.
        mAtlasApplicationDelegate.startup();
    }
	
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The delegate is created only once, even if the base context is attached again.
        if(mAtlasApplicationDelegate == null){
        	mAtlasApplicationDelegate = new AtlasApplicationDelegate(this);
        }
        mAtlasApplicationDelegate.attachContext(base);
    }

	@Override
	public boolean bindService(Intent service, ServiceConnection conn,
			int flags) {
		return mAtlasApplicationDelegate.bindService2(service,conn,flags);
	}
	
	@Override
	public ComponentName startService(Intent service) {
		return mAtlasApplicationDelegate.startService2(service);
	}

	@Override
	public PackageManager getPackageManager() {
		return mAtlasApplicationDelegate.getPackageManagerProxy();
	}	
}

/*
 * Drives framework start-up for a host application in two phases and routes component lookups
 * through the bundle framework. attachContext, called from attachBaseContext, records the base
 * context and process name, injects the application, and decides from stored version records
 * whether this is a fresh install. It then loads the baseline info and creates and initializes a
 * FrameworkLauncher. startup, called later from onCreate, starts the launcher and runs the host
 * callbacks. In the main process it also auto-starts bundles on a background thread and records
 * new versions; the static fields are shared with other classes.
 */
package android.taobao.atlas.wrapper;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.taobao.atlas.framework.FrameworkInitializer;
import android.taobao.atlas.runtime.RuntimeContextWrapper;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.verify.Verifier;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class AtlasApplicationDelegate implements IAtlasApplication{

	
	
	/**
	 * Any host that does not implement IAtlasApplication is rejected here, because every callback
	 * method below casts hostApplication to that interface.
	 */
	public AtlasApplicationDelegate(Application hostApplication){
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		if(!(hostApplication instanceof IAtlasApplication)){
			throw new RuntimeException("application must implement IAtlasApplication");
		}
		this.hostApplication = hostApplication;
	}
	
	/**
	 * Set in initAtlas and read by startup, the service wrappers and the package manager proxy, so
	 * attachContext must run before any of them.
	 */
	public static Context appContext;
    /**
     * ReplacedReceiver reads this field, and only DEMAND_INSTALL lets it launch a
     * ReplacedInstallTask.
     */
    public static InstallSrategy installStrategy = InstallSrategy.DEMAND_INSTALL;
    /**当前应用程序的版本名称*/
    public static String versionName = null;
    
    private PackageManagerProxyHandler packageManagerHandler;
    /**
     * Holds the dynamic IPackageManager proxy written into the manager's mPM field. Once it is
     * set, getPackageManagerProxy does not install it again.
     */
    private Object proxyPackageManager;
    private FrameworkLauncher frameworkLauncher = null;
    /**
     * Set by checkNeedInstall. When it is true, startup in the main process also updates the
     * version info and runs the new-version hook.
     */
    private boolean needsInstall = false;
    /**
     * True when the stored light-package flag differs from isLightPackage(), and it forces
     * needsInstall to true.
     */
    private boolean resetOverride;
    private PackageInfo cachedPackageInfo = null;
    protected String mainProcessName;
    Application hostApplication;
    
    
    public enum InstallSrategy {
        BLOCK_INSTALL,
        DEMAND_INSTALL;

        InstallSrategy() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }
    }

    /**
     * When true, initAtlas runs frameworkLauncher.setup() before init(). Nothing in this class
     * sets it.
     */
    private boolean startOnSetup = false;
    
    public void attachContext(Context base){
    	FrameworkInitializer.init(base);
    	// This must come before initAtlas, because BundleBaseline.getInstance(), first called
    	// there, builds its directory path from RuntimeVariables.application.
    	RuntimeVariables.application = hostApplication;
    	initAtlas(base);
    }
    
    /**
     * Second phase. frameworkLauncher is created in initAtlas, so this must not run before
     * attachContext.
     */
    public void startup(){
    	preFrameworkinit(appContext);
    	// The host decides, from the current process name, whether the launcher skips loading
    	// bundles.
    	frameworkLauncher.startup(skipLoadBundles(mainProcessName));
    	onFrameworkStartUp();
    	if (BundleUtils.isMainProcess(hostApplication, mainProcessName)) {
            // Auto-start bundles are started off the main thread only when the launcher has not
            // already started bundles and the list is non-empty.
            if (!frameworkLauncher.isBundlesStarted() && BundleUtils.autoStartBundles != null && BundleUtils.autoStartBundles.length > 0) {
                new Thread(new BundleStartTask(this)).start();
            }
            if (needsInstall) {
                BundleUtils.updateVersionInfo(hostApplication);
                BundleUtils.onNewVersionInstalled(hostApplication);
            }
        }
    }
    
    public boolean bindService2(Intent service, ServiceConnection conn,
			int flags) {
		// A new RuntimeContextWrapper over the base context from initAtlas handles each request.
		Context context = new RuntimeContextWrapper(appContext,null);
		return context.bindService(service, conn, flags);
	}
	
	public ComponentName startService2(Intent service) {
		Context context = new RuntimeContextWrapper(appContext,null);
		return context.startService(service);
	}
    
	/**
	 * The IAtlasApplication methods below only forward to the host, relying on the cast that the
	 * constructor checks.
	 */
	@Override
	public void preFrameworkinit(Context context) {
		((IAtlasApplication)hostApplication).preFrameworkinit(context);
	}
	
	@Override
	public boolean isLightPackage() {
		return ((IAtlasApplication)hostApplication).isLightPackage();
	}

	@Override
	public boolean skipLoadBundles(String mainProcessName) {
		return ((IAtlasApplication)hostApplication).skipLoadBundles(mainProcessName);
	}

	@Override
	public boolean isBundleValid(String bundleName) {
		return ((IAtlasApplication)hostApplication).isBundleValid(bundleName);
	}

	@Override
	public void onFrameworkStartUp() {
		((IAtlasApplication)hostApplication).onFrameworkStartUp();
	}
	
	/**
	 * Order matters here. The process name is needed by killIfNotMainProcess and by the launcher.
	 * Baseline files are cleared before loadBaselineInfo, so a new install loads empty names and a
	 * version code of 0.
	 */
	private void initAtlas(Context base) {
        appContext = base;
        mainProcessName = BundleUtils.getProcessName(base);
        injectApplication();
        try {
            // versionName is read before checkNeedInstall, which compares it with the stored name.
            // A failed lookup leaves it as the empty string.
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "";
        }
        needsInstall = checkNeedInstall(base);
        if (needsInstall) {
            // After an install or upgrade, only the main process continues, and any other process
            // kills itself before baseline files are touched.
            killIfNotMainProcess(base, mainProcessName);
            BundleBaseline.getInstance().clearBaselineFiles();
        }
        BundleBaseline.getInstance().loadBaselineInfo();

        frameworkLauncher = new FrameworkLauncher(hostApplication,this,mainProcessName,needsInstall);
        if(startOnSetup)
            frameworkLauncher.setup();
        frameworkLauncher.init();
    }

    private void injectApplication() {
        try {
        	android.taobao.atlas.framework.BundleFramework.getInstance().injectApplication(hostApplication,appContext.getPackageName());
        } catch (Exception e) {
            throw new RuntimeException("atlas inject mApplication fail"+e.getMessage());
        }
    }

    /**
     * Returns true if any of these hold: the installed code is higher than last_version_code, the
     * code is the same but the name differs, the light-package flag changed, or the baseline is
     * deprecated. For example, stored 10/"1.0" against installed 10/"1.0.1" gives true through the
     * name test. editor.clear() wipes every key in atlas_configs, including the version keys
     * already read above.
     */
    private boolean checkNeedInstall(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e("AtlasApplicationDelegate", "Error to get PackageInfo >>>", e);
            // Failing to read the app's own package info aborts start-up with a RuntimeException.
            throw new RuntimeException(e);
        }
        SharedPreferences preferences = context.getSharedPreferences("atlas_configs", Context.MODE_PRIVATE);
        int recordedCode = preferences.getInt("last_version_code", 0);
        String recordedName = preferences.getString("last_version_name", "");

        SharedPreferences preferences2 = context.getSharedPreferences("atlas_configs",Context.MODE_PRIVATE);
        String recordedPackageType =  preferences2.getString("isMiniPackage","");
        // The flag is stored as the text "true" or "false". An empty stored value on first run
        // also differs, so resetOverride is true then.
        resetOverride = !String.valueOf(isLightPackage()).equals(recordedPackageType);
        Log.d("TaobaoApplication", "resetForOverrideInstall = " + resetOverride );
        
        if(TextUtils.isEmpty(recordedPackageType) || resetOverride){
        	SharedPreferences.Editor editor = preferences2.edit();
        	editor.clear();
        	editor.putString("isMiniPackage", String.valueOf(isLightPackage()));
        	editor.commit();
        }
        
        return (info.versionCode > recordedCode
                || (info.versionCode == recordedCode && !TextUtils.equals(versionName, recordedName))
                || resetOverride
                || BundleBaseline.getInstance().isDeprecated());
    }

    private void killIfNotMainProcess(Context context, String mainProcessName) {
        // Only the process whose name equals the package name counts as the main process.
        if (!(context.getPackageName().equals(mainProcessName))) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    
    
    // Replaces the system package manager binder with a proxy that also resolves bundle components
    public PackageManager getPackageManagerProxy(){
        PackageManager pm = null;
        try{
            pm = appContext.getPackageManager();
            // Installs the proxy once. Reflection reads ApplicationPackageManager's private mPM
            // binder, wraps it in an IPackageManager proxy and writes the proxy back, so later
            // calls on the same manager object pass through PackageManagerProxyHandler.
            if(proxyPackageManager == null){
                Field mPackageManager = Class.forName("android.app.ApplicationPackageManager").getDeclaredField("mPM");
                mPackageManager.setAccessible(true);
                Object sPackageManager = mPackageManager.get(pm);
                Class IPackageManagerStub = Class.forName("android.content.pm.IPackageManager");
                if(sPackageManager != null) {
                	// The handler is created once and reused, keeping the first binder it wrapped.
                	if(packageManagerHandler == null){
                		packageManagerHandler = new PackageManagerProxyHandler(sPackageManager);
                	}
                    proxyPackageManager = Proxy.newProxyInstance(appContext.getClassLoader(),
                               new Class[]{IPackageManagerStub},packageManagerHandler);
                }
                mPackageManager.set(pm, proxyPackageManager);
            }
        }catch(Throwable t){
            pm = appContext.getPackageManager();
        }
        return pm;
    }


    /**
     * Each call goes to the real binder first. For component lookups, the result is then replaced
     * with the bundle framework's answer when that answer is not null.
     */
    public class PackageManagerProxyHandler implements InvocationHandler{

        private Object target;

        public PackageManagerProxyHandler(Object target){
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object user = null;
            try{
                user = method.invoke(target, args);
            }catch (InvocationTargetException e){
                // Rethrows the binder's own exception rather than the reflection wrapper, so
                // callers see the same exceptions they would without the proxy.
                throw e.getTargetException();
            }

            //handle getPackageInfo
            if(method.getName().equals("getPackageInfo") && args[0] != null && args[0].equals(appContext.getPackageName())){
                PackageInfo info = (PackageInfo)user;
                String applicationName = info.versionName;
                int baselineVersionCode = BundleBaseline.getInstance().baselineVersionCode;
                 if(info.versionCode > baselineVersionCode){
                    cachedPackageInfo = info;
                    user = cachedPackageInfo;
                }else{
                    String overrideVersionName = BundleBaseline.getInstance().overrideVersionName;
                    if(!TextUtils.isEmpty(overrideVersionName)){
                        info.versionName = overrideVersionName;
                        cachedPackageInfo = info;
                        user = cachedPackageInfo;
                    }else{
                        user = info;
                    }
                }
            }

            //handle queryIntentActivities
            else if(method.getName().equals("queryIntentActivities")){
                Intent inIntent = (Intent) args[0];
                // Setting the boolean extra RawQuery bypasses the bundle framework and keeps the
                // system result.
                if (!inIntent.getBooleanExtra("RawQuery", false)) {
                    // The framework receives the intent, resolved type, flags and the app's own
                    // uid.
                    List<ResolveInfo> resultInfo = android.taobao.atlas.framework.BundleFramework.getInstance().queryIntentActivities((Intent) args[0], (String) args[1], (Integer) args[2], appContext.getApplicationInfo().uid);
                    if(resultInfo != null)
                        user = resultInfo;
                }
            }

            //handle getActivityInfo
            else if(method.getName().equals("getActivityInfo")){
                ActivityInfo activityInfo = android.taobao.atlas.framework.BundleFramework.getInstance().getActivityInfo((ComponentName)args[0],(Integer)args[1]);
                if(activityInfo != null)
                    user = activityInfo;
            }
            
            else if (method.getName().equals("resolveIntent")) {
            	Intent inIntent = (Intent) args[0];
                if (!inIntent.getBooleanExtra("RawQuery", false)) {
                	List<ResolveInfo> resultInfo = android.taobao.atlas.framework.BundleFramework.getInstance().queryIntentActivities((Intent) args[0], (String) args[1], (Integer) args[2], appContext.getApplicationInfo().uid);
                	if(resultInfo != null)
                		user = resultInfo.get(0);
				}
            }
            
            //handle queryIntentServices
            else if (method.getName().equals("queryIntentServices")) {
                Intent inIntent = (Intent) args[0];
                if (!inIntent.getBooleanExtra("RawQuery", false)) {
                    List<ResolveInfo> resultInfo = android.taobao.atlas.framework.BundleFramework.getInstance().queryIntentServices((Intent) args[0], (String) args[1], (Integer) args[2], appContext.getApplicationInfo().uid);
                    if(resultInfo != null)
                         user = resultInfo;
                }
            }
            
            //handle getServiceInfo
            else if (method.getName().equals("getServiceInfo")) {
                ServiceInfo serviceInfo = android.taobao.atlas.framework.BundleFramework.getInstance().getServiceInfo((ComponentName)args[0],(Integer)args[1]);
                if(serviceInfo != null)
                    user = serviceInfo;
            }
            return user;
        }
    }
	

}

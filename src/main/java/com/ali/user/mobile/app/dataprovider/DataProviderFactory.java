/*
 * Keeps one process-wide IDataProvider and an application Context in static fields, so any code
 * can reach the host app's settings without passing them around. The Context is resolved lazily
 * and then cached: it comes from the registered provider first, and otherwise is read reflectively
 * from the Android framework.
 */
package com.ali.user.mobile.app.dataprovider;

import android.app.Application;
import android.content.Context;

import com.taobao.verify.Verifier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DataProviderFactory {
	
	private static IDataProvider dataProvider;
	
	private static Context applicationContext; 

	public DataProviderFactory() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	/**
	 * When no provider is registered, each call returns a new default DataProvider that is not
	 * stored, so values set on it are lost.
	 */
	public static IDataProvider getDataProvider() {
		if(dataProvider == null) {
			return new DataProvider();
		}
		return dataProvider;
	}

	public static void setDataProvider(IDataProvider dataProvider) {
		DataProviderFactory.dataProvider = dataProvider;
	}
	
	/**
	 * A cached non-null Context is kept even if setDataProvider is called later. A null result
	 * leaves the cache empty, so the next call tries to resolve it again.
	 */
	public static synchronized Context getApplicationContext(){
		if(applicationContext != null){
			return applicationContext;
		} else if(dataProvider != null){
			applicationContext = dataProvider.getContext();
			return applicationContext;
		} else {
			applicationContext = getSystemApp();
			return applicationContext;
		}
	}

	/**
	 * Reads the Application from ActivityThread's hidden mInitialApplication field; any failure is
	 * printed and yields null.
	 */
	private static Application getSystemApp() {   
        Application application = null;   
        try {   
            Class<?> atClass = Class.forName("android.app.ActivityThread");   
            Method currentApplicationMethod = null;   
            currentApplicationMethod = atClass.getDeclaredMethod("currentActivityThread");   
            Object at = currentApplicationMethod.invoke(null);   
            Field mInitialApplication = atClass.getDeclaredField("mInitialApplication");   
            mInitialApplication.setAccessible(true);   
            application = (Application) mInitialApplication.get(at);   
  
        } catch (Exception e) { 
        	e.printStackTrace();
        }   
        return application;   
    }  

}

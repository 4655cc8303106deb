/*
 * Contract for the config client, implemented by ConfigCenter: init with a context, read single
 * values or whole groups, register listeners per group, and signal foreground and background.
 */
package com.taobao.orange;

import android.content.Context;

import com.taobao.orange.aidl.ParcelableConfigListener;

import java.util.Map;

public interface IConfigInterface{

	void init(Context androidContext);

	void registerListener(String[] groupNames, ParcelableConfigListener listener);

	String getConfig(String groupName, String key, String defaultValue);

	Map<String,String> getConfigs(String groupName);

	void enterForeground();

	void enterBackground();

	void unregisterListener(String[] groupName);
}

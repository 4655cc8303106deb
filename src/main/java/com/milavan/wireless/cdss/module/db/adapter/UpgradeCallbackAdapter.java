/*
 * Hooks for a newly created database and for a version change.
 */
package com.milavan.wireless.cdss.module.db.adapter;

public interface UpgradeCallbackAdapter<T extends DatabaseAdapter> {

	public void onCreate(T db);
	
	public void onUpgrade(T db, int oldVersion, int newVersion);
	
}

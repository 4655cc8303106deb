/*
 * Declares opening a versioned, keyed database with create and upgrade callbacks, handing out read
 * and write handles, and closing it.
 */
package com.milavan.wireless.cdss.module.db.adapter;

import android.content.Context;

public interface DatabaseCreatorAdapter<T extends UpgradeCallbackAdapter> {

	public void create(Context context, String databaseName, int newVersion, String key, T callback);
	
	public DatabaseAdapter getWriteableDatabase();
	
	public DatabaseAdapter getReadableDatabase();
	
	public void close();
	
}

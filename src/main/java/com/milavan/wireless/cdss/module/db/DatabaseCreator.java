/*
 * Opens or creates a named AliDB file in the app's database directory and holds one shared
 * Database for it. create must run first because it stores the context, name, version and key that
 * later reopening uses; it reports a new file to onCreate and an older on-disk version to
 * onUpgrade. After close, either getter lazily reopens with the same settings but without an
 * upgrade callback, and both getters return the same instance.
 */
package com.milavan.wireless.cdss.module.db;

import android.content.Context;

import com.milavan.wireless.cdss.module.db.adapter.DatabaseCreatorAdapter;
import com.taobao.android.alivfsdb.AliDB;
import com.taobao.android.alivfsdb.IUpgradeCallback;

import java.io.File;

public class DatabaseCreator implements DatabaseCreatorAdapter<UpgradeCallback> {

	private Context mContext;
	private String mDatabaseName;
	private int mNewVersion;
	private int mOldVersion;
	private String mKey;
	private Database mDatabase;

	@Override
	public void create(Context context, String databaseName, int newVersion, String key, final UpgradeCallback callback) {
		mContext = context;
		mDatabaseName = databaseName;
		mNewVersion = newVersion;
		mKey = key;
		File dbFile = mContext.getDatabasePath(mDatabaseName);
		// Checked before AliDB.create so a file made by that call still counts as new.
		boolean isCreated = !dbFile.exists();
		AliDB db = AliDB.create(dbFile.getAbsolutePath(), newVersion, key, new IUpgradeCallback() {

			@Override
			public void onUpgrade(AliDB db, int oldVersion, int newVersion) {
				mOldVersion = oldVersion;
			}
		});
		mDatabase = new Database(db);
		if (isCreated) {
			callback.onCreate(mDatabase);
		}
		if (mOldVersion > 0) {
			callback.onUpgrade(mDatabase, mOldVersion, mNewVersion);
		}
	}

	@Override
	public synchronized Database getWriteableDatabase() {
		if (mDatabase == null) {
			AliDB db = createAliDB();
			mDatabase = new Database(db);
		}
		return mDatabase;
	}

	@Override
	public synchronized Database getReadableDatabase() {
		if (mDatabase == null) {
			AliDB db = createAliDB();
			mDatabase = new Database(db);
		}
		return mDatabase;
	}
	
	private AliDB createAliDB() {
		return AliDB.create(mContext.getDatabasePath(mDatabaseName).getAbsolutePath(), mNewVersion, mKey, null);
	}

	@Override
	public synchronized void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
		mDatabase = null;
	}
}

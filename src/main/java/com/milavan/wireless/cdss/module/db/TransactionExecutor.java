/*
 * Runs caller work inside an AliDB transaction on the Database's handle and returns whether that
 * work completed.
 */
package com.milavan.wireless.cdss.module.db;

import com.milavan.wireless.cdss.module.db.adapter.TransactionAdapter;
import com.milavan.wireless.cdss.module.db.adapter.TransactionExcutorAdapter;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.taobao.android.alivfsdb.AliDB;
import com.taobao.android.alivfsdb.IAliDBTransaction;

import java.sql.SQLException;

public class TransactionExecutor implements TransactionExcutorAdapter<Database> {
	
	@Override
	public boolean execute(final Database db, final TransactionAdapter<Database> transaction) {
		// A one-element array lets the anonymous callback set the outcome, which is read after
		// inTransaction returns.
		final boolean[] result = {false};
		db.mDb.inTransaction(new IAliDBTransaction() {
			
			@Override
			public boolean onTransaction(AliDB paramAliDB) {
				// A SQLException makes the callback return true with result false; on completion
				// it returns false with result true.
				try {
					transaction.execute(db);
				} catch (SQLException e) {
					result[0] = false;
					CDSSLogger.w("DB", "Execute transaction error.", e);
					return true;
				}
				result[0] = true;
				return false;
			}
		});
		return result[0];
	}
}

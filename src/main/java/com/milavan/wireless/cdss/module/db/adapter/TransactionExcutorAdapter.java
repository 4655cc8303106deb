/*
 * Runs a unit of work against a database and reports success.
 */
package com.milavan.wireless.cdss.module.db.adapter;

public interface TransactionExcutorAdapter<T extends DatabaseAdapter> {

	public boolean execute(T db, TransactionAdapter<T> transaction);
	
}

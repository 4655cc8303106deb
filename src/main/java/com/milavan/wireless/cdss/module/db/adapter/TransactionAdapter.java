/*
 * One unit of database work that may throw SQLException.
 */
package com.milavan.wireless.cdss.module.db.adapter;

import java.sql.SQLException;

public interface TransactionAdapter<T extends DatabaseAdapter> {
	
	public void execute(T db) throws SQLException;

}

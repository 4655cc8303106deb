/*
 * Declares the statement operations a database offers: queries returning a result set, statements
 * that throw SQLException on failure, an insert-or-replace returning a row id, and close.
 */
package com.milavan.wireless.cdss.module.db.adapter;

import android.content.ContentValues;

import java.sql.SQLException;

public interface DatabaseAdapter {

	public DataSetAdapter executeQuery(String sql);
	
	public DataSetAdapter executeQuery(String sql, Object[] selectionArgs);
	
	public void executeSql(String sql) throws SQLException;
	
	public void executeSql(String sql, Object[] args) throws SQLException;
	
	public long executeInsertOrReplace(String table, ContentValues values);
	
	public void close();
	
}

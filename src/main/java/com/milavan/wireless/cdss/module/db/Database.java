/*
 * Runs SQL against an AliDB handle and reports library errors in three ways: queries log and
 * return null, plain statements log and throw java.sql.SQLException, and insert-or-replace logs
 * and returns -1. An insert first builds its SQL and arguments into the shared mSql and mArgs
 * fields, executes them, then reads the newest key back with a MAX(_id) query on the same table.
 * close shuts every connection of the handle.
 */
package com.milavan.wireless.cdss.module.db;

import android.content.ContentValues;

import com.milavan.wireless.cdss.module.db.adapter.DatabaseAdapter;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.taobao.android.alivfsdb.AliDB;
import com.taobao.android.alivfsdb.AliDBExecResult;

import java.sql.SQLException;
import java.util.Arrays;

public class Database implements DatabaseAdapter {

	/**
	 * Package-private so TransactionExecutor can open a transaction on this same handle.
	 */
	AliDB mDb;

	/**
	 * Scratch output of buildInsertSql; each insert overwrites both and reads them back right
	 * away, so they hold only the latest statement.
	 */
	private String mSql;
	private Object[] mArgs;

	public Database(AliDB db) {
		mDb = db;
	}

	@Override
	public DataSet executeQuery(String sql) {
		return executeQuery(sql, null);
	}

	@Override
	public DataSet executeQuery(String sql, Object[] selectionArgs) {
		AliDBExecResult rs = mDb.execQuery(sql, selectionArgs);
		if (rs.aliDBError != null) {
			CDSSLogger.w("DB",
					"Execute query error, error code: " + rs.aliDBError.errorCode + " error message: "
							+ rs.aliDBError.errorMsg + ". SQL: " + sql, ", ARGS: " + Arrays.toString(selectionArgs));
			return null;
		}
		return new DataSet(rs);
	}

	@Override
	public void executeSql(String sql) throws SQLException {
		AliDBExecResult rs = mDb.execUpdate(sql);
		if (rs.aliDBError != null) {
			String errorMsg = "Execute update error, error code: " + rs.aliDBError.errorCode + " error message: "
					+ rs.aliDBError.errorMsg + ". SQL: " + sql;
			CDSSLogger.w("DB", errorMsg);
			throw new SQLException(errorMsg);
		}
	}

	@Override
	public void executeSql(String sql, Object[] selectionArgs) throws SQLException {
		AliDBExecResult rs = mDb.execUpdate(sql, selectionArgs);
		if (rs.aliDBError != null) {
			String errorMsg = "Execute update error, error code: " + rs.aliDBError.errorCode + " error message: "
					+ rs.aliDBError.errorMsg + ". SQL: " + sql + ", ARGS: " + Arrays.toString(selectionArgs);
			CDSSLogger.w("DB", errorMsg);
			throw new SQLException(errorMsg);
		}
	}

	@Override
	public long executeInsertOrReplace(String table, ContentValues values) {
		buildInsertSql(table, null, values);
		boolean execSucc = false;
		AliDBExecResult rs = mDb.execUpdate(mSql, mArgs);
		if (rs.aliDBError != null) {
			CDSSLogger.w("DB",
					"Execute replace error, error code: " + rs.aliDBError.errorCode + " error message: "
							+ rs.aliDBError.errorMsg + ". SQL: " + mSql + ", ARGS: " + Arrays.toString(mArgs));
		} else {
			execSucc = true;
		}
		// On success the id comes from a second query, not from the write itself, so a replace
		// that hit an existing row while ids 1, 2 and 5 are present still returns 5.
		return execSucc ? getLastInsertId(this, table) : -1;
	}

	/**
	 * 获取最后插入的数据ID，使用MAX(_id)的方式获取, 请注意表中的ID字段只能以_id命名
	 */
	private static long getLastInsertId(Database db, String table) {
		long lastInsertId = -1;
		DataSet ds = db.executeQuery("SELECT MAX(_id) FROM " + table);
		if (ds == null) {
			CDSSLogger.w("DB", "Query last insert id error, result is null. Table is " + table);
		} else if (ds.getDatabaseError() != null) {
			CDSSLogger.w(
					"DB",
					"Query last insert id error, error code: " + ds.getDatabaseError().errorCode
							+ " error message: " + ds.getDatabaseError().errorMessage + ". Table is " + table);
		} else {
			// The aggregate yields one row; next positions on it and column 0 holds the maximum.
			ds.next();
			lastInsertId = ds.getLong(0);
			ds.close();
		}
		return lastInsertId;
	}

	private void buildInsertSql(String table, String nullColumnHack, ContentValues values) {
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT OR REPLACE");

		sb.append(" INTO ");
		sb.append(table);
		sb.append('(');

		int size = 0;
		if (values != null && values.size() > 0) {
			size = values.size();
		}
		Object[] selectionArgs = null;
		if (size > 0) {
			selectionArgs = new Object[size];
			int cursor = 0;
			// Columns and arguments are filled in the same pass over keySet so each ? lines up
			// with its value; for values {a=1, b=2} the SQL is INSERT OR REPLACE INTO t(a,b)
			// VALUES (?,?) with args [1, 2], in keySet iteration order.
			for (String colName : values.keySet()) {
				sb.append((cursor > 0) ? "," : "");
				sb.append(colName);
				selectionArgs[cursor++] = values.get(colName);
			}
			sb.append(')');
			sb.append(" VALUES (");
			for (int i = 0; i < size; i++) {
				sb.append((i > 0) ? ",?" : "?");
			}
		} else {
			sb.append(nullColumnHack + ") VALUES (NULL");
		}
		sb.append(')');

		mArgs = selectionArgs;
		mSql = sb.toString();
	}

	@Override
	public void close() {
		mDb.closeConnections();
	}
}

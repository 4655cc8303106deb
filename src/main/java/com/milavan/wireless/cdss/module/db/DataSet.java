/*
 * Exposes one AliDB query result through the DataSetAdapter cursor interface, forwarding row
 * stepping, column reads and close to the wrapped AliResultSet, and keeping any library error as a
 * DatabaseError. Random positioning, the column-name list and the row count throw at runtime, so
 * callers walk rows only with next.
 */
package com.milavan.wireless.cdss.module.db;

import com.milavan.wireless.cdss.module.db.adapter.DataSetAdapter;
import com.milavan.wireless.cdss.module.db.adapter.DatabaseError;
import com.taobao.android.alivfsdb.AliDBExecResult;
import com.taobao.android.alivfsdb.AliResultSet;

public class DataSet implements DataSetAdapter {
	
	private AliResultSet mResultSet;
	
	public DatabaseError mError;
	
	/**
	 * Package-private, so only code in this package, such as Database.executeQuery, builds one;
	 * mError stays null when the result carries no error, and String.valueOf turns a null message
	 * into the text "null".
	 */
	DataSet(AliDBExecResult result) {
		mResultSet = result.aliResultSet;
		if (result.aliDBError != null) {
			mError = new DatabaseError();
			mError.errorCode = String.valueOf(result.aliDBError.errorCode);
			mError.errorMessage = String.valueOf(result.aliDBError.errorMsg);
		}
	}
	
	/**
	 * Rows are read forward only: call next before the first column read and stop when it returns
	 * false.
	 */
	@Override
	public boolean next() {
		return mResultSet.next();
	}

	@Override
	public boolean moveToPosition(int index) {
		throw new RuntimeException("Unsupported method");
	}

	@Override
	public int getType(int index) {
		return mResultSet.getType(index);
	}

	@Override
	public String getString(int index) {
		return mResultSet.getString(index);
	}

	@Override
	public long getLong(int index) {
		return mResultSet.getLong(index);
	}

	@Override
	public int getInt(int index) {
		return mResultSet.getInt(index);
	}

	@Override
	public double getDouble(int index) {
		return mResultSet.getDouble(index);
	}

	@Override
	public byte[] getBytes(int index) {
		return mResultSet.getBytes(index);
	}

	@Override
	public String getColumnName(int index) {
		return mResultSet.getColumnName(index);
	}

	@Override
	public String[] getColumnNames() {
		throw new RuntimeException("Unsupported method");
	}

	@Override
	public int getColumnIndex(String columnName) {
		return mResultSet.getColumnIndex(columnName);
	}

	@Override
	public int getColumnCount() {
		return mResultSet.getColumnCount();
	}

	@Override
	public int getCount() {
		throw new RuntimeException("Unsupported method");
	}

	@Override
	public void close() {
		mResultSet.close();
	}

	@Override
	public DatabaseError getDatabaseError() {
		return mError;
	}
}

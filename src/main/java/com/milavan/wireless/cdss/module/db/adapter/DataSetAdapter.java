/*
 * Declares a forward cursor over a query result: row stepping, typed column reads by zero-based
 * index, column metadata, close, and the error attached to the result.
 */
package com.milavan.wireless.cdss.module.db.adapter;

public interface DataSetAdapter {
	
	public boolean next();
	
	public boolean moveToPosition(int row);
	
	public int getType(int columnIndex);
	
	public String getString(int columnIndex);
	
	public long getLong(int columnIndex);
	
	public int getInt(int columnIndex);
	
	public double getDouble(int columnIndex);
	
	public byte[] getBytes(int columnIndex);
	
	public String getColumnName(int columnIndex);
	
	public String[] getColumnNames();
	
	public int getColumnIndex(String columnName);

    public int getColumnCount();
	
	public int getCount();
	
	public void close();
	
	public DatabaseError getDatabaseError();
	
}

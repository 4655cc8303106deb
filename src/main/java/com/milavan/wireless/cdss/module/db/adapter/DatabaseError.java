/*
 * Holds a database failure's code and message, both kept as text.
 */
package com.milavan.wireless.cdss.module.db.adapter;

public class DatabaseError {

	public String errorCode;
	public String errorMessage;
}

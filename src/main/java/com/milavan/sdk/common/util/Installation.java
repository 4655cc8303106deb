/*
 * Supplies a random UUID stored in a file named INSTALLATION at the external storage root: id()
 * creates the file if absent, reads it back and caches the text.
 */
package com.milavan.sdk.common.util;

import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

class Installation {  
	private static String id = null;
	private static final String INSTALLATION = "INSTALLATION";

	Installation() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	/**
	 * Synchronized so concurrent first calls cannot both write; an I/O failure is rethrown
	 * unchecked and leaves id null, so the next call retries.
	 */
	public synchronized static String id() {
		if (id == null) {  
			File installation = new File(android.os.Environment.getExternalStorageDirectory(), INSTALLATION);  
			try {
				if (!installation.exists())  
					writeInstallationFile(installation);  
				id = readInstallationFile(installation);  
			} 
			catch (Exception e) {  
				throw new RuntimeException(e);  
			}  
		}  
		return id;  
	}  

	private static String readInstallationFile(File installation) throws IOException {  
		RandomAccessFile f = new RandomAccessFile(installation, "r");  
		try {
			byte[] bytes = new byte[(int) f.length()];  
			f.readFully(bytes);  
			// Returns whatever the file holds in the platform default charset; an empty file
			// yields "".
			return new String(bytes);  
		} finally {
			f.close();  
		}
	}  

	private static void writeInstallationFile(File installation) throws IOException {  
		FileOutputStream out = new FileOutputStream(installation);  
		String id = UUID.randomUUID().toString();  
		try {
			out.write(id.getBytes());
		} finally {
			out.close();  
		}
	}  

}

/*
 * Reads a text asset from the application's resources into one string. Lines are joined with their
 * breaks removed, so a file holding "a", newline, "b" comes back as "ab". Any failure, including a
 * missing file, is printed and returns null.
 */
package com.milavan.station.utils;

import com.milavan.station.MilavanApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtil {

	public static String getFromAssets(String fileName){
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(MilavanApplication
					.getInstance().getResources().getAssets().open(fileName) );


			BufferedReader bufReader = new BufferedReader(inputReader);

			String line="";
			String Result="";

			while((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the InputStreamReader also closes the asset stream it wraps, which the
			// BufferedReader reads through.
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


}

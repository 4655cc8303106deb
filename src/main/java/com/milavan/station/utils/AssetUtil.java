package com.milavan.station.utils;

import com.milavan.station.MilavanApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetUtil {

	public static String getFromAssets(String fileName){
		try {
			InputStreamReader inputReader = new InputStreamReader(MilavanApplication
					.getInstance().getResources().getAssets().open(fileName) );


			BufferedReader bufReader = new BufferedReader(inputReader);

			String line="";
			String Result="";

			// readLine drops line breaks, so lines are joined with no separator. Any failure, such
			// as a missing asset, returns null.
			while((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}

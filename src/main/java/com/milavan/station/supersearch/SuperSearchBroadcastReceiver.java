/*
 * Handles two broadcasts. ACTION_SEARCH opens SuperSearchActivity without animation when the
 * receiving context is an Activity. ACTION_RECEIVED passes the barcode from the data extra to the
 * ScanListener. SuperSearchActivity registers it for ACTION_RECEIVED only.
 */
package com.milavan.station.supersearch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SuperSearchBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_SEARCH = "com.navcustom.search.SEARCHACTION";
	public static final String ACTION_RECEIVED = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";

	private ScanListener scanListener;

	public void setScanListener(ScanListener listener) {
		scanListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		new StringBuilder().append("action: ").append(action);

		if (action.equals(ACTION_SEARCH)) {
			// Starts the screen in a new task; a non-Activity context gets nothing.
			if (context instanceof Activity) {
				Intent intentNew = new Intent();
				intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //设置打开新的界面
				intentNew.setClass(context, SuperSearchActivity.class);
				context.startActivity(intentNew);
				((Activity) context).overridePendingTransition(0, 0);
			}
		} else if (action.equals(ACTION_RECEIVED)) {
			//接收扫描条码
			String barCode = intent.getStringExtra("data");

			// The barcode is passed on as read and is null when the data extra is missing.
			if (scanListener != null) {
				scanListener.onScanResult(barCode);
			}
		}
	}

	public interface ScanListener {
		void onScanResult(String result);
	}

}

/*
 * Base activity giving subclasses a tag set to their own runtime class name, a reference to
 * themselves after onCreate, one reusable progress dialog and short toast helpers.
 */
package com.milavan.one.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import com.milavan.one.common.R;

public class BaseActivity extends AppCompatActivity{
	protected Activity activity;
	protected String TAG;
	private ProgressDialog dialog;//进度框


	public BaseActivity() {
		TAG = getClass().getSimpleName();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public Activity getActivity() {
		return this;
	}

	public boolean isActivityRunning() {
		return !isFinishing();
	}

	/**
	 * The dialog is created on first use and then kept. Later calls reuse it, update its texts and
	 * show it again only if it is hidden.
	 */
	public void showProgress(String title,String message){
		if(dialog==null){
			dialog=ProgressDialog.show(this, title, message);
		}
		dialog.setTitle(title);
		dialog.setMessage(message);
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	public void showProgress(int titleRes,int msgRes){
		hideProgress();
		// Resource ids of zero or less mean no text, so the no-argument form shows a dialog with
		// only the loading message.
		showProgress(titleRes>0?getString(titleRes):null,msgRes>0?getString(msgRes):null);
	}

	public void showProgress(){
		showProgress(0, R.string.loading_tips);
	}

	public void hideProgress(){
		// Dismissing keeps the dialog instance, so the next showProgress call reuses it.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public void toast(String info){
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	public void toast(int infoResId){
		Toast.makeText(this, infoResId, Toast.LENGTH_SHORT).show();
	}
}

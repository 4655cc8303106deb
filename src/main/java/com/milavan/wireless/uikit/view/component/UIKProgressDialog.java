/*
 * Provides a loading dialog with an animated frame icon and an optional message line. The message
 * comes from the constructor or setContent and is applied in onStart. The icon animation starts in
 * onStart and stops in onStop.
 */
package com.milavan.wireless.uikit.view.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.uikit.R;

/**
 * 通用Loading对话框
 * 
 */
public class UIKProgressDialog extends ProgressDialog {
	private AnimationDrawable mAnimationDrawable;
	private ImageView progressIconView;
	private TextView mLoadMessageTV;
	/**
	 * This is only read in onStart, so changing it while the dialog is showing has no visible
	 * effect until it starts again.
	 */
	private String mLoadMessage;

	
	public UIKProgressDialog(Context context) {
		super(context);
	}
	
	public UIKProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public UIKProgressDialog(Context context, String message) {
		super(context);
		mLoadMessage = message;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.milavan_progress_dialog);

        mLoadMessageTV = (TextView) findViewById(R.id.message);

        progressIconView = (ImageView) findViewById(R.id.progress_icon);

        // The progress_icon image must hold an AnimationDrawable, or this cast throws.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
	}
	public void setContent(String message) {
		mLoadMessage = message;
	}

	/**
	 * The running checks avoid restarting an animation that is already playing, or stopping one
	 * that is idle.
	 */
	private void animate(boolean isRun){
        if(isRun){
            if(!mAnimationDrawable.isRunning()){
                mAnimationDrawable.start();
            }
        }else {
            if(mAnimationDrawable.isRunning()){
                mAnimationDrawable.stop();
            }
        }
    }

	@Override
	public void onStart() {
		super.onStart();

        if(mLoadMessageTV!=null){
            // A null or empty message hides the text view completely instead of leaving a blank
            // line.
            if(!TextUtils.isEmpty(mLoadMessage)){
                mLoadMessageTV.setVisibility(View.VISIBLE);
                mLoadMessageTV.setText(mLoadMessage);
            } else {
                mLoadMessageTV.setVisibility(View.GONE);
            }
        }
        animate(true);
	}

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }

}

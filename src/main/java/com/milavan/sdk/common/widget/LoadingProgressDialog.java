/*
 * A ProgressDialog that shows its own layout with an optional message line and a frame animation.
 * onCreate inflates the layout, hides the message view when no message was given, and takes the
 * AnimationDrawable from the icon. onStart starts the animation and onStop stops it, so the
 * animation runs only while the dialog is started.
 */
package com.milavan.sdk.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.user.R;

/**
 * 加载数据的提示窗口
 */
public class LoadingProgressDialog extends ProgressDialog {
    private String mLoadMessage; //提示信息
    private TextView mLoadMessageTV; //显示的信息框
    private ImageView progressIconView; //显示的动画
    private AnimationDrawable mAnimationDrawable;//动画播放器

    public LoadingProgressDialog(Context context) {
        // Uses the loading_progress_dialog style, and with no message the text view is hidden.
        super(context, R.style.loading_progress_dialog);
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingProgressDialog(Context context, String mLoadMessage) {
        // This overload uses the default dialog theme, not the custom style.
        super(context);
        this.mLoadMessage= mLoadMessage;
    }

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.cn_loading_progress_dialog);

        mLoadMessageTV = (TextView) findViewById(R.id.message);
        if(!TextUtils.isEmpty(mLoadMessage)){
            mLoadMessageTV.setText(mLoadMessage);
        }else{
            mLoadMessageTV.setVisibility(View.GONE);
        }

        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The icon's drawable must be an AnimationDrawable, otherwise this cast throws.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    /**
     * 动画播放控制
     * @param animation true 播放，false 停止
     */
    private void animate(boolean animation){
        // The isRunning checks keep a repeated start from restarting the animation and make stop a
        // no-op when it is already stopped.
        if(animation){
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
    public void onStart(){
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop(){
        super.onStop();
        animate(false);
    }

}

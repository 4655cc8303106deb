/*
 * Loading dialog that replaces ProgressDialog's content with its own layout: a message text and an
 * icon that either plays a frame animation or spins a default image. The choice of drawable comes
 * from the static CNWXConstant.drawableId. Constructors that take an id and setDrawableId write
 * it, so every instance shares it, and each dialog reads it once in onCreate. onStart starts the
 * chosen animation and onStop stops it. onCreate runs before onStart, so the animation fields are
 * set by then.
 */
package com.milavan.android.cnweexsdk.weex.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.android.cnweexsdk.R;
import com.milavan.android.cnweexsdk.etc.CNWXConstant;

public class CNWXProgressDialog extends ProgressDialog {
    private Matrix matrix;
    private Context context;
    private TextView loadingTv;
    private String messageStr;
    private ImageView loadingAnimIv;
    private AnimationDrawable animationDrawable;
    private Animation rotateAnimation;

    /**
     * Leaves CNWXConstant.drawableId untouched, so a value set earlier through any dialog still
     * applies.
     */
    public CNWXProgressDialog(Context context) {
        super(context);
        matrix = new Matrix();
        rotateAnimation = null;
        this.context = context;
    }

    public CNWXProgressDialog(Context context, int id) {
        super(context);
        matrix = new Matrix();
        rotateAnimation = null;
        this.context = context;
        CNWXConstant.drawableId =id;
    }

    /**
     * theme goes to ProgressDialog, while id goes to the shared static.
     */
    public CNWXProgressDialog(Context context, int theme, int id) {
        super(context, theme);
        matrix = new Matrix();
        rotateAnimation = null;
        this.context = context;
        CNWXConstant.drawableId =id;
    }

    public CNWXProgressDialog(Context context, String messageStr) {
        super(context);
        matrix = new Matrix();
        rotateAnimation = null;
        this.context = context;
        this.messageStr = messageStr;
    }

    public CNWXProgressDialog(Context context, String messageStr, int id) {
        super(context);
        matrix = new Matrix();
        rotateAnimation = null;
        this.context = context;
        this.messageStr = messageStr;
        CNWXConstant.drawableId =id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_wx_progress_dialog);
        loadingTv = (TextView) findViewById(R.id.cn_wx_message);
        // The message replaces the layout's text only when it is non-empty.
        if (!TextUtils.isEmpty(messageStr))
            loadingTv.setText(messageStr);
        loadingAnimIv = (ImageView) findViewById(R.id.cn_wx_progress_icon);
        // A positive id must name an animation-list drawable, because getDrawable is cast to
        // AnimationDrawable; zero or a negative id selects the default image with the rotate
        // animation.
        if (CNWXConstant.drawableId >0) {
            loadingAnimIv.setImageResource(CNWXConstant.drawableId);
            animationDrawable= (AnimationDrawable) loadingAnimIv.getDrawable();
        } else {
            loadingAnimIv.setImageResource(R.drawable.cn_wx_default_loading_image);
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cn_wx_rotate_anim);
            loadingAnimIv.setAnimation(rotateAnimation);
        }

    }

    /**
     * The start branch follows the animation field set in onCreate, so later changes to the static
     * drawableId do not affect it.
     */
    private void animate(boolean isRun) {
        if(isRun){
            if(animationDrawable != null){
                if (!animationDrawable.isRunning()) animationDrawable.start();
            }else{
                // onCreate sets rotateAnimation whenever it leaves animationDrawable null, so this
                // branch has an animation to start.
                rotateAnimation.startNow();
            }

        }else{
            // The frame animation is stopped only while the shared id is still positive; the
            // rotate animation is cancelled only when no frame animation is running.
            if (animationDrawable!=null && animationDrawable.isRunning()) {
                if(CNWXConstant.drawableId>0){
                    animationDrawable.stop();
                }
            } else if(rotateAnimation!=null && rotateAnimation.hasStarted()){
                rotateAnimation.cancel();
            }
        }

    }


    /**
     * Affects only dialogs whose onCreate runs after this call, because the drawable is chosen
     * there.
     */
    public void  setDrawableId(int id){
        CNWXConstant.drawableId =id;
    }

    @Override
    public void onStart() {
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }


}

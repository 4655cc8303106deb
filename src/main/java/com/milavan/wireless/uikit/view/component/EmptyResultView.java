/*
 * Placeholder for an empty result. It inflates a layout with an image, a message and a reload
 * button into this LinearLayout and exposes setters for each of them.
 */
package com.milavan.wireless.uikit.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.uikit.a_2;

public class EmptyResultView extends LinearLayout {

    private ImageView mImageView;
    private TextView  mTextView;
    private Button    mReloadBtn;

    public EmptyResultView(Context context){
        super(context);
        init(context);
    }

    public EmptyResultView(Context context,AttributeSet attrs){
        super(context,attrs);
        init(context);
    }

    /**
     * Every constructor runs this before any setter can be called, because each setter
     * dereferences one of the views found here.
     */
    private void init(Context context){
        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout.
        li.inflate(a_2.g.e,this);
        mImageView = (ImageView)findViewById(a_2.f.c);
        mTextView = (TextView)findViewById(a_2.f.b);
        mReloadBtn = (Button)findViewById(a_2.f.l);
    }

    public void setImageResurce(int resId){
        mImageView.setImageResource(resId);
    }

    public String getText(){
        // Returns an empty string instead of null, so callers can compare the result without a
        // null check.
        return mTextView.getText()==null?"":mTextView.getText().toString();
    }

    public void setText(String text){
        mTextView.setText(text);
    }

    public void setText(int resId){
        mTextView.setText(resId);
    }

    public void setReloadListener(final ReloadListener listener){
        // A null listener hides the button and removes its click handler, while a non-null
        // listener shows it. This makes the button appear only when reloading is possible.
        mReloadBtn.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        mReloadBtn.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.reload();
            }
        });
    }

    /**
     * Callback invoked each time the reload button is clicked.
     */
    public interface ReloadListener{
        public void reload();
    }
}

/*
 * Top bar of a video chat screen showing the other party's avatar, name and a status line. The
 * constructors end in initView, which inflates the layout, finds the three views and fetches the
 * image adapter from AdapterManager. The setters then change each view's content or text style.
 */
package com.milavan.wireless.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.media.R;

public class VideoChatTopBarView extends RelativeLayout {

    public VideoChatTopBarView(Context context) {
        this(context,null);
    }

    public VideoChatTopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChatTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private ImageView mAvatar;
    private TextView mName;
    private TextView mStatus;

    private void initView(Context context,AttributeSet attributeSet){
        LayoutInflater.from(context).inflate(R.layout.topbar_video_chat,this,true);

        mAvatar = findViewById(R.id.video_chat_bar_avatar);
        mName = findViewById(R.id.video_chat_bar_name);
        mStatus = findViewById(R.id.video_chat_bar_status);

        // The adapter is fetched once here and reused by setAvatar when it is given a URL.
        mImageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
    }


    public void setAvatar(String imgUrl){
        // A null or empty URL is skipped, leaving whatever image the avatar already shows.
        if (imgUrl != null && !imgUrl.equals("")){
            mImageAdapter.loadImage(mAvatar, imgUrl);
        }
    }

    public void setAvatar(int resId){
        // Sets a drawable resource directly, without going through the image adapter.
        mAvatar.setImageResource(resId);
    }

    public void setName(String name){
        mName.setText(name);
    }

    public void setNameTextSize(float size){
        mName.setTextSize(size);
    }

    public void setNameTextColor(int color){
        mName.setTextColor(color);
    }

    public void setStatus(String status){
        mStatus.setText(status);
    }

    public void setStatusTextSize(float size){
        mStatus.setTextSize(size);
    }

    public void setStatusTextColor(int color){
        mStatus.setTextColor(color);
    }


    /**
     * Assigned in initView during construction, before any setter can run.
     */
    private IImageAdapter mImageAdapter;


}

/*
 * Plays a single video full screen with no title bar, taking "title", "srcType" and "srcUri" from
 * the launching Intent. The title goes into a TextView and the window title. A MediaController is
 * attached and kept on screen. srcType "remote" parses srcUri as a URI, while "local" passes it as
 * a file path. returnButton closes the activity.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.milavan.station.core.R;

/**
 * 全屏播放视频的Activity，支持本地或远程视频播放
 * 采用Android原生的控制方式来播放视频
 * 
 */

public class VideoPlayActivity extends Activity{

	private VideoView vv;
	private TextView tv;
	private MediaController mediaController;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		//去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        //去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		             WindowManager.LayoutParams.FLAG_FULLSCREEN); 

		setContentView(R.layout.activity_video_fullscreen);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String srcType = intent.getStringExtra("srcType");
        String srcUri = intent.getStringExtra("srcUri");
        
        tv = (TextView) findViewById(R.id.vid_textView);
        tv.setText(title);
        setTitle(title);

        vv = (VideoView) findViewById(R.id.fullscreen_videoView);

        //定义视频控制器，来控制视频播放
        this.mediaController = new MediaController(this);
        //给VideoView设置控制器
		vv.setMediaController(mediaController);
		//显示控制器，不自动隐藏
	    mediaController.show(0);
	    //设置控制器的顶部位置
	    mediaController.setTop(0);

	    
        new StringBuilder().append("Get Param:  ").append(srcType).append("  ").append(srcUri).append("  ")
                .append(title);

        //设置播放地址
        if ("remote".equals(srcType) == true) {
	        vv.setVideoURI(Uri.parse(srcUri));	
        }else if("local".equals(srcType) == true){
            vv.setVideoPath(srcUri);	        	
        }else{
        	vv.setVideoPath("");
        }

        // Playback is requested right away; VideoView starts once the source has been prepared.
        vv.start();

        
	}

    /**
     * The public signature taking one View is the form Android uses for click handlers declared in
     * a layout.
     */
    public void returnButton(View view){
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

	}

}

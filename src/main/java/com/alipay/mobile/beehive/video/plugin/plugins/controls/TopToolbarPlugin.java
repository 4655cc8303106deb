/*
 * Draws the player's top bar with a back button, a label for the current definition and a
 * play-speed label, and keeps both labels up to date from event-bus events. Video-info,
 * definition-info and switch-finished events each set mCurrentDefinition and update the label, and
 * viewInflated applies any text that arrived before the views existed. Tapping the back button
 * toggles full screen through an operation listener that viewInflated installs. Tapping the
 * definition label or the speed label asks the player to show or hide the definition panel or the
 * speed panel.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.definition.Definition;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beevideo.R;
import com.alipay.playerservice.data.BitStream;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.util.MappingTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频顶部工具栏：返回按钮、清晰度切换入口、播放速度调整入口
 */
public class TopToolbarPlugin extends BaseUIPlugin {

    private static final String TAG = "TopToolbarView";

    private ImageView backIcon;
    private TextView tvDefinition; //清晰度文本
    private TextView tvPlaySpeed; //设置播放速度控件

    /**
     * Filled from three sources: the MappingTable name of the current bitstream's quality, the
     * Definition's label after a finished switch, or the current Definition's name from definition
     * info.
     */
    private String mCurrentDefinition; //当前的清晰度
    /**
     * Read only in viewInflated, where it decides whether the speed label is visible or gone.
     */
    private boolean mNeedAdjustSpeed; //是否需要调整播放速度

    /**
     * 创建插件
     */
    public static TopToolbarPlugin createPlugin(Context context, UIConfig uiConfig,
                                                VideoConfig videoConfig,
                                                FrameLayout pluginContainer) {
        TopToolbarPlugin topToolbarPlugin = new TopToolbarPlugin(context);
        topToolbarPlugin.setNeedAdjustSpeed(uiConfig.showAdjustPlaySpeed);
        // Full width, 60dp high and pinned to the top of the plugin container.
        FrameLayout.LayoutParams bottomToolBarLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 60));
        bottomToolBarLayoutParams.gravity = Gravity.TOP;
        pluginContainer.addView(topToolbarPlugin, bottomToolBarLayoutParams);

        // The toolbar starts hidden, like the other control plugins.
        topToolbarPlugin.hideControl(false);
        return topToolbarPlugin;
    }

    public TopToolbarPlugin(Context context) {
        super(context);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopToolbarPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPlayerSet() {
        List<String> eventTypes = new ArrayList<String>();
        eventTypes.add("beebus://playerinfo/get_video_info_success");
        eventTypes.add("beebus://playerinfo/get_definition_info");
        eventTypes.add("beebus://ui/switch_definition_finished");
        eventTypes.add("/adjust_play_speed");
        mPlayer.getEventBus().register(eventTypes, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        LogUtils.log(TAG, "consumeEvent, event=" + event);
        if ("beebus://playerinfo/get_video_info_success".equals(event.type) &&
                event.data != null && event.data instanceof SdkVideoInfo) {
            //获取视频信息成功
            SdkVideoInfo sdkVideoInfo = (SdkVideoInfo) event.data;
            if (sdkVideoInfo == null) {
                return super.consumeEvent(event);
            }
            // With no current bitstream there is no quality to map, so the label keeps its earlier
            // text.
            BitStream mBitStream = sdkVideoInfo.getCurrentBitStream();
            if (mBitStream == null) {
                return super.consumeEvent(event);
            }
            this.mCurrentDefinition = MappingTable.getDefinitionName(mBitStream.getQualityType());
            updateDefinitionText(mCurrentDefinition);

        } else if ("beebus://ui/switch_definition_finished".equals(event.type) &&
                event.data != null && event.data instanceof Definition) {
            //切换清晰度完成
            Definition definition = (Definition) event.data;
            // A finished switch shows the Definition's label, while definition info below shows
            // its name.
            mCurrentDefinition = definition.label;
            updateDefinitionText(mCurrentDefinition);
        } else if ("beebus://playerinfo/get_definition_info".equals(event.type) &&
                event.data != null && event.data instanceof DefinitionInfo) {
            //获取清晰度信息成功
            DefinitionInfo definitionInfo = (DefinitionInfo) event.data;
            Definition definition = definitionInfo.getCurrentDefinition();
            LogUtils.log(TAG, "consumeEvent, definition=" + definition);
            // If no current definition is known yet, the label is left unchanged.
            if (definition == null) {
                return super.consumeEvent(event);
            }
            mCurrentDefinition = definition.name;
            updateDefinitionText(mCurrentDefinition);
        } else if ("/adjust_play_speed".equals(event.type)
                && !TextUtils.isEmpty(event.msg)) {
            //调整播放速度
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    tvPlaySpeed.setText(event.msg);
                }
            });
        }
        // Every event is also forwarded to the base class, whether or not it matched a branch
        // above.
        return super.consumeEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_top_toolbar_view;
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        // Installs the operation listener that the back button's click handler below calls.
        initViews(this);

        backIcon = (ImageView) rootView.findViewById(R.id.iv_top_back_btn);
        tvDefinition = (TextView) rootView.findViewById(R.id.tv_video_definition);
        tvPlaySpeed = (TextView) rootView.findViewById(R.id.tv_adjust_speed);
        // Shows definition text that arrived before inflation; otherwise the label stays gone
        // until the first update.
        if (!TextUtils.isEmpty(mCurrentDefinition)) {
            tvDefinition.setText(mCurrentDefinition);
            tvDefinition.setVisibility(View.VISIBLE);
        } else {
            tvDefinition.setVisibility(View.GONE);
        }

        if (mNeedAdjustSpeed) {
            tvPlaySpeed.setVisibility(View.VISIBLE);
        } else {
            tvPlaySpeed.setVisibility(View.GONE);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does not leave the page; it toggles full screen through the
                // listener.
                if (mOperListener != null) {
                    mOperListener.onFullScreen();
                }
            }
        });
        tvDefinition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // Opens or closes the definition panel; see SwitchDefinitionPlugin.
                    mPlayer.showOrHideSwitchDefinitionPlugin();
                }
            }
        });

        tvPlaySpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调整播放速度
                if (mPlayer != null) {
                    mPlayer.showOrHidePlaySpeedPlugin();
                }
            }
        });
    }

    /**
     * @param ajust 设置是否需要调整播放速度
     */
    private void setNeedAdjustSpeed(boolean ajust) {
        this.mNeedAdjustSpeed = ajust;
    }

    /**
     * 更新清晰度文本
     */
    private void updateDefinitionText(final String definitionText) {
        // Empty text returns here, so this method never hides a label that is already showing.
        if (TextUtils.isEmpty(definitionText)) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Before inflation tvDefinition is null, so only mCurrentDefinition keeps the text
                // until viewInflated applies it.
                if (tvDefinition != null) {
                    if (!TextUtils.isEmpty(definitionText)) {
                        tvDefinition.setText(definitionText);
                        tvDefinition.setVisibility(View.VISIBLE);
                    } else {
                        tvDefinition.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    private void initViews(TopToolbarPlugin mTopToolBarView) {
        mTopToolBarView.setOperListener(new IPlayerPlugin.BaseOperListener() {

            @Override
            public void onFullScreen() {
                //横竖屏切换逻辑
                LogUtils.log(TAG, "BackBtn Operation, onFullScreen");
                // Flips the player's full-screen state, then refreshes all controls, passing a
                // caller tag, whether the network prompt is not showing, and whether the video is
                // playing.
                boolean isFullScreen = mPlayer.mIsFullScreen;
                mPlayer.switchFullScreen(!isFullScreen, true);
                mPlayer.showOrHideAll("BackBtn-onFullScreen", !mPlayer.isControlShowing("network_prompt"), mPlayer.isPlaying(), true);
            }
        });
    }
}

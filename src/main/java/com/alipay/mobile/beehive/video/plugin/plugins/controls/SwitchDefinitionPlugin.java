/*
 * Shows the video's available definitions (quality levels) as a column of tappable text rows on
 * the right side of the player, and keeps them in step with the player through its event bus. A
 * definition-info event stores a DefinitionInfo and rebuilds the rows into llContainer, and
 * viewInflated rebuilds them again if that info arrived before inflation. Tapping a row hides the
 * panel and posts a switch request together with a start or stop of automatic switching.
 * Switch-finished events update the real definition, and non-silent ones also update the current
 * definition and the highlighted row. An automatic downgrade request moves to the list entry just
 * after the real definition and posts a silent switch.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.definition.Definition;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度切换控件
 */
public class SwitchDefinitionPlugin extends BaseUIPlugin {

    private static final String TAG = "SwitchDefinitionPlugin";

    /**
     * Holds one DefinitionTextView per definition; it is null until viewInflated runs, so
     * updateQualityList returns early before then.
     */
    private LinearLayout llContainer;
    /**
     * Set only by onGetDefinitionInfoSuccess; it supplies both the row list and which row is
     * highlighted.
     */
    private DefinitionInfo mDefinitionInfo; //清晰度信息

    /**
     * 创建插件
     */
    public static SwitchDefinitionPlugin createPlugin(Context context, BeeVideoPlayerView videoView, FrameLayout pluginContainer) {
        SwitchDefinitionPlugin switchDefinitionPlugin = new SwitchDefinitionPlugin(context);
        // Starts at 120dp wide, full height and right-aligned; onLayout later replaces the width
        // with a third of the player's width.
        FrameLayout.LayoutParams switchDefinitionLayoutParams = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(context, 120),
                FrameLayout.LayoutParams.MATCH_PARENT);
        switchDefinitionLayoutParams.gravity = Gravity.RIGHT;
        pluginContainer.addView(switchDefinitionPlugin, switchDefinitionLayoutParams);
        // The panel starts hidden and is opened later from outside, for example by the top
        // toolbar's definition label.
        switchDefinitionPlugin.hideControl(false);
        return switchDefinitionPlugin;
    }

    public SwitchDefinitionPlugin(Context context) {
        super(context);
    }

    public SwitchDefinitionPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchDefinitionPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPlayerSet() {
        // Every event type registered here is routed to consumeEvent below.
        List<String> eventTypeList = new ArrayList<String>();
        eventTypeList.add("beebus://playerinfo/get_definition_info");
        eventTypeList.add("/downgrade_definition_auto");
        eventTypeList.add("/upgrade_definition_auto");
        eventTypeList.add("beebus://ui/switch_definition_finished");
        eventTypeList.add("beebus://ui/switch_definition_silent_finished");
        mPlayer.getEventBus().register(eventTypeList, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        if ("/downgrade_definition_auto".equals(event.type)) {
            // With no info, no real definition or no list there is nothing to step down from, so
            // the event just goes to the base class.
            if (mDefinitionInfo == null
                    || mDefinitionInfo.getRealDefinition() == null
                    || mDefinitionInfo.getDefinitionList() == null) {
                return super.consumeEvent(event);
            }
            Definition realDefinition = mDefinitionInfo.getRealDefinition();
            LogUtils.log(TAG, "consumeEvent, TYPE_CONTROLS_DOWNGRADE_DEFINITION_AUTO, realDefinition=" + realDefinition);
            List<Definition> infoList = mDefinitionInfo.getDefinitionList();
            // Definitions are found by equals in the list. Example: with 3 entries and the real
            // one at index 1, realPos is 1, which is less than 2, so index 2 is chosen; at index 2
            // (the last) or when not found (-1), no switch is posted.
            int realPos = mDefinitionInfo.getDefinitionList().indexOf(realDefinition);
            if (realPos < (infoList.size() - 1) && realPos >= 0) {
                LogUtils.log(TAG, "consumeEvent, TYPE_CONTROLS_DOWNGRADE_DEFINITION_AUTO, has next definition, so switch to next one!");
                Definition definition = infoList.get(realPos + 1);
                LogUtils.d(TAG, "consumeEvent, TYPE_CONTROLS_DOWNGRADE_DEFINITION_AUTO, switched, realDefinition=" + definition);
                // A silent switch; its silent_finished reply changes only the real definition, so
                // the highlighted row and the current definition stay unchanged.
                final PlayerEvent e = new PlayerEvent("beebus://ui/switch_definition_silent");
                e.data = definition;
                mPlayer.getEventBus().postEvent(e);
            }
        } else if ("beebus://playerinfo/get_definition_info".equals(event.type)) {
            LogUtils.log(TAG, "consumeEvent, DefinitionInfo, TYPE_GET_DEFINITION_INFO");
            // A null payload is ignored inside onGetDefinitionInfoSuccess.
            onGetDefinitionInfoSuccess((DefinitionInfo) event.data);
        }

        // This is a separate if, not an else-if, so it runs after the branches above for any event
        // type.
        if (("beebus://ui/switch_definition_finished".equals(event.type)
                || "beebus://ui/switch_definition_silent_finished".equals(event.type))) {
            if (event.data != null && event.data instanceof Definition) {
                Definition definition = (Definition) event.data;
                mDefinitionInfo.setRealDefinition(definition);
                // Only a user-triggered switch moves the current definition and the highlight; a
                // silent one does not.
                boolean toggleOrigin = "beebus://ui/switch_definition_finished".equals(event.type);
                if (toggleOrigin) {
                    mDefinitionInfo.setCurrentDefinition(definition);
                    updateTextView(definition.type);
                }
            }
        }
        // Every event, handled or not, is also passed to the base class.
        return super.consumeEvent(event);
    }

    /**
     * 获取定义信息成功
     */
    private void onGetDefinitionInfoSuccess(DefinitionInfo result) {
        if (result == null) {
            return;
        }
        LogUtils.log(TAG, "onGetDefinitionInfoSuccess, updateQualityList, info=" + result);
        // The new info replaces the old one before the rows are rebuilt, because
        // createDefinitionTextView reads the current definition from this field.
        mDefinitionInfo = result;
        updateQualityList(llContainer, mDefinitionInfo.getDefinitionList());
        // The player is notified only after the rows have been rebuilt.
        mPlayer.onGetDefinitionInfoSuccess(result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_switch_definition_view;
    }

    @Override
    protected void viewInflated(Context context, View rootView) {
        llContainer = (LinearLayout) rootView.findViewById(R.id.ll_definition_container);

        // Covers info that arrived before the layout was inflated, when llContainer was still
        // null.
        if (mDefinitionInfo != null) {
            updateQualityList(llContainer, mDefinitionInfo.getDefinitionList());
        }
    }

    /**
     * 创建LinearLayout里的子View。如为清晰度，则创建清晰度TextView控件
     *
     * @param context    必传，非null
     * @param definition Definition
     */
    private DefinitionTextView createDefinitionTextView(Context context, Definition definition) {
        if (definition == null) {
            return null;
        }
        LogUtils.log(TAG, "createDefinitionTextView, definition=" + definition);

        DefinitionTextView ret = new DefinitionTextView(mContext);
        ret.setDefinitionType(definition.type);
        ret.setText(definition.name);
        ret.setTextSize(DensityUtil.dip2px(mContext, 6));

        // The row for the current definition's type is drawn blue and the others white; rows are
        // matched by type, not by object.
        Definition defin = mDefinitionInfo.getCurrentDefinition();
        if (defin != null && definition.type == defin.type) {
            ret.setTextColor(Color.argb(0xff, 16, 142, 233));
        } else {
            ret.setTextColor(Color.argb(0xff, 255, 255, 255));
        }

        ret.setGravity(Gravity.CENTER);
        ret.setPadding(0, DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15));

        ret.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideControl(false);
                // A tap on the definition that is already current only closes the panel; no event
                // is posted.
                Definition old = mDefinitionInfo.getCurrentDefinition();
                if (mPlayer != null && (old == null || old.type != definition.type)) {
                    PlayerEvent playerEvent = new PlayerEvent("beebus://ui/switch_definition");
                    playerEvent.data = definition;
                    mPlayer.getEventBus().postEvent(playerEvent);

                    // 类型3开启自动切换清晰度，其余关闭
                    if (definition.type == 3) {
                        mPlayer.getEventBus().postEvent("/start_auto_switch_definition");
                    } else {
                        mPlayer.getEventBus().postEvent("/stop_auto_switch_definition");
                    }
                }
            }
        });

        return ret;
    }

    /**
     * 更新清晰度的字体颜色
     *
     * @param profileType 当前选中的清晰度
     */
    private void updateTextView(final int profileType) {
        // The loop touches views, so it is posted through runOnUIThread; it recolors existing rows
        // by comparing each row's stored type with profileType.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (llContainer == null
                        || llContainer.getChildCount() == 0) {
                    return;
                }
                int itemCount = llContainer.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    View child = llContainer.getChildAt(i);
                    if (child != null && child instanceof DefinitionTextView) {
                        DefinitionTextView definitionTextView = (DefinitionTextView) child;
                        if (profileType == definitionTextView.getDefinitionType()) {
                            definitionTextView.setTextColor(Color.argb(0xff, 16, 142, 233));
                        } else {
                            definitionTextView.setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resizes only when the bounds changed. Example: with a 1080 px wide player the panel
        // becomes (int)(1080 * 0.33) = 356 px wide, still right-aligned.
        if (mPlayer != null && changed) {
            int playerWidth = mPlayer.getWidth();
            LogUtils.log(TAG, "onLayout, width=" + playerWidth + ", changed=" + changed);
            FrameLayout.LayoutParams switchDefinitionLayoutParams = new FrameLayout.LayoutParams(
                    (int) (playerWidth * 0.33f),
                    FrameLayout.LayoutParams.MATCH_PARENT);
            switchDefinitionLayoutParams.gravity = Gravity.RIGHT;
            setLayoutParams(switchDefinitionLayoutParams);
        }
    }

    private void updateQualityList(LinearLayout layout, List<Definition> qualityList) {
        // A null or empty list leaves the rows that are already shown in place.
        if (qualityList == null || qualityList.size() == 0 || layout == null) {
            return;
        }
        if (layout != null) {
            // Clearing first keeps repeated definition-info events from adding duplicate rows.
            layout.removeAllViews();
        }
        for (Definition definition : qualityList) {
            // Null definitions give no view and are skipped.
            DefinitionTextView definitionTextView = createDefinitionTextView(mContext, definition);
            if (definitionTextView != null) {
                llContainer.addView(definitionTextView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Reapplies the highlight for the current type through updateTextView, on the UI thread.
        if (null != mDefinitionInfo && null != mDefinitionInfo.getCurrentDefinition()) {
            updateTextView(mDefinitionInfo.getCurrentDefinition().type);
        }
    }


    /**
     * A TextView that also stores its definition type, so updateTextView can find the matching row
     * without keeping the Definition objects.
     */
    private final class DefinitionTextView extends TextView {
        private int definitionType;

        public DefinitionTextView(Context context) {
            super(context);
        }

        public final int getDefinitionType() {
            return definitionType;
        }

        public final void setDefinitionType(int definitionType) {
            this.definitionType = definitionType;
        }

    }

}

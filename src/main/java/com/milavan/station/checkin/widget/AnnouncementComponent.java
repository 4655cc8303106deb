/*
 * Shows one announcement banner for a given screen. requestAnnouncement fetches all announcements
 * and applies those whose type matches the caller's scene value: it puts their text in the banner
 * and remembers their link. The banner starts hidden and becomes visible only through a matching
 * entry that has text; a click then opens the remembered link as an H5 page. After every response,
 * the optional FetchedListener learns whether an announcement was shown.
 */
package com.milavan.station.checkin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.checkin.R;
import com.milavan.station.common_business.model.AnnouncementDTO;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.utils.TLogWrapper;

import java.util.HashMap;

import app.util.AnnouncementRequest;

/**
 * Description: 首页公告收件组建
 */
public class AnnouncementComponent extends FrameLayout {

    /**
     * Scene values compared with AnnouncementDTO.type in requestAnnouncement; pass one of them to
     * choose which announcement this banner shows.
     */
    public static final int CHECK_IN = 1;
    public static final int CHECK_OUT = 2;
    public static final int PK_LIST = 3;
    public static final int FRONT_PAGE = 0;

    /**
     * 公告栏整块组件
     */
    private RelativeLayout mRlNoticeLayout;
    /**
     * 公告文案展示
     */
    private TextView mTvNotice;
    /**
     * 公告跳转链接箭头icon
     */
    private ImageView mIvArrow;

    /**
     * 公告链接
     */
    private String mCurrentLink;

    /**
     * 设置公告拉取并展示完成监听器
     */
    private FetchedListener mOnAnnouncementFetchedListener;

    public AnnouncementComponent(Context context) {
        this(context, null);
    }

    public AnnouncementComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public AnnouncementComponent(@NonNull Context context, @Nullable AttributeSet attrs,
                                 @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before registerListener, because the click listener is set on the
        // container found during inflation. The banner then stays GONE until a matching
        // announcement arrives.
        initView(context);
        registerListener();
        setComponentVisibility(false);
    }

    /**
     * 初始化公告组件
     */
    private void initView(Context context) {
        // Inflates the layout directly into this FrameLayout, then looks up the container, the
        // text view and the arrow.
        View.inflate(getContext(), R.layout.in_package_layout_announcement, this);
        mRlNoticeLayout = findViewById(R.id.rl_notice_container);
        mTvNotice = findViewById(R.id.tv_notice_content);
        mIvArrow = findViewById(R.id.iv_notice_arrow);
    }

    /**
     * 注册公告组件的监听器
     */
    private void registerListener() {
        mRlNoticeLayout.setOnClickListener(v -> {
            try {
                // With no remembered link the click does nothing; any navigation error is printed
                // and swallowed.
                if (!TextUtils.isEmpty(mCurrentLink)) {
                    // The navigator receives a JSON string with the remembered link under url and
                    // navType set to h5.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", mCurrentLink);
                    jsonObject.put("navType", "h5");
                    HybridNavigatorUtils.getInstance().openUrl(
                            getContext(), jsonObject.toJSONString(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * 设置公告组件的可见性(可见/不可见 隐藏/显示I)
     *
     * @param visibility 可见性
     */
    private void setComponentVisibility(boolean visibility) {
        setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 请求公告数据并展示公告信息
     *
     * @param type 公告触发场景枚举值
     */
    public void requestAnnouncement(int type) {
        // Each call builds a fresh request with an empty parameter map; filtering by type happens
        // here on the client.
        AnnouncementRequest request = new AnnouncementRequest();

        request.request(new HashMap<>(), (success, result, extras, errorMsg) -> {
            boolean isAnnouncementShown = false;
            if (success) {
                // When nothing matches, or the list is empty, the banner keeps the visibility it
                // had before this call.
                if (result != null && result.size() > 0) {
                    // Matching entries are applied in order, so with several matches the last one
                    // decides the text, link and visibility, while isAnnouncementShown stays true
                    // once any match had text. Example: for type 1 with entries [type 0 with text
                    // A, type 1 with text B and no link], the banner shows B, hides the arrow and
                    // clears the link.
                    for (AnnouncementDTO announcementDTO : result) {
                        if (announcementDTO.type == type) {

                            if (!TextUtils.isEmpty(announcementDTO.text)) {
                                isAnnouncementShown = true;
                                mTvNotice.setText(announcementDTO.text);
                                if (!TextUtils.isEmpty(announcementDTO.link)) {
                                    mIvArrow.setVisibility(VISIBLE);
                                    // 记录当前公告链接
                                    mCurrentLink = announcementDTO.link;
                                } else {
                                    // Clearing the link makes later clicks do nothing, instead of
                                    // opening an older announcement's link.
                                    mIvArrow.setVisibility(GONE);
                                    mCurrentLink = null;
                                }
                                setComponentVisibility(true);
                            } else {
                                // A matching entry with empty text hides the banner.
                                setComponentVisibility(false);
                            }
                        }
                    }
                }
            } else {
                // On failure the views are left unchanged and only the error is logged.
                TLogWrapper.loge("StationCheckIn", "-request-",
                        "success: " + false + " msg: " + errorMsg);
            }
            // Called on both success and failure, with false unless a matching entry with text was
            // applied.
            if (mOnAnnouncementFetchedListener != null) {
                mOnAnnouncementFetchedListener.onFetched(isAnnouncementShown);
            }
        });
    }

    /**
     * 设置公告拉取并展示完成监听器
     */
    public void setOnAnnouncementFetchedListener(FetchedListener listener) {
        // Only one listener is kept: setting another replaces it, and null stops notifications.
        mOnAnnouncementFetchedListener = listener;
    }

    public interface FetchedListener {
        void onFetched(boolean isAnnouncementShown);
    }
}

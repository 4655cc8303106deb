/*
 * Shows a full-width popup anchored to the bottom of the screen with seven shortcut text views,
 * and reports which one was tapped as a short string code through OnShortCutClickListener. The
 * constructor inflates the layout and registers the popup as the click handler of each view.
 * onClick maps the view id to its code and forwards it only when a listener is set. pop raises the
 * requested offset by the navigation bar height, which the static helpers find by scanning the
 * decor view for the navigation background child and then reading the platform dimen.
 */
package com.milavan.station.foundation.keyboard.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.StationFoundation;
import com.milavan.station.foundation.utils.DisplayUtil;

public class ToolsPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Resource entry name of the decor-view child that isNavigationBarExist searches for.
     */
    private static final String NAVIGATION = "navigationBarBackground";

    /**
     * Codes handed to OnShortCutClickListener.onClick, one for each shortcut view.
     */
    public static final String SHORT_CUT_YT = "YT";
    public static final String SHORT_CUT_JT = "JT";
    public static final String SHORT_CUT_JD = "JD";
    public static final String SHORT_CUT_SF = "SF";
    public static final String SHORT_CUT_JDV = "JDV";
    public static final String SHORT_CUT_DPK = "DPK";
    public static final String SHORT_CUT_JDA = "JDA";

    private final TextView mTvYT;
    private final TextView mTvJT;
    private final TextView mTvJD;
    private final TextView mTvSF;
    private final TextView mTvJDV;
    private final TextView mTvDPK;
    private final TextView mTvJDA;

    private OnShortCutClickListener mOnShortCutClickListener;

    /**
     * Used by pop to measure the navigation bar and to skip showing while the activity is
     * finishing.
     */
    public Activity mActivity;

    public ToolsPopupWindow(Activity activity) {
        mActivity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.popup_keyborad_tools, null);
        setContentView(view);
        //宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touchable but not focusable, so taps reach the shortcut views while focus stays with the
        // window underneath. Touches outside the popup are not delivered to it.
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setContentView(view);

        mTvYT = (TextView) view.findViewById(R.id.tv_shortcut_yt);
        mTvJT = (TextView) view.findViewById(R.id.tv_shortcut_jt);
        mTvJD = (TextView) view.findViewById(R.id.tv_shortcut_jd);
        mTvSF = (TextView) view.findViewById(R.id.tv_shortcut_sf);
        mTvJDV = (TextView) view.findViewById(R.id.tv_shortcut_jdv);
        mTvDPK = (TextView) view.findViewById(R.id.tv_shortcut_dpk);
        mTvJDA = (TextView) view.findViewById(R.id.tv_shortcut_jda);

        mTvYT.setOnClickListener(this);
        mTvJT.setOnClickListener(this);
        mTvJD.setOnClickListener(this);
        mTvSF.setOnClickListener(this);
        mTvJDV.setOnClickListener(this);
        mTvDPK.setOnClickListener(this);
        mTvJDA.setOnClickListener(this);
    }

    /**
     * Returns 0 when no navigation bar view is found or the dimen id is not found. If reading the
     * resources throws, it returns 48dp on the full-screen PDA build and 36dp otherwise.
     */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        if (isNavigationBarExist(activity)) {
            try {
                Resources res = activity.getResources();
                // The framework dimen is looked up by name; getIdentifier returns 0 when it is
                // absent, which the > 0 check below handles.
                int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (StationFoundation.isFullScreenPDAVersion()) {
                    return DisplayUtil.dip2px(activity, 48.0F);
                }
                return DisplayUtil.dip2px(activity, 36.0F);
            }
        }
        return result;
    }

    /**
     * Walks only the direct children of the decor view and returns true at the first child whose
     * id has the entry name in NAVIGATION. Children with id -1 (no id) are skipped before their
     * name is looked up.
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1 && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as dismiss.
     */
    public void hide() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // When no listener has been set, clicks do nothing.
        if (mOnShortCutClickListener != null) {
            int viewId = v.getId();
            if (viewId == R.id.tv_shortcut_yt) {
                mOnShortCutClickListener.onClick(SHORT_CUT_YT);
            } else if (viewId == R.id.tv_shortcut_jt) {
                mOnShortCutClickListener.onClick(SHORT_CUT_JT);
            } else if (viewId == R.id.tv_shortcut_jd) {
                mOnShortCutClickListener.onClick(SHORT_CUT_JD);
            } else if (viewId == R.id.tv_shortcut_sf) {
                mOnShortCutClickListener.onClick(SHORT_CUT_SF);
            } else if (viewId == R.id.tv_shortcut_jdv) {
                mOnShortCutClickListener.onClick(SHORT_CUT_JDV);
            } else if (viewId == R.id.tv_shortcut_dpk) {
                mOnShortCutClickListener.onClick(SHORT_CUT_DPK);
            } else if (viewId == R.id.tv_shortcut_jda) {
                mOnShortCutClickListener.onClick(SHORT_CUT_JDA);
            }
        }
    }

    /**
     * Because the gravity is BOTTOM, y is a distance up from the bottom edge. For example, y = 20
     * with a 126 px navigation bar places the popup 146 px above the bottom. Nothing is shown
     * while the activity is finishing.
     */
    public void pop(View rootView, int x, int y) {
        // lift the popup above the navigation bar
        y = y + getNavigationBarHeight(mActivity);
        if (!mActivity.isFinishing()) {
            showAtLocation(rootView, Gravity.BOTTOM, x, y);
        }
    }

    public interface OnShortCutClickListener {
        void onClick(String name);
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnShortCutClickListener(OnShortCutClickListener shortCutClickListener) {
        this.mOnShortCutClickListener = shortCutClickListener;
    }
}

/*
 * Shows a full-width row of seven shortcut labels in a popup anchored to the bottom of an
 * activity's window. It reports the tapped label to one ShortCutClickListener as a short code
 * string. The popup never takes focus but uses INPUT_METHOD_NEEDED, so it can sit alongside the
 * soft keyboard while typing stays in the window beneath. pop raises the requested y by the system
 * navigation bar's height. The static helpers find the bar by searching the decor view and read
 * its height from the platform's navigation_bar_height dimension.
 */
package com.milavan.station.supersearch.keyboard;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.utils.DisplayUtil;

public class ToolsPopupWindow extends PopupWindow implements View.OnClickListener{

    /**
     * Host activity; pop uses it for the navigation-bar lookup and to skip showing once the
     * activity is finishing.
     */
    public Activity mActivity;

    /**
     * Values passed to onShortCutClick, one per shortcut label.
     */
    public static final String SHORT_CUT_YT = "YT";
    public static final String SHORT_CUT_JT = "JT";
    public static final String SHORT_CUT_JD = "JD";
    public static final String SHORT_CUT_SF = "SF";
    public static final String SHORT_CUT_JDV = "JDV";
    public static final String SHORT_CUT_DPK = "DPK";
    public static final String SHORT_CUT_JDA = "JDA";

    /**
     * Resource entry name of the decor view child whose presence means a navigation bar exists.
     */
    private static final String NAVIGATION = "navigationBarBackground";

    private final TextView mTvYT;
    private final TextView mTvJT;
    private final TextView mTvJD;
    private final TextView mTvSF;
    private final TextView mTvJDV;
    private final TextView mTvDPK;
    private final TextView mTvJDA;

    private ShortCutClickListener mOnShortCutClickListener;

    public ToolsPopupWindow(Activity context) {
        mActivity = context;
        View contentView = context.getLayoutInflater().inflate(R.layout.popup_keyborad_tools, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        // Outside touches do not dismiss the popup, and it never takes focus, so key events keep
        // going to the window beneath it.
        setOutsideTouchable(false);
        setFocusable(false);
        // Keeps the popup usable together with the input method while it is shown, even though it
        // is not focusable.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setContentView(contentView);

        mTvYT = contentView.findViewById(R.id.tv_shortcut_yt);
        mTvJT = contentView.findViewById(R.id.tv_shortcut_jt);
        mTvJD = contentView.findViewById(R.id.tv_shortcut_jd);
        mTvSF = contentView.findViewById(R.id.tv_shortcut_sf);
        mTvJDV = contentView.findViewById(R.id.tv_shortcut_jdv);
        mTvDPK = contentView.findViewById(R.id.tv_shortcut_dpk);
        mTvJDA = contentView.findViewById(R.id.tv_shortcut_jda);

        mTvYT.setOnClickListener(this);
        mTvJT.setOnClickListener(this);
        mTvJD.setOnClickListener(this);
        mTvSF.setOnClickListener(this);
        mTvJDV.setOnClickListener(this);
        mTvDPK.setOnClickListener(this);
        mTvJDA.setOnClickListener(this);

    }

    /**
     * Dismisses the popup; views and listener stay set, so pop can show it again.
     */
    public void hide() {
        dismiss();
    }

    /**
     * Returns 0 when no navigation bar is found. Otherwise it returns the platform dimension in
     * pixels, or, on any exception, DisplayUtil.dip2px of 48 or 36, chosen by the runtime's
     * isFullScreenPDAVersion flag.
     */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        if (isNavigationBarExist(activity)) {
            try {

                Resources res = activity.getResources();
                int resourceId = res
                        .getIdentifier("navigation_bar_height", "dimen",
                                "android");

                // getIdentifier returns 0 when the dimension is not defined, which leaves result
                // at 0.
                if (resourceId > 0) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = MilavanRuntime.getInstance().isFullScreenPDAVersion() ? DisplayUtil.dip2px(
                        activity, 48) : DisplayUtil.dip2px(activity, 36);
            }
        }

        return result;
    }

    /**
     * Checks only the decor view's direct children, comparing each child's resource entry name
     * with NAVIGATION. Children with id -1 (View.NO_ID) are skipped because getResourceEntryName
     * throws for an id that names no resource.
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();

        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1) {
                    String id = activity.getResources().getResourceEntryName(
                            vp.getChildAt(i).getId());
                    if (NAVIGATION.equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(mOnShortCutClickListener != null){
            int viewId = v.getId();
                // Each label id maps to its constant; any other view id is ignored, as are all
                // taps while no listener is set.
                if(viewId == R.id.tv_shortcut_yt){
                    mOnShortCutClickListener.onShortCutClick(SHORT_CUT_YT);
                }else if(viewId == R.id.tv_shortcut_jt){
                    mOnShortCutClickListener.onShortCutClick(SHORT_CUT_JT);
                }else if(viewId == R.id.tv_shortcut_jd){
                    mOnShortCutClickListener.onShortCutClick(SHORT_CUT_JD);
                }else if(viewId == R.id.tv_shortcut_sf){
                    mOnShortCutClickListener.onShortCutClick(SHORT_CUT_SF);
                }else if(viewId == R.id.tv_shortcut_jdv){
                    mOnShortCutClickListener.onShortCutClick(SHORT_CUT_JDV);
                }else if(viewId == R.id.tv_shortcut_dpk){
                    mOnShortCutClickListener.onShortCutClick(SHORT_CUT_DPK);
                }else if(viewId == R.id.tv_shortcut_jda){
                    mOnShortCutClickListener.onShortCutClick(SHORT_CUT_JDA);
                }
        }
    }


    /**
     * With Gravity.BOTTOM, y is an offset up from the bottom edge, so adding the bar height keeps
     * the popup above the bar. For example, y 20 with a 126-pixel bar shows it 146 pixels up.
     */
    public void pop(View view, int x, int y) {
        y = y + getNavigationBarHeight(mActivity);
        // Nothing is shown while the activity is finishing, so the popup is not attached to a
        // window being torn down.
        if (!mActivity.isFinishing()) {
            showAtLocation(view, Gravity.BOTTOM, x, y);
        }
    }

    public interface ShortCutClickListener{
        void onShortCutClick(String shortCut);
    }

    public void setOnShortCutClickListener(ShortCutClickListener listener){
        mOnShortCutClickListener = listener;
    }

}

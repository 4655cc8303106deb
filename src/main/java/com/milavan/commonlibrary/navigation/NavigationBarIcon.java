/*
 * Bottom navigation tab that inflates a layout with a name label, a number badge and a small tip
 * dot, and draws its icon above the label. init stores the icon and colour sources and applies the
 * selection through setIsSelect. When ThemeManager holds a bottom-bar config, setIsSelect takes
 * icons from image files named by path; otherwise it uses drawable resources named by string. The
 * number badge and the tip dot exclude each other, and the tip dot's state is written to
 * RedDotStore under a key built from the tab index.
 */
package com.milavan.commonlibrary.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.commonlibrary.R;
import com.milavan.commonlibrary.base.CommonLibraryApplication;
import com.milavan.joystick.utils.DensityUtils;

import app.util.RedDotStore;
import app.util.ThemeManager;

public class NavigationBarIcon extends FrameLayout {

    private Context mContext;
    private int index = 0;
    private TextView numerRedDotTextView;
    private View tipRedPointImageView;
    private TextView nameTextView;
    private boolean isSelected = false;
    /**
     * The four drawable sources are cast to String when used: resource names in local mode, file
     * paths in theme mode.
     */
    private Object drawableTopId = 0;
    private Object drawableTopSelectedId = 0;
    private Object drawableBgTopId;
    private Object drawableBgTopSelectedId;
    /**
     * Used directly as colour values rather than looked up as resources, and only in theme mode.
     */
    private int textColorId = 0;
    private int textColorSelectedId = 0;
    private Drawable currentShowDrawable;

    public NavigationBarIcon(Context context) {
        this(context, null);
    }

    public NavigationBarIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    // 初始化获取配置的drawable
    private Drawable getLocalStateDrawable(boolean focusStatue, String drawableNormalId, String drawableSelectedId) {
        String drawableId = "";
        if (focusStatue) {
            drawableId = drawableSelectedId;
        } else {
            drawableId = drawableNormalId;
        }
		return getResources().getDrawable(
				getResources().getIdentifier(
						drawableId,
						"drawable",
						CommonLibraryApplication.instance().getPackageName()));
    }

    /**
     * Picks the path by state as the local variant does, and returns null when reading the file
     * throws.
     */
    private Drawable getThemeStateDrawable(boolean focusStatue, String drawableNormalPath, String drawableSelectedPath) {
        try {
            String drawablePath = "";
            if (focusStatue) {
                drawablePath = drawableSelectedPath;
            } else {
                drawablePath = drawableNormalPath;
            }
            Drawable defaultDrawable = NavigationBarIcon.readNativePic(drawablePath);
            new StringBuilder().append("drawableNormal == null ? ").append(defaultDrawable == null) ;
            return defaultDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.libs_navigation_bar_icon, this);

        numerRedDotTextView = (TextView) findViewById(R.id.number_red_dots_textView);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        tipRedPointImageView = findViewById(R.id.redpoint_imageView);
    }


    /**
     * 获取native图片
     */
    public static Drawable readNativePic(String filePath) {
        Bitmap bitmap;
        try {
            Context context = CommonLibraryApplication.applicationContext;
            Resources res = context.getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The file is decoded as if drawn for 480 dpi and scaled to the screen density, so a
            // 300 px wide image becomes 200 px on a 320 dpi screen.
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            opts.inDensity = 480;
            bitmap = BitmapFactory.decodeFile(filePath, opts);
            // 把它变成为一个drawable
            BitmapDrawable resultDrawable = new BitmapDrawable(res, bitmap);
            resultDrawable.setTargetDensity(res.getDisplayMetrics());
            return resultDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回textview slelect selected焦点的xml
     */
    public ColorStateList getTextColorStateList(int colorNorId, int colorSelId) {
        try {
            // States are matched in order and the first match wins, so a view that is both focused
            // and selected shows the normal colour.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_focused}, // focused
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{android.R.attr.state_selected}, // selected
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{} // default
            };
            int[] colors = new int[]{
                    colorNorId,
                    colorSelId,
                    colorSelId,
                    colorSelId,
                    colorNorId,
            };
            return new ColorStateList(states, colors);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
        }
    }

    public void init(int currentIndex, String name, Object drawableTopId,
                     Object drawableTopSelectedId, Object drawableBgTopId, Object drawableBgTopSelectedId, int textColorId,
                     int textColorSelectedId, boolean select, int numberRedDot, boolean hasTipRedPoint) {
        this.index = currentIndex;
        this.drawableTopId = drawableTopId;
        this.drawableTopSelectedId = drawableTopSelectedId;
        this.drawableBgTopId = drawableBgTopId;
        this.drawableBgTopSelectedId = drawableBgTopSelectedId;
        this.textColorId = textColorId;
        this.textColorSelectedId = textColorSelectedId;
        this.setContentDescription(name);
        nameTextView.setIncludeFontPadding(false);
        nameTextView.setText(name);
        // The number badge is set before the tip dot, because a visible badge makes
        // showTipRedPoint(true) return early.
        setNumberRedDot(numberRedDot);
        // Set to the opposite of select so the change check in setIsSelect passes, which means the
        // icon and colours are always applied on the first init.
        this.isSelected = !select;
        setIsSelect(select);
        showTipRedPoint(hasTipRedPoint);
    }

    /**
     * Answers from this class's own flag, which setIsSelect keeps, not from View's selected state.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Uses the same order as the colour list: focused shows the normal drawable, pressed, selected
     * or checked show the second one, and anything else shows normal.
     */
    public StateListDrawable makeMultiStatusDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, normal);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    protected void setIsSelect(boolean isSelected) {
        // The View state is updated on every call, while icons and colours are redrawn only when
        // the flag really changes.
        setSelected(isSelected);
        if (this.isSelected != isSelected) {
        	//状态改变才行
            this.isSelected = isSelected;
        } else {
            return;
        }

        TextView textView = (TextView) findViewById(R.id.tv_name);
        if (null == textView) {
            return;
        } else {
            //设置主题
            if (null != ThemeManager.getInstance(CommonLibraryApplication.instance()).getBottomBarConfig()) {//有配置
            	//bg
                Drawable drawableBg = getThemeStateDrawable(this.isSelected, (String) drawableBgTopId, (String) drawableBgTopSelectedId);
                //FIXME 这里需要动态适配尺寸
                drawableBg.setBounds(0, 0, DensityUtils.dip2px(CommonLibraryApplication.instance().getApplicationContext(),100f), DensityUtils.dip2px(CommonLibraryApplication.instance().getApplicationContext(),100f));
                // In theme mode the background, bounded to a fixed 100 dp square, switches with
                // the state as well as the icon.
                setBackgroundDrawable(drawableBg);
                //front
                currentShowDrawable = getThemeStateDrawable(this.isSelected, (String) drawableTopId, (String) drawableTopSelectedId);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, currentShowDrawable, null, null);
                // Theme mode colours come from the values passed to init.
                textView.setTextColor(this.isSelected ? textColorSelectedId : textColorId);
            } else {
                // Local mode uses fixed colour resources and restarts the icon animation, which
                // theme mode does not.
                currentShowDrawable = getLocalStateDrawable(this.isSelected, (String) drawableTopId, (String) drawableTopSelectedId);
                textView.setCompoundDrawablesWithIntrinsicBounds(null,currentShowDrawable, null, null);         
            	startCurrentAnim();
            	textView.setTextColor(getResources().getColor(this.isSelected ? R.color.blue3 : R.color.gray10));
            }
        }
    }

    public void setNumberRedDot(int numberRedDot) {
        // Zero or negative hides the badge; a positive count such as 3 shows "3" and hides the tip
        // dot, which also stores false for it.
        if (numberRedDot <= 0) {
            numerRedDotTextView.setVisibility(GONE);
        } else {
            numerRedDotTextView.setVisibility(View.VISIBLE);
            showTipRedPoint(false);
            numerRedDotTextView.setText(String.valueOf(numberRedDot));
        }
    }

    public void showTipRedPoint(boolean show) {
        if (show) {
            // While the number badge shows, a request to show the tip dot is ignored and nothing
            // is stored.
            if (numerRedDotTextView.getVisibility() == View.VISIBLE) {
                return;
            } else {
                tipRedPointImageView.setVisibility(View.VISIBLE);
            }
        } else {
            tipRedPointImageView.setVisibility(View.GONE);
        }
        // For index 2 the key is "2_naviagtion_red_dot".
        RedDotStore.getInstance(mContext).setRedDot(index + "_naviagtion_red_dot", show);
    }
    
    public void startCurrentAnim(){
    	if(currentShowDrawable instanceof AnimationDrawable){
    		AnimationDrawable tempDrawable = (AnimationDrawable) currentShowDrawable;
    		// Stopped first because start does nothing on a running AnimationDrawable, so this
    		// makes the animation replay from its first frame.
    		tempDrawable.stop();
    		tempDrawable.start();
    	}
    }
    
}

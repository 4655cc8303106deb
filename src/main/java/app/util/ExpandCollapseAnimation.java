/*
 * Slides a view in or out of a LinearLayout by animating its bottom margin between minus its
 * measured height and zero, requesting a layout on each frame. The view must already be measured
 * and must carry LinearLayout.LayoutParams. The constructor sets the starting margin and makes the
 * view visible. A finished collapse sets the view to GONE.
 */
package app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandCollapseAnimation extends Animation {

	public static final int COLLAPSE = 1;
    public static final int EXPAND = 0;
	
    private View view;
    private int mode;
    private int viewHeight;
    private LinearLayout.LayoutParams layoutParams;


    public ExpandCollapseAnimation(View view, int mode) {
        this.view = view;
        this.viewHeight = view.getMeasuredHeight();
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.mode = mode;
        if (mode == EXPAND) {
            layoutParams.bottomMargin = -viewHeight;
        } else {
            layoutParams.bottomMargin = 0;
        }
        view.setVisibility(View.VISIBLE);
    }

    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Take a 200 px view at interpolated time 0.25: expand sets -200 + 50 = -150, and collapse
        // sets -50. The final frame sets the exact end margin, so rounding from the int casts
        // leaves no gap.
        if (interpolatedTime < 1.0f) {
            if (mode == EXPAND) {
                layoutParams.bottomMargin = -viewHeight +(int) (viewHeight * interpolatedTime);
            } else {
                layoutParams.bottomMargin = -(int) (viewHeight * interpolatedTime);
            }
            new StringBuilder().append("anim height ").append(layoutParams.bottomMargin);
            view.requestLayout();
        } else {
            if (mode == EXPAND) {
                layoutParams.bottomMargin = 0;
                view.requestLayout();
            } else {
                layoutParams.bottomMargin = -viewHeight;
                view.setVisibility(View.GONE);
                view.requestLayout();
            }
        }
    }
}

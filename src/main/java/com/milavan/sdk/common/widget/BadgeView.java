/*
 * Styles itself as a red rounded pill with white 10sp centered text. Given a target that has a
 * parent, it puts a FrameLayout in the target's place holding both the target and the badge, so
 * the badge overlays the target at the gravity for badgePosition. The position codes map to
 * gravities through gravityOf. setBadgePosition moves the badge only when it sits in such a
 * FrameLayout. show and hide only switch visibility.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a corner of a target view. The target is wrapped in a
 * FrameLayout in its parent so the badge can sit on top of it; the badge starts hidden.
 */
public class BadgeView extends TextView {

    /**
     * Position codes for setBadgePosition; any other value falls back to the top right in
     * gravityOf.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Kept as a field so setBadgeBackgroundColor can recolor the same drawable.
     */
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Stored even when the badge is not in a FrameLayout; in that case the value has no effect on
     * placement.
     */
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        background.setShape(GradientDrawable.RECTANGLE);
        // 8dp radius, e.g. 24px at density 3.
        background.setCornerRadius(8 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setVisibility(GONE);
        if (target != null) {
            attachTo(target);
        }
    }

    private void attachTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target without a parent cannot be wrapped, so the badge is left unattached.
        if (parent == null) {
            return;
        }
        // The index and layout params are read before removal so the container takes the target's
        // exact slot and sizing in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // The container reuses the target's original params, so rules such as a LinearLayout
        // weight keep applying to the pair.
        parent.addView(container, index, params);
        // Inside the container the target keeps match_parent where it had it and wraps otherwise.
        // For example, a fixed 48dp width becomes wrap_content here, while the container holds the
        // 48dp.
        container.addView(target, new FrameLayout.LayoutParams(
                params.width == ViewGroup.LayoutParams.MATCH_PARENT
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                params.height == ViewGroup.LayoutParams.MATCH_PARENT
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the target so it is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravityOf(badgePosition)));
    }

    private static int gravityOf(int position) {
        switch (position) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case POSITION_CENTER:
                return Gravity.CENTER;
            case POSITION_TOP_RIGHT:
            default:
                return Gravity.TOP | Gravity.RIGHT;
        }
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        // Only a badge that attachTo placed in a FrameLayout has FrameLayout params; otherwise
        // only the field changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravityOf(position);
            // Reassigning the params triggers a new layout so the new gravity takes effect.
            setLayoutParams(params);
        }
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

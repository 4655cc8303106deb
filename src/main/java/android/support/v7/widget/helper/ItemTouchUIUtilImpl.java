/*
 * Three interchangeable ways to show an item view shifted by dX and dY. Gingerbread hides the real
 * view and paints a translated copy of it on the canvas. Honeycomb moves the view through its
 * translation properties. Lollipop also lifts the view above its siblings while it is active. In
 * each, onSelected or onDraw changes the view and clearView undoes that change, so callers must
 * pair them for every view they touch.
 */
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.verify.Verifier;

class ItemTouchUIUtilImpl {
    ItemTouchUIUtilImpl() {
        // Never runs; only keeps a reference to Verifier.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Leaves the view in its layout slot but invisible and paints a shifted copy instead, so
     * layout positions never change while it moves.
     */
    static class Gingerbread implements ItemTouchUIUtil {
        Gingerbread() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        private void draw(Canvas c, RecyclerView parent, View view, float x, float y) {
            // Save and restore bracket the translate so the offset applies to this one child and
            // does not carry into later drawing on the same canvas.
            c.save();
            c.translate(x, y);
            parent.drawChild(c, view, 0);
            c.restore();
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void clearView(View view) {
            // 0 is View.VISIBLE, undoing the hiding done in onSelected.
            view.setVisibility(0);
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void onSelected(View view) {
            // 4 is View.INVISIBLE: the view keeps its space but is not drawn, so only the shifted
            // copy from draw shows.
            view.setVisibility(4);
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void onDraw(Canvas c, RecyclerView parent, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // For actionState 2 the copy is painted in onDrawOver instead, after the other
            // children and so above them; every other state paints here.
            if (actionState != 2) {
                draw(c, parent, view, dX, dY);
            }
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void onDrawOver(Canvas c, RecyclerView parent, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == 2) {
                draw(c, parent, view, dX, dY);
            }
        }
    }

    static class Honeycomb implements ItemTouchUIUtil {
        Honeycomb() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void clearView(View view) {
            // Both offsets go back to 0 so a reused view is not left shifted.
            ViewCompat.setTranslationX(view, 0.0f);
            ViewCompat.setTranslationY(view, 0.0f);
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void onSelected(View view) {
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Moves the real view by dX and dY; the canvas is unused because the view draws itself
            // at its translated place.
            ViewCompat.setTranslationX(view, dX);
            ViewCompat.setTranslationY(view, dY);
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtil
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }
    }

    static class Lollipop extends Honeycomb {
        Lollipop() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtilImpl.Honeycomb, android.support.v7.widget.helper.ItemTouchUIUtil
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                // The tag holds the elevation from before the raise. The null check makes the
                // raise happen once per gesture, so later frames never save the raised value as
                // the original.
                if (view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    Float originalElevation = Float.valueOf(ViewCompat.getElevation(view));
                    // Puts the view just above its highest sibling: if the other children reach at
                    // most 4f, this view gets 5f.
                    ViewCompat.setElevation(view, 1.0f + findMaxElevation(recyclerView, view));
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Scans the RecyclerView's current children, skipping itemView itself, and returns 0 when
         * no other child exists or none is raised.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            int childCount = recyclerView.getChildCount();
            float max = 0.0f;
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != itemView) {
                    float elevation = ViewCompat.getElevation(child);
                    if (elevation > max) {
                        max = elevation;
                    }
                }
            }
            return max;
        }

        @Override // android.support.v7.widget.helper.ItemTouchUIUtilImpl.Honeycomb, android.support.v7.widget.helper.ItemTouchUIUtil
        public void clearView(View view) {
            Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            // The instanceof check ignores a tag of another type under this id rather than casting
            // it.
            if (originalElevation != null && (originalElevation instanceof Float)) {
                ViewCompat.setElevation(view, ((Float) originalElevation).floatValue());
            }
            // Clearing the tag lets the next active onDraw record a fresh original elevation.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            // Honeycomb then resets both translations.
            super.clearView(view);
        }
    }
}

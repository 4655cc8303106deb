/*
 * Declares the callbacks through which an item view is hidden or shown, redrawn at an offset and
 * reset; the implementations choose between painting a shifted copy on the canvas and moving the
 * view itself.
 */
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.verify.Verifier;

public interface ItemTouchUIUtil {
    // Always String.class; only keeps a reference to Verifier.
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void clearView(View view);

    void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z);

    void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z);

    void onSelected(View view);
}

/*
 * Lottie repeater content that draws the contents preceding it in its parent list several times.
 * Each copy is placed by the repeater transform and faded between a start and an end opacity. The
 * copies and offset animations and the transform are attached to the layer with this object as
 * their listener. setContents must run before draw, getBounds, absoluteToLocal or getPath, because
 * it builds the ShapeGroupContent those calls rely on.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class RepeaterContent implements DrawingContent, ShapeContent, MergingContent, KeyframeAnimation2.UpdateListener, KeyPathElementContent {
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final LottieDrawable drawable;
    private final com.airbnb.lottie.model.layer.a layer;
    private final String name;
    private final KeyframeAnimation2<Float, Float> copies;
    private final KeyframeAnimation2<Float, Float> offset;
    private final TransformAnimation transform;
    private ShapeGroupContent group;

    public RepeaterContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.a layer, RepeaterModel repeater) {
        this.drawable = drawable;
        this.layer = layer;
        this.name = repeater.getName();
        this.copies = repeater.getCopies().createAnimation();
        layer.h(this.copies);
        this.copies.addUpdateListener(this);
        this.offset = repeater.getOffset().createAnimation();
        layer.h(this.offset);
        this.offset.addUpdateListener(this);
        this.transform = repeater.getTransform().createAnimation();
        this.transform.addAnimationsToLayer(layer);
        this.transform.addListener(this);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        this.group.getBounds(outBounds, parentMatrix);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback2<T> callback) {
        // The transform claims its own properties first; only if it declines are the copies and
        // offset properties checked, and any other property is ignored.
        if (!this.transform.applyValueCallback(property, callback)) {
            if (property == AnimatableProperties.REPEATER_COPIES) {
                this.copies.setValueCallback((ValueCallback2<Float>) callback);
            } else if (property == AnimatableProperties.REPEATER_OFFSET) {
                this.offset.setValueCallback((ValueCallback2<Float>) callback);
            }
        }

    }

    @Override
    public void setContents(ListIterator<Content> iterator) {
        // Runs only once; later calls leave the captured group and the iterator untouched.
        if (this.group != null) {
            return;
        }

        // skip back to this content, then take over everything before it
        while (iterator.hasPrevious() && iterator.previous() != this) {
        }

        List<Content> contentsAfter = new ArrayList();

        // Each earlier content is removed from the iterator's list, so that list keeps only this
        // content and what follows it.
        while (iterator.hasPrevious()) {
            contentsAfter.add(iterator.previous());
            iterator.remove();
        }

        // Items were collected back to front, so reversing restores their order, e.g. A, B, C
        // before the repeater are gathered as C, B, A.
        Collections.reverse(contentsAfter);
        this.group = new ShapeGroupContent(this.drawable, this.layer, "Repeater", contentsAfter, null);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        float copies = this.copies.getValue().floatValue();
        float offset = this.offset.getValue().floatValue();
        // Opacities are percentages turned into fractions, e.g. 50 becomes 0.5.
        float startOpacity = (Float) this.transform.getStartOpacity().getValue() / 100.0F;
        float endOpacity = (Float) this.transform.getEndOpacity().getValue() / 100.0F;

        // Copies are drawn from the highest index down, so copy 0 is drawn last and lands on top;
        // a fractional count is truncated, e.g. 3.7 draws copies 2, 1 and 0.
        for (int i = (int) copies - 1; i >= 0; --i) {
            // The shared matrix is reset from parentMatrix on each pass, so copy transforms never
            // accumulate; offset shifts every index, e.g. offset 0.5 places copy 2 at 2.5.
            this.matrix.set(parentMatrix);
            this.matrix.preConcat(this.transform.getMatrixForRepeater((float) i + offset));
            // The fade factor moves from startOpacity toward endOpacity by i/copies, e.g. copy 1
            // of 4 uses 0.25.
            float mx = MiscUtils.lerp(startOpacity, endOpacity, (float) i / copies);
            int alpha = (int) ((float) parentAlpha * mx);
            this.group.draw(canvas, this.matrix, alpha);
        }

    }

    @Override
    public void invalidateSelf() {
        this.drawable.invalidateSelf();
    }

    @Override
    public void absoluteToLocal(List<Content> absoluteContents, List<Content> outList) {
        this.group.absoluteToLocal(absoluteContents, outList);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        // Unlike draw, no parent matrix is applied; the shared path is reset and reused, so
        // callers get the same Path object each time.
        Path path = this.group.getPath();
        this.path.reset();
        float copies = this.copies.getValue().floatValue();
        float offset = this.offset.getValue().floatValue();

        for (int i = (int) copies - 1; i >= 0; --i) {
            this.matrix.set(this.transform.getMatrixForRepeater((float) i + offset));
            this.path.addPath(path, this.matrix);
        }

        return this.path;
    }
}

/*
 * Holds the data of an animated rectangle (its name, position, size and corner roundness) and
 * turns it into drawable content. createContent passes this object, with the drawable and layer,
 * to a new RectangleContent. All four fields are set once in the constructor and never reassigned.
 */
package app.util;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

/**
 * Animatable rectangle shape data implementation.
 */
public class RectangleShape implements LottieContentFactory {
    private final String name;
    private final AnimatableValue<PointF, PointF> position;
    private final AnimatableFloatValue roundness;
    private final AnimatablePointValue size;

    /**
     * The constructor takes size before roundness, unlike the field order, so callers must pass
     * them in this order.
     */
    public RectangleShape(String name, AnimatableValue<PointF, PointF> position,
                          AnimatablePointValue size, AnimatableFloatValue roundness) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.roundness = roundness;
    }

    public AnimatableFloatValue getRoundness() {
        return roundness;
    }

    public String getName() {
        return name;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatablePointValue getSize() {
        return size;
    }

    @Override
    public Content createContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new RectangleContent(drawable, layer, this);
    }

    @Override
    public String toString() {
        // The text includes only position and size; name and roundness are left out.
        return "RectangleShape{" +
                "position=" + position +
                ", size=" + size +
                '}';
    }
}

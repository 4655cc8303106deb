/*
 * Maps points into another coordinate space, and maps rectangles into a result of type T while
 * accounting for sensor orientation.
 */
package app.util;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface RegionMapper<T> {
    @NonNull
    PointF mapPoint(@NonNull PointF point);

    @NonNull
    T mapRect(@NonNull RectF rect, int sensorOrientation);
}

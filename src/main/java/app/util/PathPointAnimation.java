/*
 * Computes a point along the Path of a path keyframe for a given progress. It reuses one PointF
 * and keeps one measurement of the current keyframe's path.
 */
package app.util;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathPointAnimation extends KeyframeAnimation<PointF> {
    private final PointF point = new PointF();
    private final float[] positionBuffer = new float[2];
    private PathMeasure pathMeasure;
    private PathKeyframe cachedSegment;

    public PathPointAnimation(List<? extends Keyframe<PointF>> list) {
        super(list);
    }

    @Override
    public PointF valueAt(Keyframe<PointF> keyframe, float progress) {
        PathKeyframe segment = (PathKeyframe) keyframe;
        Path path = segment.getPath();
        // A keyframe without a path returns its start value unchanged. When a value callback is
        // set and returns non-null, its value overrides the path position.
        if (path == null) {
            return keyframe.startValue;
        }
        ValueCallback2 valueCallback = this.valueCallback;
        if (valueCallback != null) {
            PointF callbackValue = (PointF) valueCallback.getValue(segment.startFrame, segment.endFrame, segment.startValue, segment.endValue, getLinearProgress(), progress, getProgress());
            if (callbackValue != null) {
                return callbackValue;
            }
        }
        // The PathMeasure is rebuilt only when the keyframe changes, so repeated frames in one
        // segment reuse the measured path.
        if (this.cachedSegment != segment) {
            this.pathMeasure = new PathMeasure(path, false);
            this.cachedSegment = segment;
        }
        PathMeasure pathMeasure = this.pathMeasure;
        // Progress is a fraction of the path length: with length 200 and progress 0.25, the
        // position is 50 units along the path.
        pathMeasure.getPosTan(progress * pathMeasure.getLength(), this.positionBuffer, null);
        PointF point = this.point;
        float[] position = this.positionBuffer;
        point.set(position[0], position[1]);
        // The same PointF is returned and overwritten on each call, so a caller that keeps a
        // result must copy it.
        return this.point;
    }
}

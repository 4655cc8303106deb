/*
 * Supplies a Lottie shape's path and caches it until its keyframe animation or a simultaneous trim
 * path reports a change. The constructor registers itself as an update listener on the path
 * animation. setContents registers it with each earlier simultaneous trim path. Either source
 * calls onValueChanged, which clears the cache flag and invalidates the drawable. The next getPath
 * then rebuilds the path from the current animation value.
 */
package app.util;

import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.a;

import java.util.List;

public class TrimPathContent2 implements ShapeContent, KeyframeAnimation2.UpdateListener {
    private final Path path = new Path();
    @Nullable
    private TrimPathContent trimPath;
    // true while the cached path is still valid
    private boolean dirty;

    private final String name;
    private final LottieDrawable lottieDrawable;
    private final KeyframeAnimation2<?, Path> pathAnimation;

    public TrimPathContent2(LottieDrawable lottieDrawable, a layer, ContentModel shapePath) {
        name = shapePath.getName();
        this.lottieDrawable = lottieDrawable;

        pathAnimation = shapePath.getShapePath().createAnimation();
        layer.h(pathAnimation);
        pathAnimation.addUpdateListener(this);
    }

    private void onPathChanged() {
        // Clearing the flag makes the next getPath rebuild rather than return the cached path.
        dirty = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        onPathChanged();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.Simultaneously) {
                    // When several simultaneous trim paths come before this shape, it listens to
                    // all of them, but only the last one is kept for trimming.
                    this.trimPath = trimPath;
                    trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        if (dirty) {
            return path;
        }

        path.reset();

        // The animation's value is copied into the owned path, so the fill type and trim change
        // only this copy.
        Path path = pathAnimation.getValue();
        this.path.set(path);
        this.path.setFillType(Path.FillType.EVEN_ODD);

        PathUtils3.applyTrimPathIfNeeded(this.path, trimPath);

        dirty = true;
        return this.path;
    }
}

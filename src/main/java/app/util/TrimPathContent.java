/*
 * Holds a trim path's three Float animations (start, end and offset) and relays their changes. The
 * constructor registers each animation with the layer through h and subscribes itself to it.
 * onValueChanged fans each change out to its own listeners in the order they were added.
 */
package app.util;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent
implements Content,
KeyframeAnimation2.UpdateListener {
    /**
     * Listeners called whenever any of the three animations changes; filled through addListener.
     */
    private final List<KeyframeAnimation2.UpdateListener> listeners = new ArrayList<KeyframeAnimation2.UpdateListener>();
    private final String name;
    private final KeyframeAnimation2<?, Float> start;
    private final KeyframeAnimation2<?, Float> end;
    private final KeyframeAnimation2<?, Float> offset;
    private final ShapeTrimPath.Type trimType;

    public TrimPathContent(com.airbnb.lottie.model.layer.a layer, ShapeTrimPath shapeTrimPath) {
        this.name = shapeTrimPath.c();
        this.trimType = shapeTrimPath.f();
        this.start = shapeTrimPath.e().a();
        this.end = shapeTrimPath.b().a();
        this.offset = shapeTrimPath.d().a();
        layer.h(this.start);
        layer.h(this.end);
        layer.h(this.offset);
        this.start.addUpdateListener(this);
        this.end.addUpdateListener(this);
        this.offset.addUpdateListener(this);
    }

    /**
     * Nothing is recorded from neighbouring contents; the call has no effect.
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }

    void addListener(KeyframeAnimation2.UpdateListener updateListener) {
        this.listeners.add(updateListener);
    }

    public KeyframeAnimation2<?, Float> getEnd() {
        return this.end;
    }

    ShapeTrimPath.Type getType() {
        return this.trimType;
    }

    public KeyframeAnimation2<?, Float> getOffset() {
        return this.offset;
    }

    public KeyframeAnimation2<?, Float> getStart() {
        return this.start;
    }

    @Override
    public void onValueChanged() {
        // The indexed loop re-reads the size on each pass, so a listener added during notification
        // is also called.
        for (int i = 0; i < this.listeners.size(); ++i) {
            this.listeners.get((int)i).onValueChanged();
        }
    }
}

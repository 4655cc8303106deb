package app.util;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * Wraps an {@code EGLSurface} with its {@link RenderContext}.
 */
public class EglSurfaceWrapper {
    protected RenderContext renderContext;
    protected EGLSurface surface;
    /**
     * -1 means unknown. While negative, each getter queries EGL on every call.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;

    public EglSurfaceWrapper(RenderContext renderContext, EGLSurface surface) {
        this.renderContext = renderContext;
        this.surface = surface;
    }

    /**
     * Returns the height, in pixels, of the surface.
     */
    public int getHeight() {
        if (cachedHeight < 0) {
            return renderContext.querySurface(surface, EGL14.EGL_HEIGHT);
        } else {
            return cachedHeight;
        }
    }

    /**
     * Returns the width, in pixels, of the surface.
     */
    public int getWidth() {
        if (cachedWidth < 0) {
            return renderContext.querySurface(surface, EGL14.EGL_WIDTH);
        } else {
            return cachedWidth;
        }
    }

    /**
     * Returns whether this is a valid surface.
     */
    public boolean isValid() {
        return renderContext.isValid(surface);
    }

    /**
     * Makes this surface current.
     */
    public void makeCurrent() {
        renderContext.makeCurrent(surface);
    }

    /**
     * Releases the surface. The surface will not be usable after this is called.
     */
    public void release() {
        renderContext.releaseSurface(surface);
        // Later calls receive EGL_NO_SURFACE instead of the released handle.
        surface = EGL14.EGL_NO_SURFACE;
        // Cleared so sizes are re-queried rather than reporting the released surface's dimensions.
        cachedWidth = cachedHeight = -1;
    }

    /**
     * Sets the presentation time stamp.
     */
    public void setPresentationTime(long timestamp) {
        renderContext.setPresentationTime(surface, timestamp);
    }
}

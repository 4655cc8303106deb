/*
 * Declares callbacks, each marked with RendererThread: a surface texture that is ready with its
 * rotation and width and height ratios, each frame that is ready through a ControlBase, and the
 * texture id.
 */
package app.util;

import android.graphics.SurfaceTexture;

import androidx.annotation.NonNull;

import com.milavan.camera2.preview.RendererThread;

/**
 * Callbacks invoked on the renderer thread.
 */

public interface SurfaceRendererListener {
    @RendererThread
    void onSurfaceAvailable(@NonNull SurfaceTexture surfaceTexture, int rotation,
                            float wRatio, float hRatio);

    @RendererThread
    void onFrameReady(@NonNull ControlBase controlBase);

    @RendererThread
    void onTextureId(int textureId);

}

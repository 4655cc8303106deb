/*
 * Renders into an Android Surface or SurfaceTexture through a window surface made by the
 * RenderContext, and can release the given Surface along with the target.
 */
package app.util;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceRenderTarget extends RenderTarget {
	private Surface surface;
	private boolean releaseSurface;

	public SurfaceRenderTarget(RenderContext context, Surface surface, boolean releaseSurface) {
		super(context, context.createWindowSurface(surface));
		this.surface = surface;
		this.releaseSurface = releaseSurface;
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// Only the Surface constructor with releaseSurface true frees the Surface here; the
		// SurfaceTexture constructor leaves it null and the flag false.
		if (releaseSurface) {
			if (surface != null)
				surface.release();
			surface = null;
		}
	}

	public SurfaceRenderTarget(RenderContext context, SurfaceTexture surface) {
		super(context, context.createWindowSurface(surface));
	}
}

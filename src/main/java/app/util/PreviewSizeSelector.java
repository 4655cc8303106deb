/*
 * Scores candidate preview sizes against a target size, and computes a crop rectangle that centres
 * the target inside the preview as scaled by scaledBy.
 */
package app.util;

import android.graphics.Rect;

public class PreviewSizeSelector extends SizeSelector {
  @Override
  protected float computeScore(Size previewSize, Size targetSize) {
	    // Sizes with a zero or negative side score 0. Otherwise an xScale above 1 is shrunk to
	    // (1/xScale)^1.1, e.g. 2 becomes about 0.467, then multiplied by the cube of the scale
	    // product.
	    if (previewSize.width > 0 && previewSize.height > 0) {
	      Size scaled = previewSize.scaledBy(targetSize);
	      float xScale = 1.0f * scaled.width / previewSize.width;
	      if (xScale > 1) {
	        xScale = (float) Math.pow(1 / xScale, 1.1);
	      }
	      float scaleX = 1.0f * targetSize.width / scaled.width;
	      float scaleY = 1.0f * targetSize.height / scaled.height;
	      float scale = scaleX * scaleY;
	      // For example, scaleX 0.8 and scaleY 1 give scale 0.8 and cropFactor 0.512.
	      float cropFactor = scale * scale * scale;
	      return xScale * cropFactor;
	    }
	    return 0;
  }

  @Override
  public Rect computeCrop(Size previewSize, Size targetSize) {
    Size scaled = previewSize.scaledBy(targetSize);

    new StringBuilder().append("Preview: ").append(previewSize).append("; Scaled: ").append(scaled).append("; Want: ").append(targetSize);
    
    // dx and dy are half the overshoot on each axis; e.g. scaled 1280x720 against a 1000x720
    // target gives dx 140, dy 0 and the rect (-140, 0, 1140, 720).
    int dx = (scaled.width - targetSize.width) / 2;
    int dy = (scaled.height - targetSize.height) / 2;
    return new Rect(-dx, -dy, scaled.width - dx, scaled.height - dy);
  }
}

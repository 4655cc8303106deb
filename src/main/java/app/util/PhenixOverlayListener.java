/*
 * IPhenixListener implementation that only stores the overlay span handed to its constructor in a
 * public final field.
 */
package app.util;

import com.taobao.android.megadesign.tgui.spans.FragmentedImageOverlaySpan;
import com.taobao.phenix.intf.event.IPhenixListener;

public final class PhenixOverlayListener implements IPhenixListener {
  public final FragmentedImageOverlaySpan overlaySpan;

  public PhenixOverlayListener(FragmentedImageOverlaySpan overlaySpan) {
    this.overlaySpan = overlaySpan;
  }
}

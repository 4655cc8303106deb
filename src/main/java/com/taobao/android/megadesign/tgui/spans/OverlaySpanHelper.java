/*
 * Keeps overlay drawables on a TextView in step with its window attachment. attach stores the
 * requested modes in one view tag and registers a listener once per view. On attach,
 * updateDrawables runs for each stored mode. It creates an OverlayState in a second tag when
 * needed, then installs either a foreground drawable in the view overlay or a background drawable
 * layered over the view's current background. On detach, removeDrawables takes these away,
 * restores the saved background and clears the state tag, so the next attach builds them again
 * from scratch.
 */
package com.taobao.android.megadesign.tgui.spans;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.taobao.android.megadesign.R;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.ReservedHolderFive;
import kotlin.jvm.internal.Intrinsics;

public final class OverlaySpanHelper {
  /**
   * Single shared instance; the constructor is private, so callers go through INSTANCE.
   */
  @NotNull public static final OverlaySpanHelper INSTANCE = new OverlaySpanHelper();
  /**
   * Tag key that holds the EnumSet of modes requested for the view; it also marks the view as
   * already having a listener.
   */
  private static final int attachListenerTagId = R.id.mega_markdown_overlay_attach_listener;
  /**
   * Tag key that holds the view's OverlayState between attach and detach.
   */
  private static final int overlayDrawableTagId = R.id.mega_markdown_overlay_drawable;

  private OverlaySpanHelper() {
  }
  
  /**
   * Any tag value that is not an OverlayState is treated as absent and overwritten with a fresh
   * state.
   */
  private OverlayState getOrCreateState(TextView textView) {
    Object state = textView.getTag(overlayDrawableTagId);
    if (!(state instanceof OverlayState)) {
      state = null;
    }
    
    OverlayState overlayDrawableState = (OverlayState) state;
    if (overlayDrawableState == null) {
      // Mask 7 is 1|2|4, so all three slots start null.
      overlayDrawableState = new OverlayState(null, null, null, 7, null);
      textView.setTag(overlayDrawableTagId, overlayDrawableState);
    }
    return overlayDrawableState;
  }

  /**
   * Also called from onViewDetachedFromWindow, where a view that is not a TextView arrives as null
   * and is ignored.
   */
  final void removeDrawables(TextView textView) {
    if (textView == null) {
      return;
    }
    
    Object tagObject = textView.getTag(overlayDrawableTagId);
    if (!(tagObject instanceof OverlayState)) {
      tagObject = null;
    }
    
    OverlayState state = (OverlayState) tagObject;
    if (state == null) {
      return;
    }
    
    // The foreground drawable lives in the ViewOverlay, so it is removed from there rather than
    // from the background.
    OverlayDrawable foregroundDrawable =  state.getForegroundDrawable();
    if (foregroundDrawable != null) {
      textView.getOverlay().remove(foregroundDrawable);
    }
    
    state.setForegroundDrawable(null);
    
    // The original background is put back only when a background drawable was installed and the
    // view's current background is non-null and not already the original. For example, with no
    // original background the view showed the bare overlay drawable, and it is cleared to null.
    if (state.getBackgroundDrawable() != null) {
      Drawable textViewCurrentDrawable = textView.getBackground();
      if (textViewCurrentDrawable != null && textViewCurrentDrawable != state.getOriginalBackground()) {
        textView.setBackground(state.getOriginalBackground());
      }
    }
    
    state.setBackgroundDrawable(null);
    state.setOriginalBackground(null);
    // Dropping the tag means the next updateDrawables starts with a new OverlayState and takes a
    // new snapshot of the background.
    textView.setTag(overlayDrawableTagId, null);
  }

  /**
   * Only builds a drawable whose slot is empty, so calling it again for the same mode while
   * attached changes nothing.
   */
  final void updateDrawables(TextView textView, OverlayMode overlayMode) {
    if (textView == null) {
      return;
    }
    
    OverlayState state = getOrCreateState(textView);
    // Each new OverlayDrawable gets this weak reference to the view, not the view itself.
    WeakReference textViewWeakReference = new WeakReference(textView);
    if (overlayMode == OverlayMode.Foreground && state.getForegroundDrawable() == null) {
      OverlayDrawable foreground = new OverlayDrawable(textViewWeakReference, overlayMode);
      
      textView.getOverlay().add(foreground);
      state.setForegroundDrawable(foreground);
    }

    if (overlayMode == OverlayMode.BACKGROUND && state.getBackgroundDrawable() == null) {
      OverlayDrawable background = new OverlayDrawable(textViewWeakReference, overlayMode);
      Drawable layerDrawable = background;
      
      // The background is captured only while no original is stored, so a LayerDrawable this
      // method installed is not itself saved as the original.
      if (state.getOriginalBackground() == null) {
        state.setOriginalBackground(textView.getBackground());
      }
      
      Drawable originalBackground = state.getOriginalBackground();
      if (originalBackground != null) {
        // The original is mutated and placed under the overlay, so the overlay draws on top of the
        // existing background. With no original background, the overlay drawable alone becomes the
        // background.
        layerDrawable = new LayerDrawable(new Drawable[]{originalBackground.mutate(), background});
      }
      
      textView.setBackground(layerDrawable);
      state.setBackgroundDrawable(background);
    }
  }

  /**
   * The listener is registered once per view and its modes are remembered in a tag; later calls add
   * their mode and only refresh the drawables while the view is attached.
   */
  public final void attach(@NotNull TextView textView, @NotNull OverlayMode overlayMode) {
    Intrinsics.checkNotNullParameter(textView, "textView");
    Intrinsics.checkNotNullParameter(overlayMode, "mode");
    
    // A repeat call adds its mode to the stored set, so reattaching rebuilds every mode.
    Object modes = textView.getTag(attachListenerTagId);
    // This view already has a listener, so only the mode set grows. Only the new mode is built
    // now; modes already present keep the drawables they have.
    if (modes != null) {
      ((EnumSet<OverlayMode>) modes).add(overlayMode);
      if (ViewCompat.isAttachedToWindow(textView)) {
        OverlaySpanHelper.INSTANCE.updateDrawables(textView, overlayMode);
      }
      return;
    }

    // The listener captures this set, and the same set is stored in the tag. Modes added by later
    // attach calls are therefore picked up on every later attachment.
    final EnumSet<OverlayMode> attachedModes = EnumSet.of(overlayMode);
    // 添加监听器进行管理
    View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
      public void onViewAttachedToWindow(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        
        // Builds each remembered mode, so a view holding both modes gets a foreground and a
        // background drawable.
        for (OverlayMode mode : attachedModes) {
          OverlaySpanHelper.INSTANCE.updateDrawables(v instanceof TextView ? (TextView) v : null, mode);
        }
      }

      public void onViewDetachedFromWindow(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        
        // Removes both kinds of drawable together, whatever modes the set holds.
        OverlaySpanHelper.INSTANCE.removeDrawables(v instanceof TextView ? (TextView) v : null);
      }
    };
    
    // Registered only on the first attach for a view; repeat calls return before reaching this
    // line.
    textView.addOnAttachStateChangeListener(attachListener);
    textView.setTag(attachListenerTagId, attachedModes);
    // A view that is already attached gets no attach callback for its current attachment, so the
    // drawable is built here.
    if (ViewCompat.isAttachedToWindow(textView)) {
      OverlaySpanHelper.INSTANCE.updateDrawables(textView, overlayMode);
    }
  }
  
  /**
   * Holds the per-view drawables and the background that was in place before an overlay background
   * was layered over it.
   */
  private static final class OverlayState {
    @Nullable
    private OverlayDrawable foregroundDrawable;
    @Nullable
    private OverlayDrawable backgroundDrawable;
    @Nullable
    private Drawable originalBackground;
    
    @Nullable
    public final OverlayDrawable getBackgroundDrawable() {
      return backgroundDrawable;
    }
    
    @Nullable
    public final OverlayDrawable getForegroundDrawable() {
      return foregroundDrawable;
    }
    
    @Nullable
    public final Drawable getOriginalBackground() {
      return originalBackground;
    }
    
    public final void setBackgroundDrawable(@Nullable OverlayDrawable backgroundDrawable) {
      this.backgroundDrawable = backgroundDrawable;
    }
    
    public final void setForegroundDrawable(@Nullable OverlayDrawable foregroundDrawable) {
      this.foregroundDrawable = foregroundDrawable;
    }
    
    public final void setOriginalBackground(@Nullable Drawable originalBackground) {
      this.originalBackground = originalBackground;
    }
    
    public OverlayState(@Nullable OverlayDrawable foregroundDrawable, @Nullable OverlayDrawable backgroundDrawable, @Nullable Drawable originalBackground) {
      this.foregroundDrawable = foregroundDrawable;
      this.backgroundDrawable = backgroundDrawable;
      this.originalBackground = originalBackground;
    }
    
    // mask bits select which arguments fall back to null
    public OverlayState(OverlayDrawable foregroundDrawable, OverlayDrawable backgroundDrawable, Drawable originalBackground, int mask, ReservedHolderFive o) {
      this((mask & 1) != 0 ? null : foregroundDrawable,
          (mask & 2) != 0 ? null : backgroundDrawable,
          (mask & 4) != 0 ? null : originalBackground);
    }
    
    /**
     * Same as passing mask 7: every field starts null.
     */
    public OverlayState() {
      this(null, null, null, 7, null);
    }
  }
}

/*
 * Embeds Android views inside a UnicornView surface in four display modes: texture, hybrid,
 * punching and overlay. createView picks the mode by index, and createPlatformView builds each
 * view through a registered factory or, failing that, a UINodeRegistry holder. Texture and hybrid
 * views are stored in composedViews, and punching and overlay views in overlayViews, keyed by view
 * id. Texture views also get a PlatformViewWrapper backed by a texture-registry surface, while
 * hybrid and overlay views are wrapped in a UnicornMutatorView the first time they are shown. For
 * each frame the caller clears the per-frame id sets, records what is shown through
 * showPlatformView and showOverlaySurface, then calls onFrameUpdate to apply visibility.
 * attachToEngine and attachToView must both run before texture views can be created.
 */
package io.unicorn.plugin.platform;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexValue;
import com.taobao.android.weex_framework.platform.SimpleComponentHolder;
import com.taobao.android.weex_framework.ui.UINodeRegistry;

import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.android.MotionEventTracker;
import io.unicorn.embedding.android.UnicornImageReaderView;
import io.unicorn.embedding.android.UnicornView;
import io.unicorn.embedding.engine.FlutterOverlaySurface;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.embedding.engine.mutatorsstack.UnicornMutatorView;
import io.unicorn.view.AccessibilityBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import app.util.BinaryMessenger;
import app.util.PlatformViewsAccess;
import app.util.PlatformViewsChannel;
import app.util.PlatformViewsHandler;
import app.util.RenderSurface;
import app.util.TextureRegistry;
import app.util.ViewLayout;
import app.util.ViewLayoutFactory;
import app.util.ViewTypeRegistry;

/**
 * Implements PlatformViewsAccess, so the lookup, accessibility and texture queries near the end
 * are what other components use to reach views by id.
 */
public class PlatformViewsController implements PlatformViewsAccess {
    /**
     * Counter that hands out overlay surface ids in registerOverlaySurface; the post-increment
     * makes the first id 0. It is not reset when surfaces are removed.
     */
    private int nextOverlayId = 0;
    /**
     * True while the UnicornView renders in image-view mode. ensureImageViewMode sets it;
     * onFrameUpdate clears it once no platform view was displayed in a frame, and detachFromView
     * clears it too.
     */
    private boolean isConvertedToImageView = false;
    /**
     * Tracks the last pause/resume seen, so views created later can be brought to the started and
     * resumed state by notifyIfResumed.
     */
    private boolean isResumed = false;
    private final ViewTypeRegistryImpl viewTypeRegistry = new ViewTypeRegistryImpl();
    private final AccessibilityDispatcher accessibilityDispatcher = new AccessibilityDispatcher();
    /**
     * Keyed by the overlay id from registerOverlaySurface, not by a platform view id.
     */
    private final SparseArray<UnicornImageReaderView> overlaySurfaces = new SparseArray<>();
    /**
     * Overlay surface ids shown in the current frame; filled by showOverlaySurface and emptied by
     * clearOverlayState.
     */
    private HashSet<Integer> visibleOverlayIds = new HashSet();
    /**
     * Hybrid and overlay view ids shown in the current frame. When this is empty in onFrameUpdate,
     * image-view mode is reverted.
     */
    private HashSet<Integer> displayedPlatformViewIds = new HashSet();
    /**
     * Wrapper for each texture-mode view id. An entry here is what separates texture views from
     * hybrid views, because both kinds are stored in composedViews.
     */
    private final SparseArray<PlatformViewWrapper> texturePlatformViews = new SparseArray();
    /**
     * Texture-mode and hybrid-mode views, keyed by view id.
     */
    private final SparseArray<ViewLayout> composedViews = new SparseArray();
    /**
     * One SimpleComponentHolder per WeexPlatformView class, shared by every instance of that
     * class. Disposing any instance removes the class's entry.
     */
    private final HashMap<Class<? extends ViewLayout>, SimpleComponentHolder> componentHolders = new HashMap();
    /**
     * Container for each hybrid, punching or overlay view, created lazily on the first show and
     * removed on disposal.
     */
    private final SparseArray<UnicornMutatorView> mutatorViews = new SparseArray();
    /**
     * Punching-mode and overlay-mode views, keyed by view id.
     */
    private final SparseArray<ViewLayout> overlayViews = new SparseArray();
    /**
     * True for punching mode and false for overlay mode. It uses the same keys as overlayViews and
     * is written and removed alongside it.
     */
    private final SparseArray<Boolean> punchingFlags = new SparseArray();
    private final MotionEventTracker motionEventTracker = MotionEventTracker.getInstance();
    /**
     * Built with this controller. It receives the channel in attachToEngine and the Weex instance
     * in attachWeexInstance.
     */
    private PlatformViewsHandler weexBridge = new PlatformViewsHandler(this);
    private AndroidTouchProcessor touchProcessor;
    private UnicornView flutterView;
    private Context context;
    private PlatformViewsChannel platformViewsChannel;
    private TextureRegistry textureRegistry;

    /**
     * Throws IllegalStateException when the running SDK is below minSdk. For example, with a
     * required level of 20 on a device running 19, the message names both values.
     */
    private void checkApiLevel(int minSdk) {
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new IllegalStateException("Trying to use platform views with API " + Build.VERSION.SDK_INT + ", required API level is: " + minSdk);
        }
    }

    /**
     * Overlay surfaces whose id is in visibleOverlayIds are attached and given their latest image,
     * and all others are hidden. A mutator view stays visible only if its id was displayed this
     * frame and either every frame acquisition succeeded (isUpdated) or it is a punching view. For
     * example, with isUpdated false, a displayed hybrid view goes GONE while a displayed punching
     * view stays VISIBLE.
     */
    private void applyVisibility(boolean isUpdated) {
        int i;
        for (i = 0; i < this.overlaySurfaces.size(); ++i) {
            int platformViewId = this.overlaySurfaces.keyAt(i);
            UnicornImageReaderView overlaySurfaceView = (UnicornImageReaderView) this.overlaySurfaces.valueAt(i);
            if (this.visibleOverlayIds.contains(platformViewId)) {
                this.flutterView.attachOverlaySurfaceToRender(overlaySurfaceView);
                // The &= makes a single failed image acquisition turn isUpdated false for the
                // second loop, which hides every non-punching mutator view for this frame.
                isUpdated &= overlaySurfaceView.acquireLatestImage();
            } else {
                // Surfaces are only detached from the renderer outside image-view mode; in
                // image-view mode they are just hidden.
                if (!this.isConvertedToImageView) {
                    overlaySurfaceView.detachFromRenderer();
                }

                overlaySurfaceView.setVisibility(View.GONE);
            }
        }

        for (i = 0; i < this.mutatorViews.size(); ++i) {
            int viewId = this.mutatorViews.keyAt(i);
            View mView = (View) this.mutatorViews.get(viewId);
            // The default of false makes a missing flag count as not punching. Overlay-mode views,
            // whose flag is false, therefore follow isUpdated like hybrid views do.
            boolean shouldDisplay = this.overlayViews.get(viewId) != null && (Boolean) this.punchingFlags.get(viewId, false);
            // only views shown in the current frame stay visible
            if ((isUpdated || shouldDisplay) && this.displayedPlatformViewIds.contains(viewId)) {
                mView.setVisibility(View.VISIBLE);
            } else {
                mView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Always takes the key at index 0, because each dispose call removes that entry. Each loop
     * ends once its map is empty, and an empty map skips the loop.
     */
    private void disposeAllViews() {
        while (this.composedViews.size() > 0) {
            int viewId = this.composedViews.keyAt(0);
            this.disposeHybridView(viewId);
        }

        while (this.overlayViews.size() > 0) {
            int viewId = this.overlayViews.keyAt(0);
            this.disposePunchingView(viewId);
        }

    }

    /**
     * Scale factor from logical to physical pixels, read fresh on every call from the attached
     * context.
     */
    private float getDisplayDensity() {
        return this.context.getResources().getDisplayMetrics().density;
    }

    /**
     * Idempotent: the view is converted at most once until isConvertedToImageView is cleared
     * again.
     */
    private void ensureImageViewMode() {
        if (!this.isConvertedToImageView) {
            this.flutterView.convertToImageView();
            this.isConvertedToImageView = true;
        }

    }

    /**
     * Forwards a lifecycle code to every composed view and then to every overlay view. The texture
     * wrappers themselves are not reached here.
     */
    private void dispatchActivityLifecycle(int eventType) {
        int i;
        for (i = 0; i < this.composedViews.size(); ++i) {
            ViewLayout platformView = (ViewLayout) this.composedViews.valueAt(i);
            this.dispatchLifecycleEvent(platformView, eventType);
        }

        for (i = 0; i < this.overlayViews.size(); ++i) {
            ViewLayout platformView = (ViewLayout) this.overlayViews.valueAt(i);
            this.dispatchLifecycleEvent(platformView, eventType);
        }

    }

    /**
     * Reads 9 doubles per pointer from a flat array, in this order: orientation, pressure, size,
     * toolMajor, toolMinor, touchMajor, touchMinor, x, y. Only the last six are scaled by density.
     * For example, the second pointer starts at offset 9, and with density 2.0 an x value of 10.5
     * at offset 16 becomes 21.0. The array must hold at least numPointers*9 values and must really
     * be a double[], or the cast fails.
     */
    private static List<MotionEvent.PointerCoords> createPointerCoords(Object objList, float density, int numPointers) {
        double[] rawCoords = (double[]) objList;
        List<MotionEvent.PointerCoords> pointerCoords = new ArrayList();

        for (int i = 0; i < numPointers; ++i) {
            MotionEvent.PointerCoords pointerCoord = new MotionEvent.PointerCoords();
            int offset = i * 9;
            pointerCoord.orientation = (float) rawCoords[offset];
            pointerCoord.pressure = (float) rawCoords[offset + 1];
            pointerCoord.size = (float) rawCoords[offset + 2];
            pointerCoord.toolMajor = (float) rawCoords[offset + 3] * density;
            pointerCoord.toolMinor = (float) rawCoords[offset + 4] * density;
            pointerCoord.touchMajor = (float) rawCoords[offset + 5] * density;
            pointerCoord.touchMinor = (float) rawCoords[offset + 6] * density;
            pointerCoord.x = (float) rawCoords[offset + 7] * density;
            pointerCoord.y = (float) rawCoords[offset + 8] * density;
            pointerCoords.add(pointerCoord);
        }

        return pointerCoords;
    }

    /**
     * Reads 2 ints per pointer, the pointer id and then the tool type. Pointer 1 therefore reads
     * offsets 2 and 3.
     */
    private static List<MotionEvent.PointerProperties> createPointerProperties(Object objList, int numPointers) {
        int[] rawProperties = (int[]) objList;
        List<MotionEvent.PointerProperties> pointerProperties = new ArrayList();

        for (int i = 0; i < numPointers; ++i) {
            MotionEvent.PointerProperties pointerProperty = new MotionEvent.PointerProperties();
            int offset = i * 2;
            pointerProperty.id = rawProperties[offset];
            pointerProperty.toolType = rawProperties[offset + 1];
            pointerProperties.add(pointerProperty);
        }

        return pointerProperties;
    }

    /**
     * Codes 1 to 5 map to start, resume, pause, stop and destroy. Any other code is ignored.
     */
    private void dispatchLifecycleEvent(ViewLayout view, int event) {
        switch (event) {
            case 1:
                view.onActivityStart();
                break;
            case 2:
                view.onActivityResume();
                break;
            case 3:
                view.onActivityPause();
                break;
            case 4:
                view.onActivityStop();
                break;
            case 5:
                view.onActivityDestroy();
        }

    }

    /**
     * Removes every overlay surface from the view and empties the map. When no view is attached,
     * the map is left untouched.
     */
    private void removeOverlaySurfaces() {
        if (this.flutterView != null) {
            for (int i = 0; i < this.overlaySurfaces.size(); ++i) {
                UnicornImageReaderView overlaySurfaceView = (UnicornImageReaderView) this.overlaySurfaces.valueAt(i);
                this.flutterView.removeView(overlaySurfaceView);
            }

            this.overlaySurfaces.clear();
        }

    }

    /**
     * Divides by density and rounds to the nearest int. For example, 300 physical pixels at
     * density 2.75 gives 109.09, which becomes 109.
     */
    private int toLogicalPixels(double physicalPixels) {
        return (int) Math.round(physicalPixels / (double) this.getDisplayDensity());
    }

    /**
     * Sends start then resume, so a view created while the activity is resumed reaches the same
     * state as the existing views.
     */
    private void notifyIfResumed(ViewLayout platformView) {
        if (this.isResumed) {
            this.dispatchLifecycleEvent(platformView, 1);
            this.dispatchLifecycleEvent(platformView, 2);
        }

    }

    /**
     * Multiplies by density and rounds. For example, 100.5 logical at density 2.0 gives 201.
     */
    private int toPhysicalPixels(double logicalPixels) {
        return (int) Math.round(logicalPixels * (double) this.getDisplayDensity());
    }

    /**
     * Accepts only 0 and 1, which are Android's View.LAYOUT_DIRECTION_LTR and
     * LAYOUT_DIRECTION_RTL.
     */
    private static boolean isValidDirection(int direction) {
        return direction == 0 || direction == 1;
    }

    /**
     * First tries the registered factory's create and then its createWithData. If both yield null,
     * it falls back to the UINodeRegistry holder, and it throws if there is no holder or nothing
     * usable is produced. A WeexPlatformView is then attached to a holder and the bridge and bound
     * with the data. Every successful path ends by notifying the view that it is attached to the
     * current flutterView.
     */
    private ViewLayout createPlatformView(String viewName, int viewId, HashMap<String, String> props, HashMap<String, String> attrs, HashSet<String> events) {
        SimpleComponentHolder holder = null;
        ViewLayout platformView = null;
        ViewLayoutFactory viewFactory = this.viewTypeRegistry.getFactory(viewName);
        if (viewFactory != null) {
            platformView = viewFactory.create(this.context, viewId);
            if (platformView == null) {
                // createWithData receives a copy of attrs, while bindData further down receives
                // the caller's original map.
                HashMap<String, String> attrsClone = new HashMap();

                for (Map.Entry<String, String> entry : attrs.entrySet()) {
                    attrsClone.put(entry.getKey(), entry.getValue());
                }

                platformView = viewFactory.createWithData(this.context, viewId, viewName, props, attrsClone, events);
            }
        }

        if (platformView == null) {
            // Reached when no factory is registered for viewName or the factory returned null from
            // both calls.
            holder = UINodeRegistry.getPlatformViewHolder(viewName);
            if (holder == null) {
                throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewName);
            }

            Object view = holder.createInstance(this.context, viewId);
            // An instance that is not a ViewLayout is treated like null and leads to the failure
            // below.
            if (view != null && view instanceof ViewLayout) {
                platformView = (ViewLayout) view;
            }
        }

        if (platformView == null) {
            throw new IllegalStateException("Failed to create platform view: " + viewName);
        } else {
            if (platformView instanceof WeexPlatformView) {
                WeexPlatformView weexView = (WeexPlatformView) platformView;
                // The holder is still null here only when the factory path produced the view. In
                // that case the per-class cached holder is reused, or one is created and cached.
                if (holder == null) {
                    if (this.componentHolders.containsKey(weexView.getClass())) {
                        holder = (SimpleComponentHolder) this.componentHolders.get(weexView.getClass());
                    } else {
                        holder = new SimpleComponentHolder(weexView.getClass());
                        this.componentHolders.put(weexView.getClass(), holder);
                    }
                }

                weexView.attach(holder, this.weexBridge);
                weexView.bindData(props, attrs, events);
            }

            platformView.onFlutterViewAttached(this.flutterView);
            return platformView;
        }
    }

    /**
     * Looks in composedViews first, so an id present in both maps resolves to the composed view.
     * Returns null when the id is in neither map.
     */
    public ViewLayout getPlatformView(int platformViewId) {
        ViewLayout view = (ViewLayout) this.composedViews.get(platformViewId);
        if (view == null) {
            view = (ViewLayout) this.overlayViews.get(platformViewId);
        }

        return view;
    }

    public ViewTypeRegistry getPlatformViewRegistry() {
        return this.viewTypeRegistry;
    }

    /**
     * Wraps a composed view in a new UnicornMutatorView and appends it to flutterView, which puts
     * it on top of the child order. If a mutator already exists for the id, nothing happens, so
     * showPlatformView can call this on every frame. It throws when the view is missing, has no
     * Android view, or that view already has a parent.
     */
    @VisibleForTesting
    void attachTextureView(int viewId) {
        ViewLayout view = (ViewLayout) this.composedViews.get(viewId);
        if (view == null) {
            throw new IllegalStateException("Platform view hasn't been initialized from the platform view channel.");
        } else if (null != this.mutatorViews.get(viewId)) {
            ;
        } else if (view.getView() == null) {
            throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
        } else if (view.getView().getParent() != null) {
            throw new IllegalStateException("The Android view returned from PlatformView#getView() was already added to a parent view.");
        } else {
            Context context = this.context;
            UnicornMutatorView mutatorView = new UnicornMutatorView(context, context.getResources().getDisplayMetrics().density, this.touchProcessor);
            this.mutatorViews.put(viewId, mutatorView);
            mutatorView.addView(view.getView());
            this.flutterView.addView(mutatorView);
        }
    }

    /**
     * Same checks and wrapping as attachTextureView, but for overlayViews. A punching view is
     * inserted right after the number of existing mutator children. For example, with children
     * [surface, mutatorA, overlay, mutatorB], the count is 2 and the view is inserted at index 2.
     * An overlay-mode view is appended at the end.
     */
    void attachOverlayView(int maskId) {
        ViewLayout view = (ViewLayout) this.overlayViews.get(maskId);
        if (view == null) {
            throw new IllegalStateException("Platform view hasn't been initialized from the platform view channel.");
        } else if (null != this.mutatorViews.get(maskId)) {
            ;
        } else if (view.getView() == null) {
            throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
        } else if (view.getView().getParent() != null) {
            throw new IllegalStateException("The Android view returned from PlatformView#getView() was already added to a parent view.");
        } else {
            Context context = this.context;
            UnicornMutatorView mutatorView = new UnicornMutatorView(context, context.getResources().getDisplayMetrics().density, this.touchProcessor);
            this.mutatorViews.put(maskId, mutatorView);
            mutatorView.addView(view.getView());
            // Unboxing is sound here because both create methods that fill overlayViews also store
            // a flag for the id.
            if ((Boolean) this.punchingFlags.get(maskId)) {
                int count = this.flutterView.getChildCount();
                int indexToInsert = 0;

                for (int i = 0; i < count; ++i) {
                    if (this.flutterView.getChildAt(i) instanceof UnicornMutatorView) {
                        ++indexToInsert;
                    }
                }

                this.flutterView.addView(mutatorView, indexToInsert);
            } else {
                this.flutterView.addView(mutatorView);
            }
        }

    }

    /**
     * Asks every texture wrapper to invalidate its surface. Hybrid and overlay views are not
     * affected.
     */
    public void invalidateSurfaces() {
        for (int i = 0; i < this.texturePlatformViews.size(); ++i) {
            PlatformViewWrapper view = (PlatformViewWrapper) this.texturePlatformViews.valueAt(i);
            view.invalidateSurface();
        }

    }

    /**
     * Turns logical top and left into physical margins on the wrapper's existing FrameLayout
     * params. Only texture-mode ids are handled; other ids change nothing.
     */
    public void setPlatformViewOffset(int platformViewId, double top, double left) {
        PlatformViewWrapper view = (PlatformViewWrapper) this.texturePlatformViews.get(platformViewId);
        if (view == null) {
            new StringBuilder().append("Setting offset for unknown platform view with id: ").append(platformViewId);
        } else {
            int realTop = this.toPhysicalPixels(top);
            int realLeft = this.toPhysicalPixels(left);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = realTop;
            layoutParams.leftMargin = realLeft;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Destroy is forwarded to the views only; no maps or surfaces are cleared here.
     */
    public void onActivityDestroy() {
        this.dispatchActivityLifecycle(5);
    }

    /**
     * isResumed is cleared before dispatching, so a view created during the pause is not started.
     */
    public void onActivityPause() {
        this.isResumed = false;
        this.dispatchActivityLifecycle(3);
    }

    /**
     * isResumed is set so that views created from now on get start and resume through
     * notifyIfResumed.
     */
    public void onActivityResume() {
        this.isResumed = true;
        this.dispatchActivityLifecycle(2);
    }

    /**
     * Besides dispatching start, it calls viewInvalidate on every texture wrapper.
     */
    public void onActivityStart() {
        this.dispatchActivityLifecycle(1);

        for (int i = 0; i < this.texturePlatformViews.size(); ++i) {
            PlatformViewWrapper view = (PlatformViewWrapper) this.texturePlatformViews.valueAt(i);
            view.viewInvalidate();
        }

    }

    public void onActivityStop() {
        this.dispatchActivityLifecycle(4);
    }

    public void onPrepareFrame() {
    }

    /**
     * Ids recorded by showOverlaySurface and showPlatformView accumulate until this runs. It
     * therefore marks the start of a frame for the visibility decisions in onFrameUpdate.
     */
    public void clearOverlayState() {
        this.visibleOverlayIds.clear();
        this.displayedPlatformViewIds.clear();
    }

    /**
     * Disposes every composed and overlay view under memory pressure; overlay surfaces are left in
     * place.
     */
    public void onTrimMemory() {
        this.disposeAllViews();
    }

    /**
     * Throws for an id that registerOverlaySurface did not hand out. Otherwise it switches to
     * image-view mode, adds the surface to the view on first use, and sizes and positions it with
     * the given values used directly as layout pixels. It then raises it above its siblings and
     * records the id as visible for this frame.
     */
    public void showOverlaySurface(int id, int x, int y, int width, int height) {
        if (this.overlaySurfaces.get(id) == null) {
            throw new IllegalStateException("The overlay surface (id:" + id + ") doesn't exist");
        } else {
            this.ensureImageViewMode();
            UnicornImageReaderView overlaySurfaceView = (UnicornImageReaderView) this.overlaySurfaces.get(id);
            if (overlaySurfaceView.getParent() == null) {
                this.flutterView.addView(overlaySurfaceView);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = x;
            params.topMargin = y;
            overlaySurfaceView.setLayoutParams(params);
            overlaySurfaceView.setVisibility(View.VISIBLE);
            overlaySurfaceView.bringToFront();
            this.visibleOverlayIds.add(id);
        }
    }

    /**
     * Picks one of three paths by map membership. Overlay and punching views go through a mutator,
     * and their id is recorded only when flags > 0. Texture views are positioned by their wrapper
     * and are not recorded. Hybrid views force image-view mode and are always recorded.
     */
    public void showPlatformView(int viewId, int x, int y, int left, int top, int width, int height, FlutterMutatorsStack mutatorsStack, int flags) {
        ViewLayout view = (ViewLayout) this.composedViews.get(viewId);
        if (view == null) {
            ViewLayout overlay = (ViewLayout) this.overlayViews.get(viewId);
            if (overlay == null) {
                // An id in neither map is ignored.
                return;
            }

            if (this.flutterView != null) {
                // The render surface is made non-opaque while overlay views are shown.
                // disposePunchingView makes it opaque again once the last overlay view is gone.
                this.flutterView.setRenderSurfaceOpaque(false);
            }

            this.attachOverlayView(viewId);
            UnicornMutatorView mutatorView = (UnicornMutatorView) this.mutatorViews.get(viewId);
            mutatorView.readyToDisplay(mutatorsStack, x, y, left, top);
            mutatorView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            View mView = overlay.getView();
            if (mView != null) {
                mView.setLayoutParams(layoutParams);
                mView.bringToFront();
            }

            if (flags > 0) {
                this.displayedPlatformViewIds.add(viewId);
            }
        } else {
            PlatformViewWrapper platformViewWrapper = (PlatformViewWrapper) this.texturePlatformViews.get(viewId);
            if (platformViewWrapper != null) {
                // Texture views never enter displayedPlatformViewIds, so on their own they do not
                // keep image-view mode active.
                platformViewWrapper.tryToFinishToTexture(flags);
                platformViewWrapper.readyToDisplay(mutatorsStack, x, y, left, top);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                View mView = view.getView();
                if (mView != null) {
                    mView.setLayoutParams(layoutParams);
                    mView.bringToFront();
                }
            } else {
                this.ensureImageViewMode();
                this.attachTextureView(viewId);
                UnicornMutatorView mutatorView = (UnicornMutatorView) this.mutatorViews.get(viewId);
                mutatorView.readyToDisplay(mutatorsStack, x, y, left, top);
                mutatorView.setVisibility(View.VISIBLE);
                mutatorView.bringToFront();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                View mView = ((ViewLayout) this.composedViews.get(viewId)).getView();
                if (mView != null) {
                    mView.setLayoutParams(layoutParams);
                    mView.bringToFront();
                }

                this.displayedPlatformViewIds.add(viewId);
            }
        }

    }

    /**
     * In image-view mode with nothing displayed this frame, it reverts the view and applies
     * visibility with false only after the revert's callback runs, then returns. Otherwise it
     * acquires the latest image-view frame when converted, and applies visibility with that
     * result. Outside image-view mode the result stays false, so only displayed punching views
     * stay visible.
     */
    public void onFrameUpdate() {
        boolean shouldUpdate = false;
        if (this.isConvertedToImageView && this.displayedPlatformViewIds.isEmpty()) {
            this.isConvertedToImageView = false;
            this.flutterView.revertImageView(new Runnable() {
                @Override
                public void run() {
                    PlatformViewsController.this.applyVisibility(false);
                }
            });
            return;
        }

        if (this.isConvertedToImageView) {
            shouldUpdate = this.flutterView.acquireLatestImageViewFrame();
        }

        this.applyVisibility(shouldUpdate);
    }

    /**
     * Same full disposal as onTrimMemory.
     */
    public void onLowMemory() {
        this.disposeAllViews();
    }

    /**
     * Rebuilds an Android MotionEvent from channel data and hands it to the target view, looking
     * in composedViews before overlayViews. Texture-mode views live in composedViews, so they also
     * receive touches this way. Requires API 20 or higher; exceptions from the check or from
     * dispatch are caught inside this method.
     */
    public void dispatchTouchEvent(@NonNull PlatformViewsChannel.TouchEvent touchEvent) {
        try {
            int viewId = touchEvent.viewId;
            float density = this.context.getResources().getDisplayMetrics().density;
            this.checkApiLevel(20);
            MotionEvent motionEvent;
            View platformView;
            if (this.composedViews.get(viewId) != null) {
                motionEvent = this.createMotionEvent(density, touchEvent, false);
                if (motionEvent == null) {
                    return;
                }

                platformView = ((ViewLayout) this.composedViews.get(touchEvent.viewId)).getView();
                if (platformView != null) {
                    platformView.dispatchTouchEvent(motionEvent);
                }
            } else if (this.overlayViews.get(viewId) != null) {
                motionEvent = this.createMotionEvent(density, touchEvent, false);
                platformView = ((ViewLayout) this.overlayViews.get(touchEvent.viewId)).getView();
                if (platformView != null) {
                    platformView.dispatchTouchEvent(motionEvent);
                }
            } else {
                new StringBuilder().append("Sending touch to an unknown view with id:").append(viewId);
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Same lookup order as getPlatformView, but returns the Android view. Returns null when the id
     * is unknown.
     */
    @Override
    public View getViewById(int viewId) {
        ViewLayout view = (ViewLayout) this.composedViews.get(viewId);
        if (view == null) {
            view = (ViewLayout) this.overlayViews.get(viewId);
        }

        return view == null ? null : view.getView();
    }

    /**
     * Passes the bridge to the dispatcher; clearAccessibilityBridge below removes it by passing
     * null.
     */
    @Override
    public void setAccessibilityBridge(@NonNull AccessibilityBridge accessibilityBridge) {
        this.accessibilityDispatcher.setAccessibilityBridge(accessibilityBridge);
    }

    /**
     * Returns false for every id.
     */
    @Override
    public boolean isTextureRequired(int viewId) {
        return false;
    }

    @Override
    public void clearAccessibilityBridge() {
        this.accessibilityDispatcher.setAccessibilityBridge(null);
    }

    /**
     * Converts the logical size to physical pixels and, when either dimension exceeds the buffer,
     * sets the buffer to exactly the new size, so the other dimension may shrink. It then returns
     * the buffer size in logical pixels packed into one int. For example, at density 2.0 with a
     * 200x200 buffer, 150.4x80 becomes 301x160 and the buffer is set to 301x160. In logical pixels
     * that is 151 (150.5 rounded) by 80, so the method returns (151<<16)|80 = 9896016. An unknown
     * id returns 0.
     */
    public int resizePlatformView(int viewId, double width, double height) {
        PlatformViewWrapper view = (PlatformViewWrapper) this.texturePlatformViews.get(viewId);
        if (view == null) {
            new StringBuilder().append("Resizing unknown platform view with id: ").append(viewId);
            return 0;
        } else {
            int physicalWidth = this.toPhysicalPixels(width);
            int physicalHeight = this.toPhysicalPixels(height);
            if (physicalWidth > view.getBufferWidth() || physicalHeight > view.getBufferHeight()) {
                view.setBufferSize(physicalWidth, physicalHeight);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = physicalWidth;
            layoutParams.height = physicalHeight;
            view.setLayoutParams(layoutParams);
            int bufferWidth = this.toLogicalPixels(view.getBufferWidth());
            int bufferHeight = this.toLogicalPixels(view.getBufferHeight());
            // logical buffer width in the high 16 bits, height in the low 16 bits
            return (bufferWidth & '\uffff') << 16 | bufferHeight & '\uffff';
        }
    }

    /**
     * Finds the view in composedViews and then overlayViews, and returns null if it is in neither.
     * Any exception from the call leaves the result null. A "scroll" call also asks the texture
     * wrapper to switch to punching, whether or not the call succeeded.
     */
    public WeexValue callUINodeMethod(int viewId, String method, WeexValue[] values) {
        ViewLayout view = (ViewLayout) this.composedViews.get(viewId);
        if (view == null) {
            view = (ViewLayout) this.overlayViews.get(viewId);
        }

        if (view == null) {
            return null;
        } else {
            WeexValue result = null;

            try {
                result = ((WeexPlatformView) view).CallUINodeMethod(method, values);
            } catch (Exception e) {
                e.getMessage();
            }

            if ("scroll".equals(method)) {
                this.switchToPunchingIfAllowed(viewId);
            }

            return result;
        }
    }

    /**
     * type is a PlatformViewsMode ordinal. Only TextureDisplay (0) is resized; every other mode
     * returns 0.
     */
    public int resizeByMode(int viewId, int type, double width, double height) {
        PlatformViewsMode mode = PlatformViewsMode.values()[type];
        return mode == PlatformViewsMode.TextureDisplay ? this.resizePlatformView(viewId, width, height) : 0;
    }

    /**
     * Hands the instance to the bridge, which then carries calls between views and that instance.
     */
    public void attachWeexInstance(WeexInstance instance) {
        this.weexBridge.setWeexInstance(instance);
    }

    /**
     * A non-null context marks the controller as attached, so a second call throws until
     * detachFromEngine clears it. The new channel is shared with the bridge.
     */
    public void attachToEngine(Context context, TextureRegistry textureRegistry, @NonNull BinaryMessenger binaryMessenger) {
        if (this.context != null) {
            throw new AssertionError("A PlatformViewsController can only be attached to a single output target.\nattach was called while the PlatformViewsController was already attached.");
        } else {
            this.context = context;
            this.textureRegistry = textureRegistry;
            this.platformViewsChannel = new PlatformViewsChannel(binaryMessenger);
            this.weexBridge.setChannel(this.platformViewsChannel);
        }
    }

    /**
     * Acts only on texture-mode views whose wrapper allows automatic switching; other ids are
     * ignored.
     */
    public void switchToPunchingIfAllowed(int viewId) {
        PlatformViewWrapper view = (PlatformViewWrapper) this.texturePlatformViews.get(viewId);
        if (view != null && view.isCanAutoSwitch()) {
            view.switchToPunching();
        }
    }

    /**
     * Wrappers and mutator views take the processor current at their creation, so this should run
     * before views are created or shown.
     */
    public void initTouchProcessor(RenderSurface renderSurface) {
        this.touchProcessor = new AndroidTouchProcessor(renderSurface, true);
    }

    /**
     * The counterpart of switchToPunchingIfAllowed, with the same texture-only and auto-switch
     * conditions.
     */
    public void switchToTextureIfAllowed(int viewId) {
        PlatformViewWrapper view = (PlatformViewWrapper) this.texturePlatformViews.get(viewId);
        if (view != null && view.isCanAutoSwitch()) {
            view.switchToTexture();
        }
    }

    /**
     * Only composed views are told about the new view. Overlay views are notified when they are
     * created.
     */
    public void attachToView(@NonNull UnicornView flutterView) {
        this.flutterView = flutterView;

        for (int i = 0; i < this.composedViews.size(); ++i) {
            ViewLayout platformView = (ViewLayout) this.composedViews.valueAt(i);
            platformView.onFlutterViewAttached(this.flutterView);
        }

    }

    /**
     * args must parse as a JSON array. A WeexPlatformView returns its own result, while any other
     * view gets the message through onReceivedMessage and the result stays null. A parse failure
     * or an exception from the view also leaves null. A "scroll" call triggers the same
     * auto-switch attempt as callUINodeMethod.
     */
    public String callComponentMethod(int viewId, String method, String args) {
        ViewLayout view = (ViewLayout) this.composedViews.get(viewId);
        if (view == null) {
            view = (ViewLayout) this.overlayViews.get(viewId);
        }

        if (view == null) {
            return null;
        } else {
            String result = null;

            try {
                JSONArray jsonArray = new JSONArray(args);
                if (view instanceof WeexPlatformView) {
                    result = ((WeexPlatformView) view).callComponentMethod(method, jsonArray);
                } else {
                    view.onReceivedMessage(method, jsonArray, null);
                }
            } catch (Exception e) {
                e.getMessage();
            }

            if ("scroll".equals(method)) {
                this.switchToPunchingIfAllowed(viewId);
            }

            return result;
        }
    }

    /**
     * Requires KitKat and a direction of 0 or 1, which is applied to the Android view. The view is
     * stored in composedViews and is only attached to the view tree on its first showPlatformView.
     * Returns -1 because no texture is involved.
     */
    @TargetApi(19)
    public long createHybridView(String viewName, int viewId, int direction, HashMap<String, String> props, HashMap<String, String> attrs, HashSet<String> events) {
        this.checkApiLevel(Build.VERSION_CODES.KITKAT);
        if (!isValidDirection(direction)) {
            throw new IllegalStateException("Trying to create a view with unknown direction value: " + direction + "(view id: " + viewId + ")");
        } else {
            ViewLayout view = this.createPlatformView(viewName, viewId, props, attrs, events);
            view.getView().setLayoutDirection(direction);
            this.composedViews.put(viewId, view);
            this.notifyIfResumed(view);
            return -1L;
        }
    }

    /**
     * type is an UpdateType ordinal: 0 for styles, 1 for attrs, 2 for events. For event updates, a
     * value of "0" removes the event and any other value adds it; for example
     * {"tap":"0","scroll":"1"} removes tap and adds scroll. A view that is not a WeexPlatformView
     * receives both styles and attrs through onUpdateAttrs and ignores event updates. An unknown
     * id does nothing.
     */
    public void updateView(int viewId, HashMap<String, String> data, int type) {
        PlatformViewsController.UpdateType pType = PlatformViewsController.UpdateType.values()[type];
        ViewLayout view = (ViewLayout) this.composedViews.get(viewId);
        if (view == null) {
            view = (ViewLayout) this.overlayViews.get(viewId);
        }

        if (view != null) {
            try {
                if (view instanceof WeexPlatformView) {
                    WeexPlatformView mPlatformView = (WeexPlatformView) view;
                    if (pType == PlatformViewsController.UpdateType.UPDATE_TYPE_ATTRS) {
                        mPlatformView.onUpdateAttrs(data);
                    } else if (pType == PlatformViewsController.UpdateType.UPDATE_TYPE_STYLES) {
                        mPlatformView.onUpdateStyles(data);
                    } else if (pType == PlatformViewsController.UpdateType.UPDATE_TYPE_EVENT) {
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            if ("0".equals(entry.getValue())) {
                                mPlatformView.onRemoveEvent(entry.getKey());
                            } else {
                                mPlatformView.onAddEvent(entry.getKey());
                            }
                        }
                    }
                } else if (pType != PlatformViewsController.UpdateType.UPDATE_TYPE_EVENT) {
                    view.onUpdateAttrs(data);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    /**
     * Rejects a duplicate id, a bad direction, and a missing texture registry or view. It then
     * creates and stores the view, gets a new surface entry, and builds a wrapper sized from the
     * layout attributes. The wrapper is added to flutterView and recorded in texturePlatformViews
     * last. Returns the surface entry's id, which the caller uses as the texture id.
     */
    @TargetApi(23)
    public long createTextureView(String viewName, int viewId, int direction, HashMap<String, String> props, HashMap<String, String> attrs, HashSet<String> events) {
        PlatformViewWrapper wrapper = (PlatformViewWrapper) this.texturePlatformViews.get(viewId);
        if (wrapper != null) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + viewId);
        } else if (!isValidDirection(direction)) {
            throw new IllegalStateException("Trying to create a view with unknown direction value: " + direction + "(view id: " + viewId + ")");
        } else if (this.textureRegistry == null) {
            throw new IllegalStateException("Texture registry is null. This means that platform views controller was detached, view id: " + viewId);
        } else if (this.flutterView == null) {
            throw new IllegalStateException("Flutter view is null. This means the platform views controller doesn't have an attached view, view id: " + viewId);
        } else {
            ViewLayout platformView = this.createPlatformView(viewName, viewId, props, attrs, events);
            this.composedViews.put(viewId, platformView);
            this.notifyIfResumed(platformView);
            TextureRegistry.SurfaceEntry surfaceEntry = this.textureRegistry.createSurfaceEntry();
            wrapper = new PlatformViewWrapper(this.context, surfaceEntry);
            wrapper.setTouchProcessor(this.touchProcessor);

            double width = 0.0D;
            double height = 0.0D;
            double top = 0.0D;
            double left = 0.0D;
            boolean autoSwitch = false;
            try {
                // The l_* values are logical pixels. They are removed from the same attrs map the
                // view was just bound with.
                if (attrs.containsKey("l_width")) {
                    width = Double.parseDouble(attrs.get("l_width"));
                    attrs.remove("l_width");
                }

                if (attrs.containsKey("l_height")) {
                    height = Double.parseDouble(attrs.get("l_height"));
                    attrs.remove("l_height");
                }

                if (attrs.containsKey("l_top")) {
                    top = Double.parseDouble(attrs.get("l_top"));
                    attrs.remove("l_top");
                }

                if (attrs.containsKey("l_left")) {
                    left = Double.parseDouble(attrs.get("l_left"));
                    attrs.remove("l_left");
                }

                if (attrs.containsKey("auto_switch")) {
                    autoSwitch = Boolean.parseBoolean(attrs.get("auto_switch"));
                    attrs.remove("auto_switch");
                }
            } catch (Exception e) {
                // values read before the failure are kept, the rest stay at their defaults
            }

            // For example, an l_width of "100" at density 3.0 gives a 300-pixel buffer, wrapper
            // width and child width.
            int physicalWidth = this.toPhysicalPixels(width);
            int physicalHeight = this.toPhysicalPixels(height);
            wrapper.setBufferSize(physicalWidth, physicalHeight);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(physicalWidth, physicalHeight);
            int physicalTop = this.toPhysicalPixels(top);
            int physicalLeft = this.toPhysicalPixels(left);
            layoutParams.topMargin = physicalTop;
            layoutParams.leftMargin = physicalLeft;
            wrapper.setLayoutParams(layoutParams);
            wrapper.setLayoutDirection(direction);
            View androidView = platformView.getView();
            androidView.setLayoutParams(new FrameLayout.LayoutParams(physicalWidth, physicalHeight));
            // 4 is View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which keeps the embedded
            // view and its children out of accessibility.
            androidView.setImportantForAccessibility(4);
            wrapper.addView(androidView);
            wrapper.setAutoSwitchMode(autoSwitch);
            // An auto-switching wrapper receives the channel and is inserted at index 0, the
            // bottom of the child order. Other wrappers are appended on top.
            if (autoSwitch) {
                wrapper.setPlatformViewsChannel(viewId, this.platformViewsChannel);
                this.flutterView.addView(wrapper, 0);
            } else {
                this.flutterView.addView(wrapper);
            }

            this.texturePlatformViews.append(viewId, wrapper);
            return surfaceEntry.id();
        }
    }

    @TargetApi(19)
    public FlutterOverlaySurface createOverlaySurface() {
        // The surface takes the view's current width and height, so it must be called after layout
        // has given the view a size.
        return this.registerOverlaySurface(new UnicornImageReaderView(this.flutterView.getContext(), this.flutterView.getWidth(), this.flutterView.getHeight(), UnicornImageReaderView.SurfaceKind.overlay));
    }

    @TargetApi(19)
    @VisibleForTesting
    public FlutterOverlaySurface registerOverlaySurface(@NonNull UnicornImageReaderView imageReaderView) {
        int id = this.nextOverlayId++;
        this.overlaySurfaces.put(id, imageReaderView);
        return new FlutterOverlaySurface(id, imageReaderView.getSurface());
    }

    /**
     * displayModeIndex is a PlatformViewsMode ordinal: 0 texture, 1 hybrid, 2 punching, 3 overlay.
     * An index outside 0 to 3 throws in values() before the switch. Direction is always 0 (LTR) on
     * this path.
     */
    public long createView(String viewName, int viewId, int displayModeIndex, HashMap<String, String> props, HashMap<String, String> attrs, HashSet<String> events) {
        PlatformViewsMode displayMode = PlatformViewsMode.values()[displayModeIndex];
        switch (displayMode) {
            case TextureDisplay:
                return this.createTextureView(viewName, viewId, 0, props, attrs, events);
            case HybridComposting:
                return this.createHybridView(viewName, viewId, 0, props, attrs, events);
            case PunchingDisplay:
                return this.createPunchingView(viewName, viewId, props, attrs, events);
            case OverlayDisplay:
                return this.createOverlayView(viewName, viewId, props, attrs, events);
            default:
                return -1L;
        }
    }

    /**
     * Registers the view as an overlay with the punching flag false. It is not placed in the view
     * tree until showPlatformView. Returns -1 because no texture is involved.
     */
    public long createOverlayView(String viewName, int viewId, HashMap<String, String> props, HashMap<String, String> attrs, HashSet<String> events) {
        ViewLayout platformView = this.createPlatformView(viewName, viewId, props, attrs, events);
        platformView.onFlutterViewAttached(this.flutterView);
        this.overlayViews.put(viewId, platformView);
        this.punchingFlags.put(viewId, false);
        this.notifyIfResumed(platformView);
        return -1L;
    }

    /**
     * Like createOverlayView, but the flag is true, which gives the view's mutator an earlier
     * child slot and keeps it visible when frame updates fail.
     */
    public long createPunchingView(String viewName, int viewId, HashMap<String, String> props, HashMap<String, String> attrs, HashSet<String> events) {
        ViewLayout platformView = this.createPlatformView(viewName, viewId, props, attrs, events);
        platformView.onFlutterViewAttached(this.flutterView);
        this.overlayViews.put(viewId, platformView);
        this.punchingFlags.put(viewId, true);
        this.notifyIfResumed(platformView);
        // -1 is opaque white as an ARGB color int.
        this.flutterView.setBackgroundColor(-1);
        return -1L;
    }

    /**
     * Detaches each surface from the renderer and closes its image reader but keeps the map
     * entries; removeOverlaySurfaces is what empties the map.
     */
    public void releaseOverlaySurfaces() {
        for (int i = 0; i < this.overlaySurfaces.size(); ++i) {
            UnicornImageReaderView overlaySurfaceView = (UnicornImageReaderView) this.overlaySurfaces.valueAt(i);
            overlaySurfaceView.detachFromRenderer();
            overlaySurfaceView.closeImageReader();
        }

    }

    /**
     * Clears the channel from the bridge and the handler from the channel, releases the overlay
     * surfaces, and drops context and texture registry so attachToEngine can run again. Views
     * themselves are not disposed here.
     */
    @UiThread
    public void detachFromEngine() {
        this.weexBridge.setChannel((PlatformViewsChannel) null);
        if (this.platformViewsChannel != null) {
            this.platformViewsChannel.setHandler(null);
            this.platformViewsChannel = null;
        }

        this.releaseOverlaySurfaces();
        this.context = null;
        this.textureRegistry = null;
    }

    /**
     * The order matters. Views are told they are detached, surfaces are released and then removed,
     * and all views are disposed while flutterView is still set, so disposePunchingView can
     * restore the surface's opacity. Only then is the view reference dropped and image-view mode
     * reset.
     */
    public void detachFromView() {
        int i;
        ViewLayout platformView;
        for (i = 0; i < this.composedViews.size(); ++i) {
            int viewId = this.composedViews.keyAt(i);
            platformView = (ViewLayout) this.composedViews.get(viewId);
            platformView.onFlutterViewDetached();
        }

        for (i = 0; i < this.overlayViews.size(); ++i) {
            int viewId = this.overlayViews.keyAt(i);
            platformView = (ViewLayout) this.overlayViews.get(viewId);
            platformView.onFlutterViewDetached();
        }

        this.releaseOverlaySurfaces();
        this.removeOverlaySurfaces();
        this.disposeAllViews();
        this.flutterView = null;
        this.isConvertedToImageView = false;
    }

    /**
     * Hides the parent of an overlay view's Android view, which is its mutator container after
     * showPlatformView, rather than the view itself. Composed views and unknown ids are ignored.
     */
    public void hidePlatformView(int viewId) {
        ViewLayout platformView = (ViewLayout) this.overlayViews.get(viewId);
        if (platformView != null) {
            View mView = platformView.getView();
            if (mView != null && mView.getParent() != null) {
                ((View) mView.getParent()).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Serves both hybrid and texture views. It drops the class's shared holder, detaches and
     * disposes the view, then either releases and removes the texture wrapper or, for hybrid
     * views, removes the mutator container. Each part is skipped when its map has no entry for the
     * id.
     */
    public void disposeHybridView(int viewId) {
        ViewLayout platformView = (ViewLayout) this.composedViews.get(viewId);
        if (platformView != null) {
            if (platformView instanceof WeexPlatformView) {
                this.componentHolders.remove(platformView.getClass());
            }

            ViewGroup mViewGroup = (ViewGroup) platformView.getView().getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(platformView.getView());
            }

            this.composedViews.remove(viewId);
            platformView.dispose();
        }

        PlatformViewWrapper wrapper = (PlatformViewWrapper) this.texturePlatformViews.get(viewId);
        if (wrapper != null) {
            wrapper.release();
            wrapper.unsetOnDescendantFocusChangeListener();
            ViewGroup parent = (ViewGroup) wrapper.getParent();
            if (parent != null) {
                parent.removeView(wrapper);
            }

            this.texturePlatformViews.remove(viewId);
        } else {
            UnicornMutatorView mutatorView = (UnicornMutatorView) this.mutatorViews.get(viewId);
            if (mutatorView != null) {
                mutatorView.unsetOnDescendantFocusChangeListener();
                ViewGroup parent = (ViewGroup) mutatorView.getParent();
                if (parent != null) {
                    parent.removeView(mutatorView);
                }

                this.mutatorViews.remove(viewId);
            }
        }

    }

    /**
     * type is a PlatformViewsMode ordinal. Texture and hybrid ids go to disposeHybridView, and
     * punching and overlay ids to disposePunchingView.
     */
    public void disposeByMode(int viewId, int type) {
        PlatformViewsMode displayMode = PlatformViewsMode.values()[type];
        if (displayMode != PlatformViewsMode.HybridComposting && displayMode != PlatformViewsMode.TextureDisplay) {
            if (displayMode == PlatformViewsMode.PunchingDisplay || displayMode == PlatformViewsMode.OverlayDisplay) {
                this.disposePunchingView(viewId);
            }
        } else {
            this.disposeHybridView(viewId);
        }

    }

    /**
     * Removes the view, its flag and its mutator container. Once no overlay views remain and a
     * view is attached, the render surface is made opaque again, undoing the change made in
     * showPlatformView.
     */
    public void disposePunchingView(int viewId) {
        ViewLayout overlayView = (ViewLayout) this.overlayViews.get(viewId);
        if (overlayView != null) {
            if (overlayView instanceof WeexPlatformView) {
                this.componentHolders.remove(overlayView.getClass());
            }

            ViewGroup mViewGroup = (ViewGroup) overlayView.getView().getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(overlayView.getView());
            }

            this.overlayViews.remove(viewId);
            this.punchingFlags.remove(viewId);
            overlayView.dispose();
        }

        UnicornMutatorView mutatorView = (UnicornMutatorView) this.mutatorViews.get(viewId);
        if (mutatorView != null) {
            ViewGroup mutatorViewGroup = (ViewGroup) mutatorView.getParent();
            if (mutatorViewGroup != null) {
                mutatorViewGroup.removeView(mutatorView);
            }

            this.mutatorViews.remove(viewId);
        }

        if (this.flutterView != null && this.overlayViews.size() == 0) {
            this.flutterView.setRenderSurfaceOpaque(true);
        }

    }

    /**
     * Builds new pointer arrays from the channel data. If usePadding is false and the tracker
     * returns an original event for this id, that event's times, action, meta state, device and
     * source are reused. Otherwise every field comes from the channel event.
     */
    @VisibleForTesting
    public MotionEvent createMotionEvent(float density, PlatformViewsChannel.TouchEvent event, boolean usePadding) {
        MotionEventTracker.MotionEventId pointerAction = MotionEventTracker.MotionEventId.from(event.motionEventId);
        MotionEvent prevEvent = this.motionEventTracker.pop(pointerAction);
        List<MotionEvent.PointerProperties> pointerProperties = createPointerProperties(event.rawPointerProperties, event.pointerCount);
        MotionEvent.PointerProperties[] pointerPropertiesArray = (MotionEvent.PointerProperties[]) pointerProperties.toArray(new MotionEvent.PointerProperties[event.pointerCount]);
        List<MotionEvent.PointerCoords> pointerCoords = createPointerCoords(event.rawPointerCoords, density, event.pointerCount);
        MotionEvent.PointerCoords[] pointerCoordsArray = (MotionEvent.PointerCoords[]) pointerCoords.toArray(new MotionEvent.PointerCoords[event.pointerCount]);
        if (!usePadding && prevEvent != null) {
            return MotionEvent.obtain(prevEvent.getDownTime(), prevEvent.getEventTime(), prevEvent.getAction(), event.pointerCount, pointerPropertiesArray, pointerCoordsArray, prevEvent.getMetaState(), prevEvent.getButtonState(), prevEvent.getXPrecision(), prevEvent.getYPrecision(), prevEvent.getDeviceId(), prevEvent.getEdgeFlags(), prevEvent.getSource(), prevEvent.getFlags());
        } else {
            return MotionEvent.obtain(event.downTime, event.eventTime, event.action, event.pointerCount, pointerPropertiesArray, pointerCoordsArray, event.metaState, event.buttonState, event.xPrecision, event.yPrecision, event.deviceId, event.edgeFlags, event.source, event.flags);
        }
    }

    /**
     * Ordinals are the type codes read by updateView: 0 styles, 1 attrs, 2 events.
     */
    private enum UpdateType {
        UPDATE_TYPE_STYLES,
        UPDATE_TYPE_ATTRS,
        UPDATE_TYPE_EVENT
    }

    /**
     * Ordinals are the mode indices read by createView, resizeByMode and disposeByMode, so
     * reordering these constants changes how incoming indices are understood.
     */
    public enum PlatformViewsMode {
        TextureDisplay,
        HybridComposting,
        PunchingDisplay,
        OverlayDisplay
    }
}

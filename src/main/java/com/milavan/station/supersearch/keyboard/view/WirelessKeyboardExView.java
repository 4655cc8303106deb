/*
 * A FrameLayout that hosts one keyboard panel at a time, chosen by a type string whose factory was
 * registered in KeyboardViewRegistry. show reuses the current panel when the type is unchanged;
 * otherwise it replaces the child with a newly created panel and prepares it. A caller's consumer
 * can configure the panel before it is added. hide removes the child, releases the panel, resets
 * the type and reports a hidden state to the listener. onDestroy asks the registry to release
 * everything.
 */
package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WirelessKeyboardExView extends FrameLayout {

    private final KeyboardViewRegistry manage = new KeyboardViewRegistry();
    /**
     * Becomes an empty string after hide, so the next show of any type counts as new.
     */
    private String currentType;
    private KeyboardViewBase currentView;
    private KeyboardStateListener listener;


    public WirelessKeyboardExView(@NonNull Context context) {
        this(context, null);
    }

    public WirelessKeyboardExView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WirelessKeyboardExView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WirelessKeyboardExView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A factory has to be registered under a type before show is called with that type.
     */
    public <T extends KeyboardViewBase> void addKeyboardView(String type, KeyboardViewBase.KeyboardViewFactory<T> factory) {
        manage.register(type, factory);
    }

    public String getCurrentType() {
        return currentType;
    }

    public KeyboardViewBase getCurrentView() {
        return currentView;
    }

    /**
     * Releases the panel only after its view is removed and the container is hidden, then clears
     * the type and panel so the next show builds a new one.
     */
    public void hide() {
        // Does nothing when this container is not visible, so release and the listener are skipped.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }

        if (getChildCount() != 0) {
            removeAllViews();
        }

        this.setVisibility(View.GONE);

        if (this.currentView != null) {
            this.currentView.release();
        }

        this.currentType = "";
        this.currentView = null;

        if (listener != null) {
            listener.onKeyboardStateChanged(false, null);
        }
    }

    public void onDestroy() {
        this.manage.releaseAll();
    }

    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    public void show(String type){
        show(type,null);
    }

    public <T extends KeyboardViewBase> void show(String type, KeyboardViewConsumer<T> consumer) {
        // Suppose currentType is "company". show("company") with a panel present reuses it, while
        // show of any other type, or a missing panel, builds a new one.
        boolean isNew = !TextUtils.equals(currentType, type) || currentView == null;
        // Recorded before creation, so the type stays set even if the registry returns null.
        currentType = type;

        if (!this.isShown()) {
            this.setVisibility(View.VISIBLE);
        }

        if (isNew) {
            if (getChildCount() != 0) {
                removeAllViews();
            }

            currentView = manage.create(type, getContext(), this);

            // In that case the container stays visible and empty, and the listener is not told.
            if (currentView == null) {
                return;
            }

            // prepare runs before the consumer, and both run before createView, so the consumer
            // works on a prepared panel that is not yet attached.
            currentView.prepare();

            if (consumer != null) {
                // This cast is unchecked. If the consumer's type does not match the panel the
                // factory made for this type, the ClassCastException appears inside the consumer.
                consumer.accept((T) currentView);
            }

            addView(currentView.createView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A reused panel is prepared and handed to the consumer again, but no new view is
            // added.
            currentView.prepare();
            if (consumer != null) {
                consumer.accept((T) currentView);
            }
        }

        if (listener != null) {
            // Passes the field that the panel bound through bindEditText, if any, along with a
            // shown state.
            listener.onKeyboardStateChanged(true, currentView.editText);
        }
    }
}

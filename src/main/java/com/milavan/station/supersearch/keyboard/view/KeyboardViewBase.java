package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * One keyboard page shown inside a WirelessKeyboardExView. The container creates it through the
 * factory registered for its type, calls prepare() before each show, createView() once, and
 * release() when it hides the page.
 */
public abstract class KeyboardViewBase {

    public interface KeyboardViewFactory<T extends KeyboardViewBase> {
        T create(Context context, WirelessKeyboardExView layout);
    }

    protected final Context context;
    protected final WirelessKeyboardExView keyboardLayout;
    /**
     * The field the page types into; set by bindEditText.
     */
    protected EditText editText;
    private View rootView;

    public KeyboardViewBase(Context context, WirelessKeyboardExView keyboardLayout) {
        this.context = context;
        this.keyboardLayout = keyboardLayout;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    /**
     * Called by the container before the page is shown, for a new or a reused page.
     */
    public void prepare() {
    }

    /**
     * Inflates the page once; later calls return the same view.
     */
    public View createView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(getLayoutId(), keyboardLayout, false);
            initViews(rootView);
        }
        return rootView;
    }

    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * The page is leaving the screen: it stops typing into its field.
     */
    public void release() {
        editText = null;
    }
}

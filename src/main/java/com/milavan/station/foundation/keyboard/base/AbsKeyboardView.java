/*
 * Base for one keyboard panel hosted by a WirelessKeyboardExView. The constructor inflates
 * layoutRes without a parent, then calls onCreate and initView, so subclass overrides run before
 * subclass fields are initialized. show and hide are empty hooks that the host calls when it swaps
 * panels. The host reads editText when it reports visibility.
 */
package com.milavan.station.foundation.keyboard.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.LayoutRes;

public abstract class AbsKeyboardView {

    public interface Factory<T extends AbsKeyboardView> {
        T factory(Context context, WirelessKeyboardExView wireless);
    }

    protected final Context context;
    protected final WirelessKeyboardExView wirelessKeyboardExView;
    protected final View view;
    protected EditText editText;

    public AbsKeyboardView(Context context, WirelessKeyboardExView keyboardExView) {
        this.context = context;
        wirelessKeyboardExView = keyboardExView;
        view = LayoutInflater.from(context).inflate(layoutRes(), null);
        onCreate();
        initView(view);
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    @LayoutRes
    protected abstract int layoutRes();

    protected abstract void initView(View view);

    protected void show() {
    }

    protected void hide() {
    }

    public View getView() {
        return view;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Returns 0 until the view has been measured.
     */
    public int getKeyboardHeight() {
        return view.getMeasuredHeight();
    }

    protected abstract String type();
}

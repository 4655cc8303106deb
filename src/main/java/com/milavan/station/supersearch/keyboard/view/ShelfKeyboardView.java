package com.milavan.station.supersearch.keyboard.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Keyboard page of the check-in form's shelf-code field. Besides the number keys it has keys to
 * move the code one layer up (-12) or down (-13) and to reset the form (-15). setShelfData takes
 * the field's layer type (SHELF_LAYER_ALL, _UP, _DOWN or _NONE) and enables the moves that type
 * allows.
 */
public class ShelfKeyboardView extends NormalKeyboardView {

    private TextView layerUpKey;
    private TextView layerDownKey;

    public ShelfKeyboardView(Context context, WirelessKeyboardExView keyboardLayout) {
        super(context, keyboardLayout);
    }

    @Override
    protected void addExtraKeys() {
        layerUpKey = addExtraKey("上一层", -12);
        layerDownKey = addExtraKey("下一层", -13);
        addExtraKey("重置", -15);
    }

    public void setShelfData(String layerType) {
        createView();
        boolean all = "SHELF_LAYER_ALL".equals(layerType);
        layerUpKey.setEnabled(all || "SHELF_LAYER_UP".equals(layerType));
        layerDownKey.setEnabled(all || "SHELF_LAYER_DOWN".equals(layerType));
    }

    public static class ShelfKeyboardViewFactory implements KeyboardViewBase.KeyboardViewFactory<ShelfKeyboardView> {

        @Override
        public ShelfKeyboardView create(Context context, WirelessKeyboardExView layout) {
            return new ShelfKeyboardView(context, layout);
        }
    }
}

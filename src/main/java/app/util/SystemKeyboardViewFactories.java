package app.util;

import android.content.Context;

import com.milavan.station.foundation.keyboard.base.AbsKeyboardView;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;

/**
 * The normal keyboard that can switch to the system keyboard ("normalKeyboardSupportSystemKeyboard").
 * It is the touch-to-speak container, whose speech input stays off until enabled.
 */
public class SystemKeyboardViewFactories extends TouchToSpeakKeyboardContainer {

    public static class SystemKeyboardViewFactory implements AbsKeyboardView.Factory<SystemKeyboardViewFactories> {
        @Override
        public SystemKeyboardViewFactories factory(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
            return new SystemKeyboardViewFactories(context, wirelessKeyboardExView);
        }
    }

    public SystemKeyboardViewFactories(Context context, WirelessKeyboardExView wirelessKeyboardExView) {
        super(context, wirelessKeyboardExView);
    }
}

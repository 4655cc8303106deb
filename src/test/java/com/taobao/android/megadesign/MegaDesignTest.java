/*
 * Two UI checks run under Robolectric. One attaches both a foreground and a background overlay to
 * a text view with a white background, removes the view from its parent and adds it back, then
 * expects the background to be a LayerDrawable. The other opens the login activity with no active
 * network, swaps in the QR code login fragment, taps the code and expects the QR code view to stay
 * enabled.
 */
package com.taobao.android.megadesign;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.android.megadesign.tgui.spans.OverlayMode;
import com.taobao.android.megadesign.tgui.spans.OverlaySpanHelper;
import com.taobao.login4android.qrcode.QrcodeLoginFragment;
import com.taobao.login4android.qrcode.view.QrCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MegaDesign's markdown overlays on a text view, and the login kit's QR code page. */
@RunWith(RobolectricTestRunner.class)
public class MegaDesignTest {

    @Test
    public void aBackgroundOverlayComesBackWhenTheViewIsAttachedAgain() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(page);
        page.setContentView(list);
        TextView text = new TextView(page);
        text.setBackground(new ColorDrawable(Color.WHITE));
        list.addView(text);
        // Both overlay modes go on the same view. The constants are used as spelled.
        OverlaySpanHelper.INSTANCE.attach(text, OverlayMode.Foreground);
        OverlaySpanHelper.INSTANCE.attach(text, OverlayMode.BACKGROUND);
        // a list recycles the row: it is detached and attached again
        list.removeView(text);
        list.addView(text);
        // On failure the message shows which background the view ended up with.
        assertTrue(String.valueOf(text.getBackground()), text.getBackground() instanceof LayerDrawable);
    }

    @Test
    public void aQrCodeTappedOfflineCanBeTappedAgain() {
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // With no active network info, the connectivity service reports the device as offline.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The container id comes from the fragment the activity already shows, so the QR fragment
        // replaces it in place.
        int container = page.getSupportFragmentManager().getFragments().get(0).getId();
        // commitNow applies the transaction before returning, so the QR code view can be found on
        // the next line.
        page.getSupportFragmentManager().beginTransaction().replace(container, new QrcodeLoginFragment()).commitNow();
        QrCodeView qrCode = page.findViewById(com.taobao.login4android.qrcode.R.id.aliuser_login_qr_code);
        qrCode.performClick();
        // Staying enabled after an offline tap leaves the code open to a second tap.
        assertTrue(qrCode.isEnabled());
    }
}

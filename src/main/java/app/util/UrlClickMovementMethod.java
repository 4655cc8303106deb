/*
 * Touch handler for TextView links that opens a tapped URLSpan through the app's station-page
 * navigation instead of the default link action, and highlights the link while it is pressed; all
 * other touches fall back to LinkMovementMethod.
 */
package app.util;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.milavan.station.foundation.navigation.URLUtils;

public class UrlClickMovementMethod extends LinkMovementMethod {
    private static UrlClickMovementMethod instance;
    private UrlClickMovementMethod(Context context) {

    }
    /**
     * Creates one shared instance on the first call; the context is not kept, so later calls
     * return the same object whatever context they pass.
     */
    public static MovementMethod getInstance(Context context) {
        if (instance == null) {
            instance = new UrlClickMovementMethod(context);
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Maps the touch into layout coordinates by subtracting padding and adding scroll,
            // e.g. x 50 with left padding 10 and scrollX 0 gives 40.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                	URLUtils.navToStationPage(widget.getContext(), link[0].getURL());
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Both down and up on a link are consumed, so LinkMovementMethod never sees them;
                // a touch off any link clears the selection first.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}

// Stand-in for the SDK router's ticket book (served by no registry): a screen opened through the
// router with a callback carries the callback's ticket in its intent ("ticket" extra). The router
// that hands out tickets is not part of this build, so no screen is opened with one: doCallback
// finds no callback for the intent and logs the result it was given.
package com.milavan.wireless.sdk.router.ticket;

import android.content.Intent;
import android.util.Log;

public class TicketManager {

    public static final String EXTRA_TICKET = "ticket";

    public static void doCallback(Intent intent, RouteCallback.Result result) {
        String ticket = intent == null ? null : intent.getStringExtra(EXTRA_TICKET);
        Log.i("TicketManager", "result for ticket " + ticket + ": "
                + (result == null ? "none (screen closed)" : String.valueOf(result.data)) + "; no callback holds it");
    }
}

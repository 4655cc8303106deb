// Stand-in for the passport reader's NFC service (not served by any registry), on Android's
// NfcAdapter: listening sends a discovered tag of the given technologies to the activity as a new
// Intent (foreground dispatch).
package com.alipay.mobile.aompdevice.passport;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

public class NfcServiceImpl implements NfcService {
    private NfcAdapter nfcAdapter;
    private Activity listeningActivity;

    @Override
    public void init(Context context) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
    }

    @Override
    public boolean isNfcSupported() {
        return nfcAdapter != null;
    }

    @Override
    public boolean isNfcEnabled() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    @Override
    public void startListening(Activity activity, String[][] techLists) {
        if (nfcAdapter == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
        listeningActivity = activity;
    }

    @Override
    public void stopListening() {
        if (nfcAdapter != null && listeningActivity != null) {
            try {
                nfcAdapter.disableForegroundDispatch(listeningActivity);
            } catch (IllegalStateException e) {
                // the activity is no longer in front: dispatch already ended
            }
        }
        listeningActivity = null;
    }
}

/*
 * Listens for telephony signal-strength updates, parses the SignalStrength text form into
 * per-technology fields, and derives a single dBm figure from them. The telephony callback calls
 * parseSignalStrength, which overwrites the fields; getDbm then reads them through the getters. On
 * GSM-type networks it chooses LTE, TD-SCDMA or GSM; otherwise it takes the lower valid reading of
 * CDMA and EVDO. Fields keep their last parsed values between updates, and parse errors are only
 * logged.
 */
package com.milavan.wenger_base.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.milavan.wenger_base.log.WLog;

public class MyPhoneStateListener extends PhoneStateListener {

    /**
     * Equals Integer.MAX_VALUE; getDbm and getTdScdmaLevel treat it as no reading.
     */
    public static final int INVALID = 0x7FFFFFFF;
    public static final int NUM_SIGNAL_STRENGTH_BINS = 5;
    public static final int SIGNAL_STRENGTH_GOOD = 3;
    public static final int SIGNAL_STRENGTH_GREAT = 4;
    public static final int SIGNAL_STRENGTH_MODERATE = 2;
    public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
    public static final int SIGNAL_STRENGTH_POOR = 1;
    /**
     * Set from SignalStrength.isGsm on every update, even when the text can't be parsed; it picks
     * the branch in getDbm.
     */
    private boolean isGsm;

    /**
     * Indexed by the level constants above, e.g. SIGNAL_STRENGTH_GOOD (3) maps to "good".
     */
    public static final
    String[] SIGNAL_STRENGTH_NAMES = {"none", "poor", "moderate",
            "good", "great"};

    private static final String TAG = "MyPhoneStateListener";
    private int mCdmaDbm;

    /**
     * Get CDMA Dbm
     */
    public int getCdmaDbm() {
        return mCdmaDbm;
    }

    private int mCdmaEcio;

    /**
     * Get Dbm
     */
    public int getDbm() {
        // GSM-type path: LTE RSRP wins unless it is INVALID; then a TD-SCDMA level of 0 falls back
        // to GSM dBm. Example: RSRP INVALID and RSCP -60 give level 3, so -60 is returned.
        if (isGsm()) {
            int lteDbm = getLteDbm();
            if (lteDbm == INVALID) {
                if (getTdScdmaLevel() == 0) {
                    lteDbm = getGsmDbm();
                } else {
                    lteDbm = getTdScdmaDbm();
                }
            }
            return lteDbm;
        } else {
            // Example: CDMA -80 and EVDO -90 return -90; CDMA -95 and EVDO -90 return -95; EVDO
            // -120 always returns the CDMA value.
            int cdmaDbm = getCdmaDbm();
            int evdoDbm = getEvdoDbm();
            // -120 marks a missing CDMA/EVDO reading
            if (evdoDbm != -120
                    && (cdmaDbm == -120 || cdmaDbm >= evdoDbm)) {
                return evdoDbm;
            } else {
                return cdmaDbm;
            }
        }
    }

    private int mEvdoDbm;

    public int getEvdoDbm() {
        return mEvdoDbm;
    }

    /**
     * Converts ASU to dBm as -113 + 2 * ASU, e.g. ASU 10 gives -93; the value 99 means unknown and
     * yields -1.
     */
    public int getGsmDbm() {
        int gsmSignalStrength = getGsmSignalStrength();
        int asu = (gsmSignalStrength == 99 ? -1 : gsmSignalStrength);
        return (asu != -1 ? -113 + 2 * asu : -1);
    }

    private int mEvdoEcio;
    private int mEvdoSnr;
    private int mGsmBitErrorRate;
    private int mGsmSignalStrength;
    private int mLteCqi;
    private int mLteRsrp;
    private int mLteRsrq;
    private int mLteRssnr;
    private int mLteSignalStrength;

    private int mTdScdmaRscp;
    private Context mContext;

    public int getGsmSignalStrength() {
        return mGsmSignalStrength;
    }

    /**
     * Returns the RSRP field, not mLteSignalStrength.
     */
    public int getLteDbm() {
        return mLteRsrp;
    }

    private SignalStrength mSignalStrength;

    public int getTdScdmaDbm() {
        return mTdScdmaRscp;
    }

    /**
     * Buckets RSCP: above -25 or INVALID is 0, -49 and up 4, -73 and up 3, -97 and up 2, -110 and
     * up 1, lower 0. Example: -100 gives 1.
     */
    public int getTdScdmaLevel() {
        int tdScdmaDbm = getTdScdmaDbm();
        return (tdScdmaDbm > -25 || tdScdmaDbm == INVALID) ? 0 : (tdScdmaDbm >= -49) ? 4
                : (tdScdmaDbm >= -73) ? 3
                : (tdScdmaDbm >= -97) ? 2
                : (tdScdmaDbm >= -110) ? 1
                : 0;
    }

    public boolean isGsm() {
        return this.isGsm;
    }

    /**
     * Stores the Context only; no signal field is filled until the first callback.
     */
    public MyPhoneStateListener(Context c) {
        mContext = c;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        try {
            parseSignalStrength(signalStrength);
        } catch (Exception localException) {
            WLog.e(TAG, "parseSignalStrength error: "
                    + localException.getMessage());
        }
    }

    private void parseSignalStrength(SignalStrength signalStrength) {
        isGsm = (signalStrength.isGsm());
        // The parse below depends on the space-separated layout of SignalStrength.toString.
        String signalInfo = signalStrength.toString();
        WLog.d(TAG, "signal:"
                + signalInfo);

        // Token 0 is skipped and tokens 1 to 12 fill the fields in order; with 15 tokens, token 13
        // gives the TD-SCDMA RSCP. A count other than 14 or 15 leaves every field as it was, which
        // is 0 before the first reading.
        String[] params = signalInfo.split(" ");
        if (params.length == 14 || params.length == 15) {
            mGsmSignalStrength = Integer.parseInt(params[1]);
            mGsmBitErrorRate = Integer.parseInt(params[2]);
            mCdmaDbm = Integer.parseInt(params[3]);
            mCdmaEcio = Integer.parseInt(params[4]);
            mEvdoDbm = Integer.parseInt(params[5]);
            mEvdoEcio = Integer.parseInt(params[6]);
            mEvdoSnr = Integer.parseInt(params[7]);
            mLteSignalStrength = Integer.parseInt(params[8]);
            mLteRsrp = Integer.parseInt(params[9]);
            mLteRsrq = Integer.parseInt(params[10]);
            mLteRssnr = Integer.parseInt(params[11]);
            mLteCqi = Integer.parseInt(params[12]);
            if (params.length == 15) {
                mTdScdmaRscp = Integer.parseInt(params[13]);
            }
        }
    }
}

/*
 * Produces two persistent device ids, a primary and a secondary, each stored Base64-encoded in the
 * private "UTCommon" preferences under its own key. Both read methods follow the same path. They
 * return the decoded stored value if it is present, otherwise the in-memory static value, and
 * otherwise a fresh id from generateId. Whatever they choose is then written back, so later calls
 * find it in preferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * Reads, generates and caches device ids in shared preferences.
 */
public class DeviceIdStore {

    private static final Random random = new Random();
    private static String primaryId = "";
    private static String secondaryId = "";

    public static String readPrimaryId(Context context) {
        String didi = null;
        if (context != null) {

            try {
                SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String IDSave = sp.getString("_ie", "");
                if (!StringUtils2.isEmpty(IDSave)) {
                    // Flag 2 is Base64.NO_WRAP, matching the encoding used on write. A malformed
                    // stored value throws and is swallowed below, so the method falls through to
                    // the fallbacks instead of failing.
                    didi = new String(Base64.decode(IDSave.getBytes(), 2), "UTF-8");
                    if (!StringUtils2.isEmpty(didi)) {
                        return didi;
                    }
                }
            } catch (Exception ignored) {
            }

            // Reached only when preferences held nothing usable, so the cached static value is
            // tried before a new id is minted.
            didi = getPrimaryId(context);
        }

        // With a null context nothing is read or saved, so each such call returns a newly
        // generated id.
        if (StringUtils2.isEmpty(didi)) {
            didi = generateId();
        }

        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // commit writes synchronously, so the id is stored before it is returned.
                editor.putString("_ie", new String(Base64.encode(didi.getBytes("UTF-8"), 2)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return didi;
    }



    public synchronized static String getPrimaryId(Context context) {
        return primaryId;
    }

    public static String readSecondaryId(Context context) {
        String didi = null;
        if (context != null) {

            try {
                SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                String IDSave = sp.getString("_is", "");
                if (!StringUtils2.isEmpty(IDSave)) {
                    didi = new String(Base64.decode(IDSave.getBytes(), 2), "UTF-8");
                    if (!StringUtils2.isEmpty(didi)) {
                        return didi;
                    }
                }
            } catch (Exception ignored) {
            }

            // Same fallback order as the primary id, but with the "_is" key and the secondary
            // cached value.
            didi = getSecondaryId(context);
        }

        if (StringUtils2.isEmpty(didi)) {
            didi = generateId();
        }

        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("_is", new String(Base64.encode(didi.getBytes("UTF-8"), 2)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return didi;
    }



    public synchronized static String getSecondaryId(Context context) {
        return secondaryId;
    }

    /**
     * Packs 16 bytes: whole seconds since the epoch truncated to an int, the low 32 bits of
     * nanoTime, and two random ints. Unwrapped Base64 of 16 bytes is 24 characters, the last two
     * being padding.
     */
    public static final String generateId() {
        long timeNow = System.currentTimeMillis();
        int timeLow = (int) (timeNow / 1000L);
        int timeHigh = (int) System.nanoTime();
        int d1 = random.nextInt();
        int d2 = random.nextInt();
        byte[] byteTimeL = ByteUtil.intToBytes(timeLow);
        byte[] byteTimeH = ByteUtil.intToBytes(timeHigh);
        byte[] byteD1 = ByteUtil.intToBytes(d1);
        byte[] byteD2 = ByteUtil.intToBytes(d2);
        byte[] byteTimes = new byte[16];
        System.arraycopy(byteTimeL, 0, byteTimes, 0, 4);
        System.arraycopy(byteTimeH, 0, byteTimes, 4, 4);
        System.arraycopy(byteD1, 0, byteTimes, 8, 4);
        System.arraycopy(byteD2, 0, byteTimes, 12, 4);
        return Base64.encodeToString(byteTimes, 2);
    }

}

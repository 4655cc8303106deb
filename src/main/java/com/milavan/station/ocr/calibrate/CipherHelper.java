/*
 * Wraps AES encryption and decryption with a key read from the security manager's static data
 * store, and reads further stored credentials from the same store. Each getter fetches the manager
 * for the application context and returns null if the manager or its data store is unavailable.
 * decrypt and encrypt return null when any step throws, after printing the stack trace.
 */
package com.milavan.station.ocr.calibrate;

import android.support.annotation.Nullable;

import com.milavan.station.MilavanApplication;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {





    /**
     * Returns null without trying to decrypt when no key is stored.
     */
    public static byte[] decrypt(byte[] input) {
        byte[] output = null;
        try {
            SecretKeySpec secretKeySpec = getSecretKeySpec();
            if (secretKeySpec != null) {
                // The bare transformation "AES" leaves mode and padding to the provider default;
                // encrypt requests the same string so the two directions agree.
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                output = cipher.doFinal(input);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return output;
    }
    public static byte[] encrypt(byte[] input) {
        byte[] output = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // A missing key passes null to init, which throws and is caught, so the result is
            // null.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKeySpec());
            output = cipher.doFinal(input);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String getAliyunAccessKey() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(MilavanApplication.getInstance().getApplicationContext());
        if (securityGuardManager != null) {
            IStaticDataStoreComponent dataStoreComp = securityGuardManager.getStaticDataStoreComp();
            if (dataStoreComp != null) {
                // Entries are looked up by plain name in the store's extra data.
                return dataStoreComp.getExtraData("ALIYUN_ACCESS_KEY");
            }
        }
        return null;
    }
    public static String getAliyunAccessSecret() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(MilavanApplication.getInstance().getApplicationContext());
        if (securityGuardManager != null) {
            IStaticDataStoreComponent dataStoreComp = securityGuardManager.getStaticDataStoreComp();
            if (dataStoreComp != null) {
                return dataStoreComp.getExtraData("ALIYUN_ACCESS_SECRET");
            }
        }
        return null;
    }
    public static SecretKeySpec getSecretKeySpec() {
        String specKey = getSpecKey();
        SecretKeySpec secretKeySpec = null;
        if (specKey!=null) {
            // The key is the stored string's bytes in the platform default charset; AES accepts
            // only 16, 24 or 32 bytes, and other lengths fail later at Cipher.init.
            byte[] bytes = specKey.getBytes();
            secretKeySpec = new SecretKeySpec(bytes, "AES");
        }
        return secretKeySpec;
    }

    @Nullable
    private static String getSpecKey() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(MilavanApplication.getInstance().getApplicationContext());
        if (securityGuardManager != null) {
            IStaticDataStoreComponent dataStoreComp = securityGuardManager.getStaticDataStoreComp();
            if (dataStoreComp != null) {
                return dataStoreComp.getExtraData("HIS_REC_ENCRYPT_KEY");
            }
        }
        return null;
    }

    /**
     * Same lookup pattern as the other getters, under its own entry name.
     */
    public static String getTTSAccessSecret() {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(MilavanApplication.getInstance().getApplicationContext());
        if (securityGuardManager != null) {
            IStaticDataStoreComponent dataStoreComp = securityGuardManager.getStaticDataStoreComp();
            if (dataStoreComp != null) {
                return dataStoreComp.getExtraData("TTS_ACCESS_SECRET");
            }
        }
        return null;
    }
}

/*
 * Encrypts and decrypts byte arrays with AES, using a key string read from the SecurityGuard
 * static data store under HIS_REC_ENCRYPT_KEY. Both directions rebuild the key through
 * getSecretKeySpec on every call. They catch any exception, print its stack trace and return null,
 * so callers must treat null as failure.
 */
package com.milavan.station.checkin.ocr.calibrate;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {

    public static byte[] encrypt(byte[] bytes) {
        byte[] encryptedBytes = null;
        try {
            // Plain "AES" leaves mode and padding to the provider default, so encryption and
            // decryption must use the same default. A null key is not checked here; init then
            // throws and the method returns null.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKeySpec());
            encryptedBytes = cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedBytes;
    }

    public static byte[] decrypt(byte[] bytes) {
        byte[] decryptedBytes = null;
        try {
            SecretKeySpec secretKeySpec = getSecretKeySpec();
            // If no key is available, the method returns null without attempting decryption.
            if ( secretKeySpec != null ) {
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                decryptedBytes = cipher.doFinal(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedBytes;
    }

    public static SecretKeySpec getSecretKeySpec() {
        SecretKeySpec secretKeySpec = null;
        String realKey = getSpecKey();

        if ( realKey != null ) {
            // getBytes() uses the platform default charset. The byte length must be 16, 24 or 32,
            // or cipher init fails and the caller gets null.
            byte[] keyBytes = realKey.getBytes();
            secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        }

        return secretKeySpec;
    }

    @Nullable
    private static String getSpecKey() {
        // Returns null when the manager or its data store is unavailable, and the stored value
        // itself may also be null.
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(StationAndDeviceInfoUtils.getInstance().getApplication());
        if ( securityGuardManager != null ) {
            IStaticDataStoreComponent dataStoreComponent = securityGuardManager.getStaticDataStoreComp();
            if ( dataStoreComponent != null ) {
                return dataStoreComponent.getExtraData("HIS_REC_ENCRYPT_KEY");
            }
        }

        return null;
    }
}

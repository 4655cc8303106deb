/*
 * Part of the Security Guard stand-in: app-private storage and AES encryption with a key made on
 * this device.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class LocalVault implements IDynamicDataStoreComponent, IDynamicDataEncryptComponent {

    private static final String PREFS = "security_guard_vault";
    private static final String KEY_NAME = "__vault_key";

    private final SharedPreferences mPrefs;

    LocalVault(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized byte[] key() {
        String stored = mPrefs.getString(KEY_NAME, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        mPrefs.edit().putString(KEY_NAME, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        return key;
    }

    @Override
    public boolean putStringDDpEx(String key, String value, int flag) {
        return mPrefs.edit().putString("ddp_" + key, dynamicEncryptDDp(value)).commit();
    }

    @Override
    public String getStringDDpEx(String key, int flag) {
        return dynamicDecryptDDp(mPrefs.getString("ddp_" + key, null));
    }

    @Override
    public void removeStringDDpEx(String key, int flag) {
        mPrefs.edit().remove("ddp_" + key).apply();
    }

    @Override
    public String dynamicEncryptDDp(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String dynamicDecryptDDp(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

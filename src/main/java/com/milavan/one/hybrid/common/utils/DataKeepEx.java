/*
 * A key-value store built on DataKeep that can keep its values encrypted with a DefaultDataCipher.
 * In encrypted mode it uses a separate store named keepName + "_encrypt". Typed putters turn each
 * value into a string, encrypt its bytes and store the result through the superclass String put.
 * Typed getters reverse that and parse the text, falling back to the default on empty text or any
 * exception. Object values go through the superclass overloads that take a cipher.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.text.TextUtils;

import app.util.DataCipher;
import app.util.DataKeep;
import app.util.DataStore;
import app.util.DefaultDataCipher;

public class DataKeepEx extends DataKeep implements DataStore {

    /**
     * One cipher instance serves every encrypted read and write of this store.
     */
    DataCipher cipher = new DefaultDataCipher();

    private boolean isEncrypt = false;

    /**
     * The two-argument form always enables encryption.
     */
    public DataKeepEx(Context context, String keepName) {
        this(context, keepName, true);
    }

    /**
     * Reads the stored text and decrypts its bytes, converting with the platform default charset
     * in both directions. The null branch matters only if the superclass returns null despite the
     * "" default.
     */
    private String getEncrypted(String keyName) {
        String result = super.get(keyName, "");
        if (result == null) {
            return null;
        } else {
            byte[] c = cipher.decrypt(result.getBytes());
            return new String(c);
        }
    }

    /**
     * The ciphertext bytes are turned back into a String for storage; a null value is stored as
     * null without encryption.
     */
    private void putAndEncrypt(String keyName, String value) {
        if (value != null) {
            value = new String(cipher.encrypt(value.getBytes()));
        }
        super.put(keyName, value);
    }

    /**
     * @param isEncrypt 是否需要加密存储
     */
    public DataKeepEx(Context context, String keepName, boolean isEncrypt) {
        // The suffix keeps encrypted and plain stores of the same name apart, so switching modes
        // does not read the other store's values.
        super(context, isEncrypt ? keepName + "_encrypt" : keepName);
        this.isEncrypt = isEncrypt;
    }

    @Override
    public Object get(String key) {
        if (isEncrypt) {
            // Passes this store's cipher to the overload that takes one.
            return get(key, cipher);
        } else {
            return super.get(key);
        }
    }

    @Override
    public Object get(String key, DataCipher cipher) {
        return super.get(key, cipher);
    }

    @Override
    public boolean get(String key, boolean defValue) {
        if (isEncrypt) {
            try {
                // Empty text gives defValue. A decrypt failure or unparseable text is caught and
                // also gives defValue.
                String result = getEncrypted(key);
                if (TextUtils.isEmpty(result)) {
                    return defValue;
                }
                return Boolean.parseBoolean(result);
            } catch (Exception ex) {
                ;
            }
            return defValue;
        } else {
            return super.get(key, defValue);
        }
    }

    @Override
    public String get(String key, String defValue) {
        if (isEncrypt) {
            try {
                // Unlike the typed getters, an empty decrypted string is returned as is; defValue
                // is used only when an exception is thrown.
                return getEncrypted(key);
            } catch (Exception ex) {
                ;
            }
            return defValue;
        } else {
            return super.get(key, defValue);
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        if (isEncrypt) {
            try {
                String result = getEncrypted(key);
                if (TextUtils.isEmpty(result)) {
                    return defValue;
                }
                // For example, stored text "abc" throws NumberFormatException here, and the method
                // returns defValue.
                return Integer.parseInt(result);
            } catch (Exception ex) {
                ;
            }
            return defValue;
        } else {
            return super.getInt(key, defValue);
        }
    }

    @Override
    public float get(String key, float defValue) {
        if (isEncrypt) {
            try {
                String result = getEncrypted(key);
                if (TextUtils.isEmpty(result)) {
                    return defValue;
                }
                return Float.parseFloat(result);
            } catch (Exception ex) {
                ;
            }
            return defValue;
        } else {
            return super.get(key, defValue);
        }
    }

    @Override
    public long get(String key, long defValue) {
        if (isEncrypt) {
            try {
                String result = getEncrypted(key);
                if (TextUtils.isEmpty(result)) {
                    return defValue;
                }
                return Long.parseLong(result);
            } catch (Exception ex) {
                ;
            }
            return defValue;
        } else {
            return super.get(key, defValue);
        }
    }

    @Override
    public void put(String key, Object value) {
        if (isEncrypt) {
            // Uses the cipher-taking overload with this store's cipher, matching get(String) on
            // the read side.
            this.put(key, value, cipher);
        } else {
            super.put(key, value);
        }
    }

    @Override
    public void put(String key, Object value, DataCipher cipher) {
        super.put(key, value, cipher);
    }

    @Override
    public void put(String key, String value) {
        if (isEncrypt) {
            this.putAndEncrypt(key, value);
        } else {
            super.put(key, value);
        }
    }

    @Override
    public void put(String key, boolean value) {
        if (isEncrypt) {
            // Stored as "true" or "false"; on reading, Boolean.parseBoolean turns any other text
            // into false.
            this.putAndEncrypt(key, "" + value);
        } else {
            super.put(key, value);
        }
    }

    @Override
    public void putInt(String key, int value) {
        if (isEncrypt) {
            this.putAndEncrypt(key, "" + value);
        } else {
            super.putInt(key, value);
        }

    }

    @Override
    public void put(String key, float value) {
        if (isEncrypt) {
            // For example 1.5f is stored as "1.5" and read back with Float.parseFloat.
            this.putAndEncrypt(key, "" + value);
        } else {
            super.put(key, value);
        }

    }

    @Override
    public void put(String key, long value) {
        if (isEncrypt) {
            // Stored as decimal text; text outside the long range fails Long.parseLong on reading,
            // which gives defValue.
            this.putAndEncrypt(key, "" + value);
        } else {
            super.put(key, value);
        }

    }
}

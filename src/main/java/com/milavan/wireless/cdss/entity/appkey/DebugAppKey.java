/*
 * An app key variant whose getEnvValue reports environment value 2.
 */
package com.milavan.wireless.cdss.entity.appkey;

public class DebugAppKey extends AppKey {
    public DebugAppKey(String appKey) {
        super(appKey);
    }

    @Override
    public int getEnvValue() {
        return 2;
    }
}

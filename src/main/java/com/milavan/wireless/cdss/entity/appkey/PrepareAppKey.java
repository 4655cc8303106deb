/*
 * An app key variant whose getEnvValue reports environment value 1.
 */
package com.milavan.wireless.cdss.entity.appkey;

public class PrepareAppKey extends AppKey {
    public PrepareAppKey(String appKey) {
        super(appKey);
    }

    @Override
    public int getEnvValue() {
        return 1;
    }
}

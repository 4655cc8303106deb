// Stand-in for the mini-app favorites write-service base (not served by any registry): one lock
// shared by the services that change the favorites, and the upload of favorites removed locally.
// This build keeps no local favorites cache, so there is never anything to upload.
package com.alipay.mobile.aompfavorite.service;

import com.alipay.mobile.nebula.util.H5Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbsFavoriteWriteService {
    protected static final ReentrantReadWriteLock sLock = new ReentrantReadWriteLock();

    protected void uploadLocalInvalids(String spm) {
        H5Log.d(getClass().getName(), "no locally removed favorites to upload, spm=" + spm);
    }
}

/*
 * Keeps one PackageDataService bound to a context and a ResultHandler. ResultHandler receives the
 * package info found for a mail number together with the query time.
 */
package com.milavan.station.ocr.service;

import android.content.Context;

import com.milavan.station.ocr.model.PackageInfo;

public class PackageDataService {
    private static PackageDataService instance;
    private final Context context;
    private final ResultHandler resultHandler;

    private PackageDataService(Context context, ResultHandler resultHandler){
        this.context = context;
        this.resultHandler = resultHandler;
    }

    public static PackageDataService getInstance(Context context, ResultHandler resultHandler) {
        // The check compares by reference: getInstance(a, h) called twice returns the same object,
        // but getInstance(a, h2) replaces it with a new instance holding h2.
        if (instance == null || context != instance.context || resultHandler != instance.resultHandler) {
            instance = new PackageDataService(context, resultHandler);
        }
        return instance;
    }

    public interface ResultHandler {
        public boolean onQueriedPackageInfo(String mailNo, PackageInfo packageInfo, long queryTime);
    }
}

package com.milavan.downloadlibrary;

import java.util.List;
import java.util.Set;

/**
 * Downloads a list of urls into local files, telling the callback how far it got.
 */
public interface DataFetcher {

    /** Names the local file of a url. */
    interface NamingStrategy {
        String transformName(String url);
    }

    interface DataCallback {
        /** Percent of the urls done, 0..100. */
        void onProgress(int progress);

        /** The first file is ready. */
        void onDataReady();

        /** Every url was downloaded. */
        void onDataFinish();

        /** Done, but these urls failed. */
        void onDataFinishWithFailUrls(Set<String> failUrls);
    }

    void loadData(List<String> urls, DataCallback callback);

    /** True once the url's file was downloaded completely. */
    boolean isDownloadDone(String url);
}

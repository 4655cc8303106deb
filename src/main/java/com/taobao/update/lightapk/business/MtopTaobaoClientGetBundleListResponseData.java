/*
 * Payload of the bundle list reply: a list of per-bundle entries, each with URL, md5, size,
 * version and dependency names. BundleListSyncProcessor passes these values to local listing
 * entries whose name matches bundleName.
 */
package com.taobao.update.lightapk.business;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoClientGetBundleListResponseData implements IMTOPDataObject{
    private List<BundleInfo> bundleList;

    public List<BundleInfo> getBundleList() {
        return bundleList;
    }

    public void setBundleList(List<BundleInfo> bundleList) {
        this.bundleList = bundleList;
    }

    /**
     * Non-static inner class, so each entry belongs to an enclosing data object; it offers getters
     * only.
     */
    public class BundleInfo {
        private String bundleName;
        private String url;
        private String md5;
        private long size;
        private String version;
        private ArrayList<String> dependencies;

        public String getBundleName() {
            return bundleName;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }

        public String getVersion() {
            return version;
        }

        public ArrayList<String> getDependencies() {
            return dependencies;
        }
    }
}

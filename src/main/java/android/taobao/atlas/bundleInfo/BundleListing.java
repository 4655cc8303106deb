/*
 * Holds a list of bundle descriptions and finds which bundle declares a given name as a
 * dependency. Each BundleInfo pairs identity fields (package name, version, size, md5, location,
 * certificate, signature) with name lists for required, optional, exported and host packages.
 * findBundle walks the list and asks each BundleInfo through hasDependency. deepCopy rebuilds the
 * list through BundleInfo.copy, so the copy shares no lists with the source. The bundles list
 * starts null and must be supplied through setBundles before addBundle is used.
 */
package android.taobao.atlas.bundleInfo;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.verify.Verifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BundleListing implements Serializable {
    /**
     * Null until setBundles; the list passed in is stored and used as given, not copied.
     */
    private List<BundleInfo> bundles;

    public BundleListing() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Per-bundle record. Apart from setLibraryPaths, the setters store their arguments as given,
     * lists included, so the caller and this object share them.
     */
    public static class BundleInfo {
        private List<String> exportedPackages;
        private List<String> hostPackages;
        private List<String> libraryPaths;
        private String location;
        private String md5;
        private List<String> optionalBundles;
        private String packageName;
        private boolean persistent;
        private List<String> requiredBundles;
        private String sourcePath;
        private long size;
        private String url;
        private String version;
        private String certificate = null;    //证书
        private String signature = null;    //签名

        public BundleInfo() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public String getSourcePath() {
            return this.sourcePath;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        public String getMd5() {
            return this.md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public List<String> getExportedPackages() {
            return this.exportedPackages;
        }

        public void setExportedPackages(List<String> exportedPackages) {
            this.exportedPackages = exportedPackages;
        }

        public List<String> getHostPackages() {
            return this.hostPackages;
        }

        public void setHostPackages(List<String> hostPackages) {
            this.hostPackages = hostPackages;
        }

        public boolean getPersistent() {
            return this.persistent;
        }

        public void setPersistent(boolean persistent) {
            this.persistent = persistent;
        }

        public String getCertificate() {
            return certificate;
        }

        public void setCertificate(String certificate) {
            this.certificate = certificate;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            // Each url assignment is written to the debug log under the tag BundleListing.
            Log.d("BundleListing", "url = " + url);
            this.url = url;
        }

        public String getSignature() {
            return this.signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getVersion() {
            return this.version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public long getSize() {
            return this.size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getLocation() {
            return this.location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public List<String> getLibraryPaths() {
            return this.libraryPaths;
        }

        public void setLibraryPaths(List<String> libraryPaths) {
            // Drops null and empty entries from the passed list itself, so the caller's list
            // changes too. The index only advances when nothing was removed, because a removal
            // shifts the next entry into slot i: ["a", "", null, "b"] becomes ["a", "b"].
            if (libraryPaths != null && libraryPaths.size() > 0) {
                int i = 0;
                while (i < libraryPaths.size()) {
                    if (TextUtils.isEmpty(libraryPaths.get(i))) {
                        libraryPaths.remove(i);
                    } else {
                        i++;
                    }
                }
            }
            this.libraryPaths = libraryPaths;
        }

        public List<String> getRequiredBundles() {
            return this.requiredBundles;
        }

        public void setRequiredBundles(List<String> requiredBundles) {
            this.requiredBundles = requiredBundles;
        }

        public List<String> getOptionalBundles() {
            return this.optionalBundles;
        }

        public void setOptionalBundles(List<String> optionalBundles) {
            this.optionalBundles = optionalBundles;
        }

        /**
         * Returns a new list, never null, joining required, optional, exported and host names in
         * that order. Duplicates across the lists are kept, and null entries inside a list pass
         * through.
         */
        public List<String> getAllDependencies() {
            List<String> depends = new ArrayList<String>();
            if (this.requiredBundles != null && this.requiredBundles.size() > 0) {
                depends.addAll(this.requiredBundles);
            }
            if (this.optionalBundles != null && this.optionalBundles.size() > 0) {
                depends.addAll(this.optionalBundles);
            }
            if (this.exportedPackages != null && this.exportedPackages.size() > 0) {
                depends.addAll(this.exportedPackages);
            }
            if (this.hostPackages != null && this.hostPackages.size() > 0) {
                depends.addAll(this.hostPackages);
            }
            return depends;
        }

        /**
         * Type 1 searches only requiredBundles and type 2 only optionalBundles; any other type, a
         * null name or a null list yields false. Matching is exact, case-sensitive equality, and
         * null entries are skipped.
         */
        public boolean hasDependency(String depending, int type) {
            if (depending == null) {
                return false;
            }
            if (type == 1 && this.requiredBundles != null) {
                for (String bundle : this.requiredBundles) {
                    if (bundle != null && bundle.equals(depending)) {
                        return true;
                    }
                }
            }
            if (type == 2 && this.optionalBundles != null) {
                for (String bundle2 : this.optionalBundles) {
                    if (bundle2 != null && bundle2.equals(depending)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Builds a new BundleInfo whose list fields are fresh ArrayLists holding the same strings,
         * so editing the copy's lists leaves the source unchanged. Null lists stay null and url is
         * not carried over. Library paths pass through setLibraryPaths, which filters out empty
         * entries again.
         */
        public static BundleInfo copy(BundleInfo bundleInfo) {
            BundleInfo info = new BundleInfo();
            info.setPackageName(bundleInfo.getPackageName());
            info.setVersion(bundleInfo.getVersion());
            info.setSize(bundleInfo.getSize());
            info.setMd5(bundleInfo.getMd5());
            info.setLocation(bundleInfo.getLocation());
            info.setSignature(bundleInfo.getSignature());
            info.setCertificate(bundleInfo.getCertificate());
            info.setSourcePath(bundleInfo.getSourcePath());
            info.setPersistent(bundleInfo.getPersistent());
            if (bundleInfo.getLibraryPaths() != null) {
                info.setLibraryPaths(new ArrayList(bundleInfo.getLibraryPaths()));
            }
            if (bundleInfo.getRequiredBundles() != null) {
                info.setRequiredBundles(new ArrayList(bundleInfo.getRequiredBundles()));
            }
            if (bundleInfo.getOptionalBundles() != null) {
                info.setOptionalBundles(new ArrayList(bundleInfo.getOptionalBundles()));
            }
            if (bundleInfo.getExportedPackages() != null) {
                info.setExportedPackages(new ArrayList(bundleInfo.getExportedPackages()));
            }
            if (bundleInfo.getHostPackages() != null) {
                info.setHostPackages(new ArrayList(bundleInfo.getHostPackages()));
            }
            return info;
        }
    }

    public List<BundleInfo> getBundles() {
        // Returns the stored list itself, not a copy.
        return this.bundles;
    }

    public void addBundle(BundleInfo bundle) {
        // Null bundles are skipped; others are appended to the list from setBundles.
        if (bundle != null) {
            this.bundles.add(bundle);
        }
    }

    public void setBundles(List<BundleInfo> bundles) {
        this.bundles = bundles;
    }

    /**
     * A null source list leaves dst.bundles null. Otherwise null entries are dropped, so the copy
     * can be shorter than the source.
     */
    public static BundleListing deepCopy(BundleListing src) {
        BundleListing dst = new BundleListing();
        if (src.getBundles() != null) {
            List<BundleInfo> bundleList = new ArrayList<BundleInfo>(src.bundles.size());
            for (int i = 0; i < src.getBundles().size(); i++) {
                if (src.getBundles().get(i) != null) {
                    bundleList.add(BundleInfo.copy(src.getBundles().get(i)));
                }
            }
            dst.setBundles(bundleList);
        }
        return dst;
    }

    /**
     * Returns the first bundle in list order whose required names (type 1) or optional names (type
     * 2) contain path; returns null when path or bundles is null or when nothing matches.
     */
    public BundleInfo findBundle(String path, int type) {
        if (path == null) {
            return null;
        }
        if (this.bundles != null) {
            for (BundleInfo bundleInfo : this.bundles) {
                if (bundleInfo != null && bundleInfo.hasDependency(path, type)) {
                    return bundleInfo;
                }
            }
        }
        return null;
    }
}

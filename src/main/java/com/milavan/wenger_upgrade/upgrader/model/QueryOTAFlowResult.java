/*
 * Models the response of an OTA flow query as a set of public fields plus a retry flag. getData
 * wraps the result in an OTAFlowBean. The bean's getters and setters read and write those same
 * fields on the wrapped result and hold no copies, so the result and every bean taken from it stay
 * in step. InstallParamsBean is declared inside OTAFlowBean and holds install settings, which the
 * result keeps in installParams. Fields that are never set keep Java defaults: null strings, false
 * flags and a planId of zero.
 */
package com.milavan.wenger_upgrade.upgrader.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOTAFlowResult implements IMTOPDataObject {
    /**
     * OTAFlowBean does not expose this flag; only isRetry, setRetry and direct field access reach
     * it.
     */
    public boolean retry;


    public QueryOTAFlowResult() {
    }

    /**
     * A view over one QueryOTAFlowResult with no state of its own. For example, bean.setPlanId(7)
     * makes result.planId equal 7 at once, and a later result.getData().getPlanId() returns 7.
     */
    public static class OTAFlowBean {
        /**
         * The only link to the data; a null passed to the constructor makes every accessor throw
         * NullPointerException.
         */
        private QueryOTAFlowResult delegate;

        public OTAFlowBean(QueryOTAFlowResult result) {
            delegate = result;
        }

        public String getAppVersion() {
            return delegate.appVersion;
        }

        public String getFlowId() {
            return delegate.flowId;
        }

        /**
         * Returns the result's own InstallParamsBean instance, so changes made through it show up
         * in the result.
         */
        public InstallParamsBean getInstallParams() {
            return delegate.installParams;
        }

        public String getPackageMd5() {
            return delegate.packageMd5;
        }

        public String getPackageUrl() {
            return delegate.packageUrl;
        }

        /**
         * Stays a long throughout, matching the long planId carried by SyncStatusRequest.
         */
        public long getPlanId() {
            return delegate.planId;
        }

        /**
         * False unless set, since needUpgrade defaults to false.
         */
        public boolean isNeedUpgrade() {
            return delegate.needUpgrade;
        }

        public void setAppVersion(String appVersion) {
            delegate.appVersion = appVersion;
        }

        public void setFlowId(String flowId) {
            delegate.flowId = flowId;
        }

        public void setInstallParams(InstallParamsBean installParams) {
            delegate.installParams = installParams;
        }

        public void setNeedUpgrade(boolean needUpgrade) {
            delegate.needUpgrade = needUpgrade;
        }

        public void setPackageMd5(String packageMd5) {
            delegate.packageMd5 = packageMd5;
        }

        public void setPackageUrl(String packageUrl) {
            delegate.packageUrl = packageUrl;
        }

        public void setPlanId(long planId) {
            delegate.planId = planId;
        }

        /**
         * Mutable holder with no links to other objects. Each field is private and reached only
         * through its own getter and setter. Ints default to 0 and booleans to false.
         */
        public static class InstallParamsBean {
            private String installStrategy;
            private int appType;
            private String packageName;
            private String remindRange;
            private int remindCount;
            private String notifyTitle;
            private String notifiyDes;
            private String releaseNote;
            private boolean needReboot;
            private boolean needStartAppAfterUpgrade;
            private boolean needSlientDownload;
            private boolean keepAliveEnabled;

            public int getAppType() {
                return appType;
            }

            public String getInstallStrategy() {
                return installStrategy;
            }

            public String getNotifiyDes() {
                return notifiyDes;
            }

            public String getNotifyTitle() {
                return notifyTitle;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getReleaseNote() {
                return releaseNote;
            }

            public int getRemindCount() {
                return remindCount;
            }

            public String getRemindRange() {
                return remindRange;
            }

            public boolean isKeepAliveEnabled() {
                return keepAliveEnabled;
            }

            public boolean isNeedReboot() {
                return needReboot;
            }

            public boolean isNeedSlientDownload() {
                return needSlientDownload;
            }

            public boolean isNeedStartAppAfterUpgrade() {
                return needStartAppAfterUpgrade;
            }

            public void setAppType(int appType) {
                this.appType = appType;
            }

            public void setInstallStrategy(String installStrategy) {
                this.installStrategy = installStrategy;
            }

            public void setKeepAliveEnabled(boolean keepAliveEnabled) {
                this.keepAliveEnabled = keepAliveEnabled;
            }

            public void setNeedReboot(boolean needReboot) {
                this.needReboot = needReboot;
            }

            public void setNeedSlientDownload(boolean needSlientDownload) {
                this.needSlientDownload = needSlientDownload;
            }

            public void setNeedStartAppAfterUpgrade(boolean needStartAppAfterUpgrade) {
                this.needStartAppAfterUpgrade = needStartAppAfterUpgrade;
            }

            public void setNotifiyDes(String notifiyDes) {
                this.notifiyDes = notifiyDes;
            }

            public void setNotifyTitle(String notifyTitle) {
                this.notifyTitle = notifyTitle;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setReleaseNote(String releaseNote) {
                this.releaseNote = releaseNote;
            }

            public void setRemindCount(int remindCount) {
                this.remindCount = remindCount;
            }

            public void setRemindRange(String remindRange) {
                this.remindRange = remindRange;
            }
        }
    }

    /**
     * These fields belong to the outer result even though they are declared after the nested
     * class. OTAFlowBean reaches them through its delegate.
     */
    public String flowId;
    public String appVersion;
    public boolean needUpgrade;
    public String packageUrl;
    public String packageMd5;
    public long planId;
    /**
     * Typed as the nested bean, so its full name is
     * QueryOTAFlowResult.OTAFlowBean.InstallParamsBean.
     */
    public OTAFlowBean.InstallParamsBean installParams;

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /**
     * Allocates a new view on every call, but all views share this instance, so callers may keep
     * one or call getData again.
     */
    public OTAFlowBean getData() {
        return new OTAFlowBean(this);
    }
}

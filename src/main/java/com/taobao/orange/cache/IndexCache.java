/*
 * Holds the current IndexDO, which lists namespaces with their load levels and carries two index
 * versions, and keeps the request header and local copies in step with it. cacheIndex swaps in a
 * new index and, through refreshIndex, updates the header, stores both versions and writes the
 * whole object through CacheUtil. loadLocalIndex restores the index at start, and when the stored
 * copy is missing or invalid it wipes both the index and the config storage. cacheIndex,
 * loadLocalIndex and the readers take the instance lock around the index field.
 */
package com.taobao.orange.cache;

import android.text.TextUtils;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.util.CacheUtil;
import com.taobao.orange.util.OLog;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * 索引cache 配置和配置版本的索引缓存
 * 
 */
public class IndexCache {
    // index对象
    private IndexDO index;

    public IndexCache() {
        // Starting from an empty index means readers never see null, and the first header carries
        // that index's versions, with "0" for any that are null.
        this.index = new IndexDO();
        updateXcmdHeader();
    }

    /**
     * 缓存index到内存，并刷新持久化本地
     *
     * @param index index对象
     */
    public void cacheIndex(IndexDO index) {
        synchronized (this) {
            this.index = index;
            // Persisting while still holding the lock keeps a concurrent swap from mixing another
            // index's versions into what is written.
            refreshIndex();
        }
        OLog.i("IndexCache", "cacheIndex index");
    }

    /**
     * 获取一级namespace
     *
     * @param namespace namespace名称
     * @return
     */
    public NameSpaceDO getNameSpace(String namespace) {
        if(TextUtils.isEmpty(namespace)){
            return null;
        }
        synchronized (this) {
            // A linear search in which the first namespace with a matching name wins.
            if (!index.mergedNamespaces.isEmpty()) {
                for (NameSpaceDO nameSpace : index.mergedNamespaces) {
                    if (namespace.equals(nameSpace.name)) {
                        return nameSpace;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 获取高优先一级namespace
     *
     * @return
     */
    public List<NameSpaceDO> getHighLevelNameSpaces() {
        // A fresh list is built, so callers can iterate it after the lock has been released.
        List<NameSpaceDO> highNameSpaceList = new ArrayList<>();
        synchronized (this) {
            if (!index.mergedNamespaces.isEmpty()) {
                for (NameSpaceDO nameSpace : index.mergedNamespaces) {
                    // Only an exact, case-sensitive "HIGH" counts as high level.
                    if ("HIGH".equals(nameSpace.loadLevel)) {
                        highNameSpaceList.add(nameSpace);
                    }
                }
            }
        }
        OLog.i("IndexCache", "getHighLevelNameSpaces " + highNameSpaceList.toString());
        return highNameSpaceList;
    }

    /**
     * 从本地持久化中加载配置索引
     */
    public void loadLocalIndex() {
        // Reads whatever CacheUtil holds under this app key and env, and the cast below requires
        // that object to be an IndexDO.
        Object cacheObj = CacheUtil.readObject(getIndexKey());
        IndexDO index = null;
        if (cacheObj != null) {
            index = (IndexDO)cacheObj;
            if (OLog.isPrintLog(OLog.Level.I)) {
                OLog.i("IndexCache", "loadLocalIndex " + index.toString());
            }
        } else {
            OLog.i("IndexCache", "loadLocalIndex null");
        }
        if (index == null || !index.isValid()) {
            OLog.i("IndexCache", "loadLocalIndex invalid");
            // A missing or invalid index also clears the whole orange_config SharedPreferences
            // file, not just the index.
            clearIndexCache();
            ConfigCache.clearLocalConfig(GlobalOrange.getContext());
        } else {
            synchronized (this) {
                this.index = index;
            }
            // The loaded index is not written back, and only the header is refreshed to match its
            // versions.
            updateXcmdHeader();
		}
	}

    /**
     * 清除内存中索引并同步持久化本地
     */
    public void clearIndexCache() {
        OLog.i("IndexCache", "clearIndexCache");
        index = new IndexDO();
        // After this, the header reports the versions of a fresh, empty index.
        updateXcmdHeader();
        CacheUtil.clearAll();
    }

    /**
     * 刷新本地的index版本
     *
     * @param appIndexVersion 应用索引版本
     * @param versionIndexVersion 发布版本索引版本
     */
    public static void saveIndexVersions(String appIndexVersion, String versionIndexVersion){
        // A null or empty version is skipped, which leaves the previously stored value in place.
        if(!TextUtils.isEmpty(appIndexVersion)){
            // These version keys carry no app key or env part.
            ConfigStoreManager.getInstance().saveConfigItem(GlobalOrange.getContext(), "orange_config", null, "oconfig_app_index_v", appIndexVersion);
        }
        if(!TextUtils.isEmpty(versionIndexVersion)){
            ConfigStoreManager.getInstance().saveConfigItem(GlobalOrange.getContext(), "orange_config", null, "oconfig_version_index_v", versionIndexVersion);
        }
    }

    /**
     * 获取应用索引版本
     *
     * @return
     */
    public synchronized String getAppIndexVersion() {
        // A missing version reads as "0", and the header and persisted versions then use that
        // value.
        return index.appIndexVersion == null ? "0" : index.appIndexVersion;
    }

    /**
     * 获取发布版本索引版本
     *
     * @return
     */
    public synchronized String getVersionIndexVersion() {
        return index.versionIndexVersion == null ? "0" : index.versionIndexVersion;
    }

    /**
     * 获取索引地址
     *
     * @return
     */
    public synchronized String getIndexUrl() {
        if (index == null || !index.isValid()) {
            // An invalid index yields null instead of a URL, so callers must check the result
            // before fetching.
            return null;
        }
        return "https://" + index.cdn;
    }

    /**
     * 获取本地持久化中的索引key
     *
     * @return
     */
    public static String getIndexKey(){
        StringBuilder builder = new StringBuilder();
        // Unlike getKeyPrefix there is no trailing underscore, so app key "demo" and env "test"
        // give "oindex_demo_test".
        builder.append("oindex_");
        builder.append(GlobalOrange.getInstance().getAppKey()).append("_");
        builder.append(GlobalOrange.getInstance().getEnv().getDes());
        return builder.toString();
    }

    /**
     * 刷新index对象，持久化到本地，并更新请求的头信息
     */
    private void refreshIndex() {
        // The header is set first, then the two version keys, then the serialized object, and the
        // synchronized getters re-enter the lock already held by cacheIndex.
        updateXcmdHeader();
        saveIndexVersions(getAppIndexVersion(), getVersionIndexVersion());
        CacheUtil.writeObject(index, getIndexKey());
    }

    /**
     * 更新请求的相关头信息
     */
    private void updateXcmdHeader() {
        StringBuilder sb = new StringBuilder();
        // For example, versions "5" and "7" produce
        // "clientAppIndexVersion=5&clientVersionIndexVersion=7".
        sb.append("clientAppIndexVersion").append("=").append(getAppIndexVersion()).append("&");
        sb.append("clientVersionIndexVersion").append("=").append(getVersionIndexVersion());
        String value = sb.toString();
        OLog.i("IndexCache", "setXcmdHeader", "value", value);
        // The value is set globally on MtopSetting, so it applies to later requests that read it.
        MtopSetting.setXOrangeQ(value);
    }

}

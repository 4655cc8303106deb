/*
 * Singleton that serves namespace configuration from local caches and refreshes it in the
 * background. getConfig and getConfigs return cached values and queue a ConfigLoadTask, which
 * looks the namespace up in the index and calls loadConfig. loadConfig fetches a newer version
 * over CDN and then mtop, caches and persists it, and queues a listener notification. The index
 * comes from loadIndex, called either at start-up by InitTask or by updateIndex with a pushed CDN
 * URL. Before init, reads return defaults and only record a failure in failCounts;
 * retryFailRequests re-issues failed keys on foreground or on the first index update.
 */
package com.taobao.orange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.aidl.ParcelableConfigListener;
import com.taobao.orange.aidl.ParcelableConfigListenerV1;
import com.taobao.orange.cache.ConfigCache;
import com.taobao.orange.cache.IndexCache;
import com.taobao.orange.log.UpdateLog;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.request.BaseRequest;
import com.taobao.orange.request.ConfigCdnRequest;
import com.taobao.orange.request.ConfigMtopRequest;
import com.taobao.orange.request.IndexCdnRequest;
import com.taobao.orange.request.IndexMtopRequest;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.ParseUtil;
import com.taobao.orange.xcmd.ConfigXcmdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

public class ConfigCenter implements IConfigInterface {

    private static ConfigCenter INSTANCE = new ConfigCenter();
    private boolean initialized = false;
    /**
     * Shared with InitTask: whichever of InitTask or updateIndex clears it first does the one-time
     * load of high-level namespaces and the failure retry.
     */
    volatile boolean firstIndexUpdate = true;
    /**
     * A namespace has at most one listener across this map and pushListenersV1, because each add
     * first removes the group from both maps.
     */
    Map<String, ParcelableConfigListener> pushListeners = new ConcurrentHashMap<>();
    Map<String, ParcelableConfigListenerV1> pushListenersV1 = new ConcurrentHashMap<>();
    /**
     * Cache keys (prefix plus namespace name) of configs being fetched right now, so that at most
     * one loadConfig fetches a namespace at a time.
     */
    private Set<String> loadingKeys = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * Failure count per key, removed on success; retryFailRequests skips keys whose count is above
     * 3.
     */
    private Map<String, Integer> failCounts = new ConcurrentHashMap();
    /**
     * Makes a second loadIndex caller return at once instead of sending a parallel index request.
     */
    private volatile boolean indexLoading = false;

    IndexCache localStore = new IndexCache();
    ConfigCache configCache = new ConfigCache();

    public static ConfigCenter getInstance(){
        return INSTANCE;
    }

    @Override
    public void init(Context context){
        if(context == null){
            OLog.w("ConfigCenter","context null");
        }
        OLog.i("ConfigCenter",null,"init",initialized);
        // Only the first call sets the context and starts initialization; later calls just log.
        if(!initialized){
            GlobalOrange.setContext(context);
            initialized = true;
            initialize();
        }
    }

    @Override
    @Deprecated
    public void registerListener(String[] groupNames, ParcelableConfigListener listener) {
        if(groupNames == null || listener == null){
            OLog.w("ConfigCenter","registerListener namespace null or listener null");
            return;
        }
        for(String group : groupNames){
            OLog.i("ConfigCenter","registerListener","namespace",group,"listener",listener);
            addListener(group, listener);
        }
    }

    public void registerListenerV1(String[] groupNames, ParcelableConfigListenerV1 listener) {
        if(groupNames == null || listener == null){
            OLog.w("ConfigCenter","registerListener namespace null or listener null");
            return;
        }
        for(String group : groupNames){
            OLog.i("ConfigCenter","registerListener","namespace",group,"listener",listener);
            addListenerV1(group, listener);
        }
    }

    @Override
    public void unregisterListener(String[] groupNames){
        if(groupNames == null){
            return;
        }
        for(String group : groupNames){
            OLog.i("ConfigCenter","unregisterListener","namespace",group);
            removeListeners(group);
        }
    }

    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        // Before init no cache is consulted: the default is returned and the group is counted as
        // failed, so retryFailRequests can fetch it later.
        if(!initialized){
            OLog.w("ConfigCenter","getConfig not init,return default");
            recordFailure(groupName);
        }else{
            String value = configCache.getConfigValue(groupName,key);
            if(value == null){
                if(OLog.isPrintLog(OLog.Level.I)){
                    OLog.i("ConfigCenter","getConfig value null","groupName",groupName,"key",key,"default",defaultValue);
                }
            }else{
                if(OLog.isPrintLog(OLog.Level.I)){
                    OLog.i("ConfigCenter","getConfig","groupName",groupName,"key",key,"value",value);
                }
                defaultValue = value;
            }
            // Every read after init schedules a refresh. asyncLoadConfig drops it if the namespace
            // is already loading, and loadConfig drops it if the local version is current.
            asyncLoadConfig(groupName);
        }
        return defaultValue;
    }

    @Override
    public Map<String,String> getConfigs(String groupName){
        Map<String,String> config = null;
        if(!initialized){
            OLog.w("ConfigCenter","getConfig not init,return null");
            recordFailure(groupName);
        }else{
            // Null when the namespace has no cached content; a background load is still queued for
            // it.
            config = configCache.getConfigContent(groupName);
            if(config == null){
                if(OLog.isPrintLog(OLog.Level.I)){
                    OLog.i("ConfigCenter","getConfigs null","groupName",groupName);
                }
            }else{
                if(OLog.isPrintLog(OLog.Level.I)){
                    OLog.i("ConfigCenter","getConfigs","groupName",groupName,"config",config.toString());
                }
            }
            asyncLoadConfig(groupName);
        }
        return config;
    }

    @Override
    public void enterForeground() {
        OLog.i("ConfigCenter", "enterForeground");
        // The background flag is updated even before init.
        GlobalOrange.getInstance().setBackground(false);

        if(!initialized){
            OLog.i("ConfigCenter", "enterForeground not init yet");
            return;
        }
        // On return to the foreground, requests are re-issued for keys in failCounts, provided the
        // network is available.
        retryFailRequests();
    }

    @Override
    public void enterBackground() {
        OLog.i("ConfigCenter", "enterBackground");
        GlobalOrange.getInstance().setBackground(true);
    }

    public void reloadLocalCache(){
        // Called from GlobalOrange.getEnv when the detected environment changes, so cached index
        // and configs from the old environment are dropped.
        localStore.clearIndexCache();
        configCache.clearConfig(GlobalOrange.getContext());

    }

    private void initialize(){
        OLog.i("ConfigCenter","initialize");
        // InitTask runs on a pool thread, so initialize returns before the local index and configs
        // are loaded.
        registerXcmdListener();
        scheduleInitTask();
        UpdateLog.init();
    }

    @Deprecated
    private void addListener(String groupName, ParcelableConfigListener listener) {
        if(TextUtils.isEmpty(groupName) || listener == null){
            OLog.w("ConfigCenter","registerListener namespace null or listener null");
            return;
        }
        // Clearing both maps first keeps a group bound to one listener kind: a V0 registration
        // replaces an earlier V1 one, and the reverse.
        removeListeners(groupName);
        pushListeners.put(groupName, listener);
    }

    private void addListenerV1(String groupName, ParcelableConfigListenerV1 listener) {
        if(TextUtils.isEmpty(groupName) || listener == null){
            OLog.w("ConfigCenter","registerListener namespace null or listener null");
            return;
        }
        removeListeners(groupName);
        pushListenersV1.put(groupName, listener);
    }

    private void removeListeners(String groupName){
        pushListeners.remove(groupName);
        pushListenersV1.remove(groupName);
    }

    private void scheduleInitTask(){
        ThreadPoolFactory.execute2(new InitTask(this));
    }

    /**
     * 从mtop请求索引
     */
    final void loadDefaultIndex(){
        // A null URL makes every loadIndex attempt an mtop request.
        loadIndex(null, null);
    }


    /**
     * 请求更新索引文件
     * @param cdnUrl
     * @param localMd5
     */
    public void loadIndex(String cdnUrl, String localMd5){
        // The check-and-set is synchronized so that only one thread sees indexLoading false; the
        // finally block resets it even when a request throws.
        synchronized (this){
            if(indexLoading){
                OLog.i("ConfigCenter", "loadIndex is loading");
                return;
            }
            indexLoading = true;
        }
        // The result is unused. The call detects an environment switch and, if there was one,
        // clears the local caches before the request is built from their versions.
        GlobalOrange.getInstance().getEnv();
        BaseRequest<IndexDO> response = null;
        String excMsg = "";
        try {
            int retryTimes = 0;
            // Up to three attempts while the response is unsuccessful. With a CDN URL, attempts 1
            // and 2 use the CDN with the given MD5 and attempt 3 falls back to mtop: for example,
            // the CDN fails twice and mtop succeeds on attempt 3. Without a URL, every attempt
            // uses mtop.
            do {
                retryTimes++;
                OLog.i("ConfigCenter","loadIndex start",
                        "appIndexVersion",localStore.getAppIndexVersion(),
                        "versionIndexVersion",localStore.getVersionIndexVersion(),
                        "retryTimes",retryTimes);
                if(TextUtils.isEmpty(cdnUrl)){
                    // The mtop request carries the app and version index versions currently
                    // cached.
                    response = new IndexMtopRequest(localStore.getAppIndexVersion(), localStore.getVersionIndexVersion());
                } else if(retryTimes == 3){
                    response = new IndexMtopRequest(localStore.getAppIndexVersion(), localStore.getVersionIndexVersion());
                }else{
                    response = new IndexCdnRequest(cdnUrl, localMd5);
                }
                IndexDO index = response.syncRequest();
                String groupName = IndexCache.getIndexKey();
                // A successful response ends the loop and clears the index failure count, even
                // when the index is null or invalid and so is not cached.
                if (response.isSuccess()){
                    if(index == null || !index.isValid()) {
                        OLog.w("ConfigCenter","loadIndex index null or invalid,dont cache");
                    } else {
                        localStore.cacheIndex(index);
                        //addLog
                        UpdateLog log = new UpdateLog();
                        log.commit(true, ParseUtil.parseLong(index.createTime));
                    }
                    clearFailure(groupName);
                    AppMonitor.a.a("OrangeConfig","index_rate","retry "+retryTimes);
                    AppMonitor.a.a("private_orange","ORANGE_INDEX_RATE_POINT","retry "+retryTimes);
                } else {
                    // Each failed attempt adds one to the index key's failure count, so three
                    // failed attempts add 3.
                    recordFailure(groupName);
                    StringBuilder report = new StringBuilder();
                    report.append(response.getMessage())
                            .append("|").append(excMsg)
                            .append("|").append(SDKConfig.getInstance().getGlobalAppKey())
                            .append("|").append(SDKConfig.getInstance().getGlobalAppVersion())
                            .append("|").append(SDKConfig.getInstance().getGlobalTtid())
                            .append("|").append(SDKConfig.getInstance().getGlobalUtdid());
                    AppMonitor.a.a("private_orange","ORANGE_INDEX_RATE_POINT","request fail",String.valueOf(response.getCode()),report.toString());
                }

            }while (retryTimes < 3 && !response.isSuccess());
        } catch (Throwable throwable) {
            excMsg = throwable.toString();
            OLog.e("ConfigCenter","loadIndex",throwable);
        }finally {
            // Reports once per call: code 8001 if no request object was built, otherwise the last
            // failure unless its code is -2.
            indexLoading = false;
            if(response == null){
                AppMonitor.a.a("OrangeConfig","index_rate","request null",String.valueOf(8001),excMsg);
            }else if(!response.isSuccess() && response.getCode() != -2){
                StringBuilder report = new StringBuilder();
                report.append(response.getMessage())
                        .append("|").append(excMsg)
                        .append("|").append(SDKConfig.getInstance().getGlobalAppKey())
                        .append("|").append(SDKConfig.getInstance().getGlobalAppVersion())
                        .append("|").append(SDKConfig.getInstance().getGlobalTtid())
                        .append("|").append(SDKConfig.getInstance().getGlobalUtdid());
                AppMonitor.a.a("OrangeConfig","index_rate","request fail",String.valueOf(response.getCode()),report.toString());
            }
        }

    }

    final void asyncLoadConfig(String groupName){
        // Checks the same prefixed key that loadConfig adds to loadingKeys.
        if(isLoading(groupName)){
            OLog.i("ConfigCenter","loadConfig isloading"+groupName);
            return;
        }
        ThreadPoolFactory.execute2(new ConfigLoadTask(this, groupName));
    }

    /**
     * 请求某个命名空间配置
     * @param nameSpaceDO 命名空间索引数据
     */
    public void loadConfig(NameSpaceDO nameSpaceDO){
        // CUSTOM namespaces are never fetched here.
        if(nameSpaceDO == null || "CUSTOM".equals(nameSpaceDO.type)){
            OLog.w("ConfigCenter","loadConfig null or type invalid","nameSpaceDO",nameSpaceDO);
            return;
        }
        // The prefixed key marks the namespace in loadingKeys and isLoading; configCache.getConfig
        // takes the bare name.
        String groupName = ConfigCache.getKeyPrefix() + nameSpaceDO.name;
        //判断本地版本号
        long localVersion = 0;
        ConfigDO localConfig = configCache.getConfig(nameSpaceDO.name);
        if(localConfig != null){
            localVersion = ParseUtil.parseLong(localConfig.version);
        }
        long version = ParseUtil.parseLong(nameSpaceDO.version);
        // Versions are compared as longs from ParseUtil.parseLong, and a namespace with no local
        // config starts at 0. For example, local 12 against index 12 returns without a request,
        // while index 13 triggers a fetch.
        if(localVersion >= version){
            OLog.i("ConfigCenter","loadConfig no need update","key",groupName,
                    "localversion",localVersion,"version",version);
            return;
        }
        // The check-and-add is synchronized, so concurrent calls for one namespace start a single
        // fetch; the finally block removes the key.
        synchronized (this){
            if(loadingKeys.contains(groupName)){
                OLog.i("ConfigCenter","loadConfig is loading","key",groupName);
                return;
            }
            loadingKeys.add(groupName);
        }
        //请求配置信息
        BaseRequest<ConfigDO> response = null;
        String excMsg = "";
        try {
            // The CDN path joins the index's resource base URL and the namespace's resource id;
            // the index's MD5 is sent with the CDN request.
            String configPath = localStore.getResourceBaseUrl() + "/" + nameSpaceDO.resourceId;
            int retryTimes = 0;
            do {
                retryTimes++;
                if(OLog.isPrintLog(OLog.Level.I)){
                    OLog.i("ConfigCenter","loadConfig start","nameSpaceDO",nameSpaceDO.toString(),"retryTimes",retryTimes);
                }
                // Attempts 1 and 2 go to the CDN and attempt 3 to mtop.
                if(retryTimes == 3) {
                    response = new ConfigMtopRequest(nameSpaceDO.name,nameSpaceDO.version);
                }else{
                    response = new ConfigCdnRequest(configPath, nameSpaceDO.md5);
                }
                // handleConfigResult returns true only when a valid config was cached. A
                // successful response carrying an invalid config also ends the loop through the
                // while condition, so it is not retried.
                if(handleConfigResult(response, retryTimes, nameSpaceDO.name)){
                    break;
                }
            }while (retryTimes < 3 && !response.isSuccess());

        } catch (Throwable throwable) {
            excMsg = throwable.toString();
            OLog.e("ConfigCenter","loadConfig",throwable);
        }finally {
            loadingKeys.remove(groupName);
            if(response == null){
                AppMonitor.a.a("OrangeConfig","config_rate","request null"+nameSpaceDO.name,String.valueOf(8001),excMsg);
            }else if(!response.isSuccess() && response.getCode() != -2){
                AppMonitor.a.a("OrangeConfig","config_rate",nameSpaceDO.name,String.valueOf(response.getCode()),response.getMessage()+excMsg);
            }
        }
    }

    private boolean handleConfigResult(BaseRequest<ConfigDO> response, int retryTimes, String groupName){
        // Blocks until the request completes.
        ConfigDO config = response.syncRequest();
        boolean success = false;
        if (response.isSuccess()) {
            if(config == null || !config.isValid()) {
                String configLog = config == null? "config null" : config.toString();
                OLog.w("ConfigCenter","config null or invalid","config",configLog);
                AppMonitor.a.a("private_orange","ORANGE_GROUP_RATE_POINT","request succ but config invalid",
                        "config invalid",configLog);
                success = false;
            } else {
                String key = ConfigCache.getKeyPrefix() + groupName;
                // The memory cache is updated before the notification is queued, so listeners that
                // call getConfigs see the new values; the config is persisted afterwards.
                configCache.cacheConfig(key, config);
                postConfigUpdate(config.name, false);
                configCache.persistConfig(key,config);
                clearFailure(groupName);
                success = true;
                UpdateLog log = new UpdateLog();
                long createTime = ParseUtil.parseLong(config.createTime);
                log.namespace = config.name;
                log.commit(false, createTime);
                AppMonitor.a.a("OrangeConfig","config_rate", groupName);
                AppMonitor.a.a("private_orange","ORANGE_GROUP_RATE_POINT","retry "+retryTimes);
                return true;
            }
        } else {
            // Only an unsuccessful response adds to failCounts; a successful response with invalid
            // content does not.
            recordFailure(groupName);
            AppMonitor.a.a("private_orange","ORANGE_GROUP_RATE_POINT","request fail",String.valueOf(response.getCode()),response.getMessage());
            success = false;
        }
        return success;
    }

    void loadConfigs(List<NameSpaceDO> namespaces){
        // A null or empty list does nothing.
        if(namespaces == null || namespaces.isEmpty()){
            OLog.w("ConfigCenter","loadConfigs null");
            return;
        }
        for(NameSpaceDO namespace : namespaces){
            loadConfig(namespace);
        }
    }

    /**
     * 唤醒通知监听器更新
     * @param groupName
     * @param secondEnter 二次进入
     */
    public void postConfigUpdate(final String groupName, boolean secondEnter) {
        // Queued as a NotifyListenersTask through executeInSingle; secondEnter is passed on to
        // that task.
        ThreadPoolFactory.executeInSingle(new NotifyListenersTask(this, groupName, secondEnter));
    }

    public boolean isLoading(String groupName){
        String key = ConfigCache.getKeyPrefix() + groupName;
        return loadingKeys.contains(key);
    }

    /**
     * 更新配置
     * @param url
     * @param md5
     */
    public void updateIndex(String url, String md5){
        if(OLog.isPrintLog(OLog.Level.I)){
            OLog.i("ConfigCenter","updateIndex","cdnUrl",url,"cdnMd5",md5);
        }
        //获取索引
        loadIndex(url, md5);
        List<NameSpaceDO> nsDOs = new ArrayList<>();
        // Each namespace that already has a cached config is looked up again in the index and
        // passed to loadConfig, which fetches only those whose index version is newer.
        Iterator<Map.Entry<String,ConfigDO>> itor = configCache.getConfigs().entrySet().iterator();
        while (itor.hasNext()){
            Map.Entry<String,ConfigDO> entry = itor.next();
            String namespace = entry.getValue().name;
            nsDOs.add(localStore.getNameSpace(namespace));
        }
        if(nsDOs.size() > 0) {
            loadConfigs(nsDOs);
        }

        //自动加载集团层
        if(firstIndexUpdate){
            firstIndexUpdate = false;
            OLog.i("ConfigCenter","frist update index, load highlevel configs");
            loadConfigs(localStore.getHighLevelNameSpaces());
            retryFailRequests();
        }
    }

    private void registerXcmdListener() {
        XcmdEventMgr.getInstance().addOrangeXcmdListener(new ConfigXcmdListener());
    }

    private void recordFailure(String key){
        OLog.w("ConfigCenter","addFail","key",key);
        // Empty keys are ignored; otherwise a key failing twice goes from 0 to 1 to 2.
        if(!TextUtils.isEmpty(key)){
            Integer count = failCounts.get(key);
            count = count == null? 0 : count;
            failCounts.put(key, count+1);
        }
    }

    private void clearFailure(String key){
        OLog.i("ConfigCenter","removeFail","key",key);
        if(!TextUtils.isEmpty(key)){
            failCounts.remove(key);
        }
    }

    public void retryFailRequests(){
        // Without an available network nothing is retried, and the counts stay for the next call.
        if(!isNetworkAvailable(GlobalOrange.getContext())){
            return;
        }
        if(failCounts == null || failCounts.size() <= 0){
            OLog.i("ConfigCenter","no need retryFailRequests");
            return;
        }
        OLog.i("ConfigCenter","start retryFailRequests"+failCounts.toString());
        for(String groupName : failCounts.keySet()){
            if(TextUtils.isEmpty(groupName)){
                continue;
            }
            Integer count = failCounts.get(groupName);
            count = count == null? -1:count;
            // Keys with no count or with more than 3 failures are skipped: count 3 is retried,
            // count 4 is not. Each remaining key gets its own RetryRequestsTask.
            if(count < 0 || count > 3){
                continue;
            }
            ThreadPoolFactory.execute2(new RetryRequestsTask(this, groupName));
        }
    }

    /**
     * Returns false for a null context, for no active network, or for any exception while querying
     * ConnectivityManager.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

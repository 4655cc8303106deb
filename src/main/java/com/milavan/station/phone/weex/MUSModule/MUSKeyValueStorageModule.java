/*
 * Gives JS pages key-value storage and a per-station search history. Generic load, save and remove
 * calls parse moduleName and key from a JSON params string and delegate to EmployeeCacheReader.
 * Search history lives in SharedPreUtils under "cached_search_history_data" as a SearchHistory
 * JSON whose items map a station id to an Item, and the Item holds its keyword list as a nested
 * JSON array string. Each bridge method answers {success, data}; success is always true except in
 * saveStorage, where it equals didSave.
 */
package com.milavan.station.phone.weex.MUSModule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.phone.weex.model.SearchHistory;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util.EmployeeCacheReader;

/**
 * Local Storage
 */
@SuppressLint("RestrictedApi")
public class MUSKeyValueStorageModule extends MUSModule {
    /**
     * Wrapper taken in the constructor and used only by saveSearchHistory; getSearchHistory
     * fetches its own instance.
     */
    private SharedPreUtils mSharedPreUtils;
    
    public static final String TAG = "stKVStorage";
    
    public MUSKeyValueStorageModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
        mSharedPreUtils = SharedPreUtils.getInstance(instance.getUIContext());
    }
    
    /**
     * 获取搜索历史
     */
    @MUSMethod
    public void getSearchHistory(MUSCallback callback) {
        Context context = getInstance().getUIContext();
        SharedPreUtils preUtils = SharedPreUtils.getInstance(context);
        // A missing key reads as "", which skips parsing and yields an empty list.
        String json = preUtils.getStorage("cached_search_history_data", "");
        List<String> historyList = null;
        if (!TextUtils.isEmpty(json)) {
            SearchHistory historyObj = JSON.parseObject(json, SearchHistory.class);
            if (historyObj != null && historyObj.items != null) {
                // Only the current station's entry is read, so other stations' histories never
                // appear.
                SearchHistory.Item historyItem = historyObj.items.get(StationAndDeviceInfoUtils.getInstance().getStationId());
                if (historyItem != null && !TextUtils.isEmpty(historyItem.history)) {
                    // The item's history is a JSON array inside a string, so it is parsed a second
                    // time.
                    historyList = JSON.parseArray(historyItem.history, String.class);
                }
            }
        }
        
        JSONObject callbackObj = new JSONObject();
        callbackObj.put("success", true);
        JSONObject data = new JSONObject();
        // A null list becomes an empty array, so JS always gets a list, in stored order with the
        // oldest first.
        data.put("searchHistory", historyList == null ? new ArrayList<>() : historyList);
        callbackObj.put("data", data);
        if (callback != null) {
            callback.invoke(callbackObj);
        }
    }
    
    @MUSMethod
    public void loadStorage(String params, MUSCallback callback) {
        String value = "";
        try {
            // Null or malformed params, or a reader exception, are caught; value stays "" and the
            // response still reports success.
            JSONObject jsonObject = JSON.parseObject(params);
            String moduleName = jsonObject.getString("moduleName");
            String key = jsonObject.getString("key");
            value = EmployeeCacheReader.getStorage(getInstance().getUIContext(), moduleName, key);
        } catch (Exception e) {
            e.printStackTrace();
            
            TLogWrapper.loge(TAG, "-loadStorage-", "ex: " + e.getMessage());
        }
        
        JSONObject callbackObj = new JSONObject();
        JSONObject data = new JSONObject();
        // An empty value is left out, so JS sees no "value" key instead of an empty string.
        if (!TextUtils.isEmpty(value)) {
            data.put("value", value);
        }
        callbackObj.put("success", true);
        callbackObj.put("data", data);
        callback.invoke(callbackObj);
    }
    /**
     * Same steps, log tag and response as loadStorage.
     */
    @MUSMethod
    public void loadStorageNew(String params, MUSCallback callback) {
        String value = "";
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String moduleName = jsonObject.getString("moduleName");
            String key = jsonObject.getString("key");
            value = EmployeeCacheReader.getStorage(getInstance().getUIContext(), moduleName, key);
        } catch (Exception e) {
            e.printStackTrace();

            TLogWrapper.loge(TAG, "-loadStorage-", "ex: " + e.getMessage());
        }

        JSONObject callbackObj = new JSONObject();
        JSONObject data = new JSONObject();
        if (!TextUtils.isEmpty(value)) {
            data.put("value", value);
        }
        callbackObj.put("success", true);
        callbackObj.put("data", data);
        callback.invoke(callbackObj);
    }
    
    @MUSMethod
    public void removeStorage(String params, MUSCallback callback) {
        boolean didRemove = false;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String moduleName = jsonObject.getString("moduleName");
            String key = jsonObject.getString("key");
            // didRemove is whatever EmployeeCacheReader returns, and stays false on any exception,
            // while success stays true.
            didRemove = EmployeeCacheReader.removeStorage(getInstance().getUIContext(), moduleName, key);
        } catch (Exception e) {
            e.printStackTrace();
            
            TLogWrapper.loge(TAG, "-removeStorage-","ex: " + e.getMessage());
        }
        
        JSONObject callbackObj = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("didRemove", didRemove);
        callbackObj.put("success", true);
        callbackObj.put("data", data);
        callback.invoke(callbackObj);
    }
    
    /**
     * Adds a keyword to the current station's history, stored oldest first, and returns the list
     * newest first. Example: stored [a..j] (10 items) plus "k" drops a and appends k, saving
     * [b..k] and returning [k, j, ..., b]. A keyword already present returns the reversed list
     * without saving. An empty keyword re-saves an existing list, or returns null when there is
     * none.
     */
    public static List<String> saveSearchHistoryInner(SharedPreUtils preUtils, String searchKeyword) {
        String storeId = StationAndDeviceInfoUtils.getInstance().getStationId();
        String json = preUtils.getStorage("cached_search_history_data", "");
        SearchHistory historyObj = null;
        List<String> historyList = null;
        SearchHistory.Item historyItem = null;
        if (!TextUtils.isEmpty(json)) {
            historyObj = JSON.parseObject(json, SearchHistory.class);
            if (historyObj != null && historyObj.items != null) {
                historyItem = historyObj.items.get(storeId);
                if (historyItem != null) {
                    historyList = JSON.parseArray(historyItem.history, String.class);
                    // More than 9 entries drops only the oldest, so after the append at most 10
                    // remain; this trim happens before the duplicate check, so the trimmed entry
                    // can be appended again as the newest.
                    if (historyList != null && historyList.size() > 9) {
                        historyList.remove(0);
                    }
                }
            }
        }
        
        if (!TextUtils.isEmpty(searchKeyword)) {
            String historyJson = "";
            if (historyList != null) {
                historyJson = JSON.toJSONString(historyList);
            }
            // historyJson is at least "[]" whenever the list exists, so this amounts to checking
            // that the list is non-null and already holds the keyword.
            if (!TextUtils.isEmpty(historyJson) && historyList.contains(searchKeyword)) {
                //历史已经添加,不需要入库了，但是原来入库的时候是倒序的，所以要倒序回来
                if (historyList != null) {
                    // Reversed only for the returned value; nothing is written on this path.
                    Collections.reverse(historyList);
                }
                return historyList;
            }
            
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            
            historyList.add(searchKeyword);
        }
        
        if (historyList != null) {
            // Builds a new container when nothing was stored or the stored JSON parsed to null.
            if (historyObj == null) {
                historyObj = new SearchHistory();
                historyObj.items = new HashMap<>();
            }
            if (historyItem == null) {
                historyItem = new SearchHistory.Item();
                historyItem.stationId = storeId;
            }
            // Serialized before the reverse below, so storage keeps the oldest-first order that
            // the append relies on.
            historyItem.history = JSON.toJSONString(historyList);
            historyObj.items.put(storeId, historyItem);
            
            preUtils.saveStorage("cached_search_history_data", JSON.toJSONString(historyObj));
            Collections.reverse(historyList);
            return historyList;
        }
        return null;
    }
    
    @MUSMethod
    public void saveSearchHistory(String params, MUSCallback callback) {
        boolean didSave = false;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String keyword = jsonObject.getString("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                // The returned list is discarded; didSave is true whenever a non-empty keyword is
                // processed without an exception.
                saveSearchHistoryInner(mSharedPreUtils, keyword);
                didSave = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            
            TLogWrapper.loge(TAG, "-saveSearchHistory-", "ex: " + e.getMessage());
        }
        
        JSONObject callbackObj = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("didSave", didSave);
        callbackObj.put("success", true);
        callbackObj.put("data", data);
        callback.invoke(callbackObj);
    }
    
    @MUSMethod
    public void saveStorage(String params, MUSCallback callback) {
        boolean didSave = false;
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            String moduleName = jsonObject.getString("moduleName");
            String key = jsonObject.getString("key");
            // Every field is read as a string, and didSave becomes true as soon as saveStorage
            // returns without throwing.
            String value = jsonObject.getString("value");
            EmployeeCacheReader.saveStorage(getInstance().getUIContext(), moduleName, key, value);
            didSave = true;
        } catch (Exception e) {
            e.printStackTrace();
            
            TLogWrapper.loge(TAG, "-saveStorage-", "ex: " + e.getMessage());
        }
        
        JSONObject callbackObj = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("didSave", didSave);
        // Unlike the other methods, success here mirrors didSave, so a parse or storage exception
        // reports false.
        callbackObj.put("success", didSave);
        callbackObj.put("data", data);
        callback.invoke(callbackObj);
    }
    
}

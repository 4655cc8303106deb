/*
 * Exposes a greenDAO AbstractDao to two script front ends: H5 container events, routed by action
 * name through onH5Event, and Weex calls made through the @JSMethod methods. Subclasses supply the
 * DAO, the JSON-to-entity conversion and the string-to-key conversion. Each entry point fetches
 * the DAO first and answers with a 1009 failure if it is null. Otherwise it converts the input,
 * calls the DAO and hands a HybridResponse back through the bridge context or the Weex callback.
 * The Weex callback methods catch any exception and report its message as a 1009 failure; the H5
 * path and totalCount have no such catch.
 */
package com.milavan.one.hybrid.common.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * DAO基类
 *
 */
public abstract class BaseCNCDao<T, K> extends BaseCNCHybridModule{

    /**
     * H5插件支持的DAO方法
     */
    public static final String ACTION_LOAD = "load";
    public static final String ACTION_LOADALL = "loadAll";
    public static final String ACTION_QUERY = "query";
    public static final String ACTION_TOTALCOUNT = "totalCount";

    public static final String ACTION_INSERTORREPLACE = "insertOrReplace";
    public static final String ACTION_ADDALL = "addAll";
    public static final String ACTION_DELETEBYKEY = "deleteByKey";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_DELETEALL = "deleteAll";

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_LOAD);
        actions.add(ACTION_LOADALL);
        actions.add(ACTION_QUERY);
        actions.add(ACTION_INSERTORREPLACE);
        actions.add(ACTION_ADDALL);
        actions.add(ACTION_DELETEBYKEY);
        actions.add(ACTION_DELETE);
        actions.add(ACTION_DELETEALL);
        actions.add(ACTION_TOTALCOUNT);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        AbstractDao<T, K> dao = getDao();
        if(dao == null){
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1009, "DAO is empty!"));
            return true;
        }
        String action = getH5Method(event);
        switch (action){
            case ACTION_INSERTORREPLACE:
                // The entity comes from the "entity" field of the event data. insertOrReplace
                // returns the row id, and only a positive id is reported as success.
                T entity = parseObj(getH5Data(event).getJSONObject("entity"));
                if(entity != null){
                    sendResultToH5(bridgeContext, dao.insertOrReplace(entity) > 0 ? HybridResponse.newSuccessResponse() : HybridResponse.newFailResponse(1009,"unknow error!"));
                }else{
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1009,"param parse error!"));
                }
                break;
            case ACTION_ADDALL:
                // toEnties never returns null; a missing or empty "entities" array gives an empty
                // list, which takes the parse-error branch instead of an empty insert.
                List<T> enties = toEnties(getH5Data(event).getJSONArray("entities"));
                if(enties != null && !enties.isEmpty()){
                    dao.insertInTx(enties);
                    sendResultToH5(bridgeContext,HybridResponse.newSuccessResponse());
                }else{
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1009,"param parse error!"));
                }
                break;
            case ACTION_DELETEBYKEY:
                K key = parseKey(getStringFromH5Data(event,"key"));
                if(key != null){
                    dao.deleteByKey(key);
                    sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                }else{
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1009,"key is empty!"));
                }
                break;
            case ACTION_DELETE:
                // The "where" text is passed straight to queryRawCreate. The matching rows are
                // loaded first and then deleted together in one transaction by deleteInTx.
                List<T> deleteList = dao.queryRawCreate(getStringFromH5Data(event,"where")).list();
                if(deleteList != null){
                    dao.deleteInTx(deleteList);
                    sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                }else{
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1009,"param parse error!"));
                }
                break;
            case ACTION_DELETEALL:
                dao.deleteAll();
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                break;
            case ACTION_LOAD:
                // dao.load yields null when no row has the key, and that null is still sent as a
                // success result.
                K key1 = parseKey(getStringFromH5Data(event,"key"));
                if(key1 != null){
                    sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(dao.load(key1)));
                }else{
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1009,"key is empty!"));
                }
                break;
            case ACTION_LOADALL:
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(dao.loadAll()));
                break;
            case ACTION_QUERY:
                // Unlike the H5 delete branch, query refuses an empty or null where clause before
                // it reaches the DAO.
                String whereStr = getStringFromH5Data(event,"where");
                if(TextUtils.isEmpty(whereStr)){
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(1009,"where is empty!"));
                }else{
                    sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(dao.queryRaw(whereStr)));
                }
                break;
            case ACTION_TOTALCOUNT:
                // The primitive count is boxed as a Long so it can go into the success response.
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(Long.valueOf(dao.count())));
                break;
            // An unrecognised action sends no response at all, yet the method still returns true.
            default:
                break;
        }
        return true;
    }

    /**
     * 获得DAO
     * @return DAO，可能为null
     */
    protected abstract AbstractDao<T, K> getDao();

    /**
     * 从JSON对象解析出真正的对象
     * @param obj
     * @return 真正的对象
     */
    protected abstract T parseObj(JSONObject obj);

    /**
     * 将key对应的值解析为真正的Key
     * @param key
     * @return 解析出的Key
     */
    protected abstract K parseKey(String key);

    /**
     * Converts each element of the array with parseObj, keeping the order. For example, a
     * three-element array gives a three-element list, and a null array counts as size 0 and gives
     * an empty list.
     */
    private List<T> toEnties(JSONArray array){
        List<T> enties = new ArrayList<>();
        int count = array == null ? 0 : array.size();
        for(int i=0;i<count;++i){
            enties.add(parseObj(array.getJSONObject(i)));
        }
        return enties;
    }

    /**
     * Weex适配的DAO方法
     */
    @JSMethod
    public void insertOrReplace(JSONObject obj, JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            T entity = parseObj(obj);
            if(entity == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,"entity is empty!"));
                return;
            }
            sendResultToWeex(jsCallback, dao.insertOrReplace(entity) > 0 ? HybridResponse.newSuccessResponse() : HybridResponse.newFailResponse(1009,"unknow error!"));
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

    @JSMethod
    public void addAll(JSONArray entities, JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            // A null or empty array skips the insert and still reports success. The H5 addAll
            // branch reports a parse error in that case instead.
            if(entities != null && entities.size() > 0){
                dao.insertInTx(toEnties(entities));
            }
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse());
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

    @JSMethod
    public void query(String where, JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            // The where text goes to the DAO without an emptiness check, and the loaded list is
            // returned. A query error reaches the callback through the catch below.
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse(dao.queryRawCreate(where).list()));
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

    @JSMethod
    public void delete(String where, JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            List<T> deleteList = dao.queryRawCreate(where).list();
            // Rows are deleted only when the query matched something. A where clause that matches
            // nothing still gets a success response.
            if(deleteList != null && !deleteList.isEmpty()){
                dao.deleteInTx(deleteList);
            }
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse());
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

    @JSMethod
    public void deleteAll(JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            dao.deleteAll();
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse());
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

    @JSMethod
    public void deleteByKey(String key, JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            K k = parseKey(key);
            if(k == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,"key is empty!"));
            }else{
                dao.deleteByKey(k);
                sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse());
            }
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

    @JSMethod
    public void loadAll(JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse(dao.loadAll()));
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

    /**
     * Runs outside the UI thread and returns its value directly instead of through a callback. It
     * gives -1 when there is no DAO and the row count otherwise, so -1 cannot be confused with an
     * empty table.
     */
    @JSMethod(uiThread = false)
    public long totalCount(){
        AbstractDao<T, K> dao = getDao();
        if(dao == null){
            return -1;
        }
        return dao.count();
    }

    @JSMethod
    public void load(String key, JSCallback jsCallback){
        try {
            AbstractDao<T, K> dao = getDao();
            if(dao == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009, "DAO is empty!"));
                return;
            }
            K k = parseKey(key);
            if(k == null){
                sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,"key is empty!"));
            }else{
                // As in the H5 load branch, a key with no stored row yields a success response
                // carrying null.
                sendResultToWeex(jsCallback, HybridResponse.newSuccessResponse(dao.load(k)));
            }
        }catch (Exception e){
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(1009,e.getMessage()));
        }
    }

}

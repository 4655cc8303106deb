/*
 * Holds the page chain in memory and serves it through ContentProvider calls whose selection or
 * projection strings act as command names rather than SQL. Pages are tracked twice: recentPages
 * keeps the last ten pushes, while pageStack is popped back when pages are deleted, and popped
 * entries are marked as back. Insert, update and delete queue their work on a single-thread pool
 * and return at once, and each rebuilds the original and filtered JSON caches afterwards. Query
 * can run on that same pool with a one-second wait, so it sees earlier writes in order. Results
 * come back as a one-row, one-column cursor.
 */
package com.alipay.mobile.monitor.track.spm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.tracker.trace.StartupManager;
import com.alipay.mobile.monitor.track.tracker.usertrack.MultiProcessTraceManager;

import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChinfoChainProvider extends ContentProvider {

    private static final String TAG = "ChinfoChainProvider";

    /**
     * Set in onCreate so callers in the same process can query directly; null until then.
     */
    public static ChinfoChainProvider instance;

    /**
     * Keeps pages even after they are popped, which is why the original chain can show isBack
     * entries. It holds the same PageChinfo objects as pageStack, so setChinfo or setBack on one
     * is seen in both.
     */
    private LimitQueue<PageChinfo> recentPages;//recent page so far
    private Stack<PageChinfo> pageStack;
    /**
     * Rebuilt after every write task and served when isGetChinfoChainUseCache is on.
     */
    private String originalChinfoCache;
    private String filteredChinfoCache;

    private ThreadPoolExecutor providerPool;


    @Override
    public boolean onCreate() {
        recentPages = new LimitQueue<>(10);
        pageStack = new Stack<>();
        // One worker runs tasks strictly in submission order. Once 60 tasks are waiting, execute
        // rejects further ones with RejectedExecutionException.
        providerPool = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(60));

        instance = this;
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, final ContentValues values) {
        // Returns before the save runs, so a later read sees it only after this task finishes; a
        // pooled query is queued behind it.
        providerPool.execute(new Runnable() {
            @Override
            public void run() {
                //save chinfo
                saveChinfo(values);
                //update chinfo chain cache
                refreshChinfoCache();
            }
        });
        return uri;
    }

    private synchronized void saveChinfo(ContentValues values) {
        String chinfoString = (String) values.get(ChinfoChainManager.CHINFO_KEY);
        String viewKey = (String) values.get(ChinfoChainManager.VIEW_KEY);
        boolean forceUpdate = values.getAsBoolean(ChinfoChainManager.FORCE_UPDATE_KEY);
        if (TextUtils.isEmpty(chinfoString)) {
            return;
        }
        PageChinfo chinfoItem = new PageChinfo(chinfoString, viewKey);
        // The first page goes onto both the stack and the recent queue.
        if (pageStack.empty()) {
            recentPages.offer(chinfoItem);
            pageStack.push(chinfoItem);
            return;
        }
        PageChinfo headPageChinfo = pageStack.peek();
        // A different key, including a null viewKey, starts a new page. The same key without force
        // is ignored.
        if (!headPageChinfo.getPageKey().equals(viewKey)) { // 没有在页面栈的栈顶，push
            recentPages.offer(chinfoItem);
            pageStack.push(chinfoItem);
        } else if (forceUpdate) { // 在页面栈顶，并且需要强制刷新
            // The same key with force: refreshParam combines the new and current chinfo, and the
            // page is marked not back.
            String newChinfo = SpmUtils.refreshParam(chinfoString, headPageChinfo.getChinfo());
            headPageChinfo.setChinfo(newChinfo);
            headPageChinfo.setBack(false);
        }
    }

    public Cursor queryInMainProcess(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
            String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, String selection, final String[] selectionArgs,
            String sortOrder) {
        // With the pool off, the query runs on the caller's thread. Otherwise it waits up to 1000
        // ms, and a timeout or error yields a cursor holding null, not a null cursor.
        if (!SpmTrackIntegrator.getInstance().isGetChinfoChainUsePool()) {
            return queryChinfo(projection, selectionArgs);
        }
        try {
            Future<Cursor> future = providerPool.submit(new Callable<Cursor>() {

                @Override
                public Cursor call() throws Exception {
                    return queryChinfo(projection, selectionArgs);
                }
            });
            return future.get(1000, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            return new ChinfoCursor(null);
        }
    }

    private synchronized Cursor queryChinfo(String[] projection, String[] selectionArgs) {
        String chinfo = null;
        try {
            if (projection != null && projection.length > 0) {
                // A missing projection or an unknown name leaves the result null; a null
                // projection[0] fails the switch and is caught the same way.
                switch (projection[0]) {
                    case ChinfoChainManager.CHAIN_TYPE_FIRST:
                        if (!pageStack.empty()) {
                            // Reparsing checks that the bottom page's chinfo is valid JSON; a
                            // parse error leaves the result null.
                            JSONObject obj = new JSONObject(pageStack.firstElement().getChinfo());
                            chinfo = obj.toString();
                        }
                        break;

                    case ChinfoChainManager.CHAIN_TYPE_ORIGINAL:
                        if (SpmTrackIntegrator.getInstance().isGetChinfoChainUseCache()) {
                            chinfo = originalChinfoCache;
                        } else {
                            chinfo = buildOriginalChinfoJson();
                        }
                        break;

                    case ChinfoChainManager.CHAIN_TYPE_FILTERED:
                        if (SpmTrackIntegrator.getInstance().isGetChinfoChainUseCache()) {
                            chinfo = filteredChinfoCache;
                        } else {
                            chinfo = buildFilteredChinfoJson();
                        }
                        break;

                    case "startup":
                        chinfo = StartupManager.getStartup();
                        break;

                    case "loggingInfoNew":
                        // selectionArgs are passed through unchanged to the main-process page
                        // lookup.
                        chinfo = MultiProcessTraceManager.getLastUserPageInMainProcess(selectionArgs);
                        break;

                    case "torchGPath":
                        //参数校验必须是2个
                        boolean isParamOk = selectionArgs != null && selectionArgs.length == 2;
                        if(isParamOk && TorchGPathManager.getInstance().getTorchGPathProvider() != null) {
                            //如果外部提供算法，就走外部算法
                            chinfo = TorchGPathManager.getInstance().getTorchGPathProvider().getTorchGPath(selectionArgs[0], selectionArgs[1]);
                        }else {
                            //否则取缓存
                            chinfo = TorchGPathManager.getInstance().getTorchGPathCache();
                        }
                        break;
                }
            }
        } catch (Throwable e) {
        }
        // Errors are swallowed, and the cursor carries whatever was set before the failure.
        return new ChinfoCursor(chinfo);
    }

    @Override
    public synchronized int update(Uri uri, final ContentValues values, final String selection, String[] selectionArgs) {
        providerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (selection != null) {
                    switch (selection) {
                        case "chinfoChain":
                            updateChinfo(values);
                            break;

                        case "loggingInfoUpdate":
                            MultiProcessTraceManager.updateUserPageInMainProcess(values);
                            break;

                        case "loggingInfoUpdateTrace":
                            MultiProcessTraceManager.updateTraceInMainProcess(values);
                            break;
                    }
                }
            }
        });
        return 1;
    }

    /**
     * Merges into the newest recent page, which may already be popped from the stack. An empty
     * queue logs and returns without refreshing the caches, while an empty new string skips the
     * merge but still refreshes.
     */
    public synchronized void updateChinfo(ContentValues values) {
        String newChinfoString = (String) values.get(ChinfoChainManager.CHINFO_KEY);
        if (!TextUtils.isEmpty(newChinfoString)) {
            if (recentPages.size() == 0) {
                LoggerFactory.getTraceLogger().error(TAG, "update(): chinfoChain is empty");
                return;
            }
            String newChinfo = mergeChinfo(newChinfoString, recentPages.getLast().getChinfo());
            recentPages.getLast().setChinfo(newChinfo);
        }
        refreshChinfoCache();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, final String[] selectionArgs) {
        providerPool.execute(new Runnable() {
            @Override
            public void run() {
                doDelete(selectionArgs);
                refreshChinfoCache();
            }
        });
        return 0;
    }

    /**
     * Keys are applied one after another, so each pops relative to what the previous key left;
     * empty keys are skipped.
     */
    public synchronized void doDelete(String[] pageKeys) {
        if (pageKeys == null || pageKeys.length <= 0) {
            return;
        }
        int i = 0;
        String pageKey;
        while (i < pageKeys.length) {
            pageKey = pageKeys[i];
            if (!TextUtils.isEmpty(pageKey)) {
                popUntilPage(pageKey);
            }
            i++;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Lists recent pages oldest first and adds isBack "1" to popped ones. A single unparseable
     * entry makes the whole result null.
     */
    private String buildOriginalChinfoJson() {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < recentPages.size(); i++) {
                JSONObject obj = new JSONObject(recentPages.get(i).getChinfo());
                if (recentPages.get(i).isBack()) {
                    obj.put("isBack", "1");
                }
                array.put(obj);
            }
            return array.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes at most the top ten stack entries, bottom to top: with 13 pages, start is 3 and
     * entries 3 to 12 are listed.
     */
    private String buildFilteredChinfoJson() {
        try {
            JSONArray array = new JSONArray();
            int start = 0;
            if (pageStack.size() >= 10) {
                start = pageStack.size() - 10;
            }
            for (int i = start; i < pageStack.size(); i++) {
                JSONObject obj = new JSONObject(pageStack.get(i).getChinfo());
                array.put(obj);
            }
            return array.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 缓存原始的chinfo chain
     * 缓存原始去除掉历史页面的最后10页的chinfo chain
     */
    private synchronized void refreshChinfoCache() {
        // Both caches are rebuilt together under the lock, so they reflect the same state.
        originalChinfoCache = buildOriginalChinfoJson();
        filteredChinfoCache = buildFilteredChinfoJson();
    }

    private void popUntilPage(String pageKey) {
        // An unknown key leaves the stack untouched instead of emptying it.
        if (!containsPage(pageKey)) {
            return;
        }
        // Pops from the top through the first entry with this key, including it, marking each one
        // back. With stack A,B,C and key B, C and B are popped.
        while (!pageStack.empty()) {
            PageChinfo item = pageStack.pop();
            item.setBack(true);
            if (item.getPageKey().equals(pageKey)) {
                break;
            }
        }
    }

    private boolean containsPage(String pageKey) {
        for (PageChinfo item : pageStack) {
            if (item.getPageKey().equals(pageKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only when both strings parse and share the same non-empty chinfo field does refreshParam
     * combine them. Otherwise the old chinfo is kept, and a null or unparseable side falls back to
     * the other.
     */
    private static String mergeChinfo(String newChinfo, String chinfo) {
        if (newChinfo == null) {
            return chinfo;
        }
        if (chinfo == null) {
            return newChinfo;
        }
        Map<String, String> newChinfoMap = SpmUtils.parseJsonToMap(newChinfo);
        if (newChinfoMap == null) {
            return chinfo;
        }
        Map<String, String> chinfoMap = SpmUtils.parseJsonToMap(chinfo);
        if (chinfoMap == null) {
            return newChinfo;
        }
        String newChinfoValue = newChinfoMap.get(ChinfoChainManager.CHINFO_KEY);
        String chinfoValue = chinfoMap.get(ChinfoChainManager.CHINFO_KEY);
        if (!TextUtils.isEmpty(newChinfoValue) && newChinfoValue.equals(chinfoValue)) {
            return SpmUtils.refreshParam(newChinfo, chinfo);
        } else {
            return chinfo;
        }
    }

    /**
     * A FIFO capped at capacity: with 10, the eleventh offer drops the oldest item first.
     */
    private class LimitQueue<E> {

        private LinkedList<E> items;
        private int capacity;

        LimitQueue(int capacity) {
            this.items = new LinkedList<>();
            this.capacity = capacity;
        }

        /**
         * 队列满时先移除最早的元素
         */
        void offer(E item) {
            if (items.size() >= capacity) {
                items.poll();
            }
            items.offer(item);
        }

        E pollLast() {
            return items.pollLast();
        }

        /**
         * Throws NoSuchElementException when empty, which is why updateChinfo checks the size
         * first.
         */
        E getLast() {
            return items.getLast();
        }

        E get(int i) {
            return items.get(i);
        }

        int size() {
            return items.size();
        }
    }

    /**
     * Always reports one row in the column "chinfo_chain"; getString returns the held string for
     * any column. Numeric getters return 0, and isNull is false even when the string is null.
     */
    class ChinfoCursor extends AbstractCursor {

        private String chinfo;

        ChinfoCursor(String chinfo) {
            this.chinfo = chinfo;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{"chinfo_chain"};
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public String getString(int column) {
            return chinfo;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }
}

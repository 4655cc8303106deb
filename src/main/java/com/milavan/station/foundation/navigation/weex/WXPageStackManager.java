/*
 * Keeps an ordered stack of page aliases and weakly held activities, with the newest page at the
 * end of the list, and uses it to close pages in bulk. Pages enter through push and can be renamed
 * with updatePageName. They leave through pop, or through the goBack and goBackToPageName methods,
 * which finish activities from the top down and drop their entries. The result-carrying variants
 * set RESULT_OK with a resultData extra so that the page which remains receives it. getInstance
 * hands out one lazily created shared instance.
 */
package com.milavan.station.foundation.navigation.weex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class WXPageStackManager {
    /**
     * Index 0 is the oldest page; the last element is the top of the stack.
     */
    private ArrayList<WXPageInfo> activityStack = new ArrayList<WXPageInfo>();
    private static WXPageStackManager mInstance;

    public WXPageStackManager(){}

    public static synchronized WXPageStackManager getInstance(){
        if(mInstance == null){
            mInstance = new WXPageStackManager();
        }
        return mInstance;
    }

    private Activity peek()  {
        if(activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1).activityWeakReference.get();
        }else {
            return null;
        }
    }

    public WXPageInfo getLastPageInfo() {
        if(activityStack.size() > 0){
            return activityStack.get(activityStack.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Finishes and removes up to step pages from the top; iterations past an empty stack do
     * nothing. Entries whose activity was already collected are still removed. Example: a stack
     * A,B,C with step 5 ends empty.
     */
    public void goBack(int step) {
        for(int i = 0; i < step; i ++) {
            WXPageInfo wxPageInfo = getLastPageInfo();
            if(wxPageInfo != null) {
                Activity activity = wxPageInfo.activityWeakReference.get();
                if(activity != null) {
                    activity.finish();  // 退栈
                }
                activityStack.remove(wxPageInfo);  // 退栈
            }
        }
    }

    /**
     * Closes step pages in all, with step capped at the stack size. The top step-1 pages are
     * finished without a result. The next page is then finished with RESULT_OK and resultData, so
     * the page beneath it receives the data. Example: a stack A,B,C,D with step 2 finishes D, then
     * finishes C with the result, leaving A,B.
     */
    public void goBack(int step, String resultData) {
        if(step > activityStack.size()) {
            step = activityStack.size();
        }

        for(int i = 0; i < step - 1; i ++) {
            WXPageInfo wxPageInfo = getLastPageInfo();
            if(wxPageInfo != null) {
                if(wxPageInfo.activityWeakReference.get() != null) {
                    wxPageInfo.activityWeakReference.get().finish();  // 退栈
                }
                activityStack.remove(wxPageInfo);  // 退栈
            }
        }

        // 最后一页，返回数据
        WXPageInfo wxPageInfo = getLastPageInfo();
        if(wxPageInfo != null) {
            Activity activity = wxPageInfo.activityWeakReference.get();
            // This last entry is removed only while its activity is still alive.
            if(activity != null) {
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activityStack.remove(wxPageInfo);
            }
        }
    }

    /**
     * Removes the entry for activity without finishing it, searching from the top down so the
     * newest matching entry is the one removed.
     */
    public void pop(Activity activity){
        if(activity != null && activityStack.size() > 0){
            for(int i = activityStack.size() - 1; i > 0; i--){
                Activity temp = activityStack.get(i).activityWeakReference.get();
                if(temp != null && temp == activity){
                    activityStack.remove(i);
                    return;
                }
            }

        }
    }

    // 通过页面名字，返回到指定页面, 不含 pageName
    public void goBackToPageName(String pageName) {
        // Finishes and removes pages from the top until one named pageName is on top; that page
        // stays. If no page has the name, the whole stack is emptied. Each entry's pageName must
        // be non-null here, since equals is called on it.
        if(!TextUtils.isEmpty(pageName)) {
            WXPageInfo lastPageInfo = getLastPageInfo();
            while(lastPageInfo != null) {
                if(!lastPageInfo.pageName.equals(pageName)) {
                    Activity activity = lastPageInfo.activityWeakReference.get();
                    if(activity != null) {
                        activity.finish();
                    }
                    activityStack.remove(lastPageInfo);
                    lastPageInfo = getLastPageInfo();
                } else {
                    // 相同就退出
                    break;
                }
            }
        }
    }

    // 通过页面名字，返回到指定页面, 不含 pageName
    public void goBackToPageName(String pageName, String resultData) {
        // Unwinds the same way as the other overload, but the page directly above the target
        // finishes with RESULT_OK and resultData.
        if(!TextUtils.isEmpty(pageName)) {
            WXPageInfo lastPageInfo = getLastPageInfo();
            while(lastPageInfo != null) {
                // 获取当前页面
                if(!lastPageInfo.pageName.equals(pageName)) {
                    // pageName 不等于要回退的 pageName，则要将当前页面退出
                    Activity activity = lastPageInfo.activityWeakReference.get();
                    //退栈
                    activityStack.remove(lastPageInfo);
                    // The entry was already removed, so getLastPageInfo now returns the page
                    // underneath it; only the page directly above the target sets the result,
                    // which lets the target receive resultData.
                    if(activity != null) {
                        WXPageInfo parentLastPageInfo = getLastPageInfo();
                        if(parentLastPageInfo != null && parentLastPageInfo.pageName.equals(pageName)) {
                            //回传
                            Intent intent = new Intent();
                            intent.putExtra("resultData", resultData);
                            Activity parentActivity = parentLastPageInfo.activityWeakReference.get();
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        activity.finish();
                    }
                    lastPageInfo = getLastPageInfo();
                } else {
                    // pageName 等于要回退的 pageName，则直接退出循环
                    break;
                }
            }
        }
    }

    /**
     * Scans the whole stack for an entry named pageName, skipping entries with empty names.
     */
    public boolean isAliasExist(String pageName) {
        boolean exist = false;
        Iterator<WXPageInfo> it = activityStack.iterator();
        while(it.hasNext()) {
            WXPageInfo info = it.next();
            if(!TextUtils.isEmpty(info.pageName)) {
                if(info.pageName.equals(pageName)) {
                    exist = true;
                }
            }
        }
        return exist;
    }

    //外层初始化push进去
    public void push(String alias, Activity activity){
        // Adds the page on top of the stack; the weak reference lets a finished activity be
        // collected while its entry stays until it is removed.
        WXPageInfo wxPageInfo = new WXPageInfo();
        wxPageInfo.pageName = alias;
        wxPageInfo.activityWeakReference = new WeakReference<Activity>(activity);
        activityStack.add(wxPageInfo);
    }

    /**
     * Renames the oldest entry whose activity is the same instance as activity; if no entry
     * matches, nothing changes.
     */
    public void updatePageName(String pageName, Activity activity) {
        Iterator<WXPageInfo> it = activityStack.iterator();
        while(it.hasNext()) {
            WXPageInfo info = it.next();
            Activity wxActivity = info.activityWeakReference.get();
            if(wxActivity == activity) {
                info.pageName = pageName;
                break;
            }
        }
    }
}

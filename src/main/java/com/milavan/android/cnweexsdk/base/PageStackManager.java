/*
 * Process-wide stack of open activities: CNWXPageActivity pushes itself in onCreate and removes
 * itself in onDestroy. The goBack methods pop pages from the top and finish them.
 */
package com.milavan.android.cnweexsdk.base;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * 应用页面堆栈管理器
 */
public class PageStackManager {
    public Stack<Activity> activityStack;
    private static PageStackManager mInstance;

    public PageStackManager() {
        activityStack = new Stack<Activity>();
    }

    public synchronized static PageStackManager getInstance() {
        if (mInstance == null) mInstance = new PageStackManager();
        return mInstance;
    }

    /**
     * Returns null on an empty stack instead of throwing.
     */
    public Activity pop() {
        return activityStack.size() > 0 ? activityStack.pop() : null;
    }

    /**
     * Removes the activity wherever it sits in the stack, and does nothing if it is absent.
     */
    public void pop(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity peek() {
        // java.util.Stack.peek throws EmptyStackException when the stack is empty.
        return activityStack.peek();
    }

    public void push(final Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 关闭给定数量的页面(包括当前页面)
     * @param count 要关闭的页面数
     */
    public void goBack(int count) {
        for (int i = 0; i < count; i++) {
            Activity activity = pop();
            if(activity != null) activity.finish();
        }
    }

    public void goBack(int count,String data){
        // Finishes the top count-1 pages plainly; the next page finishes with RESULT_OK and
        // "resultData". With count 3, two pages close plainly and the third returns the data.
        for (int i = 0; i < count-1 ; i++) {
            Activity activity = pop();
            if(activity != null) activity.finish();
        }

        Activity activity = pop();
        if(activity != null){
            Intent intent = new Intent();
            intent.putExtra("resultData", data);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

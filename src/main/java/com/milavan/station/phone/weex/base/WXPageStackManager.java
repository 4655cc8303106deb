/*
 * Keeps a stack of page entries, each a page name plus a weak reference to its activity, with the
 * last list element as the top. push adds an entry on top and pop removes the entry for a given
 * activity. The goBack methods work down from the top, finishing each live activity and removing
 * its entry, until a count or a page name is reached. The two-argument variants also set a
 * RESULT_OK result carrying the extra resultData on the last page they finish.
 */
package com.milavan.station.phone.weex.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WXPageStackManager {

	private ArrayList<WXPageInfo> activityStack = new ArrayList<WXPageInfo>();

	private static WXPageStackManager mInstance = null;

	/**
	 * 获取单例对象
	 *
	 * @return
	 *
	 */
	public static synchronized WXPageStackManager getInstance() {
		if (null == mInstance) {
			mInstance = new WXPageStackManager();
		}
		return mInstance;
	}

	/**
	 * 方法名：peek 功能：返回栈顶位置
	 *
	 * @return
	 *
	 */
	private Activity peek() {
		if (activityStack.size() > 0) {
			return activityStack.get(activityStack.size() - 1).activityWeakReference.get();
		}
		return null;
	}

	/**
	 * 获取栈内的最后一个页面
	 *
	 * @return
	 */
	public WXPageInfo getLastPageInfo() {
		if (activityStack.size() > 0) {
			return activityStack.get(activityStack.size() - 1);
		}
		return null;
	}

	/**
	 * 根据向后移动的层数，移动栈顶activity
	 *
	 * @param backLayersNumber
	 */
	public void goBack(int backLayersNumber) {
		// Example: with stack [A, B, C], goBack(2) finishes C and then B, leaving [A]. Extra
		// iterations on an empty stack do nothing, and a count of 0 or less does nothing.
		for (int i = 0; i < backLayersNumber; i++) {
			WXPageInfo pageInfo = getLastPageInfo();
			if (pageInfo != null) {
				Activity acitivty = pageInfo.activityWeakReference.get();
				if (acitivty != null) {
					acitivty.finish();
				}
				activityStack.remove(pageInfo);
			}
		}
	}

	/**
	 * 根据pageName移动到对应的Activity，其上的Activity都会被finish
	 */
	public void goBackToPageName(String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			WXPageInfo pageInfo = getLastPageInfo();
			// Pops until the top's name equals pageName and leaves the target itself open. If no
			// entry has that name, the whole stack is emptied. When names repeat, the first match
			// from the top wins.
			while (pageInfo != null && !pageInfo.pageName.equals(pageName)) {
				Activity acitivty = pageInfo.activityWeakReference.get();
				if (acitivty != null) {
					acitivty.finish();
				}
				activityStack.remove(pageInfo);
				pageInfo = getLastPageInfo();
			}
		}
	}

	public boolean isAliasExist(String pageName) {
		boolean aliasExist = false;
		// Checks every entry. A null argument never matches.
		for (WXPageInfo pageInfo : activityStack) {
			if (!TextUtils.isEmpty(pageInfo.pageName) && pageInfo.pageName.equals(pageName)) {
				aliasExist = true;
			}
		}
		return aliasExist;
	}

	/**
	 *
	 * 方法名：pop 功能：出栈操作
	 *
	 * @param activity
	 *
	 */
	public void pop(Activity activity) {
		if (activity != null && activityStack.size() > 0) {
			// Searches from the top and removes only the topmost entry that holds this exact
			// activity instance.
			for (int i = activityStack.size() - 1; i >= 0; i--) {
				Activity loopActivity = activityStack.get(i).activityWeakReference.get();
				if (loopActivity != null && loopActivity == activity) {
					activityStack.remove(i);
					return;
				}
			}
		}
	}


	/**
	 * @param pageName
	 *                 方法名：push 功能：入栈操作
	 * @param activity
	 *
	 */
	public void push(String pageName, Activity activity) {
		WXPageInfo pageInfo = new WXPageInfo();
		pageInfo.pageName = pageName;
		pageInfo.activityWeakReference = new WeakReference<Activity>(activity);
		// Duplicate names and duplicate activities are both accepted.
		activityStack.add(pageInfo);

	}

	public void updatePageName(String name, Activity activity) {
		for (WXPageInfo pageInfo : activityStack) {
			// Matches by instance and renames only the first match, counting from the bottom.
			if (pageInfo.activityWeakReference.get() == activity) {
				pageInfo.pageName = name;
				break;
			}
		}
	}

	/**
	 * @param backLayersNumber
	 * @param backData         支持向后跳多层，同时支持返回数据
	 */
	public void goBack(int backLayersNumber, String backData) {
		// The count is clamped to the stack size. With [A, B, C], goBack(2, x) finishes C without
		// a result, then finishes B with result x, leaving [A]. A count of 0 or 1 finishes only
		// the top page, with the result.
		if (backLayersNumber > activityStack.size()) {
			backLayersNumber = activityStack.size();
		}

		for (int i = 0; i < backLayersNumber - 1; i++) {
			WXPageInfo pageInfo = getLastPageInfo();
			if (pageInfo != null) {
				Activity acitivty = pageInfo.activityWeakReference.get();
				if (acitivty != null) {
					acitivty.finish();
				}
				activityStack.remove(pageInfo);
			}
		}
		WXPageInfo pageInfo = getLastPageInfo();
		if (pageInfo != null) {
			// The last entry is removed only when its activity is still reachable.
			Activity acitivty = pageInfo.activityWeakReference.get();
			if (acitivty != null) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("resultData", backData);
				acitivty.setResult(Activity.RESULT_OK, resultIntent);
				acitivty.finish();
				activityStack.remove(pageInfo);
			}
		}
	}

	/**
	 * @param pageName
	 * @param backData 方法名：向指定页面返回，其上的页面都会被finish
	 *
	 */
	public void goBackToPageName(String pageName, String backData) {
		if (!TextUtils.isEmpty(pageName)) {
			WXPageInfo pageInfo = getLastPageInfo();
			// Each entry is removed before its activity is finished. Only the page directly above
			// the target gets the result: with [A, B, C] and target A, C finishes without a result
			// and B finishes with backData.
			while (pageInfo != null && !pageInfo.pageName.equals(pageName)) {
				Activity acitivty = pageInfo.activityWeakReference.get();
				activityStack.remove(pageInfo);
				if (acitivty != null) {
					WXPageInfo nextPageInfo = getLastPageInfo();
					if (nextPageInfo != null) {
						if (nextPageInfo.pageName.equals(pageName)) {
							Intent backIntent = new Intent();
							backIntent.putExtra("resultData", backData);
							Activity nextPageAcitivty = nextPageInfo.activityWeakReference.get();
							acitivty.setResult(Activity.RESULT_OK, backIntent);
						}
					}
					acitivty.finish();
				}
				pageInfo = getLastPageInfo();
			}
		}
	}
}

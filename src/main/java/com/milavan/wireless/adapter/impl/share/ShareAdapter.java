/*
 * Adapts a generic share framework to the app's share interface. init stores the context and a map
 * from share type to item configuration, creates the framework service and registers a plugin for
 * each configured type. showShareWindow turns per-type content into framework share info and
 * builds a grid whose icons depend on whether the matching package is installed. Tapping an entry
 * looks up that type's info and shares through the framework with a callback that dismisses the
 * dialog when the share ends. share sends one content directly and forwards framework events to
 * the caller's callback, and calls other than init return early or do nothing until init sets
 * initialized.
 */
package com.milavan.wireless.adapter.impl.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.shareframework.IShareFramework;
import com.alibaba.android.shareframework.ShareFrameworkService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.milavan.wireless.adapter.impl.R;
import com.milavan.wireless.adapter.impl.share.plugins.CopyPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.DingTalkPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.QQPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.QzonePlugin;
import com.milavan.wireless.adapter.impl.share.plugins.SMSPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.WeChatPlugin;
import com.milavan.wireless.adapter.impl.share.plugins.WeChatTimelinePlugin;
import com.milavan.wireless.adapter.impl.share.plugins.WeiboPlugin;
import com.milavan.wireless.adapter.impl.share.ui.ShareListAdapter;
import com.milavan.wireless.adapter.impl.share.ui.ShareMenuDialog;
import com.milavan.wireless.adapter.share.IShareAdapter;
import com.milavan.wireless.adapter.share.ShareContent;
import com.milavan.wireless.adapter.share.ShareException;
import com.milavan.wireless.adapter.share.ShareItem;
import com.milavan.wireless.adapter.share.ShareType;
import com.milavan.wireless.adapter.share.listener.ShareResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class serves as the abstract layer of underlying share function.
 */
public class ShareAdapter implements IShareAdapter {

    private static final String TAG = "ShareAdapter";
    
	/**
	 * Set only by init; getAppAvailableList and the Qzone plugin depend on it being non-null.
	 */
	private Context mContext = null;
	private String mAppName = null;
	private String mPackageName = null;
	private IShareCallback mCallback =null;
	/**
	 * Replaced on every showShareWindow; the click listener reads items from it by position, so it
	 * must be the adapter currently attached to the grid.
	 */
	private ShareListAdapter listAdapter;
	private ShareResultListener mShareResultListener;
    /**
     * The menu dialog currently shown, if any; cleared on cancel, and used by showMenu and
     * dismissShareWindow to close it.
     */
    private ShareMenuDialog mDialog;

	/**
	 * Use a map to store share item info.
	 */
	private Map<ShareType, ShareItem> mShareItemInfos = null;
	
	// Share framework service.
	private IShareFramework mShareFramework = null;
	/**
	 * Becomes true only at the end of a successful init, after the framework exists; the public
	 * methods check it before touching the framework.
	 */
	private boolean initialized;
	
	/**
	 * Holds the content map built for one window, so a tap shares exactly the content passed to
	 * that showShareWindow call.
	 */
	private class ShareItemClickListener implements AdapterView.OnItemClickListener{

		private Map<ShareType, ShareInfo> mShareInfoMap;
		private Context mContext;

		private ShareItemClickListener(Context context, Map<ShareType, ShareInfo> shareInfoMap) {
			mContext = context;
			mShareInfoMap = shareInfoMap;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Grid positions match the list built by toSharePluginInfo, so the item here is the
			// entry the user tapped.
			SharePluginInfo spi = (SharePluginInfo)listAdapter.getItem(position);
			
			// The plugin key is mapped back to a share type; only types that had non-null content
			// get shared, and taps on other entries start no share.
			if (mShareInfoMap.containsKey(ShareType.getEnum(spi.mPluginKey))) {
				ShareInfo params = mShareInfoMap.get(ShareType.getEnum(spi.mPluginKey));
				doShare(mContext, spi.mPluginKey, params, callback);
				// false marks a real selection, as opposed to the cancel path, which reports true
				// with no type.
				if (mShareResultListener != null) {
					mShareResultListener.click(false, ShareType.getEnum(spi.mPluginKey));
				}
			} else {
                new StringBuilder().append("没有设置").append(spi.mPluginKey).append("的分享数据！");
			}
		}
	}
	
	/**
	 * Used for shares started from the menu: a finished or failed share closes the dialog, while
	 * prepare and start need no action here.
	 */
	private IShareCallback callback = new IShareCallback () {

		@Override
		public void onSharePrepare() {

		}

		@Override
		public void onShareStart() {
            
		}

		@Override
		public void onShareFinish() {
			showMenu(false);
		}

		@Override
		public void onShareFail(int errorCode) {
			showMenu(false);
		}
	};

    /**
     * Dropping the reference after a cancel keeps showMenu and dismissShareWindow from acting on a
     * dialog that is already gone.
     */
    private void distoryShareDialog() {
		if (mDialog != null) {
			mDialog = null;
		}
	}

    /**
     * Returns false when the type has no entry or a null entry in the item map; otherwise returns
     * true even if the switch creates no plugin for that type.
     */
    private boolean doRegisterPlugin(ShareType shareTag) {
        if (mShareItemInfos.containsKey(shareTag)) {
            
            ShareItem shareItemInfo = mShareItemInfos.get(shareTag);
            
            if (shareItemInfo == null) {
                String.format("Invalid share item (%s) info registered.", shareTag.getValue());
                return false;
            }

            ISharePlugin sharePlugin = null;

            switch (shareTag) {
                case Share2Weixin:
                    sharePlugin = new WeChatPlugin(shareItemInfo);
                    break;
                case Share2WeixinTimeline:
                    sharePlugin = new WeChatTimelinePlugin(shareItemInfo);
                    break;
                case Share2SinaWeibo:
                    sharePlugin = new WeiboPlugin(shareItemInfo);
                    break;
                case Share2QQ:
                    sharePlugin = new QQPlugin(shareItemInfo);
                    break;
                case Share2Qzone:
                    // Qzone is the only plugin built with the context as well as its item info.
                    sharePlugin = new QzonePlugin(mContext, shareItemInfo);
                    break;
                case Share2DingTalk:
                    sharePlugin = new DingTalkPlugin(shareItemInfo);
                    break;
                case Share2Copy:
                    sharePlugin = new CopyPlugin(shareItemInfo);
                    break;
                case Share2SMS:
                    sharePlugin = new SMSPlugin(shareItemInfo);
                    break;
                default:
                    String.format("Does not support for %s.", shareTag.getValue());
            }

            if (sharePlugin != null) {
                mShareFramework.registerSharePlugin(sharePlugin);
            }
            
            return true;
        }
        
        String.format("No share item (%s) info registered.", shareTag.getValue());
        
        return false;
    }
	
	/**
	 * After unRegisterPlugins drops the framework, share requests silently do nothing.
	 */
	private void doShare(Context context, String pluginKey, ShareInfo shareInfo, IShareCallback callback) {

		if (null != mShareFramework) {

			mShareFramework.share(pluginKey, shareInfo, context, callback);
		}
	}

    private boolean doUnRegisterPlugin(ShareType shareTag) {
        // True only when the framework hands back a removed plugin, meaning one was registered
        // under that type's value.
        return (mShareFramework.unRegisterSharePlugin(shareTag.getValue()) != null);
    }

    /**
     * 获取手机设备已经安装的apk package列表
     */
    private List<String> getAppAvailableList() {
        final PackageManager packageManager = mContext.getPackageManager();
        // Flag 0 asks for basic package info only; the result is every installed package name, or
        // an empty list if the manager returns null.
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        final List<String> packageList = new ArrayList<String>();
        if (packageInfo != null) {
            for (int i = 0; i< packageInfo.size(); i++) {
                packageList.add(packageInfo.get(i).packageName);
            }
        }
        return packageList;
    }

	/**
	 * SMS and Copy need no app and are always available; both WeChat types check the same package;
	 * types without a case stay false. Example: Share2QQ with its package absent from the list
	 * gives false, so the menu shows the unavailable icon.
	 */
	private boolean isSharePluginInstalled(List<String> packageList, ShareType mShareTag) {

        boolean isAvailable = false;
        
        switch(mShareTag){
            case Share2DingTalk:
                isAvailable = packageList.contains("com.alibaba.android.rimet");
                break;
            case Share2Weixin:
            case Share2WeixinTimeline:
                isAvailable = packageList.contains("com.tencent.mm");
                break;
            case Share2QQ:
                isAvailable = packageList.contains("com.tencent.mobileqq");
                break;
            case Share2Qzone:
                isAvailable = packageList.contains("com.qzone");
                break;
            case Share2SinaWeibo:
                isAvailable = packageList.contains("com.sina.weibo");
                break;
            case Share2SMS:
            	isAvailable = true;
                break;
            case Share2Copy:
            	isAvailable = true;
                break;
        }

        return isAvailable;
	}
	
	/**
	 * Each call quietly returns false for types missing from the item map, so only configured
	 * types get plugins.
	 */
	private void registerDefaultPlugins() {
        
		if (mContext != null) {

			doRegisterPlugin(ShareType.Share2DingTalk);

			doRegisterPlugin(ShareType.Share2Weixin);

			doRegisterPlugin(ShareType.Share2WeixinTimeline);

			doRegisterPlugin(ShareType.Share2SinaWeibo);

			// 注册QQ分享插件
			doRegisterPlugin(ShareType.Share2QQ);
			
			// 注册QZONE分享插件
			doRegisterPlugin(ShareType.Share2Qzone);

            doRegisterPlugin(ShareType.Share2Copy);

            doRegisterPlugin(ShareType.Share2SMS);
		}
	}

	/**
	 * Only the hide request acts; passing true leaves the dialog as it is.
	 */
	private void showMenu(boolean isVisible) {
		if (null != mDialog && !isVisible) {
			mDialog.dismiss();
		}
	}

	
	/**
	 * Field-by-field copy; the content's shareType becomes the framework message type.
	 */
	private ShareInfo toShareInfo(ShareContent shareContent) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.mTitle = shareContent.title;
		shareInfo.mContent = shareContent.content;
		shareInfo.mImageUrl = shareContent.imageUrl;
		shareInfo.mUrl = shareContent.url;
		shareInfo.mImagePath = shareContent.imagePath;
		shareInfo.mImageBitmap = shareContent.imageBitmap;
		shareInfo.mMessageType = shareContent.shareType;
		return shareInfo;
	}
	
	/**
	 * Entries with null content are skipped, so those types have no share info and taps on them
	 * start nothing; each kept entry is copied the same way as in toShareInfo.
	 */
	private Map<ShareType, ShareInfo> toShareInfoMap(Map<ShareType, ShareContent> shareContents) {
		Map<ShareType, ShareInfo> shareInfoMap = new HashMap<ShareType, ShareInfo>();
		Iterator<Map.Entry<ShareType, ShareContent>> iterator = shareContents.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<ShareType, ShareContent> entry = iterator.next();
			ShareContent shareContent = entry.getValue();
			if (null != shareContent) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.mTitle = shareContent.title;
				shareInfo.mContent = shareContent.content;
				shareInfo.mImageUrl = shareContent.imageUrl;
				shareInfo.mUrl = shareContent.url;
				shareInfo.mImagePath = shareContent.imagePath;
				shareInfo.mImageBitmap = shareContent.imageBitmap;
				shareInfo.mMessageType = shareContent.shareType;
				shareInfoMap.put(entry.getKey(), shareInfo);
			}
		}
		return shareInfoMap;
	}

	/**
	 * A null or empty request falls back to all registered plugins. Types absent from the item map
	 * are dropped. Example: requesting Share2Weixin and Share2SMS, both configured, with the
	 * WeChat package missing gives two entries, Weixin with its unavailable icon and SMS with its
	 * available one.
	 */
	private List<SharePluginInfo> toSharePluginInfo(List<ShareItem> shareItems) {
		
		List<SharePluginInfo> sharePlugins = new ArrayList<SharePluginInfo>();

		List<String> installedApps = getAppAvailableList();

		List<ShareItem> validShareItems = null;
		if (shareItems == null || shareItems.size() == 0) {

			validShareItems = getSupportShareItemList();
		}
		else {

			validShareItems = shareItems;
		}

		for (ShareItem shareItem : validShareItems) {
			
			SharePluginInfo spInfo = new SharePluginInfo();
			
			if (mShareItemInfos.containsKey(shareItem.getShareType())) {
				
				ShareItem shareItemInfo = mShareItemInfos.get(shareItem.getShareType());
				
				spInfo.mName = shareItemInfo.getName();
				spInfo.mPluginKey = shareItemInfo.getShareType().getValue();

				if (isSharePluginInstalled(installedApps, shareItem.getShareType())) {
					spInfo.mIconResource = shareItemInfo.getAvailabeResourceId();
				}
				else {
					spInfo.mIconResource = shareItemInfo.getUnavailabeResourceId();
				}
				sharePlugins.add(spInfo);
			}
		}

		return sharePlugins;
	}

	/**
	 * Unregisters every configured type, then drops the framework, after which registerPlugin and
	 * unRegisterPlugin return false and shares do nothing.
	 */
	private void unRegisterPlugins() {
        
		if (mShareFramework != null) {
			
			for (ShareType shareType : mShareItemInfos.keySet()) {
				
				doUnRegisterPlugin(shareType);
			}

			mShareFramework = null;
		}
	}

	@Override
	public void dismissShareWindow() {
		// Only closes a dialog that is showing; the reference is kept.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public ArrayList<ShareItem> getSupportShareItemList() {

		ArrayList<ShareItem> shareItems = null;

		// Returns null before init or after the framework is dropped; otherwise one item per
		// framework plugin, with only its type set and no name or icons.
		if (initialized && mShareFramework != null) {

			shareItems = new ArrayList<ShareItem>();

			List<SharePluginInfo> pluginInfos = mShareFramework.getPluginInfos();

			for (SharePluginInfo pluginInfo: pluginInfos) {

				ShareItem shareItem = new ShareItem();

				shareItem.setShareType(ShareType.getEnum(pluginInfo.mPluginKey));

				shareItems.add(shareItem);
			}
		}

		return shareItems;
	}

	/**
	 * Returns with no state change when params is null or lacks "appName"; a "parameters" key
	 * mapped to null throws. The framework is created before initialized is set and plugins are
	 * registered, because doRegisterPlugin uses it directly.
	 */
	public void init(Context context, HashMap<String, Object> params) {
		
		if (params == null) {
			return;
		}
		
		if (params.get("appName") == null) {
			return;
		}
		
		mContext = context;
		
		mAppName = (String)params.get("appName");
		
		mPackageName = mContext.getPackageName();
		
		if (params.containsKey("parameters")) {
			
			mShareItemInfos = (Map<ShareType, ShareItem>)params.get("parameters");
			
			if (mShareItemInfos == null) {
				throw new RuntimeException("Invalid share items info.");
			}
		}
        
        mShareFramework = new ShareFrameworkService();

		initialized = true;
		
		registerDefaultPlugins();
	}

	/**
	 * Same guards as unRegisterPlugin: false before init, after the framework is dropped, or for a
	 * null type.
	 */
	public boolean registerPlugin(ShareType shareTag) {

		if (!initialized) {

			return false;
		}
		
		if (mShareFramework == null || shareTag == null) {

			return false;
		}

		return doRegisterPlugin(shareTag);
	}

	@Override
	public void registerShareResultListener(ShareResultListener shareResultListener) {
		this.mShareResultListener = shareResultListener;
	}

	@Override
	public void removeShareResultListener() {
		this.mShareResultListener = null;
	}

	@Override
	public void share(Activity context, final ShareType pluginTag, final ShareContent shareContent, final com.milavan.wireless.adapter.share.IShareCallback callback) {

		// A direct share skips the menu and the result listener. Framework events map to the
		// caller's callback: prepare to onPrepare, finish to onSuccess, and fail to onFailure with
		// a generic ShareException that drops the error code; start is ignored.
		ShareInfo shareInfo = toShareInfo(shareContent);

		doShare(context, pluginTag.getValue(), shareInfo, new IShareCallback() {
			
			@Override
			public void onSharePrepare() {
				
				callback.onPrepare(pluginTag, shareContent);
			}
			
			@Override
			public void onShareStart() {
				
			}
			
			@Override
			public void onShareFinish() {
				
				callback.onSuccess(pluginTag, shareContent);
			}
			
			@Override
			public void onShareFail(int errorCode) {
				
				ShareException exception = new ShareException("Internal issue.");
				
				callback.onFailure(pluginTag, shareContent, exception);
			}
		});
	}

	@Override
	public void showShareWindow(Activity context, Map<ShareType, ShareContent> shareContents, List<ShareItem> shareItems, String title, String message, String currentUrl) {
        // Without init there is no framework or item map to build the menu from.
        if (!initialized) {
            
            return ;
        }
		if (context == null) {

			return;
		}
		
		Map<ShareType, ShareInfo> shareInfoMap = toShareInfoMap(shareContents);
		try {
			// Cancelling reports true with a null type to the result listener, then clears the
			// dialog reference. Any exception from building the dialog is rethrown as a
			// RuntimeException without its cause.
			mDialog = new ShareMenuDialog(context, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (mShareResultListener != null) {
						mShareResultListener.click(true, null);
					}
					distoryShareDialog();

				}
			});
		} catch (Exception e) {
            throw new RuntimeException("Exception occurred during showShareWindow");
		}
		// The title view keeps its layout text unless a title is given; an empty message hides its
		// view rather than leaving a blank row.
		if (!TextUtils.isEmpty(title)) {
			TextView shareTitle = (TextView)mDialog.findViewById(R.id.share_title);
			shareTitle.setText(title);
		}
		if (!TextUtils.isEmpty(message)) {
			TextView shareMessage = (TextView)mDialog.findViewById(R.id.share_message);
			shareMessage.setText(message);
		} else {
			TextView shareMessage = (TextView)mDialog.findViewById(R.id.share_message);
			shareMessage.setVisibility(View.GONE);
		}
		GridView gridview = (GridView) mDialog.findViewById(R.id.share_menu_grid);
		// The adapter and the click listener get the same info map, so the entries shown match the
		// content that gets shared.
		listAdapter = new ShareListAdapter(context, shareInfoMap);
		
		List<SharePluginInfo> sharePlugins = toSharePluginInfo(shareItems);
		listAdapter.setData(sharePlugins);
		
		gridview.setAdapter(listAdapter);
		gridview.setOnItemClickListener(new ShareItemClickListener(context, shareInfoMap));
		// Showing a dialog on a finishing activity can fail because its window is going away, so
		// the dialog is only built in that case.
		if (!context.isFinishing()) {
			mDialog.show();
		}
	}

	/**
	 * Mirrors registerPlugin's guards before removing the plugin for this type.
	 */
	public boolean unRegisterPlugin(ShareType pluginTag) {
		
		if (!initialized) {

			return false;
		}
		
		if (mShareFramework == null || pluginTag == null) {

			return false;
		}

		return doUnRegisterPlugin(pluginTag);
	}
}

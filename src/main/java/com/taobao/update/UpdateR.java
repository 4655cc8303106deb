/*
 * Groups the app's resource ids by kind in nested classes: layouts, drawables, view ids, a menu,
 * strings, a style and animations. Each field copies one R field under a camelCase name built from
 * the resource name. Code outside this class can therefore use these names in place of R.
 */
package com.taobao.update;

import com.milavan.station.R;

/**
 * Maps resource ids of com.milavan.station.R to the names the update code uses. Renaming or
 * removing a resource in the app breaks compilation here instead of at each use.
 */
public final class UpdateR {
	public static final class Layout{
		public static final int activityBundleNotFound=R.layout.activity_bundle_not_found;
		public static final int activitySpace= R.layout.activity_space;
		public static final int bundleWait=R.layout.bundle_wait;
		public static final int dialog=R.layout.dialog;
		public static final int listItemBundleList=R.layout.list_item_bundle_list;
	}
	
	/**
	 * Drawable2 and Menu2 carry a 2 suffix that the other nested classes lack, so refer to them by
	 * exactly these names.
	 */
	public static final class Drawable2{
		public static final int backgroundTransparent= R.drawable.background_transparent;
		public static final int taoMagIcon= R.drawable.tao_mag_icon;
	}
	
	/**
	 * Each name is the resource id with its underscores removed and the following letter
	 * capitalised. For example, activity_space_btn_cancel becomes activitySpaceBtnCancel and
	 * tv_name2 becomes tvName2.
	 */
	public static final class Id{
		public static final int tvDesc= R.id.tv_desc;
		public static final int tvName= R.id.tv_name;
		public static final int tvName2= R.id.tv_name2;
		public static final int tvSize= R.id.tv_size;
		public static final int actionClear= R.id.action_clear;
		public static final int activitySpaceBtnCancel = R.id.activity_space_btn_cancel;
		public static final int activitySpaceBtnClear = R.id.activity_space_btn_clear;
		public static final int activitySpaceBundleList = R.id.activity_space_bundle_list;
		public static final int activitySpaceNoDelableBundleNote = R.id.activity_space_no_delable_bundle_note;
		public static final int activitySpaceTvTotal = R.id.activity_space_tv_total;
		public static final int btnCancel= R.id.btn_cancel;
		public static final int btnH5= R.id.btn_h5;
		
		public static final int btnNative= R.id.btn_native;
		public static final int buttonAccept= R.id.button_accept;
		public static final int buttonCancel= R.id.button_cancel;
		public static final int contentDialog= R.id.contentDialog;
		public static final int dialogContent= R.id.dialog_content;
		public static final int dialogRootView= R.id.dialog_rootView;
		public static final int horizontalDivide= R.id.horizontal_divide;
		public static final int listItemCbCheck= R.id.list_item_cb_check;
		public static final int listItemTvBundleName= R.id.list_item_tv_bundle_name;
		public static final int listItemTvBundleSize = R.id.list_item_tv_bundle_size;
		public static final int llChoice= R.id.ll_choice;
		public static final int llDownload= R.id.ll_download;
		public static final int loadingMask= R.id.loading_mask;
		public static final int message= R.id.message;
		public static final int messageScrollView= R.id.message_scrollView;
		public static final int progress= R.id.progress;
		/**
		 * The field name and the resource name are spelled differently here (shapeBackground
		 * against shape_bacground), so a search for one spelling does not find the other.
		 */
		public static final int shapeBackground= R.id.shape_bacground;
		public static final int title= R.id.title;
	}
	
	public static final class Menu2{
		public static final int spaceMenu= R.menu.space_menu;
	}
	
	public static final class StringRes{
		public static final int confirmForceUpdateCancel = R.string.confirm_forceupdate_cancel;
		public static final int confirmForceUpdateInstall= R.string.confirm_forceupdate_install; 
		public static final int confirmInstallHint1= R.string.confirm_install_hint1;
		/**
		 * UpdateFlowController uses this string as the fallback errorMessage when a flow fails
		 * without a message of its own.
		 */
		public static final int noticeErrorUpdate = R.string.notice_errorupdate;
		public static final int noticeNoUpdate= R.string.notice_noupdate;
		public static final int noticeUpdateErrNoNetwork = R.string.notice_update_err_nonetwork;
		public static final int noticeUpdateServiceErr= R.string.notice_update_service_err;
		public static final int updateNoSdcardSpace= R.string.update_no_sdcard_space;
		public static final int updateNotificationFinish= R.string.update_notification_finish;
	}
	
	/**
	 * The R field name Update_Theme_NoBackgroundAndTitle keeps its capitals, unlike the other
	 * resource names mapped here.
	 */
	public static final class StyleRes{
		public static final int themeNoBackgroundAndTitle= R.style.Update_Theme_NoBackgroundAndTitle;
	}
	
	/**
	 * The resource names here are spelled with "amination" and "amin", while the Java names use
	 * "Animation" and "Anim". Search by the resource spelling when tracing these ids.
	 */
	public static final class Anim{
		public static final int dialogMainHideAnimation= R.anim.dialog_main_hide_amination;
		public static final int dialogMainShowAnimation= R.anim.dialog_main_show_amination ;
		public static final int dialogRootHideAnim = R.anim.dialog_root_hide_amin ;
		public static final int dialogRootShowAnim= R.anim.dialog_root_show_amin ;
	}
	
	
}

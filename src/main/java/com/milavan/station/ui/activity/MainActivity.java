/*
 * Runs the main screen of the station app, which holds a banner, a title bar with a message-center
 * button, and a sliding pane that has a side menu behind the main content. MainPresenter does the
 * remote work: onCreate asks it for station info, onResume asks it for page data, and it reports
 * back through the IMainView methods (renderLayout, updateBanner, updateMsgCenterButton and the
 * dialogs). renderLayout picks one of two main fragments using UserSession.isPartnerClient(), and
 * onActivityResult later forwards results to that same fragment. A receiver is registered while
 * the activity is resumed and sets a flag when system dialogs close, so the next onResume
 * refreshes the message list. Debuggable builds also get a popup for switching the server stage.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.milavan.station.R;
import com.milavan.station.UserSession;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.init.AppInitializer;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.activity.fragment.MainBaseClientFragment;
import com.milavan.station.ui.activity.fragment.MainUpgradeClientFragment;
import com.milavan.station.ui.activity.fragment.SlidingMenuBarFragment;
import com.milavan.station.ui.iview.IMainView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.MainPresenter;
import com.milavan.station.update.AppUpdater;
import com.milavan.wireless.uikit.view.component.ImageLoadBanner;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.inject.Inject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.main_activity)
public class MainActivity extends BaseRoboFragmentActivity implements
		SlidingMenuBarFragment.SlidingMenuBarListener, IMainView {

	//fragments
	private MainBaseClientFragment mMainBaseClientFragment;
	private SlidingMenuBarFragment mSlidingMenuBarFragment;
	//滑动菜单的主体内容：轻客和非轻客两种视图
	private MainUpgradeClientFragment mMainUpgradeClientFragment;
	
	//UI components
	@InjectView(R.id.title_bar)
	private TitleBarView mTitleBar;
	@InjectView(R.id.mainpage_banner)
	private ImageLoadBanner mBanner;
	@InjectView(R.id.sliding_pane_layout)
    SlidingPaneLayout mSlidingPaneLayout;
	@InjectView(R.id.main_layout_floating_layer)
    FrameLayout mMainLayoutFloatingLayer;
	@InjectView(R.id.slide_menubar_floating_layer)
    FrameLayout mSlideMenubarFloatingLayer;

	@Inject
	private MainPresenter mPresenter;

	@Inject
	private AppInitializer milavanInitializer;

	@Inject
	private AppUpdater mAppUpdater;

	/**
	 * Set on the first back press when the pane is closed; while it stays true, the next back
	 * press leaves through super.onBackPressed.
	 */
	boolean mIsQuit = false;

	/**
	 * Runs the QuitResetTask that each first back press schedules 2000 ms ahead.
	 */
	private Timer mTimer = new Timer();
	
	// 已展示过多张banner图后，不再用新数据刷新banner
	private boolean isBannerHasShowed = false;

	/**
	 * Request code that onActivityResult treats like the two literal codes there: with RESULT_OK
	 * it refreshes the message center.
	 */
	public static final int REQUEST_OK_MSG_LIST = 26758;

	public MainActivity() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read from the application flags, so dispatchKeyEvent only opens the stage popup in
		// builds marked debuggable.
		isDebugMode = (getApplicationInfo().flags
				& ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		// 初始化presenter
		mPresenter.setView(this);

		// The banner is set up before any presenter data comes in, so updateBanner always finds
		// mBanner configured.
		initTitleBar();
		initBanner();
		initSlidingPaneStateController();

		// 已有站点信息时直接渲染页面
		if (UserSession.getInstance().getStationInfo() != null) {
			mStationUtils.loginIfNeeded();
			renderLayout();
		}
		getRemoteStationInfo();
		// 检查更新
		if(UserSession.isLoggedIn()) {
			checkUpdate();
		}
	}
	
	/**
	 * A ratio of 0.0f is passed to the banner, and it starts with one placeholder image and page;
	 * since the array has one element, isBannerHasShowed stays false and later data can still
	 * replace it.
	 */
	private void initBanner(){
        mBanner.setRatio(0.0f);
        String image0 = "";
        updateBanner(new String[]{image0},new String[]{""});
    }

	
	private void checkUpdate() {
		/**
		 * 检查新版本
		 */
		if(mAppUpdater != null) {
			mAppUpdater.checkUpdate(this);
		}
	}

	/**
	 * A fade colour of 0 removes the slider's dimming, and the two floating layers are swapped on
	 * open and close so only one of them is visible at a time.
	 */
	private void initSlidingPaneStateController(){
        mSlidingPaneLayout.setSliderFadeColor(0);
        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelOpened(View panel) {
                mMainLayoutFloatingLayer.setVisibility(View.VISIBLE);
                mSlideMenubarFloatingLayer.setVisibility(View.GONE);
            }

            @Override
            public void onPanelClosed(View panel) {
                mMainLayoutFloatingLayer.setVisibility(View.GONE);
                mSlideMenubarFloatingLayer.setVisibility(View.VISIBLE);
            }
        });
        // Clicks on the layer over the main content, which shows only while the pane is open, go
        // to MainSlidingCloseListener; the starting visibilities match a closed pane.
        mMainLayoutFloatingLayer.setOnClickListener(new MainSlidingCloseListener(this));
        mMainLayoutFloatingLayer.setVisibility(View.GONE);
        mSlideMenubarFloatingLayer.setVisibility(View.VISIBLE);
    }
	
	private void initTitleBar() {
		if (mTitleBar != null) {
			mTitleBar.updateLeftButton(R.drawable.sliding_menu_bar_icon_selector,
					new MainPaneToggleListener(this));
	        ImageView imageview=new ImageView(this);
	        imageview.setImageResource(R.drawable.logo);
	        LinearLayout.LayoutParams mParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        mTitleBar.updateTitle(imageview,mParam);
	        mTitleBar.updateRightButton(R.drawable.msgcenter_mainpage_icon, new MsgCenterClickListener(this));
		}
	}

	/**
	 * 请求远程站点信息
	 */
	final void getRemoteStationInfo() {
		// The progress dialog stays up until the presenter calls dismissDialog.
		String userId = mStationUtils.getUserId();
		mProgressDialog.showDialog();
		mPresenter.getStationInfo(userId);
	}

	@Override
	public List<BasePresenter> getPresenters() {
		List<BasePresenter> presenters = new ArrayList<BasePresenter>();
		presenters.add(mPresenter);
		return presenters;
	}

	@Override
	public void onMenuItemClickListener() {
		mSlidingPaneLayout.closePane();
	}

	/**
	 * An open pane is closed first; with the pane closed, the first press only shows a toast and
	 * sets mIsQuit, and a press while mIsQuit is still true exits.
	 */
	@Override
	public void onBackPressed() {
		if (mSlidingPaneLayout.isOpen()) {
			mSlidingPaneLayout.closePane();
		} else {
			if (!mIsQuit) {
				mIsQuit = true;
				showToast(R.string.press_again_to_exit);
				QuitResetTask resetTask = new QuitResetTask(this);
				mTimer.schedule(resetTask, 2000L);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void renderLayout() {
        //更新消息中心列表和按钮
        mPresenter.queryMsgCenterList();
		// 先获取fragment事务
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (UserSession.getInstance().isPartnerClient()) {
			mMainBaseClientFragment = new MainBaseClientFragment();
			transaction.replace(R.id.main_fragment_container, mMainBaseClientFragment);
		}else {
			mMainUpgradeClientFragment = new MainUpgradeClientFragment();
			transaction.replace(R.id.main_fragment_container, mMainUpgradeClientFragment);
		}
		
		mSlidingMenuBarFragment = new SlidingMenuBarFragment();
		
		transaction.replace(R.id.slide_menubar_fragment_container, mSlidingMenuBarFragment);
		// 提交事务
		transaction.commitAllowingStateLoss();
	}

    @Override
    public void updateBanner(String[] imageUrls, String[] pageUrls) {
        if(isBannerHasShowed){
            return;
        }
        
        if(null != imageUrls && imageUrls.length > 1){
            isBannerHasShowed = true;
        }
        
        mBanner.setImageUrls(imageUrls, R.drawable.default_banner);
        mBanner.setAutoScroll(true);
        mBanner.setOnPageClickListener(new BannerPageClickListener(this, pageUrls));
    }

    @Override
    public void updateMsgCenterButton(boolean hasUnreadMsg,MBStationMessageDTO message){
        if(hasUnreadMsg ){
            //需要弹出的消息直接打开详情页面
            if(message != null && message.getMessageId()>0 && message.getIsPop() != null && message.getIsPop()==1){
                Bundle bundle = new Bundle();
                bundle.putLong(MsgCenterDetailActivity.MESSAGEID, message.getMessageId());
                bundle.putInt(MsgCenterDetailActivity.MESSAGE_POP,  message.getIsPop());
                Nav.from(MainActivity.this).withExtras(bundle).toUri("http://milavan.com/msgcenter_detail");
            }
            mTitleBar.updateRightButton(R.drawable.msgcenter_mainpage_icon_point, new OpenMsgCenterClickListener(this));
        }else{
            mTitleBar.updateRightButton(R.drawable.msgcenter_mainpage_icon, new OpenMsgCenterAltClickListener(this));
        }
    }
    

	@Override
	public void dismissDialog() {
		mProgressDialog.dismissDialog();
	}

	/**
	 * 登陆失效次数超过容限次数，退出登陆
	 */
	@Override
	public void showInvaildCountDialog() {
		new CustomDialog.Builder(this).setNoTitlebar(true) //
				.setMessage(R.string.invaild_login_count) //
				.setCanceledOnTouchOutside(false) //
				.setCancelable(false) //
				.setNegativeButton(R.string.logout, new LogoutConfirmListener(this)).create().show();
	}

	@Override
	public void showRetryQueryStationInfoDialog() {
		new CustomDialog.Builder(this).setNoTitlebar(true) //
				.setMessage("获取站点信息失败") //
				.setCanceledOnTouchOutside(false) //
				.setCancelable(true) //
				.setPositiveButton("重试", new MainRemoteInfoListener(this)) //
				.setNegativeButton("注销", new MainLogoutListener(this)) //
				.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 消息相关页面成功返回时刷新消息中心，其余结果交给当前主页fragment处理
	    if((26728 == requestCode || 26777 == requestCode || REQUEST_OK_MSG_LIST == requestCode)
	            && Activity.RESULT_OK == resultCode) {
	        mPresenter.queryMsgCenterList();
	    }else{
    	    // This forwards to the fragment chosen by the same test as renderLayout. If
    	    // renderLayout has not run, that fragment field is still null and nothing is forwarded.
    	    if (UserSession.getInstance().isPartnerClient()) {
    	        if (mMainBaseClientFragment != null) {
    	            mMainBaseClientFragment.onActivityResult(requestCode, resultCode, data);
    	        }
    	    }else if (mMainUpgradeClientFragment != null) {
    	        mMainUpgradeClientFragment.onActivityResult(requestCode, resultCode, data);
    	    }
	    }
	}

	/**
	 * isClickHome is set by HomeWatcherReceiver and cleared in onResume; isFirstOpen is true only
	 * until the first onResume has run.
	 */
	private boolean isClickHome = false;
	private boolean isFirstOpen = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (isClickHome) {
			mPresenter.queryMsgCenterList();
			isClickHome = false;
		}

		// Registered here and unregistered in onPause, so the receiver is active only while the
		// activity is in the foreground.
		registerHomeKeyReceiver(this);

		mPresenter.getMainPageData(isFirstOpen);
		
		isFirstOpen = false;
	}


    private boolean isDebugMode = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()){
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(isDebugMode) {
                    showSwitchEnv();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if(keyEvent.isLongPress() && isDebugMode){
                    showSwitchEnv();
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    private PopupWindow switchEnvMenu;
    private ViewGroup switchLayout;
    /**
     * The popup and its layout are built once and then reused. The non-null background drawable
     * together with setOutsideTouchable lets a touch outside dismiss it, and the button listeners
     * are set again on every show.
     */
    private void showSwitchEnv(){
        if(switchEnvMenu == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switchLayout = (ViewGroup) inflater.inflate(R.layout.switch_env_popup, null);
            switchEnvMenu = new PopupWindow(switchLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            switchEnvMenu.setBackgroundDrawable(new BitmapDrawable());
            switchEnvMenu.setOutsideTouchable(true);
        }
        switchEnvMenu.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        View onlineBtn = switchLayout.findViewById(R.id.stage_online_zh_text_view);
        View preBtn = switchLayout.findViewById(R.id.stage_pre_zh_text_view);
        View testBtn = switchLayout.findViewById(R.id.stage_test_zh_text_view);
        onlineBtn.setOnClickListener(new EnvSwitchListener(Stage.ONLINE));
        preBtn.setOnClickListener(new EnvSwitchListener(Stage.PRE));
        testBtn.setOnClickListener(new EnvSwitchListener(Stage.TEST));
    }

    /**
     * Each instance holds one Stage that is saved when its button is clicked.
     */
    class EnvSwitchListener implements View.OnClickListener{
        private Stage stage;
        public EnvSwitchListener(Stage stage){
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.stage = stage;
        }

        @Override
        public void onClick(View v) {
            // The stage is saved before the popup closes; EnvSwitchDelayedTask runs 500 ms later
            // through a Handler created on the thread that handles the click.
            milavanInitializer.saveEnv(stage);
            switchEnvMenu.dismiss();

            new Handler().postDelayed(new EnvSwitchDelayedTask(this), 500L);
        }
    }


	@Override
	public void onPause() {
		super.onPause();
		unregisterHomeKeyReceiver(this);
	}

	private HomeWatcherReceiver mHomeKeyReceiver = null;

	private void registerHomeKeyReceiver(Context context) {
		mHomeKeyReceiver = new HomeWatcherReceiver();
		final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mHomeKeyReceiver, homeFilter);
	}

	/**
	 * Only unregisters when a receiver has been created.
	 */
	private void unregisterHomeKeyReceiver(Context context) {
		if (null != mHomeKeyReceiver) {
			context.unregisterReceiver(mHomeKeyReceiver);
		}
	}

	class HomeWatcherReceiver extends BroadcastReceiver {
		HomeWatcherReceiver() {
			if (Boolean.FALSE) {
				String.valueOf(Verifier.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each of the four listed reason values sets isClickHome the same way; other reasons
			// are ignored.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					// home key处理点
					isClickHome = true;
				} else if ("recentapps".equals(reason)) {
					// 最近任务键处理点
					isClickHome = true;
				} else if ("lock".equals(reason)) {
					// 锁屏
					isClickHome = true;
				} else if ("assist".equals(reason)) {
					isClickHome = true;
				}
			}
		}
	}
}

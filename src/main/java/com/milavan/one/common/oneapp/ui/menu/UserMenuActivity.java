/*
 * Menu screen that loads a user's menu entries over Mtop and shows them in a grid RecyclerView.
 * onCreate builds the toolbar and list, resolves the user id from saved state or from the
 * logged-in user, and requests the menu. The request runs in the sub step of a workflow, and its
 * response is parsed in the UI step and handed to the adapter. An entry opens through Phoenix
 * navigation when it is clicked or when a digit key from 1 to 9 picks the matching item. Both
 * state-saving overloads store the user id, so a recreated screen asks for the same user.
 */
package com.milavan.one.common.oneapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.joystick.utils.DensityUtils;
import com.milavan.one.common.R;
import com.milavan.one.common.helper.NavigationHelper;
import com.milavan.one.common.oneapp.ui.menu.mtop.PmsGetmenuRequest;
import com.milavan.one.common.oneapp.ui.menu.mtop.PmsGetmenuResponse;
import com.milavan.one.common.oneapp.ui.menu.mtop.MenuEntry;
import com.milavan.one.common.oneapp.ui.menu.view.GridItemDecoration;
import com.milavan.one.common.ui.BaseActivity;
import com.milavan.phoenix.Phoenix;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

import app.util.UserInfoManager;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

public class UserMenuActivity extends BaseActivity implements UserMenuAdapter.MenuClickListener{

    /**
     * Bundle key under which the user id is saved and restored.
     */
    public static final String USER_ID = "userID";
    protected RecyclerView recyclerView;
    protected UserMenuAdapter menuAdapter;

    public static void show(Context context) {
        context.startActivity(new Intent(context, UserMenuActivity.class));
    }

    /**
     * Null when no user is logged in and no id was saved; it is passed to the request as it is.
     */
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("--->user menu create:", ""+System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_menu);
        initToolbar();
        initMenuRecycleView();
        // A saved user id takes precedence over the logged-in user.
        userID = getUserId(savedInstanceState);
        requestUserMenu(userID);
    }

    private void initMenuRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        menuAdapter = new UserMenuAdapter(this);
        menuAdapter.setOnClickListener(this);
        recyclerView.setLayoutManager(menuAdapter.generateLayoutManger());
        // Grid lines use the divider color and are 1.5 dp wide, converted to pixels for this
        // screen's density.
        recyclerView.addItemDecoration(new GridItemDecoration(getResources().getColor(R.color.divider_line),
              DensityUtils.dip2px(this, 1.5f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(menuAdapter);
    }

    private void initToolbar() {
        findViewById(R.id.right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.openHome(UserMenuActivity.this);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both overloads store the id under USER_ID so that getUserId can read it back after the
        // screen is recreated.
        outState.putString(USER_ID, userID);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(USER_ID, userID);
    }

    private String getUserId(Bundle savedInstanceState) {
        String result;
        // getString is checked for null, so a bundle without the key falls back to the logged-in
        // user.
        if (savedInstanceState != null && savedInstanceState.getString(USER_ID) != null) {
            result = savedInstanceState.getString(USER_ID);
        } else {
            CnUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // The account id becomes a string by appending "", so 1001 becomes "1001"; with no
            // user info the result is null.
            result = userInfo == null ? null : userInfo.getCnAccountId() + "";
        }
        return result;
    }

    public void requestUserMenu(String userID) {
        Log.e("--->request menu start:", ""+System.currentTimeMillis());
        // Progress is hidden again both in the UI step and in the error listener.
        showProgress();
        Work.make()
                .sub(new StartAction<MtopResponse>() {
                    @Override
                    public MtopResponse start() {
                        PmsGetmenuRequest request = new PmsGetmenuRequest(userID);
                        // The request is sent synchronously, and the returned response is passed
                        // to the UI step below.
                        return Mtop.instance(UserMenuActivity.this).build(request, null).syncRequest();
                    }
                })
                .ui(new EndAction<MtopResponse>() {
                    @Override
                    public void end(MtopResponse previous) {
                        Log.e("--->request menu end:", ""+System.currentTimeMillis());
                        hideProgress();
                        PmsGetmenuResponse response = handleMtopEvent(previous);
                        // A null result covers every non-success response, and the toast shows the
                        // server's return message.
                        if (response == null) {
                            Toast.makeText(UserMenuActivity.this, "get pms response failed:" + previous.getRetMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The menu list is handed to the adapter in a single call.
                        menuAdapter.setMenuDataList(response.getData() == null ? null : response.getData().data);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        // Errors are only logged; unlike a failed response, they show no toast.
                        Log.i("mtop", "onError -->   data: " + error);
                        hideProgress();
                    }
                })
                .flow();
    }

    private PmsGetmenuResponse handleMtopEvent(MtopResponse mtopResponse) {
        PmsGetmenuResponse pmsGetmenuResponse = null;
        Log.i("mtop", "onFinished -->   data: " + (mtopResponse.getBytedata() == null ? null : new String(mtopResponse.getBytedata())));
        // Only an API success is parsed; every other outcome leaves the result null.
        if (mtopResponse.isApiSuccess()) {
            pmsGetmenuResponse = (PmsGetmenuResponse) MtopConvert.jsonToOutputDO(mtopResponse.getBytedata(), PmsGetmenuResponse.class);


            Log.i(TAG, "data: " + pmsGetmenuResponse);
        } else if (mtopResponse.isSessionInvalid()) { // session无效
        } else if (mtopResponse.isSystemError()) {// 系统错误
        } else if (mtopResponse.isNetworkError()) {// 网络错误
        } else if (mtopResponse.isExpiredRequest()) { // 过期请求
        } else if (mtopResponse.is41XResult()) { // 根据HTTP 41X错误判断
        } else if (mtopResponse.isApiLockedResult()) {// api被锁
        } else if (mtopResponse.isMtopSdkError()) { // mtop sdk内部错误
        }
        return pmsGetmenuResponse;
    }

    /**
     * Maps keys 1 to 9 to positions 0 to 8, so KEYCODE_3 gives 2; any other key, including 0,
     * gives -1.
     */
    public static int getKeyPostion(int keyCode) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_1 :
                return 0;
            case KeyEvent.KEYCODE_2 :
                return 1;
            case KeyEvent.KEYCODE_3 :
                return 2;
            case KeyEvent.KEYCODE_4 :
                return 3;
            case KeyEvent.KEYCODE_5 :
                return 4;
            case KeyEvent.KEYCODE_6 :
                return 5;
            case KeyEvent.KEYCODE_7 :
                return 6;
            case KeyEvent.KEYCODE_8 :
                return 7;
            case KeyEvent.KEYCODE_9 :
                return 8;
            default:
                return -1;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            int keyPostion = getKeyPostion(keyCode);
            // A digit beyond the list does nothing; for example, key 7 with five items gives
            // position 6.
            if (keyPostion>=0 && keyPostion<menuAdapter.getItemCount()) {
                onMenuClick(menuAdapter.getItemByTrimPosition(keyPostion));
            }
            // Digit keys are consumed here even when they select nothing, so they never reach the
            // base class.
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public void onMenuClick(MenuEntry entry) {
        Log.e("--->menu click:", ""+System.currentTimeMillis());
        // Navigates only for entries the adapter accepts and that carry a link.
        if (menuAdapter.isUseful(entry) && entry.link !=null) {
            Phoenix.navigation().navigate(activity, entry.link).start();
        }
    }
}

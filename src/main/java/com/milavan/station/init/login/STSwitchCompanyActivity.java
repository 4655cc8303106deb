/*
 * Lets a user choose which station to log in to. On the first resume it registers itself as the
 * callback of the shared QueryBindCpAPI and asks for the bound stations. onSuccuss fills the list,
 * but an empty result hides the tips and title and shows an error popup, as onError does. Tapping
 * a row marks it selected and asks for confirmation. Confirming stores that row's user id,
 * switches the employee, opens the home page and finishes. A JumpToCompanyListEvent from EventBus
 * sends the user to the welcome screen instead.
 */
package com.milavan.station.init.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.milavan.cnloginsdk.customer.sdk.CnmEmployeeService;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.callback.IQueryBindCpCallback;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.mtop.business.datamodel.CnStationUserInfo;
import com.milavan.station.mtop.business.datamodel.StationSwitchCompanyData;
import com.milavan.station.mtop.data.QueryBindCpAPI;
import com.milavan.station.ui.WelcomeActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.eventbus.event.JumpToCompanyListEvent;
import com.milavan.station.model.event.MtopErrorEvent;
import app.util.PopupManager;

public class STSwitchCompanyActivity extends FragmentActivity implements IQueryBindCpCallback {
    private StationTitlebar mStationTitlebar;
    protected ListView mSwitchListView;
    protected LayoutInflater mLayoutInflater;
    /**
     * Makes the station query run once per instance, not on every return to this screen.
     */
    private boolean mIsFirstResume = true;
    private SwitchCpAdapter mSwitchAdapter;
    /**
     * Filled by onSuccuss and null until then, which is why bindOrModifyPhone and handleSelectPop
     * check it.
     */
    private List<StationSwitchCompanyData> mCompanyList;
    private RelativeLayout mRlTips;
    /**
     * Only one confirmation dialog is kept, and a new tap dismisses the previous one before
     * building another.
     */
    private SatationCommonDialog mDialog;


    /**
     * Receives the tapped row's position and marks only that row selected. For example, with three
     * rows and index 1 the flags become false, true, false. Nothing is switched until the user
     * confirms.
     */
    private void bindOrModifyPhone(int selectIndex) {
        if (mCompanyList != null) {
            int count = mCompanyList.size();
            for (int i = 0; i < count; i++) {
                //最近选择设置true
                mCompanyList.get(i).isSelected = selectIndex == i ? true : false;
            }
            mSwitchAdapter.notifyDataSetChanged();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        StringBuilder centerSb = new StringBuilder();
        centerSb.append("\n");
        centerSb.append("您的操作数据将会记录在");
        centerSb.append("\n");
        centerSb.append("「");
        // If the index is out of range, the quotes are shown with no station name between them.
        if (mCompanyList != null && selectIndex < mCompanyList.size()) {
            centerSb.append(mCompanyList.get(selectIndex).stationName);
        }
        centerSb.append("」");
        centerSb.append("\n");
        centerSb.append("是否确认选择此站点?");
        centerSb.append("\n");
        mDialog = new SatationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage(centerSb.toString(), 18, Color.WHITE, false, true)
                .setNegativeButton("取消", (dialog1, which) -> {
                    dialog1.dismiss();
                    //切换站点需要设置为FALSE, 恢复到未选中画面。
                    mCompanyList.get(selectIndex).isSelected = false;
                    mSwitchAdapter.notifyDataSetChanged();
                })
                .setPositiveButton("确定", (dialog12, which) -> {
                    mDialog.dismiss();
                    handleSelectPop(selectIndex);
                })
                .create();

        mDialog.show();
    }


    /**
     * The runtime user id is set before switching, and a null tbUserId leaves it unchanged. When
     * switchEmployee calls back, the result value is not examined: it goes home and closes this
     * screen.
     */
    private void handleSelectPop(int selectIndex) {
        if (mCompanyList != null && selectIndex < mCompanyList.size()) {
            Long employeeId = mCompanyList.get(selectIndex).employeeId;
            Long tbUserId = mCompanyList.get(selectIndex).tbUserId;
            if (tbUserId != null) {
                MilavanRuntime.getInstance().setUserId(String.valueOf(tbUserId));
            }

            CnmEmployeeService.switchEmployee(employeeId, result -> {
                MilavanRuntime.getInstance().goToHomePage(STSwitchCompanyActivity.this, true);
                finish();
            });
        }
    }

    /**
     * Passed true for an empty station list and false once stations arrive.
     */
    private void hideUI(boolean isFinish) {
        if (mRlTips != null) {
            mRlTips.setVisibility(isFinish ? View.GONE : View.VISIBLE);
        }
        if (mStationTitlebar != null) {
            mStationTitlebar.setVisibility(isFinish ? View.GONE : View.VISIBLE);
        }
    }

    private void initCustomView() {
        mStationTitlebar = findViewById(R.id.station_title_bar);
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle("选择登录驿站", "#333333");
        mStationTitlebar.setBackVisibility(false);
        mSwitchListView = (ListView) findViewById(R.id.switch_company_listview);
        mLayoutInflater = LayoutInflater.from(this);
        mRlTips = (RelativeLayout) findViewById(R.id.rl_tips);
    }

    /**
     * Builds a popup with two actions. Retry repeats the station query, whose answer comes back
     * through this activity's callback. Any other action, here ReLogin, logs out and clears user
     * data.
     */
    private void popErrorDialog(String popCopy) {
        GlobalPopupDTO dto = new GlobalPopupDTO();
        dto.title = popCopy;
        dto.actions = new ArrayList<>();
        GlobalPopuoAction retryAction = new GlobalPopuoAction();
        retryAction.setName("重试");
        retryAction.setActionType("Retry");
        retryAction.setStyleType("primary");
        dto.actions.add(retryAction);
        GlobalPopuoAction reLoginAction = new GlobalPopuoAction();
        reLoginAction.setName("重新登录");
        reLoginAction.setActionType("ReLogin");
        dto.actions.add(reLoginAction);
        PopupManager.buildDialog(STSwitchCompanyActivity.this, dto,
                (dialog, action) -> {
                    dialog.dismiss();
                    if ("Retry".equals(action.actionType)) {
                        QueryBindCpAPI.getInstance().queryBindStations();
                    } else {
                        MilavanRuntime.getInstance().logoutWithClearUserData();
                    }
                }
        ).show();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_switch_company);
        // Registered in onCreate so that a JumpToCompanyListEvent posted while this screen exists
        // reaches onEvent.
        EventBus.getDefault().register(this);  //注册eventbus
        initCustomView();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onEvent may already have unregistered before finishing, so the check avoids
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The shared callback interface also carries user-info results, which this screen ignores.
     */
    @Override
    public void onUserInfoError() {
        //不需要回调
    }

    @Override
    public void onUserInfoSuccuss(CnStationUserInfo rspData) {
        //不需要回调
    }

    @Override
    public void onError(MtopErrorEvent event) {
        String msg;
        // A null event or a blank message falls back to a generic failure text.
        if (event == null || TextUtils.isEmpty(event.getMessage())) {
            msg = "站点列表获取失败";
        } else {
            msg = event.getMessage();
        }
        popErrorDialog(msg);
    }

    @Override
    public void onSuccuss(List<StationSwitchCompanyData> companyList) {
        // A null or empty list means the account belongs to no station, so the screen is hidden
        // behind the error popup.
        if (companyList == null || companyList.size() <= 0) {
            hideUI(true);
            popErrorDialog("该账号非站点员工，请重新登录");
            return;
        }
        hideUI(false);
        // The same list objects are given to the adapter, and their isSelected flags are changed
        // later, so each change shows after notifyDataSetChanged.
        mCompanyList = companyList;
        mSwitchAdapter = new SwitchCpAdapter(mCompanyList, this);
        mSwitchListView.setAdapter(mSwitchAdapter);
        // The list position is used directly as the index into mCompanyList.
        mSwitchListView.setOnItemClickListener((parent, view, position, id) -> bindOrModifyPhone(position));
        mSwitchAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus delivers JumpToCompanyListEvent to this method by its onEvent name. Unregistering
     * first stops further events while the screen finishes.
     */
    public void onEvent(@NonNull JumpToCompanyListEvent event) {
        if (!isFinishing()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            //跳转到欢迎页
            Intent intent = new Intent();
            intent.setClass(STSwitchCompanyActivity.this,
                    WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared even if the list view is missing, so later resumes never query
        // again.
        if (mIsFirstResume) {
            if (mSwitchListView != null) {
                QueryBindCpAPI.getInstance().setCallback(this);
                //获取切换账号列表
                QueryBindCpAPI.getInstance().queryBindStations();
            }
            mIsFirstResume = false;
        }
    }
}

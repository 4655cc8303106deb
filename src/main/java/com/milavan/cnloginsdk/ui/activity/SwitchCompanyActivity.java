/*
 * Shows the companies the logged-in user can act for, lets the user pick one and switches the
 * login session to it. The company list comes from the full info cached in CnLoginSession, or is
 * fetched through SdkConfig.fetchFullInfo when nothing is cached. Companies whose cpCode is listed
 * in SdkConfig.getExtraNames are dropped, and if none remain the login is reported as successful
 * and the screen closes. The row picked is kept in selectedEmployeeId, which the switch button
 * passes to SdkConfig.switchCompany. A handler shared by the callbacks closes the progress dialog
 * on message 100 and finishes the activity on message 200.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnEmployeeBaseInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.adapter.SwitchCompanyAdapter;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.LoginController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

import app.util.CnLoginSession;

public class SwitchCompanyActivity extends BaseActivity implements CustomItemView {
    /**
     * Its height is set in showCompanyInfo to the sum of all rows, so the list does not scroll by
     * itself.
     */
    protected ListView listView;
    protected SwitchCompanyAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is refilled in place with clear and
     * addAll, and filtering it also removes the adapter's rows.
     */
    protected List<CnCompanyInfo> companies = new ArrayList<CnCompanyInfo>();
    protected TextView switchButton;
    protected CNTitleBar titleBar;
    /**
     * Stays null until showCompanyInfo preselects the first company, so pressing switch before the
     * list loads only shows a toast.
     */
    protected Long selectedEmployeeId;

    /**
     * The adapter gets this activity as its CustomItemView, and this callback does nothing here.
     */
    @Override
    public void getView(int position, View etSimpleListTextRightIcon, ViewGroup parent) {

    }

    private void setListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flag on every row first, so that only one row is marked selected
                // after the click.
                for (int i = 0; i < parent.getCount(); i++) {
                    CnCompanyInfo part = ((SwitchCompanyAdapter)parent.getAdapter()).getItem(i) ;
                    part.setSelected(false);
                }

                if (companies != null) {
                    selectedEmployeeId = companies.get(position).getEmployeeId();
                }

                CnCompanyInfo part = ((SwitchCompanyAdapter)parent.getAdapter()).getItem(position) ;
                part.setSelected(true);

                ((SwitchCompanyAdapter)parent.getAdapter()).notifyDataSetChanged();
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null test must come first, because comparing the Long with 0 unboxes it and
                // would throw on null.
                if (selectedEmployeeId == null || selectedEmployeeId == 0) {
                    Context ctx = getApplicationContext();
                    String mText = getResources().getString(R.string.cnloginsdk_choose_enterprise);
                    Toast toast = Toast.makeText(ctx, mText, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                switchCompany();
            }
        });

        titleBar.setOnBackLisstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the title bar reports the same failure code and message as the
                // system back key in onBackPressed.
                SdkConfig.notifyLoginFail(186011, "取消登录");
            }
        });
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_switchcompany;
    }

    @Override
    protected void initDatas() {
        showProgress(getResources().getString(R.string.cnloginsdk_loading));
        final CnFullInfo cnFullInfo = CnLoginSession.getInstance().getCnFullInfo();
        if (cnFullInfo != null) {
            showCompanyInfo(cnFullInfo);
            // Message 100 dismisses the progress dialog shown just above.
            mMsgHandler.sendEmptyMessage(100); //关闭progressbar
        }else {
            SdkConfig.fetchFullInfo(getApplicationContext(), new CNCommonCallBack<CnFullInfo>() {
                @Override
                public void onSuccess(final CnFullInfo CnFullInfo) {
                    mMsgHandler.sendEmptyMessage(100);
                    // showCompanyInfo changes views, so it is posted to the UI thread instead of
                    // running in the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCompanyInfo(CnFullInfo);
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    mMsgHandler.sendEmptyMessage(100);
                    TBSdkLog.e("CnLoginSDK.SwitchCompanyActivity","errorCode =="+errorCode + ":errorMessage"+errorMessage) ;
                    ToastUtil.Show2UI(SwitchCompanyActivity.this, errorMessage);
                }
            });
        }
        // Listeners are attached whether the data was cached or is still loading, so they must
        // cope with an empty list and a null selection.
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.cnloginsdk_switchcompany_list);
        switchButton = (TextView)findViewById(R.id.cnloginsdk_switchcompany_switchbtn);
        titleBar  = (CNTitleBar) findViewById(R.id.cnloginsdk_switchcompany_titleBar);
        // Runs only after the findViewById calls, because showCompanyInfo and setListener
        // dereference listView, switchButton and titleBar.
        initDatas();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SdkConfig.notifyLoginFail(186011, "取消登录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the handler already exists if the base class's
        // creation path reaches initDatas, which sends message 100 at once on the cached path.
        mMsgHandler = new WeakActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Messages are ignored once getActivity() returns null.
                if (getActivity() != null) {
                    switch (msg.what) {
                        case 100:
                            dismissProgressDialog();
                            break;
                        case 200:
                            finish();
                            break;
                    }
                }
            }
        };
        super.onCreate(savedInstanceState);
    }

    //显示公司列表信息
    protected void showCompanyInfo(CnFullInfo cnFullInfo) {
        if (cnFullInfo == null) {
            return;
        }
        // The rows are read from the session's cached full info, not from the argument, which is
        // only checked for null.
        List<CnCompanyInfo> companyInfos = CnLoginSession.getInstance().getCnFullInfo().getCnCompanyInfos();

        if (companyInfos != null) {
            companies.clear();
            companies.addAll(companyInfos);
        }

        if (companies == null || companies.size() == 0) {
            ToastUtil.Show2UI(this, getResources().getString(R.string.cnloginsdk_request_data_empty));
            return;
        }

        // 排除配置中指定cpCode的企业
        if (SdkConfig.getExtraNames() != null && SdkConfig.getExtraNames().length != 0) {
            Iterator<CnCompanyInfo> iterator = companies.iterator();
            while (iterator.hasNext()) {
                // A company is removed when its cpCode equals any excluded code, so with excluded
                // codes {"A"} and companies coded A and B, only B stays.
                CnEmployeeBaseInfoDTO dto = iterator.next();
                String[] excludedCpCodes = SdkConfig.getExtraNames();
                for (int h = 0; h < excludedCpCodes.length; h++) {
                    if (excludedCpCodes[h].equals(dto.getCpCode())) {
                        iterator.remove();
                    }
                }
            }
        }

        //如果排除之后，企业数量为0，直接进入服务队
        if (companies.size() == 0) {
            // If no company is left after filtering, there is nothing to choose, so login is
            // reported as successful without a switch.
            TBSdkLog.d("CnLoginSDK.SwitchCompanyActivity" ,"进入到服务队逻辑");
            SdkConfig.notifyLoginSuccess();
            finish();
            return;
        }

        if (companies.size() > 0) {
            // The first remaining company is the default choice, so pressing switch without
            // tapping a row switches to it.
            selectedEmployeeId = companies.get(0).getEmployeeId();
        }

        adapter = new SwitchCompanyAdapter(getApplicationContext(), companies, SwitchCompanyActivity.this);
        listView.setAdapter(adapter);

        // Adds up the measured height of every row, so that the ListView can be sized to show all
        // rows at once.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, listView);
            if(listItem != null) {
                try {
                    // The item is given MATCH_PARENT width and WRAP_CONTENT height before
                    // measure(0, 0), which measures with unspecified bounds and so reports its
                    // natural height.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                    // 计算子项View 的宽高
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                } catch (Exception e) {
                    TBSdkLog.e("CnLoginSDK.SwitchCompanyActivity",e.getMessage()) ;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    protected void switchCompany() {
        showProgress("正在切换企业...");
       // The switch is done in two steps: switch the employee, then refetch full info, and login
       // success is reported only after both have succeeded.
       SdkConfig.switchCompany(getApplicationContext(), selectedEmployeeId, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                SdkConfig.fetchFullInfo(getApplicationContext(), new CNCommonCallBack<CnFullInfo>() {
                    @Override
                    public void onSuccess(final CnFullInfo CnFullInfo) {
                        mMsgHandler.sendEmptyMessage(100); //关闭progressbar

                        SdkConfig.notifyLoginSuccess();
                        // The action string is the enum constant's name, so any receiver must
                        // register for that same name.
                        Intent localIntent = new Intent(CNLoginAction.CN_NOTIFY_SWITCH_COMPANY.name());
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
                        // Message 200 closes the activity only on success; on either failure the
                        // screen stays open.
                        mMsgHandler.sendEmptyMessage(200);

                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    mMsgHandler.sendEmptyMessage(100);
                    // When refetching after the switch fails, the stored login for the current
                    // user is cleared and the failure is passed on, but no toast is shown.
                    LoginController.getInstance().clearLoginInfo(Login.getUserId());
                        SdkConfig.notifyLoginFail(errorCode, errorMessage);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mMsgHandler.sendEmptyMessage(100);
                // A failed switch also clears the stored login, and it shows the error in a toast
                // before reporting the failure.
                LoginController.getInstance().clearLoginInfo(Login.getUserId());
                ToastUtil.Show2UI(SwitchCompanyActivity.this, errorMessage);
                SdkConfig.notifyLoginFail(errorCode, errorMessage);
            }
        });
    }
}

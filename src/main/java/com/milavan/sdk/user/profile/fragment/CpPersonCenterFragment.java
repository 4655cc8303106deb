/*
 * Personal-center screen made of a pull-to-refresh list, whose rows are built in code by
 * readLayoutConfig, plus a version label. onCreateView passes those rows to a
 * CpPersonCenterListAdapter and then shows the cached profile at once. Both pull-to-refresh and
 * every onResume call the adapter's reset.
 */
package com.milavan.sdk.user.profile.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.Config;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.profile.adapter.CpPersonCenterListAdapter;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 个人中心页面
 */
public class CpPersonCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String PERSON_CENTER_ITEMS_CONFIG = "person_center_items.json";

    /**
     * 内部变量
     */
    private RecyclerView recyclerView;
    private CpPersonCenterListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public CpPersonCenterFragment() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mContentView = inflater.inflate(R.layout.cn_person_center_fragment_layout, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.cn_person_center_swipeRefreshLayout);
        // The fragment itself handles the pull gesture; onRefresh resets the adapter.
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) mContentView.findViewById(R.id.cn_person_center_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        mAdapter = new CpPersonCenterListAdapter();
        // List order sets positions, and the adapter writes the balance into item 0, so the wallet
        // row must stay first.
        mAdapter.setData(readLayoutConfig().toArray(new CpPersonCenterItem[0]));
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        // Called after setData so that the wallet row already exists at index 0 when the cached
        // balance is written. Called before setData, only the header data would be set.
        mAdapter.displayCacheData();
        recyclerView.setAdapter(mAdapter);

        // 设置版本号
        String version = "版本: " + CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
        // Outside the ONLINE environment the label gets the environment appended, in the form "版本:
        // <app>(<sdk>)-<env>".
        if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
            version += "-" + CourierSDK.instance().getSdkEnv();
        }
        TextView versionText = (TextView) mContentView.findViewById(R.id.version);
        versionText.setText(version);
        return mContentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private List<CpPersonCenterItem> readLayoutConfig() {
        List<CpPersonCenterItem> items = new ArrayList<>();

        // The wallet row starts with "--.--"; the adapter's updateInfoData overwrites this text
        // with the deposit.
        items.add(new CpPersonCenterItem("我的钱包", "--.--", false, false, "cp://statement", 1));
        items.add(new CpPersonCenterItem("个人资料", null, false, false, "cp://personinfo", 8));

        // The auto-work row appears in both branches; only its fourth argument differs. With
        // bluetooth printing enabled, a bind-printer row is added before it.
        if (Config.bluetoothPrintEnable()) {
            items.add(new CpPersonCenterItem(getString(R.string.cn_bind_bluetooth), null, false, true, "cp://bindbluetoothprint"));
            items.add(new CpPersonCenterItem(getString(R.string.cn_auto_work_tips), null, true, false, null));
        }else {
            items.add(new CpPersonCenterItem(getString(R.string.cn_auto_work_tips), null, true, true, null));
        }

        // The invite link carries the current user id as its openid query value.
        String inviteUrl = "http://h5.m.taobao.com/guoguoact/xjy-get-coupon-code.html?openid="
                + CourierSDK.instance().accountService().session().getCnUserID();

        items.add(new CpPersonCenterItem("邀请新用户拿奖励", null, false, true, inviteUrl));
        items.add(new CpPersonCenterItem("奖励机制", null, false, false, UserWebUrls.reward()));
        items.add(new CpPersonCenterItem("新手入门", null, false, true, "cp://guide.taking"));
        items.add(new CpPersonCenterItem("服务指南", null, false, false, UserWebUrls.serviceIntro()));
        items.add(new CpPersonCenterItem("帮助中心", null, false, false, UserWebUrls.helpCenter()));
        items.add(new CpPersonCenterItem("问题反馈", null, false, false, CNUrls.getTakingFeedbackUrl(CourierSDK.instance().accountService().userInfo())));

        // 拨号时去掉分机号部分
        String coustomerPhoneTitle = Phones.getCoustomerPhoneTitle();
        String coustomerPhoneNumber = Phones.getCoustomerPhoneNumber();
        // Only the dial URI is stripped; the row still shows the full number. Everything from the
        // first "转" onward is cut, then everything from the first "-" onward, so "12345转6" dials
        // "12345" and "12345-6" dials "12345".
        String phoneNumber = coustomerPhoneNumber.replaceAll("转.+", "").replaceAll("-.+", "");
        items.add(new CpPersonCenterItem(coustomerPhoneTitle, coustomerPhoneNumber, false, true, "tel:" + phoneNumber, 2));

        // A logout row is added only when running inside the courier app.
        if (CourierSDK.instance().isCourierAPP()) {
            items.add(new CpPersonCenterItem("退出登录", null, false, false, null, 3));
        }

        return items;
    }

    @Override
    public void onRefresh() {
        // mAdapter is null until onCreateView has run.
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the adapter, the same as a manual pull-to-refresh, including the
        // first resume right after onCreateView.
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }

}

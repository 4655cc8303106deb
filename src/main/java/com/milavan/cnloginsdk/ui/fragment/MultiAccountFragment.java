/*
 * Lets the user pick one account from a list and submit that choice. onCreate takes the parcelable
 * account list from the arguments. initViews builds the adapter, sizes the ListView to the full
 * height of its rows, and tracks a single selection through selectedAccountId and each item's
 * selected flag. The select button sends the chosen id to selectOneAccount and turns the returned
 * status into listener events 18, 17 or 19. The skip button reports 12 without any request.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.adapter.MultiAccountAdapter;
import com.milavan.cnloginsdk.utils.ToastUtil;

import java.util.ArrayList;

import mtopsdk.common.util.TBSdkLog;

/**
 * 多个账户选择
 */
public class MultiAccountFragment extends CnBaseFragment {

    /**
     * Null until a row is tapped; the select button refuses to submit while it is null.
     */
    protected String selectedAccountId;
    protected MultiAccountAdapter accountAdapter;
    /**
     * Taken from the arguments; stays null when there are none.
     */
    protected ArrayList<CnAccountsInfo> accounts;

    protected Button selectButton;
    protected Button skipButton;
    protected ListView accountList;

    /**
     * A non-null result whose status matches none of the three strings only dismisses the loading
     * indicator.
     */
    private void selectAccount(String accountId) {
        showLoading();
        MtopCNRequest.selectOneAccount(accountId, new CNCommonCallBack<CnAlipayAuthDTO>() {
            @Override
            public void onSuccess(CnAlipayAuthDTO data) {
                dismissLoading();
                if (data != null) {
                    String status = data.getStatus();
                    if ("EMPLOYEE_CONFILICT".equals(status)) {
                        if (null != eventListener) {
                            eventListener.onEventHandler(18);
                        }
                    } else if ("MOBILE_ENSURE".equals(status)) {
                        if (null != eventListener) {
                            eventListener.onEventHandler(17);
                        }
                    } else if ("CHANGE_ALIPAY".equals(status)) {
                        // The first returned account is stored in the static field before event 19
                        // fires, so whoever handles the event can read it.
                        AccountUpgradeActivity.accountInfo = data.getAccountsInfo().get(0);
                        if (null != eventListener) {
                            eventListener.onEventHandler(19);
                        }
                    }
                } else {
                    String tips = getResources().getString(R.string.cnloginsdk_account_data_empty);
                    ToastUtil.Show2UI(getActivity(),tips);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                dismissLoading();
                // On failure the server's own description is shown as the toast text.
                ToastUtil.Show2UI(getActivity(),errorDesc);
            }
        });
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_multi_account;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        accountList = view.findViewById(R.id.cnloginsdk_multi_account_list);
        accountAdapter = new MultiAccountAdapter(getContext(), accounts);
        accountList.setAdapter(accountAdapter);
        // Each row is built by the adapter and measured with UNSPECIFIED specs, and the heights
        // are summed so the list's height covers all rows.
        int totalHeight = 0;
        for (int i = 0; i < accountAdapter.getCount(); i++) {
            View listItem = accountAdapter.getView(i, null, accountList);
            if (listItem != null) {
                try {
                    listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                } catch (Exception e) {
                    // 测量失败的条目不计入高度
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = accountList.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 60px with 1px
        // dividers give 180 + 1*2 = 182. Math.max keeps the divider term at 0 for an empty list.
        layoutParams.height = totalHeight + (accountList.getDividerHeight() * Math.max(accountAdapter.getCount() - 1, 0));
        accountList.setLayoutParams(layoutParams);

        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TBSdkLog.d("CnloginSDK.MultiAccountFragment","position=="+position);
                // Clearing every flag before setting the tapped one keeps at most one item marked;
                // notifyDataSetChanged then redraws the rows.
                for (int i = 0; i < adapterView.getCount(); i++) {
                    accountAdapter.getItem(i).setSeleted(false);
                }
                selectedAccountId = accountAdapter.getItem(position).getAccountId();
                accountAdapter.getItem(position).setSeleted(true);
                accountAdapter.notifyDataSetChanged();
            }
        });

        selectButton = view.findViewById(R.id.cnloginsdk_multi_account_selected_one);
        skipButton = view.findViewById(R.id.cnloginsdk_multi_account_not);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedAccountId == null) {
                    final String tips = getResources().getString(R.string.cnloginsdk_choose_account);
                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                selectAccount(selectedAccountId);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != eventListener) {
                    // Skipping sends no request and leaves selectedAccountId as it is.
                    eventListener.onEventHandler(12);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accounts = getArguments().getParcelableArrayList("upgradeStrategy");
        }
    }
}

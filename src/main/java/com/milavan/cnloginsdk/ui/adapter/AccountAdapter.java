package com.milavan.cnloginsdk.ui.adapter;

import android.content.Context;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.taobao.login4android.membercenter.account.AccountListAdapter;
import com.taobao.login4android.membercenter.account.AccountListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面适配器
 *
 */
public class AccountAdapter extends AccountListAdapter {

    private List<AccountListItem> childAccountList = new ArrayList<AccountListItem>();

    private Context childContext;

    /**
     * sdk schme跳转方法
     */
    private final String SCHEME_SDK_ACTION = "scheme";

    /**
     * sdk 号码识别的uri
     */
    private final String RECOGNIZE_URI = "cnloginsdk://com.milavan.cnloginsdk.recognize";

    public AccountAdapter(Context context, List<AccountListItem> userList) {
        super(context, userList);
        // The items are copied into a separate list, so later changes to the caller's list do not
        // reach childAccountList. A null or empty userList leaves the copy empty.
        if (userList != null && userList.size() > 0) {
            childAccountList.addAll(userList);
        }

        childContext = context;

    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_account_list_item;
    }

    @Override
    protected void handleClick(AccountListItem item) {
        // Matching is by suffix. The item url must be a trailing part of RECOGNIZE_URI, such as
        // the full uri or "com.milavan.cnloginsdk.recognize". Only such "scheme" items open the
        // Recognize scene; every other item uses the parent's click handling.
        if (SCHEME_SDK_ACTION.equals(item.sdkAction) && RECOGNIZE_URI.endsWith(item.url)) {
            CNLoginManager.navByScene(childContext, "Recognize");
        } else {
            super.handleClick(item);
        }
    }
}

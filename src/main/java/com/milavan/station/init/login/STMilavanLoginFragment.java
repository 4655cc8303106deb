/*
 * Shows the Milavan account login with its own layout and reports login site 21. After the parent
 * builds its views, it wires an extra button that shows a toast and asks MilavanRuntime to switch
 * the current context to Taobao login.
 */
package com.milavan.station.init.login;

import android.view.View;
import android.widget.LinearLayout;

import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;

/**
 * Milavan account login on its own layout, with a button that hands over to Taobao login.
 */
public class STMilavanLoginFragment extends CNUserLoginFragment {

    protected LinearLayout taobaoLoginBtn;

    @Override
    protected int getLayoutContent() {
        return R.layout.st_milavan_login_fragment;
    }

    private void changeToTaobaoLogin() {
        ToastUtil.show(getContext(), "点击了切换到淘宝登录");
        MilavanRuntime.getInstance().changeToTaobaoLogin(getContext());
    }

    @Override
    public void initViews(View view) {
        // The parent's initViews runs first, then the extra button is looked up in the same view.
        // If the layout lacks this id, findViewById returns null and setOnClickListener throws.
        super.initViews(view);
        taobaoLoginBtn = (LinearLayout) view.findViewById(R.id.cnloginsdk_userlogin_stbao);
        taobaoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToTaobaoLogin();
            }
        });
    }

    @Override
    public int getLoginSite() {
        // This is the same site value as the mobile Milavan fragment. The Taobao fragment returns
        // 0.
        return 21;
    }
}

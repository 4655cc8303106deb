// Stand-in for the AliUser login SDK's base of the member center's account screens (gesture
// lock and the like): a BaseActivity on its layout.
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.base.ui.BaseActivity;

public class BaseAccountActivity extends BaseActivity {
}

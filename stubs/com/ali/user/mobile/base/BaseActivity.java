// Stand-in for the older AliUser SDK's base screen: its fragment activity (dialogs, keyboard and
// the login-success close).
package com.ali.user.mobile.base;

public class BaseActivity extends BaseFragmentActivity {
}

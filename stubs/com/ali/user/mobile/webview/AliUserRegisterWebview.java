// Stand-in for the older AliUser SDK's registration verification page: the web page screen.
package com.ali.user.mobile.webview;

public class AliUserRegisterWebview extends WebViewActivity {
}

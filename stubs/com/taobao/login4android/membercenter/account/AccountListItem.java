// Stand-in for the Havana member center's account menu entry: its title and what a tap does
// (sdkAction "scheme" or "url": open url).
package com.taobao.login4android.membercenter.account;

public class AccountListItem {
    public String title;
    public String sdkAction;
    public String url;
}

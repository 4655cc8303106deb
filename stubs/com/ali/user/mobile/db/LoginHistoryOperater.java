// Stand-in for the older AliUser SDK's login history store; its accounts are read through
// SecurityGuardManagerWraper here.
package com.ali.user.mobile.db;

public class LoginHistoryOperater {
}

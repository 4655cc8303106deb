// Stand-in for the older AliUser SDK's remembered accounts and the one last used.
package com.ali.user.mobile.rpc;

import java.util.List;

public class LoginHistory {
    public List<HistoryAccount> accountHistory;
    public int index;
}

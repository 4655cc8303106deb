// Stand-in for the AliUser SDK's gesture lock record: the user and the cell numbers of the
// pattern in draw order.
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

public class GestureModel implements Serializable {
    public String userId;
    public String pattern;
}

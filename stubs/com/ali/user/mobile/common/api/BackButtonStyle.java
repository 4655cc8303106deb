// Stand-in for the AliUser login SDK's back button style of the login screen.
package com.ali.user.mobile.common.api;

public class BackButtonStyle {
    public int iconResId;
}

// Stand-in for the AliUser login SDK's button style of the login screen.
package com.ali.user.mobile.common.api;

public class ButtonStyle {
    public int textColor;
    public int backgroundResId;
}

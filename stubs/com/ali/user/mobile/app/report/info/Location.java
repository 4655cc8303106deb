// Stand-in for the older AliUser SDK's device location that a login report carries.
package com.ali.user.mobile.app.report.info;

import java.io.Serializable;

public class Location implements Serializable {
    public double latitude;
    public double longitude;
}

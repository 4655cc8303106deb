// Stand-in for the Nebula app center's installed-app model (not served by any registry): the app id
// and version that app-center logs name.
package com.alipay.mobile.nebula.appcenter.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String app_id;
    public String version;
}

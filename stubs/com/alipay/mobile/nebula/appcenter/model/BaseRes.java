// Stand-in for the Nebula app center's base type of gateway responses (not served by any registry).
package com.alipay.mobile.nebula.appcenter.model;

import java.io.Serializable;

public class BaseRes implements Serializable {
}

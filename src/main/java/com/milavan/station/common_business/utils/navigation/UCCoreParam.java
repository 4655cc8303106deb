/*
 * Serializable settings holder with a flag, a list of URL strings and an integer version code, all
 * public and unvalidated.
 */
package com.milavan.station.common_business.utils.navigation;

import java.io.Serializable;
import java.util.List;

public class UCCoreParam implements Serializable{
     public boolean use_uc_core;
     public List<String> uc_black_urls;
     public int available_version_code;
}

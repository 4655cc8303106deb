// Stand-in for the older AliUser SDK's registration regions answer.
package com.ali.user.mobile.rpc.register.model;

import com.ali.user.mobile.register.adapter.RegionInfo;

import java.util.List;

public class CountryCodeContextResult {
    public List<RegionInfo> countrycodes;
}

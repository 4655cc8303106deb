// Stand-in for Beehive capture's video filter model (not served by any registry): a filter's id and
// shown name.
package com.alipay.mobile.beehive.capture.modle;

public class Filter {
    public int filterId;
    public String name;

    public Filter(int filterId, String name) {
        this.filterId = filterId;
        this.name = name;
    }
}

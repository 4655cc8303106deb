/*
 * A page of HomePackage rows, with its page index and page size both held as text, plus an integer
 * total count.
 */
package com.milavan.station.offline.db;

import java.util.List;

public class HomePackageDBDTO {
    public List<HomePackage> orderList;
    public String pageIndex;
    public String pageSize;
    public int totalCount;
}

package app.util;

import com.milavan.station.mtop.standard.request.QueryLogisticsCompanyList;

/**
 * The station's logistics companies (QueryLogisticsCompanyList under the name the company info
 * repository uses).
 */
public class CompanyInfoRequest extends QueryLogisticsCompanyList {
}

package app.util;

import com.milavan.station.mtop.standard.request.QueryLogisticsCompanyList;

/**
 * The station's logistics companies (QueryLogisticsCompanyList under the name the company info
 * repository uses). A caller that takes another company type names the response class that holds
 * it.
 */
public class CompanyInfoRequest extends QueryLogisticsCompanyList {
    private final Class<?> responseClazz;

    public CompanyInfoRequest() {
        this(null);
    }

    public CompanyInfoRequest(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return responseClazz != null ? responseClazz : super.getResponseClazz();
    }
}

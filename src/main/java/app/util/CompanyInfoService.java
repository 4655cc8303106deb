package app.util;

/**
 * Loads the station's logistics companies; the result is posted as a CompanyInfoEvent.
 */
public interface CompanyInfoService {
    void getCompanyInfo(String sourceFrom);
}

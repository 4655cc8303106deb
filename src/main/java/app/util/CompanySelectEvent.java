package app.util;

/**
 * Posted by the company list popup when a company row is tapped: its shown name and the id its row holds.
 */
public class CompanySelectEvent {
    private final boolean success;
    private final String companyName;
    private final String companyCode;

    public CompanySelectEvent(boolean success, String companyName, String companyCode) {
        this.success = success;
        this.companyName = companyName;
        this.companyCode = companyCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }
}

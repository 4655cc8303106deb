package app.util;

import com.milavan.station.event.BaseResult;
import com.milavan.station.common_business.model.MENewMailQueryData;

import java.util.List;

public class MailQueryResult extends BaseResult {

    private boolean enabled = true;


    private List<MENewMailQueryData> mailList;
    /**
     * Keeps the given list reference, and getMailList returns that same list.
     */
    public MailQueryResult(List<MENewMailQueryData> mailList, boolean success) {
        super(success);
        this.mailList = mailList;
    }

    public List<MENewMailQueryData> getMailList() {
        return mailList;
    }

    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Read from the flag that setSystemError sets.
     */
    public boolean isSystemError() {
        return isFlag();
    }

}

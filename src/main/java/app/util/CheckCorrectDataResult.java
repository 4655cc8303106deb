package app.util;

/**
 * Answer of the correction check: which data needs correcting (type 0 is the mobile number),
 * whether it must be corrected, and the raw data the correction page shows.
 */
public class CheckCorrectDataResult {
    private Integer type;
    private Boolean needCorrect;
    private String data;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getNeedCorrect() {
        return needCorrect;
    }

    public void setNeedCorrect(Boolean needCorrect) {
        this.needCorrect = needCorrect;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/* Stand-in for the WindVane hybrid SDK core (android.taobao.windvane), which no registry serves. */
package android.taobao.windvane.service;

public class WVEventResult {
    public boolean isSuccess;

    public WVEventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}

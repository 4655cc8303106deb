/*
 * Log task that keeps a category and detail string fixed at construction and hands both to
 * XoneBLM.i each time run is called.
 */
package app.util;

import com.milavan.wenger_apm.XoneBLM;

public class ApmLogTask implements LogTask {
    private final String category;
    private final String detail;

    public ApmLogTask(String category, String detail) {
        this.category = category;
        this.detail = detail;
    }

    @Override
    public void run() {
        XoneBLM.i(category, detail);
    }
}

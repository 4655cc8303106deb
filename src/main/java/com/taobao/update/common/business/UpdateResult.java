/*
 * Carries the outcome of an update query: success and error code, download details, display text,
 * priority and an optional group of items. The defaults describe a successful, non-forced result
 * with mode -1, so neither mode check holds until mode is set.
 */
package com.taobao.update.common.business;

import com.taobao.verify.Verifier;

public class UpdateResult {
    public boolean success = true;
    public boolean forceUpdate = false;
    public int errorCode = 0;

    public String downloadUrl = null;
    public String fileName = null;
    public long fileSize = 0;
    public long patchSize = 0;
    public String hash = null;
    public int mode = -1;

    public String title = null;
    public String content = null;

    public int priority = 1;

    public String extra = null;
    public String packageName = null;

    private UpdateGroup group = null;

    public UpdateResult() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    
    public UpdateGroup getGroup() {
        return group;
    }

    public void setGroup(UpdateGroup group) {
        this.group = group;
    }

    public boolean isModeOne() {
        return 1 == mode;
    }

    public boolean isModeTwo() {
        return 2 == mode;
    }

    /**
     * Picks the largest unit with a whole count. For example, 3,500,000 bytes is at least 1 MB and
     * prints as 3.34MB, while 5,000 bytes prints as 4KB because kilobytes use integer division.
     * Anything below 1024 prints in plain bytes.
     */
    public String formatFileSize() {
        String formatedSize = null;
        if (fileSize / (1024 * 1024) > 0) {
            float tmpSize = (float) fileSize / (1024 * 1024);
            java.text.DecimalFormat df = new java.text.DecimalFormat("#.##");
            formatedSize = "" + df.format(tmpSize) + "MB";
        } else if (fileSize / 1024 > 0) {
            formatedSize = (fileSize / (1024)) + "KB";
        } else {
            formatedSize = fileSize + "B";
        }
        return formatedSize;
    }
}

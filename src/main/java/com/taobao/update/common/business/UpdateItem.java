/*
 * Describes one downloadable update through public fields that callers set directly; strings and
 * the tag list default to null, and size and publish time default to zero.
 */
package com.taobao.update.common.business;

import com.taobao.verify.Verifier;

import java.util.List;

public class UpdateItem {
    public String version = null;
    public String md5 = null;
    public String downloadUrl = null;
    public long size = 0;
    public long publishTime = 0;
    public String title = null;
    public String changelog = null;
    public String packageName = null;
    public List<String> tags = null;

    public UpdateItem() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}

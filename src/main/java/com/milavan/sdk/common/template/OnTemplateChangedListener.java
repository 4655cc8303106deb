/*
 * Callback interface with one method that receives a deleted SmsTemplate.
 */
package com.milavan.sdk.common.template;

import com.milavan.sdk.common.model.SmsTemplate;

public interface OnTemplateChangedListener {
    void onTemplateDeleted(SmsTemplate template);
}

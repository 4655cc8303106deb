/*
 * Callback contract for a two-button confirm prompt: it supplies the title and button labels and
 * receives the user's choice.
 */
package com.taobao.update.adapter.notify;

import com.taobao.verify.Verifier;

public interface UserAction {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    String getCancelText();

    String getConfirmText();

    String getTitleText();

    void onCancel();

    void onConfirm();
}

/*
 * Dialog fragment showing a title and message with one confirm button that reports to an optional
 * listener. Callers create it through newInstance, which sets fields directly instead of using an
 * arguments bundle. The retained instance keeps those fields across configuration changes.
 */
package com.milavan.station.capture.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.milavan.station.R;
import com.taobao.verify.Verifier;

public class MessageDialogFragment extends DialogFragment {

    private String mTitle;

    private String mMessage;

    MessageDialogListener mListener;

    public MessageDialogFragment() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention is needed because the fields are not stored in arguments; a fragment recreated
        // through the no-argument constructor would have a null title, message and listener.
        setRetainInstance(true);
    }

    /**
     * The listener may be null; the OK button then only dismisses the dialog.
     */
    public static MessageDialogFragment newInstance(String title, String message,MessageDialogListener listener){
        MessageDialogFragment instance = new MessageDialogFragment();
        instance.mTitle = title;
        instance.mMessage = message;
        instance.mListener = listener;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mMessage).setTitle(mTitle);
        builder.setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(mListener != null){
                    mListener.onDialogPositiveClick(MessageDialogFragment.this);
                }
            }
        });
        return builder.create();
    }

    /**
     * Implemented by whoever shows the dialog, to react when the user confirms; it receives the
     * fragment itself.
     */
    public interface MessageDialogListener {
        Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

        void onDialogPositiveClick(DialogFragment dialog);
    }

}

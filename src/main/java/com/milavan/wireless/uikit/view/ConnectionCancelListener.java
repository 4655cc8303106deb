/*
 * Aborts a ProgressTask's network request when its progress dialog is cancelled, by disconnecting
 * the task's shared connection field.
 */
package com.milavan.wireless.uikit.view;

import android.content.DialogInterface;

class ConnectionCancelListener implements DialogInterface.OnCancelListener {
	final private ProgressTask owner;
	
	ConnectionCancelListener(ProgressTask paramView){
		this.owner=paramView;
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        // abort the running request when the dialog is cancelled
        try {
            if (owner.connection != null) {
            	owner.connection.disconnect();
            	// Clearing the field means a later cancel sees null and does not disconnect the
            	// same connection again.
            	owner.connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

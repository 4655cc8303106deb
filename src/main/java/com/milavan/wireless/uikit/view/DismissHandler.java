package com.milavan.wireless.uikit.view;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the handler's thread. Message 2 from WorkerThread ends the task there.
 */
class DismissHandler extends Handler {
	
	 /**
     * <p>Handle the message sent by worker thread. The message is sent by worker thread in
     * {@link WorkerThread#run()} to notify UI that the task is completed and ready to call
     * {@link ProgressTask#onFinished()}.</p>
     * <p></p>
     * <p>Sequence: {@link ProgressTask#execute()} -> {@link WorkerThread} -> {@link ProgressTask#processData()} -> message 2
     * -> {@link DismissHandler#handleMessage(Message)} -> dismiss the progress dialog -> {@link ProgressTask#onFinished()}</p>
     *
     */
	 final private  ProgressTask owner;
	
	DismissHandler(ProgressTask paramView){
		this.owner=paramView;
	}

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2: {
                try {
                    // The isShowing check skips a dialog the user has already cancelled.
                    if (owner.progressDialog != null&&
                    		owner.progressDialog.isShowing()) {
                    	owner.progressDialog.dismiss();
                    }
                } catch (Exception ignored) {
                } finally {
                	// Inside finally, so onFinished runs even if dismiss throws. It runs once per
                	// worker run, whether or not the dialog was cancelled.
                	owner.onFinished();
				}
            }
        }
    }


}

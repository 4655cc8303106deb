/*
 * Bottom menu that reports cancellation through the handler held by AvatarParam. Both a dialog
 * cancel and the cancel button send message 107. setAvatarParam must be called before the menu can
 * be cancelled, because both paths dereference avatarParam.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.content.DialogInterface;

import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.milavan.cnloginsdk.customer.x.domain.AvatarParam;

public class UpdateAvatarBottomMenuFragment extends BottomMenuFragment{

    /**
     * What value of the empty message sent on either cancel path.
     */
    public final static int UPDATE_AVATAR_CANCEL_CODE= 107;
    private AvatarParam avatarParam;

    public void setAvatarParam(AvatarParam avatarParam) {
        this.avatarParam = avatarParam;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_AVATAR_CANCEL_CODE);
    }

    @Override
    public void onCancelClick(){
        super.onCancelClick();
        avatarParam.getmMsgHandler().sendEmptyMessage(UPDATE_AVATAR_CANCEL_CODE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing without cancelling sends no message.
        super.onDismiss(dialog);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

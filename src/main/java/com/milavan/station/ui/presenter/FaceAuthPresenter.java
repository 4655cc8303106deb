/*
 * Sends face-use status queries and updates for the signed-in account and passes protocol
 * agreement status to the view. Both requests use the runtime's user id when isTaobaoLogin() is
 * true, and otherwise the getCnAccountId() value converted to a string. Neither request returns
 * anything, so the view changes only in onEvent.
 */
package com.milavan.station.ui.presenter;

import android.support.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.event.mtop.ProtocolStatusEvent;
import com.milavan.station.mtop.api.IFaceAuthAPI;
import com.milavan.station.mtop.data.FaceAuthAPI;
import com.milavan.station.ui.iview.IFaceAuthView;

public class FaceAuthPresenter extends BasePresenter {

    private IFaceAuthView mView;
    private IFaceAuthAPI faceAuthAPI;

    public FaceAuthPresenter() {
        faceAuthAPI = FaceAuthAPI.getInstance();
    }

    public void setView(IFaceAuthView view) {
        mView = view;
    }

    public void queryFaceUseStatus() {
        faceAuthAPI.queryFaceUseStatus(MilavanRuntime.getInstance().isTaobaoLogin() ? MilavanRuntime.getInstance().getUserId() : MilavanRuntime.getInstance().getCnAccountId().toString());
    }

    public void onEvent(@NonNull ProtocolStatusEvent event){
        if (event != null) {
            // Only status 1 counts as agreed and any other value reports false; setView must run
            // first because mView is used without a null check.
            mView.onAgreedProtocol(event.getStatus() ==1);
        }
    }

    public void requestAgreeProtocol() {
        faceAuthAPI.updateFaceUseStatus(MilavanRuntime.getInstance().isTaobaoLogin() ? MilavanRuntime.getInstance().getUserId() : MilavanRuntime.getInstance().getCnAccountId().toString());
    }

}

/*
 * Asks the change-status API to update an order identified by a scanned code, then handles the
 * TaggedStringList reply. A non-empty reply is handed to the view. An empty reply is shown to the
 * user as a toast built from the event's label.
 */
package com.milavan.station.ui.presenter;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.widget.iview.IChangeStatusDataView;
import com.milavan.station.mtop.data.ChangeStatusOrderAPI;
import com.taobao.login4android.thread.LoginThreadHelper;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.TaggedStringList;

public class ChangeStatusPresenter extends BasePresenter {

    private final ChangeStatusOrderAPI changeStatusAPI;
    private IChangeStatusDataView mView;

    public ChangeStatusPresenter() {
        changeStatusAPI = ChangeStatusOrderAPI.getInstance();
    }

    public void changeOrderStatus(String isStationSign, String scanCode) {
        // The call is skipped if the singleton lookup returned null.
        if (this.changeStatusAPI != null) {
            changeStatusAPI.changeOrderStatus(isStationSign, scanCode);
        }
    }

    /**
     * Relies on setView having been called before a non-empty reply arrives.
     */
    public void onEvent(@NonNull TaggedStringList event) {

        if (event.getItems().size() > 0) {
            this.mView.changeStatus(event.getItems());
        } else {
            // The toast is posted to the UI thread and built with the application context, so it
            // works whichever thread delivers the event and without any view. Errors while showing
            // it are only printed.
            LoginThreadHelper.runOnUIThread(() -> {
                try {
                    Toast.makeText(MilavanRuntime.getInstance().getApplication(), event.getLabel(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    }

    public void setView(IChangeStatusDataView view) {
        this.mView = view;
    }
}

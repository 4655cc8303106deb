/*
 * Fills a dialog with one tappable row per map app and reports a single outcome per show call to
 * its listener: the picked app or a cancel. Cancel can come from the cancel text or from the
 * dialog being cancelled, for example by a tap outside. callbackFired makes the first outcome the
 * only one the listener sees, even if another path fires afterwards.
 */
package com.milavan.station.map;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;

import java.util.List;

import app.util.BaseDialog2;

public class MapAppSelectDialog extends BaseDialog2 {

    private LinearLayout listContainer;
    private android.widget.TextView cancelView;
    private MapAppSelectListener listener;
    /**
     * Reset by each show call and set once the listener has been told of a pick or a cancel.
     */
    private boolean callbackFired;

    public MapAppSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup getContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_map_app_select, null);
    }

    @Override
    protected void initView(View contentView) {
        listContainer = (LinearLayout) contentView.findViewById(R.id.ll_map_app_container);
        cancelView = (android.widget.TextView) contentView.findViewById(R.id.tv_cancel);

        // Outside taps cancel the dialog, which reaches notifyCancelled through the cancel
        // listener set below.
        setCanceledOnTouchOutside(true);
        // dismiss does not fire the cancel listener, so the cancel text has to notify explicitly.
        cancelView.setOnClickListener(v -> {
            dismiss();
            notifyCancelled();
        });
        setOnCancelListener(this::onDialogCancelled);
    }

    private void onDialogCancelled(DialogInterface dialog) {
        notifyCancelled();
    }

    /**
     * Needs initView to have run, since it uses listContainer. Rows from a previous call are
     * removed first; with a null list the listener is stored but no rows are built.
     */
    public void show(List<MapAppType> mapAppTypeList, MapAppSelectListener listener) {
        this.listener = listener;
        this.callbackFired = false;
        listContainer.removeAllViews();
        if (mapAppTypeList == null) {
            return;
        }
        for (MapAppType appType : mapAppTypeList) {
            View itemView = getLayoutInflater().inflate(R.layout.item_map_app_select, listContainer, false);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_map_app_name);
            nameView.setText(appType.getAppName());
            // Each row's lambda captures its own appType, so the tapped row's app is the one
            // passed back.
            itemView.setOnClickListener(v -> onAppPicked(appType, v));
            listContainer.addView(itemView);
        }
    }

    private void onAppPicked(MapAppType appType, View view) {
        // Dismiss first, then notify only if no outcome has been reported yet.
        dismiss();
        if (listener != null && !callbackFired) {
            callbackFired = true;
            listener.onAppSelected(appType);
        }
    }

    private void notifyCancelled() {
        if (listener != null && !callbackFired) {
            callbackFired = true;
            listener.onCancel();
        }
    }

    /**
     * At most one of these is called per show call.
     */
    public interface MapAppSelectListener {

        void onAppSelected(MapAppType mapAppType);

        void onCancel();
    }
}

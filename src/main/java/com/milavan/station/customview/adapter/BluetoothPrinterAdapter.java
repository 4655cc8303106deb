/*
 * Shows Bluetooth printers in a list with their name and connection status, and lets the user pick
 * one. The selection lives in each BluetoothPrinterDTO's select flag, so the list passed in, which
 * getData also returns, is both the model and the selection state. A tap on a row or on its select
 * button flips the tapped printer's flag and clears the flag on every printer whose device address
 * differs. It then refreshes the list and reports the tapped printer to the registered callback.
 */
package com.milavan.station.customview.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;

import java.util.List;

public class BluetoothPrinterAdapter extends BaseAdapter {

    private OnItemSelectCallback onItemSelectCallback;

    public interface OnItemSelectCallback {
        void onItemSelect(BluetoothPrinterDTO bluetoothPrinterDTO);
    }

    static class BluetoothPrinterViewHolder{

        TextView deviceName;
        TextView connectStatus;
        ImageView statusIcon;
        ImageButton checkBox;
    }
    /**
     * This is the same list object the caller passed in; getCount and getItem read it directly, so
     * it must be non-null whenever the list asks for rows.
     */
    @Nullable
    private List<BluetoothPrinterDTO> data;

    @Override
    public int getCount() {
        return data.size();
    }

    public List<BluetoothPrinterDTO> getData() {
        return data;
    }

    public BluetoothPrinterAdapter(List<BluetoothPrinterDTO> list) {
        this.data = list;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent)  {

        BluetoothPrinterViewHolder viewHolder;

        // A new row inflates the layout and caches its four views in a holder stored as the view's
        // tag; a recycled row reads the holder back instead of searching for the views again.
        if (convertView == null) {

            viewHolder = new BluetoothPrinterViewHolder();
            final View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bluetooth_printer_list_item, null, false);
            viewHolder.deviceName = mView.findViewById(R.id.tv_device_name);
            viewHolder.connectStatus = mView.findViewById(R.id.tv_connect_status);
            viewHolder.statusIcon = mView.findViewById(R.id.img_status);
            viewHolder.checkBox = mView.findViewById(R.id.cb_select);
            mView.setTag(viewHolder);
            convertView = mView;
        } else {
            viewHolder = (BluetoothPrinterViewHolder) convertView.getTag();
        }
        // An empty or null list yields no row view.
        if (data == null || data.isEmpty()) {
            return null;
        }
        final BluetoothPrinterDTO printer = data.get(position);
        if (printer != null) {

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the button at once, so the tapped row shows the change before the
                    // refresh rebinds it from the flag.
                    viewHolder.checkBox.setSelected(!viewHolder.checkBox.isSelected());
                    printer.select = !printer.select;
                    // Printers are compared by device address, so any entry that shares the tapped
                    // printer's address keeps its flag; a refresh is requested once for each
                    // printer that is cleared.
                    for (final BluetoothPrinterDTO bluetoothPrinterDTO : data) {
                        if (!bluetoothPrinterDTO.device.getAddress().equals(printer.device.getAddress())) {
                            bluetoothPrinterDTO.select = false;
                            notifyDataSetChanged();
                        }
                    }

                    // The callback receives the tapped printer even when this tap deselected it,
                    // so a receiver has to read the printer's select flag.
                    if (onItemSelectCallback != null) {
                        onItemSelectCallback.onItemSelect(printer);
                    }
                }
            };

            // Recycled rows keep their old state, so every field is rebound from the DTO: a green
            // dot and "已连接" when connected, and gray otherwise.
            viewHolder.checkBox.setSelected(printer.select);
            viewHolder.checkBox.setOnClickListener(onClickListener);
            viewHolder.deviceName.setText(printer.name);
            viewHolder.statusIcon.setBackgroundResource(printer.connect ? R.drawable.dot_green : R.drawable.dot_gray);
            viewHolder.connectStatus.setText(printer.connect ? "已连接" : "未连接");
            viewHolder.connectStatus.setTextColor(Color.parseColor(printer.connect ? "#20C520" : "#999999"));
            // The whole row shares the button's listener, so tapping either one toggles the
            // selection the same way.
            convertView.setOnClickListener(onClickListener);

        }
        return convertView;

    }

    public void setOnItemSelectCallback(OnItemSelectCallback onItemSelectCallback) {
        this.onItemSelectCallback = onItemSelectCallback;
    }
}

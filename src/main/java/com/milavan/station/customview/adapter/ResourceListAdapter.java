/*
 * Lists peripheral devices as rows, each with a name, a toggle image and an action area for live
 * or playback viewing. Each row's three clickable views carry the item in their tags. The toggle
 * finds the list entry with the same index code, flips its showAction flag and refreshes, so the
 * expanded state lives in the data objects and not in the views. The live and playback views store
 * the tapped device in TempData and navigate to a fixed URI through mContext. The no-argument
 * constructor leaves mContext for getView to fill from the parent.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.PeripheralDevicesDTO;
import com.milavan.station.navigation.Nav;
import com.milavan.station.utils.TempData;

import java.util.List;

public class ResourceListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext = null;
    /**
     * A raw list. The click handlers cast its entries to PeripheralDevicesDTO, while getItemName
     * and getShowActionView return null and false for entries of other types.
     */
    private List mList = null;
    private LayoutInflater mListContainer = null;

    /**
     * Leaves mContext and mListContainer null until getView takes them from the parent; setData only supplies the list.
     */
    public ResourceListAdapter() {

    }

    public ResourceListAdapter(Context context, List list) {
        mContext = context;
        mList = list;
        mListContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so an adapter built with no arguments can be attached before
        // setData.
        if (mList == null) {
            return 0;
        }

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        }

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {

    }

    class ResourceViewHolder {
        TextView cameraNameView = null;           //摄像头名字
        ImageView controlImageView = null;        //控制按钮
        TextView onlineLookView = null;           //实时查看
        TextView offlineLookView = null;          //历史查看
        LinearLayout actionLayout = null;         //实时或者历史view布局
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder holder;
        if (convertView == null) {
            // Only inflating a new row needs the inflater. Taking it from the parent here covers
            // the no-argument constructor, and mContext is set at the same time for navigation.
            if (mListContainer == null) {
                mContext = parent.getContext();
                mListContainer = LayoutInflater.from(mContext);
            }
            holder = new ResourceViewHolder();
            convertView = mListContainer.inflate(R.layout.st_resource_item_layout, null);
            holder.cameraNameView = (TextView) convertView.findViewById(R.id.st_camera_index_name);
            holder.onlineLookView = (TextView) convertView.findViewById(R.id.st_online_camera_look);
            holder.offlineLookView = (TextView) convertView.findViewById(R.id.st_offline_camera_look);
            holder.controlImageView = (ImageView) convertView.findViewById(R.id.st_contral_display_image);
            holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.st_camera_action_layout);

            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        Object deviceModel = getItem(position);

        // Tags are reset on every bind, so a recycled row's handlers act on the item it now shows.
        holder.controlImageView.setTag(deviceModel);
        holder.onlineLookView.setTag(deviceModel);
        holder.offlineLookView.setTag(deviceModel);

        String cameraName = getItemName(deviceModel);
        holder.cameraNameView.setText(cameraName);

        // Expanded rows show the down image and the action layout. Collapsed rows show the other
        // image and set the layout to GONE, which frees its space.
        boolean isShow = getShowActionView(deviceModel);
        if (isShow) {
            holder.controlImageView.setImageResource(R.drawable.st_camera_control_down);
            holder.actionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.controlImageView.setImageResource(R.drawable.st_camera_control_image);
            holder.actionLayout.setVisibility(View.GONE);
        }

        //点击事件
        holder.controlImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Object object = (PeripheralDevicesDTO)v.getTag();
                // Matching is by index code, not by identity, so only the first entry with that
                // code is toggled; the break ends the scan there.
                for(int i = 0; i < mList.size(); i++) {
                    if (!((PeripheralDevicesDTO)mList.get(i)).getIndexCode().equals(
                            ((PeripheralDevicesDTO)object).getIndexCode())) {
                        continue;
                    }

                    if(((PeripheralDevicesDTO)mList.get(i)).isShowAction()){
                        ((PeripheralDevicesDTO)mList.get(i)).setShowAction(false);
                    } else {
                        ((PeripheralDevicesDTO)mList.get(i)).setShowAction(true);
                    }
                    break;
                }

                //refresh list
                notifyDataSetChanged();
            }
        });

        //点击事件
        holder.onlineLookView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                //实时查看
                Object object = (PeripheralDevicesDTO)v.getTag();

                // The device is stored in TempData because the URI passed to Nav carries no device
                // data.
                TempData.getInstance().setPeripheralDevicesDTO((PeripheralDevicesDTO)object);
                String uri = "http://milavan.com/monitor_live";
                Nav.from(mContext).toUri(uri);

            }
        });

        //点击事件
        holder.offlineLookView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //历史查看
                Object object = (PeripheralDevicesDTO)v.getTag();

                // Same hand-over as live viewing, but with the playback URI.
                TempData.getInstance().setPeripheralDevicesDTO((PeripheralDevicesDTO)object);
                String uri = "http://milavan.com/monitor_playback";
                Nav.from(mContext).toUri(uri);

            }
        });

        return convertView;
    }

    /**
     * 获取是否显示操作布局
     * */
    private boolean getShowActionView(Object object) {

        if (object instanceof PeripheralDevicesDTO) {
            return ((PeripheralDevicesDTO)object).isShowAction();
        }

        return false;
    }

    private String getItemName(Object object) {
        if (object instanceof PeripheralDevicesDTO) {
            return ((PeripheralDevicesDTO)object).getName();
        }

        return null;
    }

    public void setData(List list) {
        // Replaces the list reference and refreshes. Expanded state belongs to the new objects, so
        // flags set on the old list do not carry over.
        mList = list;
        notifyDataSetChanged();
    }


}

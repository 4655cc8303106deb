/*
 * Supplies rows for a list of submitted feedback entries. Each MBFeedBackDTO is shown as one line
 * made of its formatted date, two spaces and its content text. Rows are inflated once and then
 * recycled through a holder kept in the view tag, and a null list yields zero rows.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.MBFeedBackDTO;
import com.milavan.station.core.R;

import java.util.Date;
import java.util.List;

import app.util.DateFormatUtil;

public class AbnormalSubmitListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MBFeedBackDTO> mMessage;

    public AbnormalSubmitListAdapter(Context context, List<MBFeedBackDTO> messages) {
        this.mContext = context;
        this.mMessage = messages;
    }

    @Override
    public int getCount() {
        return mMessage == null ? 0 : mMessage.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return mMessage == null ? null : mMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay meaningful only while the list order is
        // unchanged.
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        SubmitItemHolder holder;
        // A new row inflates the layout against the parent without attaching it, then stores the
        // text view in a holder tag for reuse.
        if (convertView == null) {
            holder = new SubmitItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.abnormal_submit_list, parent, false);
            holder.contentView = convertView.findViewById(R.id.abnormal_submit_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (SubmitItemHolder) convertView.getTag();
        }
        if (mMessage != null) {
            String message = mMessage.get(position).getContent();
            Date date = mMessage.get(position).getDate();
            // Only entries with content are written; for content "Parcel damaged" the row reads
            // the DateFormatUtil.formatDate result, two spaces, then "Parcel damaged".
            if (message != null) {
                String feedback = DateFormatUtil.formatDate(date) + "  " + message;
                holder.contentView.setText(feedback);
            }
        }
        return convertView;
    }

    static class SubmitItemHolder {
        TextView contentView;
    }
}

/*
 * Feeds a list of feedback reasons to an AdapterView, one row per MBFeedBackReasonDTO showing its
 * name, and highlights at most one row. getView reads the list together with the selected index:
 * the matching row gets the pressed background and a visible image, and every other row gets the
 * normal background with the image gone. setSelectItem only stores the index, so the caller must
 * trigger a redraw such as notifyDataSetChanged before the highlight moves.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.MBFeedBackReasonDTO;
import com.milavan.station.core.R;

import java.util.List;

public class AbnormalFeedbackListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MBFeedBackReasonDTO> mMessage;
    private String subMessage;
    /**
     * Index of the highlighted row; the initial -1 matches no position, so nothing is highlighted
     * until setSelectItem is called.
     */
    private int selectItem = -1;

    public AbnormalFeedbackListAdapter(Context context, List<MBFeedBackReasonDTO> messages) {
        this.mContext = context;
        this.mMessage = messages;
    }


    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return mMessage == null ? 0 : mMessage.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return mMessage == null ? null : mMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        FeedbackItemHolder holder;
        // Only a new row inflates the layout and looks up its two child views; recycled rows reuse
        // the holder stored in the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new FeedbackItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.abnormao_message_list, parent, false);
            holder.textView = convertView.findViewById(R.id.abnormal_feedback_item_textview);
            holder.imageView = convertView.findViewById(R.id.abnormal_feedback_item_button);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackItemHolder) convertView.getTag();
        }
        if (mMessage != null) {
            String subMessage = mMessage.get(position).getName();
            if (subMessage != null) {
                holder.textView.setText(subMessage);
            }
        }
        // Both branches set the colour and the image visibility, so a recycled row that was
        // highlighted earlier is reset when it now shows an unselected position.
        if (position == selectItem) {
            holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.feedback_item_pressed));
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.feedback_item_normal));
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class FeedbackItemHolder {
        TextView textView;
        ImageView imageView;
    }

    public void setSelectItem(int position) {
        this.selectItem = position;
    }
}

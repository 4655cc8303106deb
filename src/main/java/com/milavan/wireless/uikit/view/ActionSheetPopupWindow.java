/*
 * Action sheet model holding the dialog, item texts, disabled texts and selection listener. These
 * package-private fields are read by ActionSheetItemClickListener. The inner adapter renders items
 * as one centered TextView per row, each row the height of the common button dimension. Disabled
 * entries are coloured with disable_color and others with blue. Listener callbacks report the
 * tapped position before the tapped text.
 */
package com.milavan.wireless.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.wireless.uikit.R;

import java.util.List;

public class ActionSheetPopupWindow {
    Dialog dialog;
    List<String> items;
    /**
     * Texts listed here are drawn greyed out and ignored on tap; null or empty means every item is
     * selectable.
     */
    List<String> disabledItems;
    ActionSheetListener listener;
    private Context context;

    public interface ActionSheetListener {
        public void onItemSelected(String string);

        public void onIndexSelected(int index);
    }

    class ActionSheetItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null items list shows an empty sheet instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int height = context.getResources().getDimensionPixelSize(R.dimen.common_button_height);
            // A new TextView is built for every row and convertView is never reused, which keeps
            // the code simple for short lists.
            TextView view = new TextView(context);
            view.setLayoutParams(new ListView.LayoutParams(
                    ListView.LayoutParams.MATCH_PARENT,
                    height));
            view.setGravity(Gravity.CENTER);
            // Uses the same text-equality test as the click listener, so what looks disabled is
            // exactly what cannot be selected.
            if (disabledItems != null && disabledItems.size() > 0 &&
                    disabledItems.contains(getItem(position))) {
                view.setTextColor(context.getResources().getColor(R.color.disable_color));
            } else {
                view.setTextColor(context.getResources().getColor(R.color.blue));
            }
            view.setText(items.get(position));
            return view;
        }
    }
}

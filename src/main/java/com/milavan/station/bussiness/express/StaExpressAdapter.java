/*
 * Backs a single-choice list of express relations: each row shows the express name and id, plus a
 * radio button whose checked state lives in the states map keyed by position string, not in the
 * views, so recycled rows are restored from the map on every bind. Touches on the radio button are
 * swallowed, so its click listener runs only when other code calls performClick on it, as the
 * popup's row click handler does. That listener and setCheckState(true, ...) reset every stored
 * entry to false before marking one row, which keeps at most one true entry.
 */
package com.milavan.station.bussiness.express;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;

import java.util.HashMap;

public class StaExpressAdapter extends BaseCommonRecyclerViewAdapter<SpayStaExpressRelationDTO> {

    @NonNull
    HashMap<String, Boolean> states = new HashMap<>();

    public StaExpressAdapter(Context context) {
        super(context);
    }

    /**
     * Only a true argument empties the map; false leaves every entry as it is. No notify call is
     * made here, so the caller must refresh the list.
     */
    public void clearCheckState(boolean clear){
        if(clear){
            states.clear();
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder1, int position) {
        // When the list is empty or missing, all check state is discarded along with it.
        if(mItems == null || mItems.size() == 0) {
            clearCheckState(true);
            return;
        }
        final ItemViewHolder viewHolder = (ItemViewHolder)viewHolder1;
        SpayStaExpressRelationDTO item = mItems.get(position);
        if(null != item && null != item.getExpressName()) {
            viewHolder.expressName.setText(item.getExpressName());
            // String concatenation turns the id into its text form.
            viewHolder.expressId.setText("" + item.getExpressId());
        } else {
            viewHolder.expressName.setText("");
            viewHolder.expressId.setText("");
        }

        viewHolder.isSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick on a RadioButton only ever checks it, so after this reset the
                // clicked row is stored as true and all other rows as false. The full refresh then
                // repaints every radio button and name color.
                for(String key : states.keySet()){
                   states.put(key, false);
                }
                states.put(String.valueOf(position), viewHolder.isSelected.isChecked());
                notifyDataSetChanged();
            }
        });

        // Touches on the radio button are consumed; selection goes through the row click.
        viewHolder.isSelected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A missing entry counts as unchecked, and an unchecked row is written back as false so
        // later resets include it.
        boolean res = states.get(String.valueOf(position)) == null ? false : states.get(String.valueOf(position));
        if(!res){
            states.put(String.valueOf(position), false);
        }
        viewHolder.isSelected.setChecked(res ? true : false);
        // Checked rows show the name in the orange_text color and others in black_edit_text, so
        // the highlight also follows the map.
        int color = res ? mContext.getResources().getColor(R.color.orange_text) : mContext.getResources().getColor(R.color.black_edit_text);
        viewHolder.expressName.setTextColor(color);

        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.express_list_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView expressName;
        public TextView expressId;
        public RadioButton isSelected;

        public ItemViewHolder(View view) {
            super(view);
            expressName = (TextView) view.findViewById(R.id.item_express_name);
            expressId = (TextView) view.findViewById(R.id.item_station_id);
            isSelected = (RadioButton) view.findViewById(R.id.item_express_radiobutton);
        }
    }

    /**
     * Negative positions, such as the -1 returned for a name that is not found, are ignored. Only
     * res true clears the other rows first; res false just unchecks this row and leaves any other
     * selection in place.
     */
    public void setCheckState(boolean res, int position){
        if(position>=0){
            if(res){
                for(String key : states.keySet()){
                    states.put(key, false);
                }
            }
            states.put(String.valueOf(position), res);
            notifyDataSetChanged();
        }
    }
}

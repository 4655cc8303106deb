/*
 * Popup holding a ListView of check boxes, or of radio buttons when isRadionButton is set, built
 * from the buttons passed to setData. Each row is a new button that copies the checked state and
 * text of the supplied CompoundButton at its position, so every item in the list must be a
 * CompoundButton. When a row toggles in radio mode, every created radio button whose text matches
 * is checked and the others are unchecked. OnItemSelectListener then gets the row view, its
 * position and the new state.
 */
package com.milavan.station.customview.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择寄件员
 */

public class PickupListPopWindow extends PopupWindow {

    private List<View> mData;

    private Context mContext;

    private ListView mListView;

    private PopListAdapter mAdapter;

    private OnItemSelectListener mListener;

    private View mView;

    /**
     * Fixed in the constructor; rows are radio buttons when true, check boxes otherwise.
     */
    private boolean isRadionButton = false;

    /**
     * Radio buttons created by the adapter, kept so one toggle can update the others; check boxes
     * are never added.
     */
    private List<CompoundButton> buttonList = new ArrayList<CompoundButton>();

    public PickupListPopWindow(@NonNull Context context, boolean isRadionButton) {
        super(context);
        mContext = context;
        this.isRadionButton = isRadionButton;
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.wh_popup_courier_list_layout, null);
        mListView = (ListView) mView
                .findViewById(R.id.courier_list);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.divider)));
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimationZoom);

        mData = new ArrayList<>();
        mAdapter = new PopListAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Copies the given list and refreshes the rows; null leaves the current data in place.
     */
    public void setData(@Nullable List<View> datas){
        if (datas != null) {
            mData.clear();
            mData.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnItemSelectListener listener){
        mListener = listener;
    }

    class PopListAdapter extends BaseAdapter{

        public PopListAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Nullable
        @Override
        public Object getItem(int i) {
            return mData == null ? null : mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Nullable
        @Override
        public View getView(final int i, @Nullable View convertView, ViewGroup viewGroup) {
            CompoundButton button;
            View currentView;
            // Only a newly made radio button joins buttonList; a recycled view was added when it
            // was first made.
            if (convertView == null) {
                if(isRadionButton) {
                     RadioButton radioButton = new RadioButton(mContext);
                     button = radioButton;
                     currentView = radioButton;
                     buttonList.add(button);
                }else{
                    CheckBox checkBox = new CheckBox(mContext);
                    button = checkBox;
                    currentView = checkBox;
                }

            }else{
                button = (CompoundButton) convertView;
                currentView = convertView;
            }
            final CompoundButton data = (CompoundButton) mData.get(i);


            // The old listener, bound to the row's former position, is removed first so restoring
            // the state below does not report a change for that position.
            button.setOnCheckedChangeListener(null);

            //设置原来的状态
            button.setChecked(data.isChecked());
            button.setText(data.getText());

            final View finalConvertView = currentView;

            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isRadionButton) {

                        if (isChecked) {
                            // Matches by text, so rows with equal text are checked together. Each
                            // button whose state changes fires its own listener, so mListener also
                            // hears about the rows that turn off.
                            for (CompoundButton button : buttonList) {
                                if(button.getText().equals(buttonView.getText())){
                                    button.setChecked(true);
                                }else{
                                    button.setChecked(false);
                                }
                            }
                        }
                    }

                    if(mListener != null){
                        mListener.onItemSelected(finalConvertView,i,isChecked);
                    }
                }
            });
            return currentView;
        }
    }

    public interface OnItemSelectListener{
        void onItemSelected(View parentView , int position , boolean isChecked);
    }

}

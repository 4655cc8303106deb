// Stand-in for the AliUser login SDK's bottom menu: a dialog listing the menu entries and a
// cancel entry.
package com.ali.user.mobile.ui.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuFragment extends DialogFragment {
    private List<MenuItem> menuItems = new ArrayList<>();

    public void setMenuItems(List<MenuItem> items) {
        this.menuItems = items == null ? new ArrayList<MenuItem>() : items;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : menuItems) {
            root.addView(row(root, item.getText(), item.getMenuItemOnClickListener()));
        }
        root.addView(row(root, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        }));
        return root;
    }

    private TextView row(ViewGroup parent, String text, View.OnClickListener listener) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * The cancel entry was tapped: the menu closes.
     */
    public void onCancelClick() {
        dismiss();
    }
}

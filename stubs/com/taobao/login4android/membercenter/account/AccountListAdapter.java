// Stand-in for the Havana member center's account menu adapter. Each row is the layout of
// getLayoutContent showing the entry's title (a TextView of id name aliuser_account_item_title,
// added when the layout lacks it); a tap opens the entry's url.
package com.taobao.login4android.membercenter.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AccountListItem> items = new ArrayList<>();

    public AccountListAdapter(Context context, List<AccountListItem> userList) {
        this.context = context;
        if (userList != null) {
            items.addAll(userList);
        }
    }

    /** The row layout; 0 gives a plain row. */
    protected int getLayoutContent() {
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccountListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            int layout = getLayoutContent();
            row = layout != 0 ? LayoutInflater.from(context).inflate(layout, parent, false) : new LinearLayout(context);
            int id = context.getResources().getIdentifier("aliuser_account_item_title", "id", context.getPackageName());
            TextView title = id == 0 ? null : (TextView) row.findViewById(id);
            if (title == null) {
                title = new TextView(context);
                title.setId(id != 0 ? id : View.generateViewId());
                ((ViewGroup) row).addView(title);
            }
            row.setTag(title);
        }
        final AccountListItem item = getItem(position);
        ((TextView) row.getTag()).setText(item.title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(item);
            }
        });
        return row;
    }

    protected void handleClick(AccountListItem item) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

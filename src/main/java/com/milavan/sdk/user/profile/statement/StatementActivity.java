/*
 * Shows the account statement screen: a vertical list fed by StatementAdapter inside a
 * pull-to-refresh layout, plus a toolbar menu that opens a rules page or the personal info page.
 * Both a pull-to-refresh and any Mailbox mail lead to the same adapter.reset(false), which
 * restarts loading from the first page. The activity is registered as a Mailbox receiver only
 * while resumed, between onResume and onPause.
 */
package com.milavan.sdk.user.profile.statement;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.milavan.sdk.common.base.TipToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.widget.DividerItemDecoration;
import com.milavan.sdk.user.R;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;

/**
 * 账户明细
 */
public class StatementActivity extends TipToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    private StatementAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected boolean hasCustomNavigationIcon() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, R.drawable.cn_divider);
        dividerItemDecoration.setOffset(1);
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new StatementAdapter();
        // The adapter hands this activity to the header holder it creates, which casts it to
        // ToolbarActivity for progress dialogs.
        adapter.setActivity(this);
        // onRefresh never clears the spinner itself; the adapter is given the layout here instead.
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_statement_layout;
    }

    @Override
    public void onRefresh() {
        // The adapter's reset zeroes both paging cursors before the base reset, so the next
        // request starts both record lists at 0.
        adapter.reset(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with leave in onPause, so mail reaches onRefreshBalance only while this screen is
        // in the foreground.
        Mailbox.getInstance().atHome(this);
    }

    /**
     * Any mail delivered here reloads the list, whatever it carries, just as a pull-to-refresh
     * does.
     */
    @OnMailReceived
    public void onRefreshBalance(Mail mail) {
        adapter.reset(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Mailbox.getInstance().leave(this);
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_Wallet";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cn_menu_statement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_rule_guide) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet", "help");
            WVNavhelper.gotoWVWebView(StatementActivity.this,
                "http://h5.m.taobao.com/guoguoact/courier-rule-01.html", "补贴相关规则");
            return true;
        } else if (id == R.id.action_person_info) {
            CNUrls.nav2Page(StatementActivity.this, "cp://personinfo");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Screen listing the cached SMS templates in edit mode, with an add button that navigates to the
 * template editor URL. On every onResume and after each deletion, the list is rebuilt from
 * SmsTemplateCacheHelper's sorted list with its section indexes reset. The activity registers
 * itself with the adapter as the OnTemplateChangedListener, so deletions reported by rows come
 * back to onTemplateDeleted.
 */
package com.milavan.sdk.common.template.editmode;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.template.OnTemplateChangedListener;
import com.milavan.sdk.user.R;

public class SmsTemplateListEditModeActivity extends ToolbarActivity implements OnTemplateChangedListener{
    private RecyclerView recyclerView;
    private SmsTemplateEditAdapter mAdapter;
    private View mAddTemplateBtn;

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_SMSTempList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdapter = new SmsTemplateEditAdapter();
        // Registered before the adapter is attached to the RecyclerView, so every row that is
        // bound receives this activity as its listener.
        mAdapter.setOntemplateChangedListener(this);
        mAdapter.setEnd(true);
        recyclerView.setAdapter(mAdapter);

        mAddTemplateBtn = findViewById(R.id.add_template_btn);
        mAddTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SMSTempList", "add");
                CNUrls.nav2Page(SmsTemplateListEditModeActivity.this, "cp://editsmstemplate");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.clearItems();
        // Reloading in onResume lets a template that was added or edited on another screen appear
        // when the user returns. The items are cleared first so the cached list is not inserted a
        // second time.
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()), 0);
        mAddTemplateBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_template_list_edit_mode_layout;
    }

    @Override
    public void onTemplateDeleted(SmsTemplate template) {
        // The template is removed from the cache first. The whole list is then rebuilt from the
        // cache, and notifyDataSetChanged redraws every row.
        SmsTemplateCacheHelper.instance().delete(template);
        mAdapter.clearItems();
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()) , 0);
        mAdapter.notifyDataSetChanged();
    }
}

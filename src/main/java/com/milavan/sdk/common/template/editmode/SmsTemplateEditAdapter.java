/*
 * Shows templates for editing in a RecyclerView, with one SmsTemplateViewHolder per template. Each
 * holder is switched into edit mode and given the adapter's change listener. Its items are
 * inserted from outside, because every method of its network loader returns null. When the list is
 * empty, a single footer row is shown with its add button, divider and reminder hidden.
 */
package com.milavan.sdk.common.template.editmode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.template.OnTemplateChangedListener;
import com.milavan.sdk.common.template.SmsTemplateViewHolder;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @li 编辑模板
 */
public class SmsTemplateEditAdapter extends ListRecyclerViewAdapter<SmsTemplate> {
    private OnTemplateChangedListener listener;


    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        return new SmsTemplateViewHolder(context, viewGroup, R.layout.cn_sms_template_item);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // The listener passed is the one stored at bind time. It must be set before rows are
        // bound, or those rows get null.
        if (baseViewHolder instanceof SmsTemplateViewHolder) {
            ((SmsTemplateViewHolder) baseViewHolder).setIsEditMode(true);
            ((SmsTemplateViewHolder) baseViewHolder).setOnTemplateChangedListener(listener);
            ((SmsTemplateViewHolder) baseViewHolder).setSmsTemplate(getList().get(position));
        }
    }

    @Override
    protected int getFooterViewCount() {
        // The footer shows only for an empty list. For example, 0 templates give 1 footer row and
        // 3 templates give none.
        return getList().size() > 0 ? 0 : 1;
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int position) {
        BaseViewHolder holder = new BaseViewHolder(parent.getContext(), parent, R.layout.cn_template_list_footer_view);
        // Hides three child views of the footer layout and leaves the rest of the layout visible.
        holder.findViewById(R.id.add_template_btn).setVisibility(View.GONE);
        holder.findViewById(R.id.line).setVisibility(View.GONE);
        holder.findViewById(R.id.template_choose_remind).setVisibility(View.GONE);

        return holder;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        // Every loader method returns null, so the list content comes from insertItems calls made
        // by the owning activity.
        return new VolleyLoader() {
            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                return null;
            }

            @Override
            public String getRequestMethod() {
                return null;
            }

            @Override
            public TreeMap<String, String> getRequestParams(long l) {
                return null;
            }

        };
    }

    public void setOntemplateChangedListener(OnTemplateChangedListener listener){
        this.listener = listener;
    }

}

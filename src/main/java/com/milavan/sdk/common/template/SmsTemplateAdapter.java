/*
 * Feeds SMS templates into a recycler list with one footer row after the items. Each item row gets
 * its template plus the order ids, send listener and entrance type that the adapter holds. The
 * footer always hides its add button and divider, and shows an example image and title only while
 * there are no templates. Those three values are stored by the setters and read again on every
 * bind, so any row bound after a setter call gets the new value.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateAdapter extends ListRecyclerViewAdapter<SmsTemplate> {
	private String[] mOrderIds;
	private SendMsgListener listener;
	private int entranceType;

	@Override
	protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
		// Item rows use the new holder class and layout, and onBindItemViewHolder fills only
		// holders of that type.
		return new SmsTemplateViewNewHolder(context, parent, R.layout.cn_sms_template_item_new);
	}

	@Override
	protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int i) {
		// The instanceof guard leaves any other holder type unbound. All four values are pushed on
		// each bind because holders are recycled between positions.
		if(baseViewHolder instanceof SmsTemplateViewNewHolder)
		{
			((SmsTemplateViewNewHolder) baseViewHolder).setSmsTemplate(getList().get(i));
			((SmsTemplateViewNewHolder) baseViewHolder).setOrderIds(mOrderIds);
			((SmsTemplateViewNewHolder) baseViewHolder).setSendMsglistener(listener);
			((SmsTemplateViewNewHolder) baseViewHolder).setEntranceType(entranceType);
		}
	}

	@Override
	protected int getFooterViewCount() {
		// Exactly one footer is reported, even with zero items, so the empty-state example still
		// has a row to appear in.
		return 1;
	}

	@Override
	protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_template_list_footer_view);
	}

	@Override
	protected void onBindFooterViewHolder(BaseViewHolder baseViewHolder, int i) {
		baseViewHolder.findViewById(R.id.add_template_btn).setVisibility(View.GONE);
		baseViewHolder.findViewById(R.id.line).setVisibility(View.GONE);

		// Example: with 3 templates the example image and title are hidden; with 0 they are shown.
		if(getList().size()>0)
		{
			baseViewHolder.findViewById(R.id.template_example_img).setVisibility(View.GONE);
			baseViewHolder.findViewById(R.id.template_example_title).setVisibility(View.GONE);
		}
		else
		{
			baseViewHolder.findViewById(R.id.template_example_img).setVisibility(View.VISIBLE);
			baseViewHolder.findViewById(R.id.template_example_title).setVisibility(View.VISIBLE);
		}
	}

	public void setOrderIds(String[] mOrderIds) {
		this.mOrderIds = mOrderIds;
	}

	public void setSendMsgListener(SendMsgListener listener)
	{
		this.listener = listener;
	}

	public int getEntranceType() {
		return entranceType;
	}

	public void setEntranceType(int entranceType) {
		this.entranceType = entranceType;
	}

	@Override
	public VolleyLoader getNetworkLoader() {
		return new VolleyLoader() {
			@Override
			public String getRequestMethod() {
				return null;
			}

			@Override
			public TreeMap<String, String> getRequestParams(long pagination_cursor) {
				return null;
			}

			@Override
			public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
				return null;
			}
		};
	}
}

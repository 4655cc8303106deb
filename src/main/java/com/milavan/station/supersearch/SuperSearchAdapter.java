/*
 * Binds order rows for the search screen, with a cyan background on the row whose localSelected
 * flag is set, and sends row taps to the ItemListener. For items that support it, a tap on the
 * phone text toggles its checked state. Checking it queries the unmasked mail number, phone and
 * name. If the reply needs verification, VerifyActivity is started with a static callback that
 * re-sends the query with the returned sig, token and sessionId. Unmasked values are written into
 * the item and the list is rebound.
 */
package com.milavan.station.supersearch;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.standard.request.QueryOrderSensitiveInfo;
import com.milavan.station.ui.activity.VerifyActivity;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SuperSearchAdapter extends BaseCommonRecyclerViewAdapter<MultiPackageItemDTO> {

	/**
	 * One query object serves the unmask requests of every row.
	 */
	private final QueryOrderSensitiveInfo sensitiveInfoQuery = new QueryOrderSensitiveInfo();

	private ItemListener itemListener;
	/**
	 * Loaded once; each row gets its own mutated copy, so drawable state on one row does not
	 * change the others.
	 */
	private Drawable desensitizeIcon;

	public SuperSearchAdapter(Context context) {
		super(context);
		Resources resources = context.getResources();
		desensitizeIcon = ResourcesCompat.getDrawable(resources, R.drawable.icon_desensitization_selector, null);
	}

	@Override
	public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
		final MultiPackageItemDTO model = mItems.get(position);
		final ItemViewHolder itemHolder = (ItemViewHolder) holder;
		// Both branches are needed because views are recycled, and a row must clear a highlight
		// left by an earlier item.
		if (model.localSelected) {
			itemHolder.itemContainer.setBackgroundResource(R.drawable.bg_common_cyan);
		} else {
			itemHolder.itemContainer.setBackgroundColor(Color.TRANSPARENT);
		}
		if (model.getPackageStatus() != null) {
			itemHolder.statusText.setText(model.getPackageStatus().getStatusDesc());
			itemHolder.statusText.setTextColor(Color.parseColor("#999999"));
		}
		itemHolder.pickUpCodeText.setText(model.getAuthCode());
		if (model.getReceiver() != null) {
			String phoneNum = model.getReceiver().getMobile();
			String receiverName = model.getReceiver().getName();
			if (!TextUtils.isEmpty(receiverName)) {
				phoneNum = phoneNum + " " + receiverName;
			}
			itemHolder.phoneNameText.setText(phoneNum);
			//设置脱敏
			if (model.isSupportShowSensitiveButton() && !TextUtils.isEmpty(phoneNum) && phoneNum.contains("*")) {
				// newDrawable plus mutate gives this row an independent copy. setCompoundDrawables
				// needs explicit bounds, here the drawable's minimum size.
				Drawable icon = desensitizeIcon.getConstantState().newDrawable(mContext.getResources()).mutate();
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				itemHolder.phoneNameText.setChecked(false);
				itemHolder.phoneNameText.setCompoundDrawables(null, null, icon, null);
			} else {
				itemHolder.phoneNameText.setCompoundDrawables(null, null, null, null);
			}
		}
		itemHolder.mailNoText.setText(model.getMailNo() + " " + model.getCompanyName());
		// Click listeners are attached only once an ItemListener is set. Items without unmask
		// support clear the phone listener so a recycled view does not keep an old one.
		if (itemListener != null) {
			itemHolder.itemView.setOnClickListener(v -> onItemClick2(model, position, v));
			//脱敏点击
			if (model.isSupportShowSensitiveButton()) {
				itemHolder.phoneNameText.setOnClickListener(v -> onDesensitizeClick(itemHolder, model, position, v));
			} else {
				itemHolder.phoneNameText.setOnClickListener(null);
			}
		}
	}

	private void onItemClick2(MultiPackageItemDTO model, int position, View view) {
		if (itemListener != null) {
			itemListener.onItemSelected(model, position);
		}
	}

	/**
	 * 更新面单
	 */
	private void updateReceiver(MultiPackageItemDTO model, String mailNo, String phoneNumber, String receiverName) {
		// Does nothing for an item without a receiver, and then the mail number is not updated
		// either.
		if (model.getReceiver() != null) {
			model.getReceiver().setName(receiverName);
			model.getReceiver().setMobile(phoneNumber);
			model.setMailNo(mailNo);
			notifyDataSetChanged();
		}
	}

	/**
	 * 点击脱敏按钮
	 */
	private void onDesensitizeClick(ItemViewHolder itemHolder, MultiPackageItemDTO model, int position, View view) {
		// Toggles first, so the listener and the branch below see the new state.
		itemHolder.phoneNameText.toggle();
		if (itemListener != null) {
			itemListener.onItemChecked(model, position, itemHolder.phoneNameText.isChecked());
		}
		// Only checking sends a query; unchecking sends nothing.
		if (itemHolder.phoneNameText.isChecked()) {
			Map<String, String> param = new HashMap<>();
			param.put("stationOrderCode", model.getStationOrderCode());
			param.put("fromH5", "false");
			requestSensitiveInfo(param, (mailNo, phoneNumber, receiverName) -> {
				updateReceiver(model, mailNo, phoneNumber, receiverName);
			});
		}
		// Logged on every tap, whether checked or unchecked.
		MilavanStatistics.updateSpmUrlNoPage("Page_CNStationSuperSearchPage", "Button-Super-Search-Desensitization", "a2d0i.b701101441.4");
	}

	private void onSensitiveVerified(Map param, SensitiveCallback callback, boolean success, GetFindMobileDTO result, Map resultMap, String keyword) {
		// A failed reply is dropped without feedback.
		if (success) {
			// When verification is needed, this reply's data is not used and the query is repeated
			// with the verification outputs. That reply comes back here too, so verification can
			// happen again.
			if (result.isNeedNc()) {
				startVerify(mContext, new VerifyActivity.IActivityCallback() {
					@Override
					public void onNotifyBackPressed() {
						ToastUtil.show(mContext, keyword);
					}

					@Override
					public void onResult(int closeType, HashMap<String, String> resultMap) {
						Map<String, String> param2 = new HashMap<>();
						param2.put("stationOrderCode", (String) param.get("stationOrderCode"));
						param2.put("fromH5", "false");
						param2.put("ncSig", resultMap.get("sig"));
						param2.put("ncToken", resultMap.get("token"));
						param2.put("ncSessionId", resultMap.get("sessionId"));
						requestSensitiveInfo(param2, callback);
					}
				});
			} else if (callback != null) {
				// Hands the mail number, mobile and name to updateReceiver through the callback.
				callback.onSensitiveInfo(result.getMailNo(), result.getReceiverMobile(), result.getReceiverName());
			}
		}
	}

	/**
	 * queryOrderSensitiveInfo
	 */
	private void requestSensitiveInfo(Map<String, String> param, SensitiveCallback callback) {
		sensitiveInfoQuery.request(param, (success, model, resultMap, keyword) -> {
			onSensitiveVerified(param, callback, success, model, resultMap, keyword);
		});
	}

	/**
	 * 二次验证
	 */
	private void startVerify(Context context, VerifyActivity.IActivityCallback callback) {
		// The callback travels through a static field on VerifyActivity, so it must be set before
		// the activity starts, and a later call replaces it.
		VerifyActivity.callback = callback;
		context.startActivity(new Intent(context, VerifyActivity.class));
	}

	public void setItemListener(ItemListener listener) {
		itemListener = listener;
	}

    @NotNull
    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_super_search, viewGroup, false);
		return new ItemViewHolder(itemView);
	}

	private interface SensitiveCallback {
		void onSensitiveInfo(String mailNo, String phoneNumber, String receiverName);
	}

	public interface ItemListener {
		void onItemSelected(MultiPackageItemDTO model, int position);
		void onItemChecked(MultiPackageItemDTO model, int position, boolean checked);
	}

	private static class ItemViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout itemContainer;
		public TextView statusText;    //包裹状态
		public TextView pickUpCodeText;    //取件码
		public CheckedTextView phoneNameText;   //电话号码、用户名
		public TextView mailNoText;   //运单号、快递公司

		public ItemViewHolder(View itemView) {
			super(itemView);

			itemContainer = itemView.findViewById(R.id.ll_container);
			statusText = itemView.findViewById(R.id.tv_status);
			pickUpCodeText = itemView.findViewById(R.id.tv_pick_up_code);
			phoneNameText = itemView.findViewById(R.id.ctv_phone_and_name);
			mailNoText = itemView.findViewById(R.id.tv_mail_no_and_company);

			// The font is read from assets for every new holder.
			Typeface typeFace = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/DINAlternateBold.ttf");
			pickUpCodeText.setTypeface(typeFace);
			phoneNameText.setTypeface(typeFace);
			mailNoText.setTypeface(typeFace);
		}
	}
}

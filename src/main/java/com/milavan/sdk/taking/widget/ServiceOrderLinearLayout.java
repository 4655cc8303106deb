/*
 * Shows one service entry as price, time text and status text in three children that are bound by
 * id after XML inflation. setData fills them, highlights the entry at position 0, greys the rest
 * and colours the status text by its code. relayoutTags can add a left margin to the price view.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.ServiceDetail;
import com.taobao.verify.Verifier;

public class ServiceOrderLinearLayout extends LinearLayout {

	private TextView serviceValueTV ;
	private TextView serviceTimeDescTV;
	private TextView serviceStatusDescTV;
	public ServiceOrderLinearLayout(Context context) {
		super(context);
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public ServiceOrderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServiceOrderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		serviceValueTV = (TextView)findViewById(R.id.service_value_textview);
		serviceTimeDescTV = (TextView)findViewById(R.id.service_time_desc_tv);
		serviceStatusDescTV = (TextView)findViewById(R.id.service_status_desc_tv);
	}

	public void setData(ServiceDetail serviceDetail ,int posIndex){

		serviceValueTV.setText(serviceDetail.servicePrice);
		serviceTimeDescTV.setText(serviceDetail.serviceTimeDesc);
		// Only position 0 gets the orange time text and the highlighted price background; every
		// other index gets the grey pair.
		if(posIndex == 0){
			serviceValueTV.setBackgroundResource(R.drawable.cn_service_value_bg);
			serviceTimeDescTV.setTextColor(getContext().getResources().getColor(R.color.cn_orange));
		}else{
			serviceValueTV.setBackgroundResource(R.drawable.cn_service_value_grey_bg);
			serviceTimeDescTV.setTextColor(getContext().getResources().getColor(R.color.map_text_grey));
		}

		int status = serviceDetail.serviceStatus;
		// The status text is always made visible, even when serviceDetailDest is empty.
		serviceStatusDescTV.setVisibility(VISIBLE);
		serviceStatusDescTV.setText(serviceDetail.serviceDetailDest);
		// Codes 30 and 40 turn the status text grey and -40 turns it red; any other code keeps the
		// colour left by the layout or by an earlier setData call on this view.
		switch(status){
			case 30:
			case 40:
				serviceStatusDescTV.setTextColor(getContext().getResources().getColor(R.color.map_text_grey));
				break;
			case -40:
				serviceStatusDescTV.setTextColor(getContext().getResources().getColor(R.color.cn_red));
				break;

		}



	}

    /**
	 * 设置服务子项布局参数
	 */
	public void relayoutTags(){
        // The cast needs the price view's parent to be a LinearLayout; the margin, 15 dp converted
        // to pixels, is written into the existing params object.
        LayoutParams layoutParams = (LayoutParams) serviceValueTV
                .getLayoutParams();
        layoutParams.leftMargin = CPUtil.dip2px(getContext(), 15);
	}
}

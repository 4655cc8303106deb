/*
 * Renders one personal-center menu row from a CpPersonCenterItem and handles taps on it. setObject
 * sets the title, subtitle, arrow, gap and checkbox from the item and stores the item as the
 * container's tag. The shared clickListener reads that tag back: it logs a statistics hit by item
 * type, opens the item's link and, for type 3, asks to log out. The checkbox row mirrors the
 * boolean preference free_phone, which defaults to true.
 */
package com.milavan.sdk.personcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;
import com.milavan.sdk.user.push.ACCSPushManager;

public class PersonCenterViewHolder extends BaseViewHolder {
    private View mContainer;
    private View mGap;
    private TextView mTitle;
    private CheckBox mCheckBox;
    private TextView mSubTitle;
    private View mArrow;

    /**
     * Keeps the given view as it is; unlike the other two constructors, it does not look up the
     * child views.
     */
    public PersonCenterViewHolder(View itemView) {
        super(itemView);
    }

    public PersonCenterViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    /**
     * Inflates the default row layout returned by getLayoutId.
     */
    public PersonCenterViewHolder(Context context, ViewGroup parent) {
        super(context, parent, getLayoutId());
        setupViews();
    }
    private void setupViews() {
        mContainer = findViewById(R.id.cn_person_center_fragment_item_container);
        mGap = findViewById(R.id.cn_person_center_fragment_item_gap);
        mTitle = (TextView) findViewById(R.id.cn_person_center_fragment_item_title);
        mCheckBox = (CheckBox) findViewById(R.id.cn_person_center_fragment_item_checkbox);
        mSubTitle = (TextView) findViewById(R.id.cn_person_center_fragment_item_subtitle);
        mArrow = findViewById(R.id.cn_person_center_fragment_item_arrow);
    }

    @Override
    public void setObject(Object data) {
        super.setObject(data);
        if (data == null || !(data instanceof CpPersonCenterItem)) {
            return;
        }
        CpPersonCenterItem item = (CpPersonCenterItem) data;
        if (3 == item.getType()) {
            mArrow.setVisibility(View.GONE);
        } else {
            mArrow.setVisibility(View.VISIBLE);
        }
        mTitle.setText(Html.fromHtml(item.getTitle()));
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(Html.fromHtml(item.getSubTitle()));
        } else {
            mSubTitle.setVisibility(View.GONE);
        }
        // Each branch first clears the opposing rule with a 0 argument, then adds its own.
        // Otherwise a recycled row could keep both CENTER_IN_PARENT and ALIGN_PARENT_LEFT.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        if (item.isDisplayCenter()) {
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mTitle.setLayoutParams(titleParams);
        } else {
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mTitle.setLayoutParams(titleParams);
        }

        if (item.isShowGap()) {
            mGap.setVisibility(View.VISIBLE);
        } else {
            mGap.setVisibility(View.GONE);
        }
        // The item travels in the view tag, so one shared listener serves every row.
        mContainer.setTag(item);
        mContainer.setOnClickListener(clickListener);

        if (item.isShowCheckbox()) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }

        if (item.isShowCheckbox()) {
            // Reads the stored value, true if it was never set, and only then attaches the
            // listener. This way the initial setChecked on a fresh holder does not trigger a
            // write.
            boolean isFreePhone = preferences().getBoolean("free_phone", true);
            mCheckBox.setChecked(isFreePhone);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateFreePhoneSettings(isChecked);
                }
            });
        }
    }

    private void updateFreePhoneSettings(boolean isChecked) {
        PreferencesUtils.putBoolean("free_phone", isChecked);
    }

    /**
     * Shared by all rows. Any exception, such as an intent that no activity can handle, is caught
     * and printed instead of propagating.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CpPersonCenterItem item = (CpPersonCenterItem) v.getTag();
                if (null != item) {
                    // Types 6, 5, 4 and 7 each log a different control name on the same page;
                    // other types log nothing.
                    if (6 == item.getType()) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "STATS");
                    } else if (5 == item.getType()) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "noticeList");
                    }else if (4 == item.getType()) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "SMSTemplate");
                    }else if (7 == item.getType()) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_request");
                    }
                    String url = item.getNavUrl();
                    if (null != url) {
                        if (url.startsWith("cp://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } else if (url.startsWith("http")) {
                            WVNavhelper.gotoWVWebView(getContext(), url, item.getTitle());
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                    // Checked after navigation, so a type-3 row with a link would both navigate
                    // and show the dialog; the logout row built by the fragment has no link.
                    if (item.getType() == 3) {
                        showLogoutDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取ViewHolder相关布局文件
     */
    private static int getLayoutId() {
        // Static so the two-argument constructor can call it inside super(...), before the
        // instance exists.
        return R.layout.cn_delivery_person_center_item;
    }

    private void showLogoutDialog() {
        // The cancel button is given no listener. Confirming logs out through CourierSDK and then
        // calls ACCSPushManager.logoutAndSendToApp(1).
        new CustomDialog.Builder(getContext())
                .setTitle("裹裹包裹侠")
                .setMessage("确认退出应用吗？")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CourierSDK.instance().logout();
                                ACCSPushManager.logoutAndSendToApp(1);
                            }
                        }).create().show();
    };
}

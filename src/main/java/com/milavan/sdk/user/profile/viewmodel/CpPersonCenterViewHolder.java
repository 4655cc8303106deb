/*
 * Binds a CpPersonCenterItem to one row of the person-center list and handles its taps. setObject
 * chooses the right-hand widget by item type, stores the item as the container's tag so the shared
 * click listener can read it back, and wires the auto-work checkbox on rows that show one.
 * Toggling the checkbox sends an update request through the SDK request queue; success saves the
 * new value under the auto_work preference and failure restores the checkbox from that preference.
 * A click records a statistic, opens the item's navUrl as an activity or web view, and for the
 * logout type asks for confirmation.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.TreeMap;

import org.json.JSONObject;

public class CpPersonCenterViewHolder extends BaseViewHolder {

    private View mContainer;
    private View mGap;
    private TextView mTitle;
    private View mMoneyViewLayout;
    private TextView mMoney;
    private View mArrow;
    private CheckBox mCheckBox;
    /**
     * Set while a failed request puts the checkbox back, so the change listener ignores that
     * programmatic change and sends no second request.
     */
    private boolean mRevertingAutoWork;
    private TextView mTxtRight;

    private static final String PRE_KEY_DISALLOW_DISTURBE = "voiceStatus";


    public CpPersonCenterViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * setupViews runs only here, so the view fields are filled only for holders built through this
     * constructor or the two-argument one; the single-View constructor leaves them null.
     */
    public CpPersonCenterViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    public CpPersonCenterViewHolder(Context context, ViewGroup parent) {
        this(context, parent, getLayoutId());
    }

    private void setupViews() {
        mContainer = findViewById(R.id.cn_person_center_fragment_item_container);
        mGap = findViewById(R.id.cn_person_center_fragment_item_gap);
        mTitle = (TextView) findViewById(R.id.cn_person_center_fragment_item_title);
        mMoneyViewLayout = findViewById(R.id.cn_person_center_fragment_item_money_layout);
        mMoney = (TextView) findViewById(R.id.cn_person_center_fragment_item_money);
        mTxtRight = (TextView) findViewById(R.id.cn_person_center_fragment_item_txt_right);
        mCheckBox = (CheckBox) findViewById(R.id.cn_person_center_fragment_item_checkbox);
        mArrow = findViewById(R.id.cn_person_center_fragment_item_arrow);
    }

    @Override
    public void setObject(Object data) {
        super.setObject(data);
        // Data of any other type returns early and leaves the row's views as they were last bound.
        if (data == null || !(data instanceof CpPersonCenterItem)) {
            return;
        }

        CpPersonCenterItem item = (CpPersonCenterItem) data;

        // Money rows show the amount block, tel rows show txtInfo as plain text without the arrow,
        // and all other types show only the arrow. For example, a TYPE_TEL item with a null
        // txtInfo shows empty right text, since getTxtInfo maps null to "".
        if (CpPersonCenterItem.TYPE_MONEY == item.getType()) { //money
            mTxtRight.setVisibility(View.GONE);
            mMoneyViewLayout.setVisibility(View.VISIBLE);
            mMoney.setText(item.getTxtInfo());

        } else if(CpPersonCenterItem.TYPE_TEL == item.getType()) {
            mTxtRight.setVisibility(View.VISIBLE);
            mMoneyViewLayout.setVisibility(View.GONE);
            mArrow.setVisibility(View.GONE);
            mTxtRight.setText(item.getTxtInfo());
        } else {
            mArrow.setVisibility(View.VISIBLE);
            mMoneyViewLayout.setVisibility(View.GONE);
            mTxtRight.setVisibility(View.GONE);
        }

        // Logout falls into the else branch above, which made the arrow visible, so it is hidden
        // again here.
        if(CpPersonCenterItem.TYPE_LOGOUT == item.getType()) {
            mArrow.setVisibility(View.GONE);
        }

        // The title is parsed as HTML, so any markup in it is rendered and a literal < must be
        // escaped.
        mTitle.setText(Html.fromHtml(item.getTitle()));

        mGap.setVisibility(item.isShowGap() ? View.VISIBLE : View.GONE);

        // The item rides on the container tag because a single listener instance serves every bind
        // of this holder.
        mContainer.setTag(item);
        mContainer.setOnClickListener(clickListener);

        mCheckBox.setVisibility(item.isShowCheckbox() ? View.VISIBLE : View.GONE);
        if (item.isShowCheckbox()) {
            // A missing auto_work preference counts as true.
            boolean preAutoWorkStatus = preferences().getBoolean("auto_work", true);
            // Clearing the listener before setChecked keeps the restored state on a reused row
            // from firing the previous listener and sending a request.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(preAutoWorkStatus);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mRevertingAutoWork) {
                        return;
                    }
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_Me",isChecked? "autoWorkOn" : "autoWorkOff");
                    updateAutoWorkStatus(isChecked ? 1 : 0);
                }
            });
        }
    }

    /**
     * The preference is written only after the server confirms, so the stored value tracks the
     * last accepted state, not the last tap.
     */
    private void updateAutoWorkStatus(final int autoWorkStatus) {
        final boolean autoWork = autoWorkStatus == 1;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_guoguo_courier_autoonline_update_response",
                getWorkStatusParams(autoWorkStatus), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject json) {
                        preferences().edit().putBoolean("auto_work", autoWork).commit();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        // The flag brackets setChecked so the onCheckedChanged callback it
                        // triggers returns early.
                        mRevertingAutoWork = true;
                        mCheckBox.setChecked(preferences().getBoolean("auto_work", true));
                        mRevertingAutoWork = false;
                        MessageUtils.showToast(simpleMsg.getMsg());
                    }
                });

        // Caching is off so each toggle reaches the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Collects the parameters in a TreeMap, which keeps them sorted by key. Without a session,
     * courier_id and session_code are left out and only method and auto_online are sent;
     * autoOnline 1 becomes auto_online "1".
     */
    private TreeMap<String, String> getWorkStatusParams(int autoOnline) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.courier.autoonline.update");
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            params.put("courier_id", session.getCnUserID());
            params.put("session_code", session.getSession());
        }
        params.put("auto_online", String.valueOf(autoOnline));
        return params;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Any exception here, including a tag that is not an item, is caught and printed,
                // so a bad row does not crash the list.
                CpPersonCenterItem item = (CpPersonCenterItem) v.getTag();
                if (item != null) {
                    userClickTrack(item.getType());

                    String navUrl = item.getNavUrl();
                    if (navUrl != null) {
                        if(navUrl.startsWith("cp://")){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navUrl));
                            startActivity(intent);
                        } else if (navUrl.startsWith("http")){
                            WVNavhelper.gotoWVWebView(getContext(),navUrl,item.getTitle());
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navUrl));
                            startActivity(intent);
                        }
                    }
                    // A logout row may also carry a navUrl; navigation happens first, then the
                    // confirmation dialog.
                    if (item.getType() == CpPersonCenterItem.TYPE_LOGOUT) {
                        showLogoutDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static int getLayoutId() {
        return R.layout.cn_person_center_fragment_item;
    }

    /**
     * Only money, tel, new-link and profile rows record a tap statistic; other types send none.
     */
    private void userClickTrack(int type) {
        if (type == CpPersonCenterItem.TYPE_MONEY){
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","wallet");
        } else if (type == CpPersonCenterItem.TYPE_TEL) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","contactCN");
        } else if (type == CpPersonCenterItem.TYPE_NEW_LINK_URL) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","getReward");
        } else if(type == CpPersonCenterItem.TYPE_PROFILE){
            CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","profile");
        }
    }

    /**
     * Only the positive button acts: it logs out through CourierSDK and then calls
     * ACCSPushManager.logoutAndSendToApp with 1; the negative button, back or a tap outside just
     * dismisses.
     */
    private void showLogoutDialog() {
        CustomDialog dialog = new CustomDialog.Builder(getContext())
                .setTitle("裹裹包裹侠")
                .setMessage("确认退出应用吗？")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CourierSDK.instance().logout();
                        ACCSPushManager.logoutAndSendToApp(1);
                    }
                }).create();
        dialog.show();
    }
}

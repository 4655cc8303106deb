/*
 * Shows one message-center entry, loaded either by id through the presenter or built from a
 * serialized global popup passed in the intent. onCreate inflates the layout, attaches the
 * presenter and then picks the source: a popup is converted to a message DTO and rendered at once,
 * otherwise getMessageId reads the id and pop flags before queryMsgCenterDetail, whose result
 * comes back through onMessageReceived. onMessageReceived fills the title, time, picture, text and
 * link, then arranges the bottom area by message type: a confirm button gated by an agree
 * checkbox, a navigation button for types 38 and 39, or one button per popup action. The
 * bottom-area visibility that getMessageId sets is read later by onMessageReceived, so that order
 * matters.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.base.WebViewClientTracer;
import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IMsgCenterDetailView;
import com.milavan.station.core.R;
import com.milavan.station.customview.CommonGlobalPopDialog;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.data.GlobalPopupAPIAPI;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.MsgCenterDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.DateFormatUtil;
import app.util.JsonParser;

/**
 * 消息中心详情页
 */

public class MsgCenterDetailActivity extends BaseRoboActivity implements IMsgCenterDetailView {

    private static final String TAG = "MsgCenterDetailActivity";
    private StationTitlebar mStationTitlebar;
    private TextView mTitleView;
    private TextView mTimeView;
    private ImageView mImageView;
    private TextView mDetailView;
    private TextView mLinkView;
    private WebView mWebView;
    /**
     * Holds the confirm button, the checkbox row and any buttons added at runtime for popup
     * actions.
     */
    private LinearLayout mBottonParentlayout;
    private Button mConfirmBtn;
    private LinearLayout mCheckBoxLayout;
    private CheckBox mAgreeCheckbox;
    @Nullable
    private MBStationMessageDTO mStationMessageDTO;
    private long mMessageId;
    /**
     * Set only when the intent carries a "popup" extra; when non-null, onMessageReceived adds
     * action buttons and handAction reports actions to GlobalPopupAPIAPI.
     */
    private GlobalPopupDTO popup;

    /**
     * Created with the field so that getPresenters can return it before onCreate runs.
     */
    private MsgCenterDetailPresenter mPresenter = new MsgCenterDetailPresenter();
    /**
     * Intent extra keys read by getMessageId: a long message id and an int of pop flags.
     */
    public final static String MESSAGEID = "message_id";
    public final static String MESSAGE_POP = "message_pop";

    private void findView() {
        mTitleView = findViewById(R.id.msgcenter_detail_title);
        mTimeView = findViewById(R.id.msgcenter_detail_time);
        mImageView = findViewById(R.id.msgcenter_detail_img);
        mDetailView = findViewById(R.id.msgcenter_detail_textdetail);
        mConfirmBtn = findViewById(R.id.msgcenter_detail_confirm_btn);
        mLinkView = findViewById(R.id.msgcenter_detail_linkname);
        mWebView = findViewById(R.id.msgcenter_detail_webview);
        mBottonParentlayout = findViewById(R.id.msgcenter_botton_parent);
        mCheckBoxLayout = findViewById(R.id.msgcenter_checkbox_parentlayout);
        mAgreeCheckbox = findViewById(R.id.msgcenter_checkbox);
        // The confirm button follows the checkbox, so when onMessageReceived resets the box to
        // unchecked the button stays disabled until the user ticks it.
        mAgreeCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mConfirmBtn.setEnabled(isChecked);
        });
    }

    /**
     * 获取消息ID
     */
    private void getMessageId() {
        // Any failure while reading the extras, such as a missing bundle, is caught and only
        // printed, which leaves mMessageId at 0 and the bottom views as inflated.
        try {
            Bundle extras = getIntent().getExtras();
            mMessageId = extras.getLong(MESSAGEID);

            // getInt gives 0 when the key is absent, which takes the else branch and hides the
            // bottom area.
            int msgPop = extras.getInt(MESSAGE_POP);

            // msgPop is a bit set, and either of the two low bits shows the confirm button: 1 or 3
            // also marks the message read at once, while 2 alone waits for the click.
            if ((msgPop & 1) != 0 || (msgPop & 0x2) != 0) {
                mBottonParentlayout.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                // Clicking marks the message read with value 1, shows the acknowledgement toast,
                // hides the bottom views and closes the page.
                mConfirmBtn.setOnClickListener(v0 -> {
                    mPresenter.markReadMessage(mMessageId, 1);
                    ToastUtil.show(MsgCenterDetailActivity.this, "我已知悉", 0);
                    mBottonParentlayout.setVisibility(View.GONE);
                    mCheckBoxLayout.setVisibility(View.GONE);
                    mConfirmBtn.setVisibility(View.GONE);
                    finish();
                });

                if ((msgPop & 1) != 0) mPresenter.markReadMessage(mMessageId, 1);
            } else {
                mBottonParentlayout.setVisibility(View.GONE);
                // The webview is hidden here; onMessageReceived shows it again for type 15 when a
                // link is present.
                mWebView.setVisibility(View.GONE);
                if (null != mCheckBoxLayout) mCheckBoxLayout.setVisibility(View.GONE);
                mConfirmBtn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a popup action button by reporting the action value with the popup's bizType and the
     * runtime source, then opening the action's link when its type contains "JUMP" or closing the
     * page otherwise; a null action does nothing.
     */
    private void handAction(GlobalPopuoAction action) {
        if (action != null) {
            if (popup != null) {
                GlobalPopupAPIAPI.getInstance().handleGlobalPopupAction(MilavanRuntime.getInstance().getSourceFrom(), popup.bizType, action.getValue());
            }
            if (action.getActionType().contains("JUMP")) {
                CommonGlobalPopDialog.jumpToUrl(action.getLink(), this);
            } else {
                finish();
            }
        }
    }

    private void initTitleBar() {
        mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle(getString(R.string.msgcenter_detail_titlebar), "#333333");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> {
            mStationUtils.onBack(MsgCenterDetailActivity.this);
            finish();
        });
    }

    private void initUI() {
        // Views must be bound before getMessageId or onMessageReceived, since both use these
        // fields.
        findView();
        initTitleBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 188 shows the toast; every other result goes to super
        // alone.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            showToast("已处理");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgcenter_detatil_activity);
        // The view is attached before any query, so the presenter's callback can reach
        // onMessageReceived.
        mPresenter.setView(this);
        initUI();
        // 全局弹窗，页面跳转
        Object obj = getIntent() != null ? getIntent().getSerializableExtra("popup") : null;

        if (obj != null) {
            GlobalPopupDTO popupDTO = (GlobalPopupDTO) getIntent().getSerializableExtra("popup");
            this.popup = popupDTO;
            // The popup path skips the network query, and onMessageReceived then dismisses a
            // progress dialog that was never shown.
            onMessageReceived(popup2message(popupDTO));

            // A popup that cannot be closed hides the title-bar back button, leaving its action
            // buttons as the way out.
            if (!popupDTO.canClose) {
                this.mStationTitlebar.setBackVisibility(false);
            }

        } else {

            // Must run before the query so that mMessageId holds the id from the intent.
            getMessageId();
            mPresenter.queryMsgCenterDetail(mMessageId);
            // The dialog is closed by onMessageReceived when the result arrives.
            mProgressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    /**
     * Only the title and content are copied, so a popup has no time, picture, link or type:
     * onMessageReceived shows the default picture and takes the last else branch of the type
     * checks.
     */
    private MBStationMessageDTO popup2message(GlobalPopupDTO popup) {
        MBStationMessageDTO dto = new MBStationMessageDTO();
        dto.setTitle(popup.title);
        dto.setMessageContent(popup.content);
        return dto;
    }

    @Override
    public void onMessageReceived(@Nullable final MBStationMessageDTO dto) {
        // Dismissed before the null check, so the spinner closes even when no message came back.
        mProgressDialog.dismiss();
        if (dto == null) {
            return;
        }
        this.mStationMessageDTO = dto;
        if (dto.getTitle() != null) {
            String title = dto.getTitle();
            mTitleView.setText(title);
        }

        if (dto.getGmtCreate() != null) {
            String format = DateFormatUtil.format(dto.getGmtCreate());
            mTimeView.setText(format);
        }

        // While a picture URL loads, the placeholder shows; with no URL the bundled detail picture
        // is used.
        if (dto.getPicUrl() != null) {
            String picUrl = dto.getPicUrl();
            Glide.with(this).load(picUrl).placeholder(R.drawable.widget_default_pic).into(mImageView);
        } else {
            mImageView.setImageResource(R.drawable.msgcenter_detail_pic);
        }

        if (dto.getMessageContent() != null) {
            // The content is shown as plain text with only "<br/>" turned into line breaks, so
            // "a<br/>b" shows as two lines and any other tag stays visible.
            String content = dto.getMessageContent().replace("<br/>", "\n");
            mDetailView.setText(content);
        }

        // The link row, its click handler and the type-15 webview are set up only when both the
        // link title and the address exist.
        if (dto.getLinkTitle() != null && dto.getLinkAddr() != null) {
            final String linkAddr = "<a href=\"" + dto.getLinkAddr() + "\">" + dto.getLinkTitle() + "</a>";
            mLinkView.setText(Html.fromHtml(linkAddr));
            mLinkView.setFocusable(true);
            mLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(dto.getLinkAddr());

                    // Addresses whose navType query parameter equals "weex" in any case open in
                    // the station container with a "url" extra; all others open in NewCNWebView.
                    if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("navType"))
                        && uri.getQueryParameter("navType").toLowerCase().equals("weex")) {
                        if (dto.getLinkAddr().startsWith("http://h5.m.market.example/app/handleexceptionpackage/app/sms_bill_summary.js")) {
                            // For this one script address the jump is refused when the runtime is
                            // the baqiang version or the station's corporation id differs from the
                            // parsed user id; the toast is shown and the early return skips the
                            // click report.
                            if (MilavanRuntime.getInstance().isBaqiangVersion() || MilavanRuntime.getInstance().getStationInfo().getCorporationId() != Long.parseLong(MilavanRuntime.getInstance().getUserId())) {
                                ToastUtil.show(MsgCenterDetailActivity.this.getApplicationContext(), "请使用负责人账号登录手机或PC操作短信缴费~");
                                return;
                            }
                        }
                        Bundle args = new Bundle();
                        args.putString("url", dto.getLinkAddr());
                        Nav.from(MsgCenterDetailActivity.this)
                            .withExtras(args)
                            .toUri(Uri.parse("http://station.example/stwx_container"));
                    } else {
                        NewCNWebView.goToWebView(MsgCenterDetailActivity.this, dto.getLinkAddr(), dto.getLinkTitle()); // 跳转到链接
                    }
                    // Reported after navigation starts, and only for clicks that passed the check
                    // above.
                    reportClick(mStationMessageDTO);
                }
            });

            if (dto.getType() != null && dto.getType() == 15) {
                mWebView.setVisibility(View.VISIBLE);
                // The wrapped client loads each navigated URL in this same webview instead of
                // handing it to another app.
                mWebView.setWebViewClient(new WebViewClientTracer(TAG, new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                }));
                mWebView.loadUrl(dto.getLinkAddr());
            } else {
                mWebView.setVisibility(View.GONE);
            }
        }

        // 类型15且要求强制勾选时，显示同意勾选框
        if (dto.getType() != null && dto.getType() == 15) {
            // The agree checkbox is shown only when the feature text contains "forceCheck" and the
            // confirm button was made visible by the pop flags.
            if (!TextUtils.isEmpty(dto.getFeature()) && dto.getFeature().contains("forceCheck")) {
                mBottonParentlayout.setVisibility(View.VISIBLE);
                // 确认按钮可见时显示勾选框，并重置为未勾选
                if (mConfirmBtn.getVisibility() == View.VISIBLE && null != mCheckBoxLayout) {
                    mCheckBoxLayout.setVisibility(View.VISIBLE);
                    mAgreeCheckbox.setChecked(false);
                }
            }
        } else if (dto.getType() != null && (dto.getType() == 38 || dto.getType() == 39)) {
            // 38和39类型的弹窗，根据linkAddr是否存在控制展示
            if (TextUtils.isEmpty(dto.getLinkAddr())) {
                // An empty link hides the button and returns early, which also skips the popup
                // action buttons below.
                mBottonParentlayout.setVisibility(View.GONE);
                mConfirmBtn.setVisibility(View.GONE);
                return;
            } else {
                mBottonParentlayout.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                mConfirmBtn.setText("去处理");
                // The feature is parsed as JSON, and a non-empty "btnTitle" replaces the default
                // "去处理" label.
                String btnTitle = (String) JsonParser.parse(dto.getFeature()).get("btnTitle");
                if (!TextUtils.isEmpty(btnTitle)) {
                    mConfirmBtn.setText(btnTitle);
                }
                mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkAddr = dto.getLinkAddr();
                        if (!TextUtils.isEmpty(linkAddr)) {
                            Bundle args = new Bundle();
                            args.putString("url", linkAddr);
                            // Routing: addresses containing ".vue" or ".js" go to the station
                            // container, addresses containing the station host are opened
                            // directly, and any other address goes to new_webview; each route
                            // carries the address as "url".
                            if (linkAddr.contains(".vue") || linkAddr.contains(".js")) {
                                Nav.from(MsgCenterDetailActivity.this)
                                    .withExtras(args)
                                    .toUri("http://station.example/stwx_container");
                            } else {
                                if (linkAddr.contains("http://station.example")) {
                                    Nav.from(MsgCenterDetailActivity.this).withExtras(args).toUri(linkAddr);
                                } else {
                                    Nav.from(MsgCenterDetailActivity.this)
                                        .withExtras(args)
                                        .toUri("http://station.example/new_webview");
                                }
                            }
                        }
                    }
                });
            }

        } else {
            // For all other types, and for popups whose type is null, the checkbox row is hidden.
            if (null != mCheckBoxLayout) mCheckBoxLayout.setVisibility(View.GONE);
        }

        if (this.popup != null && popup.actions != null && !popup.actions.isEmpty()) {
            mBottonParentlayout.setVisibility(View.VISIBLE);
            List<GlobalPopuoAction> list = popup.actions;

            // Density converts dp to pixels: at density 3 the 15 dp margins become 45 px and the 6
            // dp padding becomes 18 px.
            float scale = this.getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 动态设置
            lps.setMargins((int) (15 * scale), (int) (15 * scale), (int) (15 * scale), 0);
            for (int i = 0; i < list.size(); i++) {
                final GlobalPopuoAction action = list.get(i);
                Button button = new Button(this);
                button.setBackgroundResource(R.drawable.button_orange_fill_background_selector);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.WHITE);
                button.setTextSize(22.0f);
                button.setText(action.getName());
                button.setPadding((int) (6 * scale), (int) (6 * scale), (int) (6 * scale), (int) (6 * scale));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handAction(action);
                    }
                });
                // All buttons share one LayoutParams and are appended in list order after the
                // children already in the layout.
                mBottonParentlayout.addView(button, lps);
            }
        }
    }

    private void reportClick(MBStationMessageDTO dto) {
        try {
            // The event name joins the type and the title's hash: type 15 with title "Hi" gives
            // "CLK_15_2337". A null title throws inside the try, so no event is sent.
            MilavanStatistics.makeUt("MSG_DETAIL", "CLK_" + dto.getType() + "_" + dto.getTitle().hashCode());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // Gives the base activity the single presenter that this page uses.
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

}

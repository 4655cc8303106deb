/*
 * Shows one complaint work order as a list whose header holds the order's fields and whose rows
 * are its action history. onCreate builds the header and an empty adapter, then asks
 * ComplainDetailPresenter for the order whose id came in the launching intent. The presenter
 * answers through showDetail, which fills the header, a deadline or status tip, the action button
 * and a fresh adapter, and saves ids and names into fields. The header's waybill row and the
 * action button read those fields to build extras for the next page. When the processing page
 * returns with request code 17 and result 18, onActivityResult fetches the order again, so
 * showDetail may run more than once.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.bizconstants.ComplainWorkOrderBizStatus;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;
import com.milavan.station.mtop.business.datamodel.MBStationComplainActionDTO;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.ICommunityComplainDetailView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.ComplainDetailPresenter;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.PhoneUtils;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 投诉详情
 */
public class CommunityComplianDetailActivity extends BaseRoboActivity implements ICommunityComplainDetailView {
    /**
     * 传输过来的消息id或者入口id 的 key
     */
    public static final String MESSAGEID = "message_id";
    /**
     * 传输过来的消息内容的 key
     */
    public static final String MESSAGE_POP = "message_pop";
    /**
     * 点击“立即举证”的 actionType
     */
    public static final String ACTION_TYPE_PROOF = "action_proof";
    /**
     * 点击“尽快完成”的 actionType
     */
    public static final String ACTION_TYPE_COMMIT = "action_commit";
    /**
     * 点击“投诉”按钮的 actionType
     */
    public static final String ACTION_TYPE_COMPLAIN = "action_complain";

    private TitleBarView mTitleBarView;
    private TextView mCommitButton;
    private TextView mTipsTextView;
    /**
     * Created in the constructor so it already exists when onCreate calls setView and then
     * requests the detail.
     */
    private ComplainDetailPresenter mPresenter;
    /**
     * 列表头部 view 中的控件
     */
    private TextView mIdTextView,
            mMailStateTextView,
            mTypeNameTextView,
            mGmtCreateTextView,
            mMemoTextView,
            mMemeberNameTextView,
            mMailNoTextview,
            mCompensatorTextView;
    private View mMailLayout;
    private ListView mListView;
    private List<MBStationComplainActionDTO> mListData;
    private CommunityComplainDetailListAdapter mListAdapter;

    private View mTipsLayout, mCompensatorLayout, mCompensatorLayoutLine;
    /**
     * The fields from here to mActionName hold values from the latest showDetail call and are read
     * later by the click handlers in initView and by onActivityResult. showDetail writes each one
     * only when the order carries that value, so a refresh that lacks a field keeps the earlier
     * value.
     */
    private String mMailNo;
    private String mMemberMobile;
    private String mOrderStatus;
    /**
     * Stays 0 until an order with a non-null task id arrives, and is sent to the processing page
     * under "complain_taskId".
     */
    private long mTaskId;
    /**
     * “处理投诉”页面需要这个参数
     * */
    private long mId;
    /**
     * 实际是判断“尽快完成”是“立即举证”还是 第二次申诉, true 为 "立即举证", false 为第二次申诉
     * */
    private boolean mActionType;
    private long mTradeId;
    private long mBizType;
    private String mLgOrderCode;
    /**
     * The action button label; when it stays empty the button adds neither the ACTION_TYPE_PROOF
     * nor the ACTION_TYPE_COMMIT extra.
     */
    private String mActionName;

    public CommunityComplianDetailActivity() {
        mPresenter = new ComplainDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up first, then the presenter is bound, then the list and header are
        // built, and only then is the detail requested, because showDetail writes into header
        // views that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_community_complain_workorder_detail_activity);
        mTitleBarView = (TitleBarView)findViewById(R.id.st_community_complain_detail_titlebar);
        mCommitButton = (TextView)findViewById(R.id.st_community_complain_detail_commit_button);
        mTipsTextView = (TextView)findViewById(R.id.st_community_complain_detail_tips_tv);
        mListView = (ListView)findViewById(R.id.st_community_complain_detail_listview);
        mTipsLayout = findViewById(R.id.st_community_complain_detail_tips_layout);
        mPresenter.setView(this);
        showProgressMask(true);
        initTitleBar();
        initView();
        requestDetail();
        setPageName("Page_CNStationWX_ComplainProfile");
        setSpmCntValue("a2d0i.8283702");
    }



    private void initTitleBar() {
        mTitleBarView.updateTitle(R.string.st_community_order_process);
    }


    /**
     * Inflates the header layout with no parent and keeps references to its views so showDetail
     * can fill them; the compensation rows are kept as separate views because showDetail toggles
     * their visibility as a group.
     */
    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.st_community_complain_workorder_detail_activity_head, null);
        mMailLayout = headView.findViewById(R.id.st_community_complain_detail_mailno_layout);

        mCompensatorLayout = headView.findViewById(R.id.st_community_complain_detail_compensator_layout);
        mCompensatorLayoutLine = headView.findViewById(R.id.st_community_complain_detail_compensator_layout_line);
        mIdTextView = (TextView)headView.findViewById(R.id.st_community_complain_detail_id_tv);
        mMailStateTextView = (TextView)headView.findViewById(R.id.st_community_complain_detail_mailstate_tv);
        mTypeNameTextView = (TextView)headView.findViewById(R.id.st_community_complain_detail_typename_tv);
        mGmtCreateTextView = (TextView)headView.findViewById(R.id.st_community_complain_detail_gmtcreate_tv);
        mMemoTextView = (TextView)headView.findViewById(R.id.st_community_complain_detail_memo_tv);
        mMemeberNameTextView = (TextView)headView.findViewById(R.id.st_community_complain_detail_membername_tv);
        mMailNoTextview = (TextView)headView.findViewById(R.id.st_community_complain_detail_mailno_tv);
        mCompensatorTextView = (TextView)headView.findViewById(R.id.st_community_complain_detail_compensator_tv);
        // Added before initView calls setAdapter, which older platform versions require for list
        // headers.
        mListView.addHeaderView(headView);
    }

    /**
     * Starts the list with an empty adapter so the header shows while the detail loads; showDetail
     * later replaces the adapter with one built from the order's action list.
     */
    private void initView() {
        initHeadView();
        mListData = new ArrayList<MBStationComplainActionDTO>();
        mListAdapter = new CommunityComplainDetailListAdapter(this, mListData);
        mListView.setAdapter(mListAdapter);
        mMailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMailNo is only set once a loaded order has a non-empty waybill number, so
                // tapping before the detail arrives, or on an order without one, shows a toast
                // instead of navigating.
                if (!TextUtils.isEmpty(mMailNo)){
                    MilavanStatistics.ctrlClick("Page_CNStationWX_ComplainProfile_logic");
                    Bundle tempBundle = new Bundle();
                    tempBundle.putString("complain_mailno", mMailNo);
                    tempBundle.putString("complain_lgorder", mLgOrderCode);
                    tempBundle.putLong("complain_tradeid", mTradeId);
                    // Sends the waybill number, logistics order code and trade id; the last two
                    // may still be null or 0 if the order did not carry them.
                    Nav.from(CommunityComplianDetailActivity.this).withExtras(tempBundle).toUri("http://station.example/complain_info");
                } else {
                    ToastUtil.show(CommunityComplianDetailActivity.this, "运单号为空 ");
                }

            }
        });
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle tempBundle = new Bundle();
                // The id is sent as a string, so before any load it is "0" when the intent carried
                // no MESSAGEID.
                tempBundle.putString("complain_id", String.valueOf(mId));
                tempBundle.putString("complain_status", mOrderStatus);
                tempBundle.putLong("complain_taskId", mTaskId);
                // With an action name, mActionType picks the extra key: true sends the name under
                // ACTION_TYPE_PROOF, false under ACTION_TYPE_COMMIT, and each path logs its own
                // click event. With no action name neither key is added.
                if (!TextUtils.isEmpty(mActionName)) {
                    if (mActionType) {
                        MilavanStatistics.ctrlClick("Page_CNStationWX_ComplainProfile_handling");
                        tempBundle.putString(ACTION_TYPE_PROOF, mActionName);
                    } else {
                        MilavanStatistics.ctrlClick("Page_CNStationWX_ComplainProfile_message");
                        tempBundle.putString(ACTION_TYPE_COMMIT, mActionName);
                    }
                }
                tempBundle.putLong("complain_biztype", mBizType);
                // Request code 17 is the value onActivityResult checks before reloading the order.
                Nav.from(CommunityComplianDetailActivity.this).withExtras(tempBundle).forResult(17).toUri("http://station.example/complain_process");
            }
        });
    }

    /**
     * Reads the order id from the MESSAGEID extra, defaulting to 0 when absent, and asks the
     * presenter to load it; any exception is only printed, which leaves the progress mask shown by
     * onCreate in place.
     */
    private void requestDetail() {
        try {
            mId = getIntent().getLongExtra(MESSAGEID, 0);
            mPresenter.getComplainDetail(mId, true);
            showProgressMask(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // Builds a new list on each call, holding only the presenter created in the constructor.
        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void showDetail(@Nullable MBStationComplainOrderDTO complainOrderDTO) {
        showProgressMask(false);
        if (complainOrderDTO != null) {
            if (!TextUtils.isEmpty(complainOrderDTO.getLgOrderCode())) {
                mLgOrderCode = complainOrderDTO.getLgOrderCode();
            }
            if (complainOrderDTO.getTradeId() != null) {
                mTradeId = complainOrderDTO.getTradeId();
            }
            if (complainOrderDTO.getTaskId() != null) {
                mTaskId = complainOrderDTO.getTaskId();
            }
            if (complainOrderDTO.getBizType() != null) {
                mBizType = complainOrderDTO.getBizType();
            }
            if (complainOrderDTO.getId() != null) {
                mId = complainOrderDTO.getId();
                // The same id replaces mId, so a later refresh in onActivityResult reloads this
                // order even if the page opened with id 0.
                mIdTextView.setText("工单号 " + complainOrderDTO.getId());
            }
            if (!TextUtils.isEmpty(complainOrderDTO.getBizStatusName())) {
                mOrderStatus = complainOrderDTO.getBizStatusName();
                mMailStateTextView.setText(complainOrderDTO.getBizStatusName());
            }
            if (!TextUtils.isEmpty(complainOrderDTO.getBizTypeName())) {
                //string 如果大于某个长度显把后面的显示用   ...   代替
                String oldText = complainOrderDTO.getBizTypeName();
                String newText;
                // Names longer than 11 characters are cut to their first 11 characters plus "...",
                // so a 15-character name shows 11 characters and the ellipsis, while an
                // 11-character name shows unchanged.
                if (oldText.length() > 11) {
                    newText = oldText.substring(0, 11);
                    newText += "...";
                } else {
                    newText = oldText;
                }
                mTypeNameTextView.setText(newText);
            }
            if (complainOrderDTO.getGmtCreate() != null) {
                mGmtCreateTextView.setText(DateUtils.getDate2SStrPoint(complainOrderDTO.getGmtCreate()));
            }
            if (!TextUtils.isEmpty(complainOrderDTO.getMemo())) {
                mMemoTextView.setText(complainOrderDTO.getMemo());
            }
            // The row is written when either the name or the mobile is non-empty; a null name
            // becomes an empty string, two tabs separate the parts, and the mobile is passed
            // through PhoneUtils.desensitPhone before display. mMemberMobile is only replaced when
            // the mobile is non-null.
            if (!TextUtils.isEmpty(complainOrderDTO.getMemberName()) || !TextUtils.isEmpty(complainOrderDTO.getMemberMobile())) {
                if (complainOrderDTO.getMemberMobile() != null) {
                    mMemberMobile = complainOrderDTO.getMemberMobile();
                }
                mMemeberNameTextView.setText((complainOrderDTO.getMemberName() != null ? complainOrderDTO.getMemberName() : "") + "\t\t" + PhoneUtils.desensitPhone(complainOrderDTO.getMemberMobile()));
            }
            if (!TextUtils.isEmpty(complainOrderDTO.getMailNo())) {
                mMailNo = complainOrderDTO.getMailNo();
                mMailNoTextview.setText(complainOrderDTO.getMailNo());
            }
            /**
             * 赔付信息只在赔付相关的 bizStatus 下展示
             */
            if (!TextUtils.isEmpty(complainOrderDTO.getCompensator())
                    && complainOrderDTO.getCompensateFee()!= null
                    && complainOrderDTO.getBizStatus()!= null
                    && (complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_UNDERWAY.getCode()
                    || complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_FINISH.getCode()
                    || complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_HUMAN_COMPENSATE.getCode()
                    || complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_GO_WRONG.getCode())) {
                // The fee is treated as a count of hundredths: it is divided by 100.0 and
                // formatted with at most two decimals and no trailing zeros, so 1234 shows as
                // 12.34, 1205 as 12.05 and 1200 as 12.
                DecimalFormat df = new DecimalFormat("#.##");
                String money = df.format(complainOrderDTO.getCompensateFee().longValue() / 100.0);
                mCompensatorLayout.setVisibility(View.VISIBLE);
                mCompensatorTextView.setVisibility(View.VISIBLE);
                mCompensatorLayoutLine.setVisibility(View.VISIBLE);
                mCompensatorTextView.setText(money + "元" + "(" + complainOrderDTO.getCompensator() + ")");
            } else {
                // Any status outside the four compensation statuses, or a missing compensator name
                // or fee, hides the label, its row and its divider together.
                mCompensatorTextView.setVisibility(View.GONE);
                mCompensatorLayout.setVisibility(View.GONE);
                mCompensatorLayoutLine.setVisibility(View.GONE);
            }
            if (complainOrderDTO.getBizStatus()!= null
                    && (complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_UNDERWAY.getCode()
                    || complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_PROOF.getCode())
                    && complainOrderDTO.getCurrentTimeout() != null) {
                // The tip counts down from now to the order's current timeout for the two
                // proof-waiting statuses.
                Date previousDate = complainOrderDTO.getCurrentTimeout();
                Date nextDate = new Date();
                // A deadline that has already passed counts as no time left.
                long diff = Math.max(0L, previousDate.getTime() - nextDate.getTime());
                // Whole hours are not wrapped into days and minutes are the remainder within the
                // hour: a diff of 5,430,000 ms gives 1 hour and 30 minutes, and 26 hours left
                // shows as 26 hours.
                int hours = (int) (diff / 3600000L);
                int mins = (int) (diff / 1000L % 3600L / 60L);
                String daysString = hours + "小时" + mins + "分钟";

                String tips;
                if (complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_PROOF.getCode()) {
                    tips = "请您在" + daysString + "内举证，超时未举证投诉将可能被判责成立";
                } else {
                    tips = "请您在" + daysString + "内举证，超时未举证投诉将可能被判责成立";
                }
                SpannableString spannableString = new SpannableString(tips);
                // The countdown text holds only digits and the two unit words, so as a regex it
                // matches itself literally, and the loop colors each match in the tip orange.
                Pattern pattern = Pattern.compile(daysString);
                Matcher matcher = pattern.matcher(spannableString);
                try {
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.community_detail_text_color_orange)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Resources.NotFoundException e) {
                    mTipsTextView.setText(spannableString);
                }
                mTipsTextView.setText(spannableString);
            } else if (complainOrderDTO.getBizStatus()!= null && complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.XIAOER_UNDERWAY.getCode()) {
                mTipsTextView.setText(R.string.st_community_detail_xiaoer_underway);
            } else if (complainOrderDTO.getBizStatus()!= null && complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.FAIL_WAITING_APPEAL.getCode()) {
                mTipsTextView.setText(R.string.st_community_detail_fail_waiting_appeal);
            } else if (complainOrderDTO.getBizStatus()!= null && complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_SECOND_UNDERWAY.getCode()) {
                mTipsTextView.setText(R.string.st_community_detail_cp_second_underway);
            }
            // The tip area and the action button label appear only when the order names an action,
            // and the name is kept for the button's click handler.
            if (!TextUtils.isEmpty(complainOrderDTO.getActionName())) {
                mTipsLayout.setVisibility(View.VISIBLE);
                mCommitButton.setText(complainOrderDTO.getActionName());
                mActionName = complainOrderDTO.getActionName();

            } else {
                mTipsLayout.setVisibility(View.GONE);
            }
            // Chooses which extra key the action button uses: the two proof-waiting statuses set
            // mActionType to true, the finished-compensation, appeal-waiting and second-processing
            // statuses set it to false.
            if (complainOrderDTO.getBizStatus()!= null && (complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_UNDERWAY.getCode()
                    || complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.WAITING_PROOF.getCode()) && !TextUtils.isEmpty(complainOrderDTO.getActionName())) {
                mActionType = true;
            } else if (complainOrderDTO.getBizStatus()!= null && (complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.COMPENSATE_FINISH.getCode()
                    || complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.FAIL_WAITING_APPEAL.getCode()
                    || complainOrderDTO.getBizStatus().intValue() == ComplainWorkOrderBizStatus.CP_SECOND_UNDERWAY.getCode()) && !TextUtils.isEmpty(complainOrderDTO.getActionName())) {
                mActionType = false;
            }
            // A new adapter is built over the order's own list on each load instead of updating
            // the existing one; a null action list keeps the previous rows.
            if (complainOrderDTO.getActionDTOs() != null) {
                mListData = complainOrderDTO.getActionDTOs();
                mListAdapter = new CommunityComplainDetailListAdapter(CommunityComplianDetailActivity.this, complainOrderDTO.getActionDTOs());
                mListView.setAdapter(mListAdapter);
                mListAdapter.notifyDataSetChanged();
            }
            // Statistics properties get the station id, order id and waybill number only when each
            // is present.
            Map<String, String> tempProperties = new HashMap<String, String>();
            if (MilavanRuntime.getInstance().getStationInfo() != null && MilavanRuntime.getInstance().getStationInfo().getStationId() != null) {
                tempProperties.put("stationId", MilavanRuntime.getInstance().getStationInfo().getStationId());
            }
            if (complainOrderDTO.getId() != null) {
                tempProperties.put("woOrderId", String.valueOf(complainOrderDTO.getId()));
            }
            if (complainOrderDTO.getMailNo() != null) {
                tempProperties.put("mailNo", complainOrderDTO.getMailNo());
            }
            MilavanStatistics.updateSpmUrls("a2d0i.8283702", tempProperties);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the base class has run its own destroy handling.
        mPresenter = null;
    }

    //跳转到拨号对话框
    public void navToPhone(String phone) {
       // An empty number shows a toast and opens nothing.
       if (TextUtils.isEmpty(phone)){
           ToastUtil.show(this,"手机号码为空");
           return;
       }
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * 跳转到图片预览页面
     *
     * @param picturePath 图片地址
     */
    public void previewPicture(String picturePath) {
        // An empty path shows a network error toast instead of opening the preview.
        if (!TextUtils.isEmpty(picturePath)) {
            PicturePreviewActivity.start(CommunityComplianDetailActivity.this, picturePath);
        } else {
            ToastUtil.show(CommunityComplianDetailActivity.this, "网络异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        /**
         * 处理投诉后刷一下页面
         * */
        if (requestCode == 17 && resultCode == 18) {
            // mId is only replaced from the result when no id is known yet; otherwise the current
            // order is reloaded.
            if (mId == 0) {
                mId = data.getLongExtra("complain_id", 0);
            }
            mPresenter.getComplainDetail(mId, true);
            showProgressMask(true);
        }
    }

    /**
     * Feeds the action history rows below the header; rows recycle through ViewHolder tags, so
     * every branch in getView resets what it may have changed on an earlier item.
     */
    class CommunityComplainDetailListAdapter extends BaseAdapter {
        @Nullable
        private List<MBStationComplainActionDTO> dataLists = new ArrayList<MBStationComplainActionDTO>();

        public CommunityComplainDetailListAdapter(Context context, @Nullable List<MBStationComplainActionDTO> dataLists) {
            // A null list keeps the empty list created at the field, so getCount returns 0 instead
            // of failing.
            if (dataLists != null) {
                this.dataLists = dataLists;
            }
        }

        @Override
        public int getCount() {
            return dataLists == null ? 0 : dataLists.size();
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            // Positions past the end return null instead of throwing.
            if (dataLists.size() > position) {
                return dataLists.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A recycled row is reused only if its tag is a ViewHolder; otherwise a new row is
            // inflated and its child views are looked up once and stored on the tag.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder)convertView.getTag();
            } else {
                convertView = View.inflate(CommunityComplianDetailActivity.this, R.layout.st_community_complain_detail_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.hourTextView = (TextView)convertView.findViewById(R.id.st_community_complain_detail_list_time_hour);
                viewHolder.dayTextView = (TextView)convertView.findViewById(R.id.st_community_complain_detail_list_time_day);
                viewHolder.topLine = convertView.findViewById(R.id.st_community_complain_detail_list_line_top);
                viewHolder.bottomLine = convertView.findViewById(R.id.st_community_complain_detail_list_line_bottom);
                viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.st_community_complain_detail_list_title);
                viewHolder.contentTextView = (TextView)convertView.findViewById(R.id.st_community_complain_detail_list_content);
                viewHolder.imgLayout = (LinearLayout)convertView.findViewById(R.id.st_community_complain_detail_list_img_layout);
                viewHolder.img1 = (ImageView)convertView.findViewById(R.id.st_community_complain_detail_list_img1);
                viewHolder.img2 = (ImageView)convertView.findViewById(R.id.st_community_complain_detail_list_img2);
                viewHolder.img3 = (ImageView)convertView.findViewById(R.id.st_community_complain_detail_list_img3);
                viewHolder.itemLayout = (LinearLayout)convertView.findViewById(R.id.st_community_complain_detail_list_item_layout);
                convertView.setTag(viewHolder);
            }
            MBStationComplainActionDTO data = dataLists.get(position);
            if (data != null) {
                if (data.getGmtCreate() != null) {
                    // The formatted creation time is split at spaces, and its first two parts fill
                    // the day and hour labels.
                    String[] timeArray = DateUtils.getDate2SStrPlus(data.getGmtCreate()).split(" ");
                    String day = timeArray[0];
                    String hour = timeArray[1];
                    viewHolder.hourTextView.setText(hour);
                    viewHolder.dayTextView.setText(day);
                }
                // The first row hides its top connecting line; the others show it, so a recycled
                // first row is reset either way.
                if (position == 0) {
                    viewHolder.topLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.topLine.setVisibility(View.VISIBLE);
                }
                // Even positions get a white background and odd ones gray, giving alternating rows
                // counted from the first action.
                if (position % 2 == 0) {
                    viewHolder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    viewHolder.itemLayout.setBackgroundColor(getResources().getColor(R.color.community_complain_detail_background_gray));
                }
                // Title and content are cleared when empty, so a recycled row does not keep text
                // from an earlier item.
                if (!TextUtils.isEmpty(data.getActorNick())) {
                    viewHolder.titleTextView.setText(data.getActorNick());
                } else {
                    viewHolder.titleTextView.setText("");
                }
                if (!TextUtils.isEmpty(data.getMemo())) {
                    viewHolder.contentTextView.setText(data.getMemo());
                } else {
                    viewHolder.contentTextView.setText("");
                }
                if (data.getGrantedAttachPath() != null) {
                    // All three thumbnails are hidden first and then shown again up to the number
                    // of paths, so a recycled row never keeps an image slot from an earlier item;
                    // an empty path list hides the whole image area.
                    viewHolder.img1.setVisibility(View.GONE);
                    viewHolder.img2.setVisibility(View.GONE);
                    viewHolder.img3.setVisibility(View.GONE);
                    viewHolder.imgLayout.setVisibility(View.VISIBLE);
                    final List<String> imagePaths = data.getGrantedAttachPath();
                    int countPhoto = data.getGrantedAttachPath().size();
                    if (countPhoto == 0) {
                        viewHolder.imgLayout.setVisibility(View.GONE);
                    }
                    // Counts of 1, 2 and 3 show that many thumbnails in order, each loading its
                    // remote image with the default picture as placeholder and as error image.
                    if (countPhoto == 1) {
                        viewHolder.img1.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.getInstance().displayRemoteImage(imagePaths.get(0), viewHolder.img1, R.drawable.widget_default_pic, R.drawable.widget_default_pic);
                    } else if (countPhoto == 2) {
                        viewHolder.img1.setVisibility(View.VISIBLE);
                        viewHolder.img2.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.getInstance().displayRemoteImage(imagePaths.get(0), viewHolder.img1, R.drawable.widget_default_pic, R.drawable.widget_default_pic);
                        ImageLoaderHelper.getInstance().displayRemoteImage(imagePaths.get(1), viewHolder.img2, R.drawable.widget_default_pic, R.drawable.widget_default_pic);
                    } else if (countPhoto == 3) {
                        viewHolder.img1.setVisibility(View.VISIBLE);
                        viewHolder.img2.setVisibility(View.VISIBLE);
                        viewHolder.img3.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.getInstance().displayRemoteImage(imagePaths.get(0), viewHolder.img1, R.drawable.widget_default_pic, R.drawable.widget_default_pic);
                        ImageLoaderHelper.getInstance().displayRemoteImage(imagePaths.get(1), viewHolder.img2, R.drawable.widget_default_pic, R.drawable.widget_default_pic);
                        ImageLoaderHelper.getInstance().displayRemoteImage(imagePaths.get(2), viewHolder.img3, R.drawable.widget_default_pic, R.drawable.widget_default_pic);
                    }
                    // Each thumbnail opens its own path in the preview; the size checks keep a tap
                    // on a slot beyond the list from indexing past its end.
                    viewHolder.img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imagePaths.size() > 0) {
                                previewPicture(imagePaths.get(0));
                            }

                        }
                    });
                    viewHolder.img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imagePaths.size() > 1) {
                                previewPicture(imagePaths.get(1));
                            }
                        }
                    });
                    viewHolder.img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (imagePaths.size() > 2) {
                                previewPicture(imagePaths.get(2));
                            }
                        }
                    });
                } else {
                    // A null path list hides the image area, so a recycled row does not show
                    // earlier thumbnails.
                    viewHolder.imgLayout.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so a recycled row is refilled without
         * searching its layout again.
         */
        class ViewHolder {
            public TextView hourTextView,
                    dayTextView,
                    titleTextView,
                    contentTextView;
            public View topLine,
                    bottomLine;
            public LinearLayout imgLayout,
                    itemLayout;
            public ImageView img1,
                    img2,
                    img3;
        }
    }

}

/*
 * Drives a form for booking a parcel drop-off at a station, with sections for the station, the
 * sender, the receiver, the item type, a reference price and a service-agreement toggle. Address
 * and station choices come back from activities started for result, whose request codes (400
 * sender, 500 receiver, 10001 station) steer onActivityResult into updating both the shared
 * SentPackageDTO and the views. Price queries and order submission run through
 * SentPackageBusiness, which reports back by posting Message codes to the fragment's Handler. The
 * views must exist before setViewData or any result handler runs, so onViewCreated wires the views
 * first and loads the data last.
 */
package com.milavan.commonlibrary.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.commonlibrary.R;
import com.milavan.commonlibrary.base.BaseLibFragment;
import com.milavan.commonlibrary.net.dto.GetSentPriceDTO;
import com.milavan.commonlibrary.net.dto.MBStationDTO;
import com.milavan.commonlibrary.net.dto.SentPackageDTO;
import com.milavan.commonlibrary.net.dto.SentPackageInfo;
import com.milavan.commonlibrary.net.dto.StationTagDTO;
import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.commonlibrary.view.SentPackageTagGroupView;
import com.taobao.orange.OrangeConfig;

import app.util.StationConstants;
import app.util.PriceTextFormatter;
import app.util.SendOrderResult;
import app.util.SentPackageBusiness;
import app.util.StationRouter;
import app.util.TrackerUtil;

/**
 * Acts as the single click and item-click listener for most controls, telling them apart by view
 * id in onClick.
 */
public class StationSentFragment extends BaseLibFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Every outgoing intent is pinned to this package, so the URIs below resolve only inside it.
     */
    private static final String PACKAGE_NAME_STRING = "com.milavan.wireless";

    /**
     * Equals Activity.RESULT_OK, the value onActivityResult checks before it reads any returned
     * data.
     */
    private static final int RESULT_OK = -1;

    /**
     * Key under which callers put a Serializable SentPackageDTO in the fragment arguments;
     * initData reads it back with the same key.
     */
    public static final String SENT_PACKAGE_ARGS_KEY = "sent_package_args_key";

    /**
     * Created in initData with this fragment's handler, so its price and submit replies come back
     * as messages to handleMessage.
     */
    private SentPackageBusiness business;

    private View mStationInfoLayout;
    private TextView mStationNameTv;
    private SentPackageTagGroupView mStationTagGroupView;

    private TextView mSenderNameTv;
    private TextView mSenderMobileTv;

    private TextView mSenderAddressTv;
    private View mSenderAddressArea;
    private View mSenderAddressBookEnter;

    private TextView mReceiverNameTv;
    private TextView mReceiverMobileTv;

    private TextView mReceiverAddressTv;
    private View mReceiverAddressArea;
    private View mReceiverAddressBookEnter;

    private LinearLayout articleTypeMainLayout;
    private View mArticleTypeLayout;
    private TextView mArticleTypeNameTv;
    private GridView mArticleTypeGridView;
    /**
     * Item-type labels from the argument DTO; ArticleTypeAdapter reads this field directly, so
     * swapping the array changes what the grid shows.
     */
    private String[] mArticleTypeValueList;
    private ArticleTypeAdapter mArticleTypeAdpter;

    private View mSentPackagePriceLayout;
    private TextView mSentPackagePriceTv;

    private TextView mServiceAgreementCheckView;
    private TextView mServiceAgreementDetailTv;

    private Button mSumbitBtn;

    private TextView mSentPackageCancel;

    /**
     * Shown and hidden together with the price layout whenever a price result arrives or the
     * receiver area is unknown.
     */
    private TextView submitLine;

    /**
     * Tracking ids handed to the base class in onCreateView; the click events below use the same
     * prefix.
     */
    String Page_CNStation_Send_spm = "a312p.7909617";
    String Page_CNStation_Send = "Page_CNSenderAddSenderInfo";


    //寄件信息

    private SentPackageDTO dto;

    private SharedPreferences.Editor mSharedPreEditor;

    /**
     * Receiver area id, set only by a receiver address result (request 500); a later station
     * change needs it to query a price, and the submit request sends it.
     */
    private String areaID;

    /**
     * Starts true so the submit button is enabled at first; each tap on the agreement view flips
     * it along with the button state.
     */
    private boolean isAgreement = true;

    /**
     * Taken from the "orderSource" argument; when it is empty, setViewData prefixes the station
     * name with a "last used" or "nearby" label, and the submit request carries it as is.
     */
    private String mOrderSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.libs_station_sent_fragment, container, false);
        setPageName(Page_CNStation_Send);
        setSpmCntValue(Page_CNStation_Send_spm);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView registers this fragment as the listener for the address-book
        // entries, and initAddressEvent then replaces those with dedicated listeners, since a view
        // keeps only its last click listener; initData comes last because setViewData writes into
        // the views found here.
        initView();
        initAddressEvent();
        initData();
    }

    private void initView() {
        mStationInfoLayout = findViewById(R.id.st_station_info_and_tag_layout);
        mStationNameTv = (TextView) findViewById(R.id.st_station_address_view);
        mStationTagGroupView = (SentPackageTagGroupView) findViewById(R.id.st_common_tag_view);

        mSenderNameTv = (TextView) findViewById(R.id.st_tv_sender_package_user_name_view);
        mSenderMobileTv = (TextView) findViewById(R.id.st_sent_mobile_phone);
        mSenderAddressTv = (TextView) findViewById(R.id.st_tv_sender_detail_address_text);
        mSenderAddressArea = findViewById(R.id.st_sendorder_sender_address_area);
        mSenderAddressBookEnter = findViewById(R.id.st_sender_address_book_enter);

        mReceiverNameTv = (TextView) findViewById(R.id.st_tv_receiver_package_user_name_view);
        mReceiverMobileTv = (TextView) findViewById(R.id.st_receiver_mobile_phone);
        mReceiverAddressTv = (TextView) findViewById(R.id.st_tv_receiver_detail_address_text);
        mReceiverAddressArea = findViewById(R.id.st_sendorder_receiver_address_area);
        mReceiverAddressBookEnter = findViewById(R.id.st_receiver_address_book_enter);

        articleTypeMainLayout = (LinearLayout) findViewById(R.id.st_article_type_main_layout);

        mArticleTypeLayout = findViewById(R.id.st_rl_article_type_user_layout);

        mArticleTypeGridView = (GridView) findViewById(R.id.st_article_type_grid_view);
        mArticleTypeNameTv = (TextView) findViewById(R.id.st_tv_article_type_name_view);

        mSentPackagePriceLayout = findViewById(R.id.st_sent_package_price_layout);
        mSentPackagePriceTv = (TextView) findViewById(R.id.st_sent_package_price_view);

        mServiceAgreementCheckView = (TextView) findViewById(R.id.st_tv_service_agreement_view);
        mServiceAgreementDetailTv = (TextView) findViewById(R.id.st_tv_service_message_view);


        mSumbitBtn = (Button) findViewById(R.id.st_sent_package_sumbit_btn);

        mSentPackageCancel = (TextView) findViewById(R.id.st_tv_sent_package_cancel);

        submitLine = (TextView) findViewById(R.id.st_tv_submit_line);

        // Sender and receiver address areas get no listener here; initAddressEvent gives them
        // their own.
        mStationInfoLayout.setOnClickListener(this);

        mSumbitBtn.setOnClickListener(this);
        mArticleTypeLayout.setOnClickListener(this);

        mArticleTypeGridView.setOnItemClickListener(this);


        mServiceAgreementCheckView.setOnClickListener(this);

        mSenderAddressBookEnter.setOnClickListener(this);
        mReceiverAddressBookEnter.setOnClickListener(this);

        mServiceAgreementDetailTv.setOnClickListener(this);
    }

    /**
     * Sender actions use request code 400 and receiver actions 500, whether they open the address
     * book or the address editor, so onActivityResult handles both screens' results in the same
     * branch.
     */
    private void initAddressEvent() {

        mSenderAddressBookEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户地址簿
                TrackerUtil.click("a312p.7909617.3.1");

                Bundle bundle = new Bundle();
                // The address book is told which side it serves and not to use its cache.
                bundle.putBoolean("is_from_sender", true);
                bundle.putBoolean("use_cache", false);
                startActivityForResultFromFragment(bundle, "http://app.example/selec_user_address", 400);


            }
        });

        mReceiverAddressBookEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户地址簿
                TrackerUtil.click("a312p.7909617.3.2");

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_sender", false);
                bundle.putBoolean("use_cache", false);
                startActivityForResultFromFragment(bundle, "http://app.example/selec_user_address", 500);


            }
        });

        mSenderAddressArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建寄件人地址编辑

                Bundle bundle = new Bundle();
                bundle.putString("address_type", "sender");
                // Both editors open in the same mode; only address_type tells sender from
                // receiver.
                bundle.putInt("address_mode", 300);

                // The tag holds the current UserAddressInfoData, either built from the DTO in
                // setViewData or returned by a previous result, so the editor opens prefilled;
                // with no tag the editor opens empty.
                Object v = mSenderAddressTv.getTag();
                if (v != null && v instanceof UserAddressInfoData) {
                    bundle.putSerializable("address_info", (UserAddressInfoData) v);
                }

                startActivityForResultFromFragment(bundle, "http://app.example/user_address_edit", 400);

            }
        });

        mReceiverAddressArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建收件人地址编辑

                Bundle bundle = new Bundle();
                bundle.putString("address_type", "receiver");
                bundle.putInt("address_mode", 300);

                // Filled by the receiver branch of onActivityResult, so this is null until a
                // receiver address has been chosen once.
                Object v = mReceiverAddressTv.getTag();
                if (v != null) {
                    bundle.putSerializable("address_info", (UserAddressInfoData) v);
                }

                startActivityForResultFromFragment(bundle, "http://app.example/user_address_edit", 500);

            }
        });
    }

    /**
     * Requires an attached activity, since getActivity() is dereferenced straight away.
     */
    private void initData() {
        Context c = getActivity();
        mSharedPreEditor = (c.getSharedPreferences("stationdata", Context.MODE_APPEND)).edit();

        // 业务类
        business = new SentPackageBusiness(handler,getActivity());

        //获取默认的寄件信息
        Bundle b = getArguments();
        // Arguments are optional; with none, dto stays null and the else branch below builds an
        // empty one.
        if (b != null) {
            dto = (SentPackageDTO) b.getSerializable(SENT_PACKAGE_ARGS_KEY);
            mOrderSource = b.getString("orderSource");
        }

        if (dto != null) {
            setViewData(dto);
            mArticleTypeValueList = dto.getContentList();
            // The first item type becomes the default label, which a submission sends as the goods
            // name unless the user picks another.
            if (mArticleTypeValueList != null && mArticleTypeValueList.length > 0) {
                mArticleTypeNameTv.setText(mArticleTypeValueList[0]);
            }
            // The adapter exists only when an argument DTO was given; the non-empty check in
            // onClick keeps the grid from using it otherwise, because a non-empty list implies
            // this branch ran.
            mArticleTypeAdpter = new ArticleTypeAdapter(mArticleTypeValueList, getActivity());
        } else {
            // An empty DTO has no station name or sender, so setViewData shows the "no station"
            // text and the name hints, and its station id fails the zero check at submit time.
            dto = new SentPackageDTO();
            setViewData(dto);
        }
    }


    /**
     * Runs on the thread whose Looper was current when the fragment was constructed; any reply
     * dismisses the base-class progress dialog before its code is dispatched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msgWhat) {
                // 价格查询结果
                case 80026:
                    // Codes 80026 and 80027 both carry a GetSentPriceDTO and render it the same
                    // way.
                    GetSentPriceDTO dto = (GetSentPriceDTO) msg.obj;
                    getSendPackagePrice(dto);
                    break;

                case 80027:
                    GetSentPriceDTO dtoF = (GetSentPriceDTO) msg.obj;
                    getSendPackagePrice(dtoF);
                    break;

                //网络请求数据为空
                case 39313:
                    // Toasts are shown only while the fragment is still attached, so a late reply
                    // after the user left does nothing.
                    if (getActivity() != null && isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.st_empty_error_text), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 79999:
                    if (getActivity() != null && isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.list_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 提交寄件结果
                case 80024:

                    // The result is cast before the attached check; sumbitSentPackage itself
                    // handles a null or unsuccessful result.
                    SendOrderResult resultR = (SendOrderResult) msg.obj;
                    if (getActivity() != null && isAdded()) {
                        sumbitSentPackage(resultR);
                    }

                    break;
                case 80025:
                    if (getActivity() != null && isAdded()) {
                        sumbitSentPackageFailed();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Public entry to replace the DTO from outside; views must already exist, since setViewData
     * writes into them, and the item-type list and adapter stay as initData left them.
     */
    public void setSentPackageDTO(SentPackageDTO dto) {
        this.dto = dto;
        setViewData(dto);
    }


    /**
     * Renders station, receiver hint and sender from the DTO; receiver fields and the price are
     * left alone and filled only by results.
     */
    private void setViewData(SentPackageDTO dto) {

        if (!TextUtils.isEmpty(dto.getStationName())) {

            StringBuilder address = new StringBuilder();
            // The "last used" or "nearby" prefix appears only when no order source was given; with
            // an order source only the bare station name is shown.
            if (TextUtils.isEmpty(mOrderSource)) {
                if (dto.isUsed()) {
                    address.append(getResources().getString(R.string.st_last_time_use_txt));
                } else {
                    address.append(getResources().getString(R.string.st_nearby_station_use_txt));
                }
            }
            address.append(dto.getStationName());
            mStationNameTv.setText(address.toString());

            // Only three station flags feed the tag view; the platform-price flag is used below
            // for the receiver hint instead.
            StationTagDTO stationTagDTO = new StationTagDTO();
            stationTagDTO.setKuaidiNoHand(dto.isKuaidiNoHand());
            stationTagDTO.setSupportAlipay(dto.isSupportAlipay());
            stationTagDTO.setStandardPrice(dto.isStandardPrice());
            mStationTagGroupView.setValue(stationTagDTO);
        } else {
            mStationNameTv.setText(getResources().getString(R.string.st_no_station_or_find_txt));
            mStationTagGroupView.setVisibility(View.GONE);
        }

        // Either flag marks the receiver details as required; the same condition gates the
        // receiver checks in onClick, so the hint and the validation stay in step.
        if (dto.isKuaidiNoHand() || dto.isPlatformPrice()) {

            mReceiverNameTv.setHint(getResources().getString(R.string.st_write_receiver_man_message_yes_txt));
        } else {

            mReceiverNameTv.setHint(getResources().getString(R.string.st_write_receiver_man_message_txt));
        }


        if (!TextUtils.isEmpty(dto.getSenderName())) {
            mSenderNameTv.setText(dto.getSenderName());
            mSenderMobileTv.setText(dto.getSenderMobile());

            // A partial address record (name and mobile only) is stored as the tag so the sender
            // editor opens with them prefilled.
            UserAddressInfoData v = new UserAddressInfoData();
            v.name = dto.getSenderName();

            v.mobilePhone = dto.getSenderMobile();
            mSenderAddressTv.setTag(v);
        } else {
            mSenderNameTv.setHint(getResources().getString(R.string.st_sent_name_hint_txt));
        }


    }

    /**
     * Builds an ACTION_VIEW intent for the given URI and starts it with the fragment's
     * startActivityForResult, so the result comes back to this fragment's onActivityResult.
     */
    private void startActivityForResultFromFragment(Bundle bundle, String uriStr, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setPackage(PACKAGE_NAME_STRING);

        intent.setData(Uri.parse(uriStr));

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivityForResult(intent, requestCode);
    }

    //显示或隐藏参考价格
    public void getSendPackagePrice(GetSentPriceDTO dto) {

        // Replies can arrive after the screen closed; returning here avoids touching resources of
        // a detached fragment.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        if (dto != null && dto.isSuccess()) {
            submitLine.setVisibility(View.VISIBLE);
            mSentPackagePriceLayout.setVisibility(View.VISIBLE);
            // Holds start weight, start price and continued price in that order; these are the
            // substrings handed on for styling.
            String[] priceArray = new String[3];
            String startPrice = dto.getStartPrice();
            String continuePrice = dto.getContinuePrice();
            priceArray[0] = dto.getStartWeight();
            mSentPackagePriceTv.setVisibility(View.VISIBLE);
            StringBuilder price = new StringBuilder();
            // For example, start weight "1", start price "12" and continued price "2" build the
            // prefix text followed by "1公斤12元，续重2元", with priceArray {"1", "12", "2"}.
            price.append(getResources().getString(R.string.st_reference_resources_price_txt))
                    .append(dto.getStartWeight()).append("公斤")
                    .append(startPrice);
            priceArray[1] = startPrice;
            price.append("元，").append("续重").append(continuePrice);
            priceArray[2] = continuePrice;
            price.append("元");
            int priceColor = getActivity().getResources().getColor(R.color.st_sent_price_text_clor);
            // The built text, the three values and the price colour go to
            // PriceTextFormatter.highlight, whose styled result becomes the label text.
            SpannableStringBuilder styledText = PriceTextFormatter.highlight(price.toString(), priceArray, priceColor);
            mSentPackagePriceTv.setText(styledText);
        } else {
            // A null or unsuccessful result hides the whole price section, including the divider
            // line.
            submitLine.setVisibility(View.GONE);
            mSentPackagePriceLayout.setVisibility(View.GONE);
            mSentPackagePriceTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A station choice copies each returned field into the shared DTO, since submission and
        // the next station-picker launch read the station from there.
        if (requestCode == 10001 && RESULT_OK == resultCode) {
            Bundle b = data.getExtras();
            MBStationDTO dto = (MBStationDTO) b.getSerializable("SENT_FOR_RESULT_KEY");
            this.dto.setStationId(dto.getStationId());
            this.dto.setKuaidiNoHand(dto.isKuaidiNoHand());
            this.dto.setSupportAlipay(dto.isSupportAlipay());
            this.dto.setStandardPrice(dto.isStandardPrice());
            this.dto.setStationName(dto.getStationName());
            this.dto.setPlatformPrice(dto.isPlatformPrice());
            this.dto.setDistance(dto.getDistance());


            // Unlike setViewData, the name is set here without the "last used" or "nearby" prefix.
            StationTagDTO viewDTO = new StationTagDTO();
            viewDTO.setKuaidiNoHand(dto.isKuaidiNoHand());
            viewDTO.setSupportAlipay(dto.isSupportAlipay());
            viewDTO.setStandardPrice(dto.isStandardPrice());
            mStationTagGroupView.setValue(viewDTO);
            mStationNameTv.setText(dto.getStationName());
            // A price needs both a station and a receiver area; without a chosen receiver area the
            // old price is hidden instead of left showing for the previous station.
            if (!TextUtils.isEmpty(areaID)) {
                business.querySentPrice(
                        this.dto.getStationId(), areaID
                );
            } else {
                submitLine.setVisibility(View.GONE);
                mSentPackagePriceLayout.setVisibility(View.GONE);
                mSentPackagePriceTv.setVisibility(View.GONE);
            }
            // Re-evaluated because the new station's flags decide whether receiver details are
            // required.
            if (this.dto.isKuaidiNoHand() || this.dto.isPlatformPrice()) {
                mReceiverNameTv.setHint(getResources().getString(R.string.st_write_receiver_man_message_yes_txt));
            } else {
                mReceiverNameTv.setHint(getResources().getString(R.string.st_write_receiver_man_message_txt));
            }
        } else if (requestCode == 500 && RESULT_OK == resultCode) {

            // The hint is cleared so that an empty name returned here shows blank text rather than
            // the prompt.
            mReceiverNameTv.setHint("");
            UserAddressInfoData infoData = (UserAddressInfoData) data.getSerializableExtra("infoData");
            mReceiverNameTv.setText(TextUtils.isEmpty(infoData.getName()) ? "" : infoData.getName());
            mReceiverMobileTv.setText(TextUtils.isEmpty(infoData.getMobilePhone()) ? "" : infoData.getMobilePhone());
            if (TextUtils.isEmpty(infoData.getAddress())) {
                mReceiverAddressTv.setText("");
                mReceiverAddressTv.setVisibility(View.GONE);
            } else {
                // Parts are joined with no separator, e.g. "Zhejiang", "Hangzhou", "Xihu" and
                // "No.1 Road" give "ZhejiangHangzhouXihuNo.1 Road"; this text is later sent as the
                // receiver address.
                String address = infoData.provName + infoData.cityName + infoData.areaName + infoData.getAddress();
                mReceiverAddressTv.setText(address);
                mReceiverAddressTv.setVisibility(View.VISIBLE);
            }

            // Stored for the submit request and for price queries after a later station change.
            this.areaID = infoData.getAreaId();
            mReceiverAddressTv.setTag(infoData);

            // Each receiver change re-queries the price with the current station id; a station id
            // of 0 is passed as is when none is chosen yet.
            business.querySentPrice(
                    this.dto.getStationId(), infoData.getAreaId()
            );


        } else if (requestCode == 400 && RESULT_OK == resultCode) {

            // The sender branch shows the address but never triggers a price query, since the
            // price depends only on station and receiver area.
            mSenderNameTv.setHint("");
            UserAddressInfoData infoData = (UserAddressInfoData) data.getSerializableExtra("infoData");
            mSenderNameTv.setText(TextUtils.isEmpty(infoData.getName()) ? "" : infoData.getName());
            mSenderMobileTv.setText(TextUtils.isEmpty(infoData.getMobilePhone()) ? "" : infoData.getMobilePhone());
            if (TextUtils.isEmpty(infoData.getAddress())) {
                mSenderAddressTv.setText("");
            } else {
                String address = infoData.provName + infoData.cityName + infoData.areaName + infoData.getAddress();
                mSenderAddressTv.setText(address);
            }
            // Replaces the partial tag from setViewData with the full record for the next edit.
            mSenderAddressTv.setTag(infoData);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //站点
        if (id == R.id.st_station_info_and_tag_layout) {
            // With a known station, its details are passed so the nearby-station picker can show
            // it; otherwise the station finder opens with no extras, and both report back under
            // 10001.
            TrackerUtil.click("a312p.7909617.2.1");
            String stationName = dto.getStationName();
            if (!TextUtils.isEmpty(stationName)) {
                Bundle b = new Bundle();
                b.putDouble("SENT_DISTANCE_KEY", dto.getDistance());
                b.putString("SENT_STATIONNAME_KEY", dto.getStationName());
                b.putLong("SENT_STATIONID_KEY", dto.getStationId());
                b.putBoolean("SENT_SUPPORTALIPAY_KEY", dto.isSupportAlipay());
                b.putBoolean("SENT_KUAIDINOHAND_KEY", dto.isKuaidiNoHand());
                b.putBoolean("SENT_STANDARDPRICE_KEY", dto.isStandardPrice());
                startActivityForResultFromFragment(b, "guoguo://go/selectNearbyStation", 10001);
            } else {
                startActivityForResultFromFragment(null, "guoguo://go/findSelectStation", 10001);
            }

        //提交
        } else if (id == R.id.st_sent_package_sumbit_btn) {
            TrackerUtil.click("a312p.7909617.4.1");
            //提交快递
            SentPackageInfo sendPackageInfo = new SentPackageInfo();
            // Values are read from the views, not from the DTO, so what is sent is exactly what
            // the form shows.
            String senderNameStr = mSenderNameTv.getText().toString();

            if (TextUtils.isEmpty(senderNameStr)) {
                Toast.makeText(getActivity(), getResources().getString(R.string.st_user_name_not_empty), Toast.LENGTH_SHORT).show();
                return;
            }

            String receiverNameStr = mReceiverNameTv.getText().toString();

            // Receiver name, address and mobile are checked in that order only for stations with
            // either flag; other stations accept an order without receiver details.
            if (dto.isKuaidiNoHand() || dto.isPlatformPrice()) {

                if (TextUtils.isEmpty(receiverNameStr)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_select_receiver_user_name), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(mReceiverAddressTv.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_select_receiver_address), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(mReceiverMobileTv.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.st_select_receiver_mobile), Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            // A zero id means no station was picked, which is the state of a DTO built in initData
            // without arguments.
            if (dto.getStationId() == 0L) {
                Toast.makeText(getActivity(), getResources().getString(R.string.st_select_send_station_name), Toast.LENGTH_SHORT).show();
                return;
            }


            // The mask is cleared again in sumbitSentPackage on the 80024 reply.
            showProgressMask(true);
            sendPackageInfo.setStationId(dto.getStationId());
            sendPackageInfo.setSenderName(TextUtils.isEmpty(senderNameStr) ? "" : senderNameStr);
            sendPackageInfo.setSenderMobile(mSenderMobileTv.getText().toString());
            sendPackageInfo.setReceiverName(mReceiverNameTv.getText().toString());
            sendPackageInfo.setReceiverMobile(mReceiverMobileTv.getText().toString());
            sendPackageInfo.setReceiverAddress(mReceiverAddressTv.getText().toString());
            // Null when no receiver address was ever chosen.
            sendPackageInfo.setReceiverAreaId(areaID);
            sendPackageInfo.setGoodsName(mArticleTypeNameTv.getText().toString());
            sendPackageInfo.setOrderSource(mOrderSource);

            business.submitSentPackage(sendPackageInfo);

        } else if (id == R.id.st_rl_article_type_user_layout) {
            //物品类型
            TrackerUtil.click("a312p.7909617.3.3");
            // The grid adapter and the cancel listener are attached only when the panel first has
            // items to show.
            if (mArticleTypeValueList != null && mArticleTypeValueList.length > 0) {
                articleTypeMainLayout.setVisibility(View.VISIBLE);
                mSentPackageCancel.setOnClickListener(this);
                mArticleTypeGridView.setAdapter(mArticleTypeAdpter);
                mArticleTypeAdpter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), getString(R.string.st_not_more_article_type_txt), Toast.LENGTH_SHORT).show();
            }

        //物品展开区域取消
        } else if (id == R.id.st_tv_sent_package_cancel) {
            // Hides the item panel without changing the chosen type.
            articleTypeMainLayout.setVisibility(View.GONE);
        } else if (id == R.id.st_tv_service_agreement_view) {
            // Turning the agreement off disables submit; turning it back on restores the colours,
            // background and enabled state.
            if (isAgreement) {
                mSumbitBtn.setTextColor(getResources().getColor(R.color.st_unsend_package_button_color));
                mServiceAgreementCheckView.setBackgroundResource(R.drawable.libs_unservice_agreement_icon);
                mSumbitBtn.setEnabled(false);
                mSumbitBtn.setBackgroundResource(R.drawable.libs_bg_sumbit_sent_package_button_enable);
                isAgreement = false;
            } else {
                mSumbitBtn.setTextColor(getResources().getColor(R.color.wx_white));
                mServiceAgreementCheckView.setBackgroundResource(R.drawable.libs_service_agreement_icon);
                mSumbitBtn.setEnabled(true);
                isAgreement = true;
                mSumbitBtn.setBackgroundResource(R.drawable.libs_bg_sumbit_sent_package_button);
            }
        //服务协议
        } else if (id == R.id.st_tv_service_message_view) {
            // The declaration page address comes from the remote config under the station
            // namespace, with the built-in page as a fallback when no value is set.
            String serviceUrl = OrangeConfig.getInstance().getConfig(StationConstants.stationRole, "sendOrderDeclaration", "http://h5.example/m-post/declaration.html");
            StationRouter.getStationRouter(getActivity()).toUri(serviceUrl);
        }
    }


    /**
     * On success the station id and the returned order code and coupon flag are passed to the
     * detail screen; a null result or a failure flag shows the failure toast.
     */
    public void sumbitSentPackage(SendOrderResult result) {
        showProgressMask(false);
        if (result != null && result.isSuccess()) {
            //成功 跳转编码页面
            Bundle bundle = new Bundle();
            bundle.putLong("stationId", dto.getStationId());
            bundle.putString("stationOrderCode", result.getData().getStationOrderCode());
            bundle.putBoolean("stationCoupon", result.getData().isCouponPopup());
            StationRouter.getStationRouter(getActivity()).withExtras(bundle).toUri("guoguo://go/stationSendDetail");

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.st_sent_package_failed_txt), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached on reply code 80025 and shows the same toast as an unsuccessful result.
     */
    public void sumbitSentPackageFailed() {
        Toast.makeText(getActivity(), getResources().getString(R.string.st_sent_package_failed_txt), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped cell is restyled as selected and its text becomes the chosen item type, which
        // submission reads back from the label.
        TextView contentView = (TextView) view.findViewById(R.id.st_article_type_item_view);
        contentView.setTextColor(getResources().getColor(R.color.st_tv_item_on_click_text_color));
        contentView.setBackgroundResource(R.drawable.libs_bg_article_type_item_click);
        mArticleTypeNameTv.setText(contentView.getText());
        articleTypeMainLayout.setVisibility(View.GONE);
    }

    /**
     * Inner class, so it reads the fragment's mArticleTypeValueList; the array passed to the
     * constructor is not kept.
     */
    class ArticleTypeAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;

        public ArticleTypeAdapter(String[] articleTypeArray, Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // Assumes the list is non-null; it is only attached to the grid after the non-empty
            // check in onClick.
            return mArticleTypeValueList.length;
        }

        @Override
        public Object getItem(int position) {
            return mArticleTypeValueList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder textViewHolder;
            // Reuses recycled cells through the view holder kept in the tag, inflating and looking
            // up the text view only for new cells.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.libs_article_type_item_layout, parent, false);
                textViewHolder = new ItemViewHolder();
                textViewHolder.itemText = (TextView) convertView.findViewById(R.id.st_article_type_item_view);
                convertView.setTag(textViewHolder);
            } else {
                textViewHolder = (ItemViewHolder) convertView.getTag();
            }

            textViewHolder.itemText.setText(mArticleTypeValueList[position]);
            return convertView;

        }

        private class ItemViewHolder {
            private TextView itemText;
        }
    }

    @Override
    public void onDestroy() {
        // Pending replies are dropped and the handler cleared so nothing reaches handleMessage
        // after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        super.onDestroy();
    }
}

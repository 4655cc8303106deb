/*
 * Shows a data-center screen of cards built in code. Once the view exists, it attaches its
 * presenter, shows a progress mask and starts a background load. It loads again whenever the
 * fragment is un-hidden. Results come back through updataDataCenter, the IPhoneCenterDataGetView
 * callback. That method rebuilds the container with one card per PhoneBussinessData (title plus
 * remote icon) and fills each card with rows of two report items. Each item is drawn by
 * getTextSpan as a two-line styled text. Several fields act only as scratch state that is
 * overwritten for each card or item.
 */
package com.milavan.station.phone.data;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.mtop.business.datamodel.PhoneBussinessData;
import com.milavan.station.mtop.business.datamodel.PhoneBussinessItemData;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.iview.IPhoneCenterDataGetView;
import com.milavan.station.ui.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PhoneDataNaFragment extends BaseRoboFragment implements IPhoneCenterDataGetView{

    /**
     * Created along with the fragment. getPresenters exposes it, and onViewCreated attaches this
     * fragment as its view.
     */
    PhoneDataPresenter mPresenter = new PhoneDataPresenter();

    private LinearLayout mPhoneDataCenterParentLayout;

    private TextView leftTitleView;
    private TextView rightTitleView;

    private View mRootView;

    /**
     * Points at the item container of the card currently being built. It is reassigned for every
     * card, so it only ever refers to the most recent card.
     */
    private LinearLayout mPhoneDataItemParentLinearyLayoutOfSubView;

    /**
     * Scratch values filled by each getTextSpan call.
     */
    private String tempName;
    private String temValue;

    /**
     * Also overwritten on every getTextSpan call. Each call builds new objects, so earlier rows
     * keep their own text.
     */
    private Spannable mTextSpan;
    private StringBuilder mStringBuilder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.phone_data_fragment_na_layout, container, false);
        mPhoneDataCenterParentLayout = (LinearLayout) mRootView.findViewById(R.id.phone_data_parent_layout);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before the load is started. The mask stays up until
        // updataDataCenter hides it.
        mPresenter.attachView(this);
        showProgressMask(true);
        getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void  onResume() {
        super.onResume();
    }

    @Override
    public List<BasePresenter> getPresenters() {
        // Builds a new list on each call, holding only mPresenter.
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    private void getData() {
        // loadData runs on the shared fixed thread pool, not the caller's thread. Each call
        // submits a new task, so showing the fragment again queues another load.
        ThreadUtil.getFixedThreadPool().submit(() -> {
            mPresenter.loadData();
        });
    }


    //dp转px
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
        // 2.0 gives 10.5, which becomes 10; at density 1.5 it gives 8.0, which becomes 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void  onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads only when the fragment becomes visible; hiding it starts no work.
        if (!hidden ) {
            getData();
        }
    }

    @Override
    public void updataDataCenter(List<PhoneBussinessData> data) {
        showProgressMask(false);
        // Clears the old cards first so repeated loads do not stack duplicates. With null data,
        // the area stays empty after the toast.
        mPhoneDataCenterParentLayout.removeAllViews();
        if (data == null) {
            showToast("网络错误，请稍后再试");
            return;
        }
        // This 5dp value is the margin above and below each card and above each row of items.
        int paddingPx = dip2px(getActivity(), 5);
        //Parent Layout
        for (int i = 0; i < data.size(); i++) {
            PhoneBussinessData marketingClientManagerRemindData = data.get(i);

            // Inflated without a parent, so the layout params come from the addView call below.
            RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.phone_data_fragment_item_layout, null);
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootParams.setMargins(0,paddingPx, 0, paddingPx);
            ImageView titelIcon = (ImageView) root.findViewById(R.id.phone_data_item_title_imgview);
            TextView mTitleTextView = (TextView) root.findViewById(R.id.phone_data_item_title_textview);
            // An empty title leaves the layout's default text in place.
            if(!TextUtils.isEmpty(marketingClientManagerRemindData.getTitle())) {
                mTitleTextView.setText(marketingClientManagerRemindData.getTitle());
            }
            ImageLoaderHelper.getInstance().displayRemoteImage(marketingClientManagerRemindData.getIcon(),
                    titelIcon, R.drawable.personal_feedback_icon, R.drawable.personal_feedback_icon);
            mPhoneDataItemParentLinearyLayoutOfSubView =
            (LinearLayout) root.findViewById(R.id.phone_data_item_parent_of_subview_linearlayout);
            mPhoneDataCenterParentLayout.addView(root, rootParams);
            // Reset for every card. It keeps the current row across loop passes so that an odd
            // index can fill the right slot of the row created at the previous even index.
            LinearLayout linearLayout = null;

            for (int j = 0; j < marketingClientManagerRemindData.getReportDTO().size(); j++) {
                PhoneBussinessItemData itemData = marketingClientManagerRemindData.getReportDTO().get(j);

                // Each even index starts a new row with its item on the left. For example, 5 items
                // give the rows (0,1), (2,3) and (4).
                if (j % 2 == 0) {

                    //新建布局
                    linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.phone_data_fragment_item_sublayou, null);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParams.setMargins(0, paddingPx, 0, 0);
                    leftTitleView =(TextView) linearLayout.findViewById(R.id.phone_data_item_subview_left_title);
                    mPhoneDataItemParentLinearyLayoutOfSubView.addView(linearLayout, itemParams);
                    leftTitleView.setText(getTextSpan(itemData), TextView.BufferType.SPANNABLE);
                    //如果这一行只有一个item
                    if (j == marketingClientManagerRemindData.getReportDTO().size() - 1) {
                        rightTitleView =(TextView) linearLayout.findViewById(R.id.phone_data_item_subview_right_title);
                        rightTitleView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // On an odd index, the row was always created at index j-1 of the same card.
                    if (null != linearLayout) {
                        rightTitleView =(TextView) linearLayout.findViewById(R.id.phone_data_item_subview_right_title);
                        rightTitleView.setText(getTextSpan(itemData), TextView.BufferType.SPANNABLE);
                    }
                }

            }
        }
    }

    /**
     * Builds the text "name\nvalue". The small style covers the range from 0 to the name's length.
     * The rest, including the newline, gets the normal style when getRule() is true and the red
     * style otherwise. For example, name "Sent" and value "12" give 7 characters: small over 0–4
     * and the value style over 4–7.
     */
    private Spannable getTextSpan(PhoneBussinessItemData itemData) {
        if (null != itemData) {
            tempName = itemData.getName();
            temValue = itemData.getValue();
        }
        mStringBuilder = new StringBuilder();
        mStringBuilder.append(tempName).append("\n").append(temValue);

        mTextSpan = new SpannableString(mStringBuilder.toString());
        mTextSpan.setSpan(new TextAppearanceSpan(getActivity(),R.style.phone_home_data_small_style), 0, tempName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (itemData.getRule()) {
            mTextSpan.setSpan(new TextAppearanceSpan(getActivity(),R.style.phone_home_data_nomal_style), tempName.length(), mStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mTextSpan.setSpan(new TextAppearanceSpan(getActivity(),R.style.phone_home_data_red_style), tempName.length(), mStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return mTextSpan;
    }

}

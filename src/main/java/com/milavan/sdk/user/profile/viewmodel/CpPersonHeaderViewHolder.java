package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PostMan;

public class CpPersonHeaderViewHolder extends BaseViewHolder {

    private CircleImageView mPostManAvatar;
    private TextView mPostManName;
    private TextView mRatingNumber;
    private RatingBar mRatingbar;
    private TextView mPickTimes;
    private TextView mWeekPickRate;
    private View mWeekPickContainer;
    private TextView mCurrentDeducePoint;

    private ImageView mIconPunishState;
    private TextView mTvPunishState;
    private View mBgHeader;


    public CpPersonHeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Child views are looked up only in this constructor; the single-View constructor leaves them
     * null, so setObject needs a holder built here.
     */
    public CpPersonHeaderViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    private void setupViews() {
        mPostManAvatar = (CircleImageView) findViewById(R.id.cn_person_center_fragment_header_avatar);
        mPostManName = (TextView) findViewById(R.id.cn_person_center_fragment_header_name);
        mPickTimes = (TextView) findViewById(R.id.cn_person_center_fragment_header_on_time_rate);
        mWeekPickRate = (TextView) findViewById(R.id.cn_person_center_fragment_header_week_pick_rate);
        mRatingbar = (RatingBar) findViewById(R.id.cn_person_center_fragment_header_ratingbar);
        mRatingNumber = (TextView) findViewById(R.id.cn_person_center_fragment_header_rate);
        mBgHeader = findViewById(R.id.layout_bg_header);
        mCurrentDeducePoint = (TextView) findViewById(R.id.cn_person_center_fragment_current_score);
        mIconPunishState = (ImageView) findViewById(R.id.icon_punish_status);
        mTvPunishState = (TextView) findViewById(R.id.tv_punish_status);
        mWeekPickContainer = findViewById(R.id.cn_person_center_fragment_header_week_pick_rate_container);
    }

    @Override
    public void setObject(Object data) {
        super.setObject(data);
        if (data == null || !(data instanceof PostMan)) {
            return;
        }

        final PostMan postMan = (PostMan) data;
        // An empty avatar URL or name skips the update, so a reused holder keeps showing the
        // previous binding's avatar or name.
        if (!TextUtils.isEmpty(postMan.getAvatarUrl())) {
            mPostManAvatar.setImageUrl(postMan.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
        }
        if (!TextUtils.isEmpty(postMan.getName())) {
            mPostManName.setText(postMan.getName());
        }

        mPickTimes.setText(String.valueOf(postMan.getTimesOfTakePackage()));
        // The weekly rate is scaled by 100 and shown with two decimals, so 0.9537 becomes "95.37".
        // String.format uses the default locale, so the decimal separator may be a comma.
        mWeekPickRate.setText(String.format("%.2f", postMan.getRateOfTakePackagePerWeak()*100.0));
        // Any exception while converting the rating is printed and skipped; the rating bar and
        // number then keep their earlier values while the rest of the binding continues. A rating
        // of 4.8 shows "4.8".
        try {
            Float ratingNumber = Float.valueOf(postMan.getRateOfGoodRemarks());
            mRatingbar.setRating(ratingNumber);
            mRatingNumber.setText(String.format("%.1f", ratingNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are recreated on every bind so each one captures the postMan currently shown.
        mWeekPickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","ontimeStats");
                CNUrls.nav2Page(getContext(), "cp://weekpickdetail");
            }
        });

        mCurrentDeducePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","score");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
                // Both extras are read from the captured postMan when the click happens, not when
                // the listener is attached.
                intent.putExtra("intent.action.freeze.date", postMan.getFrezeeDate());
                intent.putExtra("intent.action.freeze.status", postMan.getStatusDesc());
                startActivity(intent);
            }
        });
        // Status 0 clears the score text; 1 and 2 show the score as a negative deduction, so a
        // score of 6 appears as "-6" inside the text; 3 shows a fixed message and switches to the
        // cn_bg_personal_black background.
        if (postMan.getStatusDesc() == 0) {
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_reward_label));
            mTvPunishState.setText("守纪标兵");
            mCurrentDeducePoint.setText("");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal);
        } else if ( postMan.getStatusDesc()== 1) {
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_warning));
            mTvPunishState.setText("警告中");
            mCurrentDeducePoint.setText("当前扣分：-" + postMan.getScore() + "分");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal);

        } else if ( postMan.getStatusDesc()== 2) {
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_warning));
            mTvPunishState.setText("冻结中");
            mCurrentDeducePoint.setText("当前扣分：-" + postMan.getScore() + "分");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal);

        } else if (postMan.getStatusDesc()== 3) {
            mIconPunishState.setImageDrawable(getResources().getDrawable(R.drawable.cn_warning));
            mTvPunishState.setText("永久冻结中");
            mCurrentDeducePoint.setText("因服务管控被列入黑名单");
            mBgHeader.setBackgroundResource(R.drawable.cn_bg_personal_black);
        }
        // The icon and the label open the same punishment page with the same extras as the score
        // text; the icon records the "punish" statistic, while the label and the score text record
        // "score".
        mIconPunishState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","punish");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
                intent.putExtra("intent.action.freeze.date", postMan.getFrezeeDate());
                intent.putExtra("intent.action.freeze.status",postMan.getStatusDesc());
                startActivity(intent);
            }
        });

        mTvPunishState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me","score");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
                intent.putExtra("intent.action.freeze.date", postMan.getFrezeeDate());
                intent.putExtra("intent.action.freeze.status",postMan.getStatusDesc());
                startActivity(intent);
            }
        });
    }
}

/*
 * Fills the personal-center header from a PersonInfo: avatar, courier name and four counts
 * (dispatches, served users, good remarks and bad remarks). Both constructors look up the views
 * once through setupViews, and setObject is the only place they are filled. Null or any other data
 * type leaves them unchanged.
 */
package com.milavan.sdk.personcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.PersonInfo;

public class PersonHeaderViewHolder extends BaseViewHolder {
    private CircleImageView mPostManAvatar;
    private TextView mPostManName;
    private TextView mDeliveryCount;
    private TextView mServiceUserCount;
    private TextView mGoodCommentCount;
    private TextView mBadCommentCount;

    public PersonHeaderViewHolder(View itemView) {
        super(itemView);
        setupViews();
    }

    public PersonHeaderViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    private void setupViews() {
        mPostManAvatar = (CircleImageView) findViewById(R.id.avatar);
        mPostManName = (TextView) findViewById(R.id.deliver_name);
        mDeliveryCount = (TextView) findViewById(R.id.tv_delivery_count);
        mServiceUserCount = (TextView) findViewById(R.id.tv_service_user_count);
        mGoodCommentCount = (TextView) findViewById(R.id.good_comment);
        mBadCommentCount = (TextView) findViewById(R.id.bad_comment);
    }

    @Override
    public void setObject(Object data) {
        super.setObject(data);
        if (data == null || !(data instanceof PersonInfo)) {
            return;
        }
        PersonInfo info = (PersonInfo) data;
        // The avatar is loaded through the shared ImageCacheManager loader only when a URL is
        // present; with an empty URL the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(info.getAvatarUrl())) {
            mPostManAvatar.setImageUrl(info.getAvatarUrl(),
                    ImageCacheManager.getInstance().getImageLoader());
        }
        mPostManName.setText(info.getDeliverName());
        // Appending "" turns each count into a String for setText; for example, 12 becomes "12".
        mDeliveryCount.setText(info.getDispatchCount() + "");
        mServiceUserCount.setText(info.getServiceUserCount() + "");
        mGoodCommentCount.setText(info.getGoodRemarkCount() + "");
        mBadCommentCount.setText(info.getBadRemarkCount() + "");
    }
}

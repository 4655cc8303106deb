/*
 * Chooses a page from the host of the launching intent's data URI: "personinfo" and
 * "weekpickdetail" get their own fragments, and any other host or a missing URI falls back to the
 * person-centre page. It sets the matching title and puts the new fragment into the layout's
 * container.
 */
package com.milavan.sdk.user.profile;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.fragment.CpPersonCenterFragment;
import com.milavan.sdk.user.profile.fragment.CpPersonWeekPickRateFragment;
import com.milavan.sdk.user.profile.info.PersonInfoFragment;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;

/**
 * Hosts the person centre's pages by their route: cp://personcenter, cp://personinfo and
 * cp://weekpickdetail.
 */
public class PersonCenterActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri route = getIntent().getData();
        String page = route == null ? "personcenter" : route.getHost();
        Fragment fragment;
        if ("personinfo".equals(page)) {
            setTitle("个人资料");
            PersonInfoFragment info = new PersonInfoFragment();
            // The info fragment gets its presenter and face-auth helper before it is added, and
            // both are built around that same fragment.
            info.setPresenter(new BindAlipayPresenter(info));
            info.setFaceAuthHelper(new FaceAuthHelper(this, info));
            fragment = info;
        } else if ("weekpickdetail".equals(page)) {
            setTitle("我的周揽收");
            fragment = new CpPersonWeekPickRateFragment();
        } else {
            setTitle("个人中心");
            fragment = new CpPersonCenterFragment();
        }
        // This runs on every create and ignores savedInstanceState, so after recreation a restored
        // fragment is replaced by a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.cn_person_center_container, fragment).commit();
    }

    @Override
    protected int getLayoutResource() {
        // This layout must contain cn_person_center_container, or the replace in onCreate has no
        // container to use.
        return R.layout.cn_person_center_activity;
    }
}

/*
 * Shows the user center screen with no title bar and two rows: one opens AccountActivity and the
 * other opens UserInfoActivity.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.milavan.cnloginsdk.R;

public class UserCenterActivity extends BaseActivity{

    private RelativeLayout accountItem;
    private RelativeLayout userInfoItem;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_usercenter;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Called before super.onCreate, because Android requires window features to be requested
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);

        // The action bar may already be absent in no-title mode, so it is hidden only when
        // present.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        accountItem=findViewById(R.id.cnloginsdk_usercenter_account);

        accountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, AccountActivity.class);
                startActivity(intent);
            }
        });

        userInfoItem=findViewById(R.id.cnloginsdk_usercenter_userInfo);

        userInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, UserInfoActivity.class);
                startActivity(intent);
            }
        });

    }

}

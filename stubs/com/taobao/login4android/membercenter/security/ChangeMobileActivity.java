// Stand-in for the Havana member center's mobile change page (scene "changeMobile"): a field for
// the new number. No account server stands behind it: a number of 11 digits is taken and the
// change is announced with the NOTIFY_CHANGE_MOBILE_SUCCESS broadcast the host listens for.
package com.taobao.login4android.membercenter.security;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseActivity;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class ChangeMobileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        final EditText mobileInput = new EditText(this);
        mobileInput.setHint("请输入新手机号");
        Button confirm = new Button(this);
        confirm.setText("确认修改");
        page.addView(mobileInput);
        page.addView(confirm);
        setContentView(page);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mobileInput.getText().toString().trim().matches("\\d{11}")) {
                    toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                LoginBroadcastHelper.sendBroadcast(getApplicationContext(), LoginAction.NOTIFY_CHANGE_MOBILE_SUCCESS);
                toast("手机号修改成功", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }
}

/*
 * Shows the face-verification consent text and lets the user accept it. The agree button's enabled
 * state follows a checkbox toggle. Pressing agree asks the presenter to record the agreement, then
 * calls onAgreedProtocol directly. That method adds the current user id to a stored list, clears
 * the progress mask, posts a FaceAuthorizeEvent and closes the screen. On creation the presenter
 * is bound to this view before it queries the face-use status.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.c.a.FaceAuthorizeEvent;
import com.milavan.station.core.R;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.IFaceAuthView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.FaceAuthPresenter;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceAuthorizeActivity extends BaseRoboActivity implements IFaceAuthView {
    private ImageButton cbSelect;
    private Button btAgree;
    private TitleBarView mTitleBarView;
    private TextView tvContent;
    /**
     * Mirrors the checkbox selection; it starts false, so the first click on cbSelect turns
     * selection on.
     */
    private boolean checked = false;

    private final FaceAuthPresenter mPresenter = new FaceAuthPresenter();

    /**
     * Shown unchanged in tvContent; the newlines split the numbered clauses into separate
     * paragraphs.
     */
    private static final String CONTENT_PROTOCOL = "   欢迎您使用驿站掌柜APP扫脸验证服务。您勾选本协议并点击\"同意\"后将授予示例企业（以下称“菜鸟”）以下权限：\n" +
            "一、为了向您提供优质的服务，您授权菜鸟使用驿站掌柜APP摄像头扫描并储存您的面部信息，用于对您进行快捷便利的身份验证。\n" +
            "二、在您首次使用驿站掌柜APP扫脸验证服务时，您授权菜鸟将您的面部信息与您在阿里平台实人认证系统内的面部信息进行比对，以完成首次身份验证；且您授权菜鸟储存您的面部信息，以便于以后您使用菜鸟扫脸验证服务时将其作为验证您身份的参照信息。\n" +
            "三、在您首次验证通过后再次使用菜鸟扫脸验证服务时，您授权菜鸟扫描您的面部信息，并将其与菜鸟储存的您的面部信息进行比对，以完成身份验证；且您授权菜鸟继续储存您的面部信息，以便于完善和优化您的验证参照信息。\n" +
            "四、菜鸟将使用加密传输等措施严格保护您的面部信息不被泄露和非授权使用。\n" +
            "五、如您欲终止扫脸验证服务删除面部信息或者您对于阿里平台实人认证系统的面部信息有疑问的，您可以联系客服，客服电话4000000000。\n" +
            "六、您的面部信息属于您的敏感个人信息，当您拒绝菜鸟扫描并储存您的面部信息时，您将不能使用菜鸟扫脸验证服务（菜鸟也不会存储您的面部信息），但不影响您使用其他方式来验证您的身份。您点击\"同意\"按钮，即表示您同意向菜鸟授予以上权限；您也可以点击\"取消\"按钮，选择其他验证方式。";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_face_authorize);

        mTitleBarView = (TitleBarView) findViewById(R.id.face_auth_activity_titleBarView);
        cbSelect = (ImageButton) findViewById(R.id.cb_select);

        btAgree = (Button) findViewById(R.id.bt_agree);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Binding comes before the click listeners and queryFaceUseStatus, so the presenter has a
        // view to report to once requests start.
        mPresenter.setView(this);

        mTitleBarView.updateTitle("驿站掌柜APP扫脸验证协议");
        btAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestAgreeProtocol();
                // Runs straight after the request without waiting for a presenter reply, so the
                // stored record, event and finish happen immediately.
                onAgreedProtocol(true);
            }
        });

        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips checked and keeps the enabled state, checkbox selection and
                // button background in step: enabled uses bg_primary_button, disabled uses
                // bg_primary_button_disable.
                if (!checked) {
                    checked = true;
                    btAgree.setEnabled(true);
                    cbSelect.setSelected(true);
                    btAgree.setBackground(getResources().getDrawable(R.drawable.bg_primary_button));
                } else {
                    checked = false;
                    btAgree.setEnabled(false);
                    cbSelect.setSelected(false);
                    btAgree.setBackground(getResources().getDrawable(R.drawable.bg_primary_button_disable));
                }
            }
        });

        tvContent.setText(CONTENT_PROTOCOL);

        mPresenter.queryFaceUseStatus();
        // The mask goes up once the status query has started; only onAgreedProtocol in this class
        // takes it down.
        showProgressMask(true);
    }

    @Override
    public List<BasePresenter> getPresenters() {
        // Builds a fresh list on each call, holding only mPresenter.
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onAgreedProtocol(boolean agreed) {

        // 保存首次授权
        String firstFaceAuthUserIds = SharedPreUtils.getInstance(getApplicationContext()).getStorage("first_face_auth", "");
        // Records the current user id once in the ";"-joined "first_face_auth" list. Starting from
        // the empty default, user "42" is stored as ";42", and a later user "7" gives ";42;7". The
        // check compares each ";"-separated entry with the id.
        if (!Arrays.asList(firstFaceAuthUserIds.split(";")).contains(MilavanRuntime.getInstance().getUserId())) {
            SharedPreUtils.getInstance(getApplicationContext())
                    .saveStorage("first_face_auth", firstFaceAuthUserIds + ";" + MilavanRuntime.getInstance().getUserId());
        }
        // Clears the mask from onCreate whether or not agreed is true.
        showProgressMask(false);
        // Only true posts the event with both flags set and closes the screen; false leaves the
        // screen open with the mask hidden.
        if (agreed) {
            EventBus.getDefault().post(new FaceAuthorizeEvent(true, true));
            finish();
        }
    }
}

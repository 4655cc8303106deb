/*
 * Shows the signed-in user's profile as a vertical list of label/value rows and lets the user
 * change the phone number, bind or unbind Alipay and start face verification. The constructor
 * reads the user from the account service, and onCreateView builds the rows through
 * readLayoutConfig. That method also keeps the phone, Alipay, identity and face-auth rows in
 * fields, which later callbacks change before calling notifyDataSetChanged on the shared adapter.
 * Row clicks come back to onClick, which hands the work to the BindAlipayContract presenter; the
 * presenter and the face-auth helper report results through the View callbacks. setPresenter must
 * run before onStart, and every row callback needs onCreateView to have run first.
 */
package com.milavan.sdk.user.profile.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthContract;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.adapter.CpPersonInfoListAdapter;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.viewmodel.CpPersonInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息模块
 */
@Deprecated
public class CpPersonInfoFragment extends BaseFragment implements View.OnClickListener,
        FaceAuthContract.View, BindAlipayContract.View {
    private static final String TAG = CpPersonInfoFragment.class.getSimpleName();

    /**
     * Used only by the face-auth tap handlers to start verification; it is assigned only through
     * setFaceAuthHelper.
     */
    FaceAuthContract.Helper faceAuthHelper;
    BindAlipayContract.Presenter presenter;

    /**
     * The user as it was when the fragment was constructed. readLayoutConfig replaces a null with
     * an empty User, and all row values are read from this object.
     */
    User user;

    /**
     * These rows are kept by reference so onClick can tell which row was tapped by comparing
     * identities, and callbacks can rewrite them. faceAuthItem stays null when face auth is
     * disabled.
     */
    CpPersonInfoItem identityItem;
    CpPersonInfoItem alipayItem;
    CpPersonInfoItem phoneItem;
    CpPersonInfoItem faceAuthItem;
    CpPersonInfoItem[] items;
    /**
     * Decides what a tap on the face-auth value does. The status callbacks replace it, and
     * onAuthSucceeded sets it to null so that taps do nothing.
     */
    OnFaceAuthItemClickHandler onFaceAuthItemClickHandler;

    private RecyclerView recyclerView;
    private CpPersonInfoListAdapter adapter;
    /**
     * ARGB text colour used for the not-verified and failed face-auth states.
     */
    private static final int COLOR_RED = 0xFFFF001F;

    public CpPersonInfoFragment() {
        user = CourierSDK.instance().accountService().userInfo();
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setFaceAuthHelper(FaceAuthHelper faceAuthHelper) {
        this.faceAuthHelper = faceAuthHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_person_info_fragment_layout, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.cn_person_info_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new CpPersonInfoListAdapter();
        // Action, exclusive-action and value clicks from every row all come back to onClick, which
        // tells them apart by view id.
        adapter.setOnActionClickListener(this);
        // Fills the row fields as a side effect, so this must run before any callback that touches
        // phoneItem, alipayItem, identityItem or faceAuthItem.
        items = readLayoutConfig().toArray(new CpPersonInfoItem[0]);
        adapter.setData(items);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 只有开启了人脸识别，才展示标识
        if (user.isFaceAuthEnabled()) {
            // Status -1 maps to not verified, 0 to reviewing and 1 to succeeded; 2 and any other
            // value show failed. For example, status 5 falls to default and shows the failed text
            // along with a retry handler.
            switch (user.getFaceAuthStatus()) {
                case -1:
                    onNotVerified();
                    break;
                case 0:
                    onAuthReviewing();
                    break;
                case 1:
                    onAuthSucceeded();
                    break;
                case 2:
                    onAuthFailed();
                    break;
                default:
                    onAuthFailed();
                    break;
            }
        } else {
            Log.d(TAG, "isFaceAuthEnabled == false");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Throws a NullPointerException if setPresenter was not called before the fragment
        // started.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Masks the phone number again from the stored user on every resume, so a number revealed
        // by tapping its value is hidden once more.
        if (phoneItem != null) {
            phoneItem.value = HideSensitiveInfoUtil.hideMobile(user.getPhone());
            adapter.notifyDataSetChanged();
        }

        // Rechecks the binding from the account service on every resume, so a bind or unbind done
        // on another screen shows up here.
        refreshAlipayStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
    }

    private List<CpPersonInfoItem> readLayoutConfig() {
        // A null user gets an empty User so that every getter below can be called.
        if (user == null) {
            user = new User();
        }

        List<CpPersonInfoItem> list = new ArrayList<>();
        // The rows appear on screen in the order they are added here. The face-auth row goes after
        // Alipay, and only when face auth is enabled.
        CpPersonInfoItem nameItem = new CpPersonInfoItem("姓名", user.getName());
        list.add(nameItem);
        // The phone row shows the masked number and carries the change-mobile action label.
        phoneItem = new CpPersonInfoItem("手机号码",
                HideSensitiveInfoUtil.hideMobile(user.getPhone()), false,
                true, getString(R.string.account_mobile_change_action));
        phoneItem.type = 1;
        list.add(phoneItem);
        alipayItem = new CpPersonInfoItem("支付宝账号", ""); // 初始状态 - 等待获取
        list.add(alipayItem);

        // 判断是否开启了人脸识别
        if (user.isFaceAuthEnabled()) {
            faceAuthItem = new CpPersonInfoItem("人脸认证", "");
            faceAuthItem.setShowArrow(true);
            list.add(faceAuthItem);
        }
        list.add(new CpPersonInfoItem("菜鸟账号", user.getOpenID()));
        identityItem = new CpPersonInfoItem("身份证", user.getIdentityCard(), true);
        list.add(identityItem);
        CpPersonInfoItem companyItem = new CpPersonInfoItem("公司", user.getCompany());
        list.add(companyItem);
        CpPersonInfoItem employeeNoItem = new CpPersonInfoItem("工号", user.getEmployeeNo());
        list.add(employeeNoItem);
        CpPersonInfoItem cityItem = new CpPersonInfoItem("城市", user.getCity());
        list.add(cityItem);
        CpPersonInfoItem workStationItem = new CpPersonInfoItem("网点", user.getWorkStation(), true);
        list.add(workStationItem);

        return list;
    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }

    private void refreshAlipayStatus() {
        // The bound check reads a fresh userInfo() instead of the user field, while the values
        // shown on the rows still come from the field.
        if (CourierSDK.instance().accountService().userInfo().isAlipayBound()) {
            onAlipayBound();
        } else {
            onAlipayNoBound();
        }

        // This runs after the bound/unbound update so it can hide the unbind action again. It
        // leaves showExclusiveAction alone, so an unbound user still sees the bind button when
        // isCourierAPP() is true and isDebangAPP() is false.
        if (CourierSDK.instance().isCourierAPP() && !CourierSDK.instance().isDebangAPP()) {
            onAlipayCannotChange();
        }
    }

    /**
     * Shows the account and the ID card, and offers the unbind action instead of the bind button;
     * onClick routes a tap on that action to presenter.unbindAlipay after confirmation.
     */
    public void onAlipayBound() {
        alipayItem.setValue(user.getAlipayAcount());
        identityItem.setValue(user.getIdentityCard());
        alipayItem.actionName = getString(R.string.unbind);
        alipayItem.setTips("");
        alipayItem.showAction = true;
        alipayItem.showExclusiveAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAlipayNoBound() {
        // Clears the ID card along with the account and shows the bind button with a tip.
        alipayItem.setValue("");
        identityItem.setValue("");
        alipayItem.exclusiveActionName = getString(R.string.bind_self_alipay);
        alipayItem.setTips(getString(R.string.tip_bind_alipay));
        alipayItem.showExclusiveAction = true;
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
        // 人脸认证条目只在开启人脸识别时存在
        if (faceAuthItem != null) {
            // Losing the binding also sets the face-auth row back to not verified, along with its
            // retry handler.
            onNotVerified();
        }
    }

    public void onAlipayCannotChange() {
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressDialogVisibility(boolean visible) {
        // Does nothing while the fragment is not present. The cast throws ClassCastException if
        // the host activity is not a ToolbarActivity.
        if (isPresent()) {
            if (visible) {
                ((ToolbarActivity)getActivity()).showProgressDialog("请稍候...");
            } else {
                ((ToolbarActivity)getActivity()).dismissProgressDialog();
            }
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
        // not implemented
    }

    @Override
    public void onRequestError(@Nullable String msg) {
        // A null message is dropped without any feedback.
        if (msg != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBoundSuccess(String phone) {
        // Refreshes the rows, then asks a newly created FaceAuthHelper, not the faceAuthHelper
        // field, to request verification after the Alipay change.
        refreshAlipayStatus();
        FaceAuthHelper idCardAuthHelper = new FaceAuthHelper(getContext(), this);
        idCardAuthHelper.requestAuthWhenAlipayChangedIfEnable();
    }

    @Override
    public boolean onBoundFailed(HighLightError error) {
        // Rows are changed only while the fragment is present; the method returns false in every
        // case.
        if (isPresent()) {
            onAlipayNoBound();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Rows tag their clickable views with their CpPersonInfoItem, and the tag is compared by
        // reference with the stored row fields.
        int viewId = view.getId();
        if (viewId == R.id.action) {
            CpPersonInfoItem item = (CpPersonInfoItem) view.getTag();
            // 更换手机
            if (item == phoneItem) {
                // Both confirm dialogs reach the presenter only through the positive button;
                // cancel just closes the dialog.
                new CustomDialog.Builder(getContext())
                        .setMessage(R.string.account_change_mobile_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.changeMobile();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create()
                        .show();
                // 解绑支付宝
            } else if (item == alipayItem) {
                new CustomDialog.Builder(getContext())
                        .setMessage(R.string.account_unbind_alipay_tips)
                        .setPositiveButton(R.string.account_go_to_alipay_auth, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.unbindAlipay();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null)
                        .create()
                        .show();
            }
        } else if (viewId == R.id.exclusive_action) {
            // 绑定支付宝
            presenter.bindAlipay();
        } else if (viewId == R.id.cn_person_info_fragment_item_value) {
            // 当点击到 value 时， 显示隐藏敏感信息
            CpPersonInfoItem sensitiveItem = (CpPersonInfoItem) view.getTag();
            // 显示真实手机号码
            if (sensitiveItem == phoneItem) {
                // The unmasked number stays visible until the next onResume masks it again.
                sensitiveItem.setValue(user.getPhone());
                adapter.notifyDataSetChanged();
            }
            // 显示真实支付宝
            if (sensitiveItem == alipayItem) {
                // Sets the stored account string as is; nothing masks it here.
                sensitiveItem.setValue(user.getAlipayAcount());
                adapter.notifyDataSetChanged();
            }

            // Face-auth taps go to whichever handler the last status callback installed; after
            // success the handler is null and the tap is ignored.
            if (sensitiveItem == faceAuthItem) {
                if (onFaceAuthItemClickHandler != null) {
                    onFaceAuthItemClickHandler.accept(sensitiveItem);
                }
            }
        }
    }

    @Override
    public void onNotVerified() {
        // The not-verified, failed and reviewing states all install the same handler that calls
        // faceAuthHelper.requestAuth; only the text, arrow and colour differ between them.
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(CpPersonInfoItem item) {
                // 人脸识别
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_not_verified));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthSucceeded() {
        // Success removes both the handler and the arrow, so the row can no longer be acted on.
        onFaceAuthItemClickHandler = null;
        faceAuthItem.setShowArrow(false);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_succeeded));
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthFailed() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(CpPersonInfoItem item) {
                // 人脸识别
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_failed));
        faceAuthItem.setValueTextColor(COLOR_RED);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthReviewing() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(CpPersonInfoItem item) {
                // 人脸识别
                faceAuthHelper.requestAuth();
            }
        };
        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_reviewing));
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    /**
     * One-method callback, so the face-auth tap action can be swapped for each status.
     */
    interface OnFaceAuthItemClickHandler {
        void accept(CpPersonInfoItem item);
    }
}

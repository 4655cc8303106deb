/*
 * Shows the signed-in user's profile as a list of label/value rows in a RecyclerView, and lets the
 * user change the phone number, bind or unbind Alipay, and start face authentication. The adapter
 * is built once in onCreate, and the rows are rebuilt in onCreateView from the user read when the
 * fragment was constructed. Once the view exists, a face-auth status request runs, and on success
 * a face-auth row is inserted. Presenter and helper callbacks then rewrite fields of the shared
 * InfoItem objects and call notifyDataSetChanged. Clicks come back through onClick, keyed by view
 * id and by the identity of the tagged InfoItem.
 */
package com.milavan.sdk.user.profile.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.face.FaceAuthStatusRequest;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthContract;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.info.multitype.InfoItem;
import com.milavan.sdk.user.profile.info.multitype.InfoItemViewProvider;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class PersonInfoFragment extends BaseFragment implements View.OnClickListener,
        FaceAuthContract.View, BindAlipayContract.View {

    private static final String TAG = PersonInfoFragment.class.getSimpleName();

    /**
     * Opaque ARGB colour for the face-auth value when it is not verified or has failed.
     */
    private static final int COLOR_RED = 0xFFFF001F;

    BindAlipayContract.Presenter presenter;
    FaceAuthContract.Helper faceAuthHelper;

    /**
     * The rows that later callbacks update in place. onClick compares tags against these
     * references, so they must be the same instances that sit in items.
     */
    InfoItem phoneItem, alipayItem, identityItem, faceAuthItem;

    /**
     * Action to run when the face-auth value is tapped. The state callbacks swap it, and null
     * makes the row do nothing.
     */
    OnFaceAuthItemClickHandler onFaceAuthItemClickHandler;

    /**
     * Read once when the fragment is built and may be null. onCreateItems then replaces it with an
     * empty User so the getters below still work.
     */
    User user = CourierSDK.instance().accountService().userInfo();

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setFaceAuthHelper(FaceAuthHelper helper) {
        this.faceAuthHelper = helper;
    }

    private Items items;
    private MultiTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        adapter.register(InfoItem.class, new InfoItemViewProvider(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_person_info_fragment_layout, container, false);
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.cn_person_info_recyclerView);
        // Clearing first stops a recreated view from appending a second copy of every row to the
        // adapter's list, which outlives the view.
        items.clear();
        onCreateItems(items);
        rv.setAdapter(adapter);
        return root;
    }

    /**
     * 初始化ui条目.
     */
    private void onCreateItems(Items items) {
        // With no stored user, each row shows the values of a blank User.
        if(user == null){
            user = new User();
        }
        // Row order matters: name 0, phone 1, Alipay 2, OpenID 3. onUpdateFaceAuthItemView inserts
        // face auth at index 3, just after the Alipay row.
        items.add(new InfoItem("姓名", user.getName()));
        phoneItem = new InfoItem("手机号码", HideSensitiveInfoUtil.hideMobile(user.getPhone()),
                false, true, getString(R.string.account_mobile_change_action));
        phoneItem.type = 1;
        items.add(phoneItem);

        // Left empty here and filled in by refreshAlipayStatus from onResume.
        alipayItem = new InfoItem("支付宝账号", "");
        items.add(alipayItem);

        items.add(new InfoItem("菜鸟账号", user.getOpenID()));
        identityItem = new InfoItem("身份证", user.getIdentityCard(), true);
        items.add(identityItem);
        items.add(new InfoItem("公司", user.getCompany()));
        items.add(new InfoItem("工号", user.getEmployeeNo()));
        items.add(new InfoItem("城市", user.getCity()));
        items.add(new InfoItem("网点", user.getWorkStation(), true));
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savebun) {
        super.onViewCreated(view, savebun);
        // Runs after onCreateView has rebuilt items, so the face-auth row is inserted into the
        // fresh list.
        requestCheckingFaceAuth();
    }

    private void requestCheckingFaceAuth() {
        // The request's result is unwrapped from its TopDataWrap, and the ui step stores the
        // status and then builds the row. Errors go to the shared default listener. The chain is
        // cancelled through the cancelable tied to this fragment.
        Work.make()
                .sub((new FaceAuthStatusRequest().startAction()))
                .next(new Action<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> wrap) {
                        return wrap.data;
                    }
                })
                .ui(new EndAction<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse faceAuthStatusResponse) {
                        updateFaceAuthStatus(faceAuthStatusResponse);
                        PersonInfoFragment.this.onUpdateFaceAuthItemView();
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        ApiHandler.defaultErrorListener().onError(throwable);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(PersonInfoFragment.this))
                .flow();
    }

    /**
     * Adds the row only when the user has face auth enabled; otherwise the list keeps its original
     * rows. Each state method below redraws the list, so no notify is needed here.
     */
    private void onUpdateFaceAuthItemView() {
        if (user.isFaceAuthEnabled()) {
            faceAuthItem = new InfoItem("人脸认证", "");
            faceAuthItem.setShowArrow(true);
            items.add(3, faceAuthItem);
            switch (user.getFaceAuthStatus()) {
                case -1:  // （未认证）
                    onNotVerified();
                    break;
                case 0:  // （审核中）
                    onAuthReviewing();
                    break;
                case 1:  // （认证成功）
                    onAuthSucceeded();
                    break;
                case 2:  // （认证失败）
                    onAuthFailed();
                    break;
                // Any code outside -1 to 2 is shown as failed. For example, a status of 3 calls
                // onAuthFailed.
                default: // （认证失败）
                    onAuthFailed();
                    break;
            }
        }else{
            Log.d(TAG, "isFaceAuthEnabled == false");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // phoneItem is null only before the first onCreateView. Re-applying hideMobile undoes a
        // tap that revealed the full number.
        if (phoneItem != null) {
            phoneItem.value = HideSensitiveInfoUtil.hideMobile(user.getPhone());
            adapter.notifyDataSetChanged();
        }
        refreshAlipayStatus();
    }

    /**
     * 根据支付宝绑定状态，显示对应UI
     */
    private void refreshAlipayStatus() {
        User current = CourierSDK.instance().accountService().userInfo();
        // The bound flag prefers the SDK's current user, but onAlipayBound reads the displayed
        // values from the field user.
        boolean alipayBounded = (current != null ? current : user).isAlipayBound();
        if (alipayBounded) {
            onAlipayBound();
        } else {
            onAlipayNoBound();
        }

        // Checked after the bound or unbound branch so that it can clear the unbind action that
        // onAlipayBound just turned on.
        if (CourierSDK.instance().isCourierAPP() && !CourierSDK.instance().isDebangAPP()) {
            // 快递员APP中，只有德邦版本可以编辑支付宝账户
            onAlipayCannotChange();
        }
    }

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
        alipayItem.setValue("");
        identityItem.setValue("");
        // An unbound account shows only the exclusive bind button, with no unbind action and no ID
        // card number.
        alipayItem.exclusiveActionName = getString(R.string.bind_self_alipay);
        alipayItem.setTips(getString(R.string.tip_bind_alipay));
        alipayItem.showExclusiveAction = true;
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();

        // Unbound also marks face auth as not verified. If the face-auth row does not exist yet,
        // onNotVerified only logs.
        onNotVerified();
    }

    public void onAlipayCannotChange() {
        alipayItem.showAction = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressDialogVisibility(boolean visible) {
        // Does nothing when the fragment is not present. Otherwise the host activity must be a
        // ToolbarActivity or the cast fails.
        if (isPresent()) {
            if (visible) {
                ((ToolbarActivity) getActivity()).showProgressDialog("请稍候...");
            } else {
                ((ToolbarActivity) getActivity()).dismissProgressDialog();
            }
        }
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {

    }

    @Override
    public void onRequestError(@Nullable String msg) {
        // A null message is skipped, so no empty toast appears.
        if (msg != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBoundSuccess(String s) {
        refreshAlipayStatus();

        // A new helper bound to this view, not the injected faceAuthHelper. Its results come back
        // through the onAuth* callbacks below.
        FaceAuthHelper helper = new FaceAuthHelper(getContext(), this);
        helper.requestAuthWhenAlipayChangedIfEnable();
    }


    @Override
    public boolean onBoundFailed(HighLightError errorBundle) {
        // The row is reset only while the fragment is present.
        if (isPresent()) {
            onAlipayNoBound();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action) {
            // The tag is expected to be the InfoItem whose action was pressed. Matching is by
            // reference against the stored rows.
            final InfoItem item = (InfoItem) view.getTag();
            if (item == phoneItem) {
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
        } else if (view.getId() == R.id.exclusive_action) {
            //对于未绑定支付宝的用户，直接跳转支付宝
            presenter.bindAlipay();
        } else if (view.getId() == R.id.cn_person_info_fragment_item_value) {
            final InfoItem item = (InfoItem) view.getTag();
            // Tapping a value shows the unmasked phone number or the full Alipay account. The
            // face-auth row runs the current handler, if one is set.
            if (item == phoneItem) {
                item.setValue(user.getPhone());
                adapter.notifyDataSetChanged();
            }
            if (item == alipayItem) {
                item.setValue(user.getAlipayAcount());
                adapter.notifyDataSetChanged();
            }

            if (item == faceAuthItem && onFaceAuthItemClickHandler != null) {
                onFaceAuthItemClickHandler.accept(item);
            }
        }
    }

    @Override
    public void onNotVerified() {
        // This can run from onAlipayNoBound before the face-auth status response has created the
        // row.
        if (faceAuthItem == null) {
            Log.w(TAG, "faceAuthItem == null");
            return;
        }

        // Tapping the row while not verified starts authentication through the injected helper, so
        // setFaceAuthHelper must have been called first.
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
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
        // Clearing the handler makes taps on a verified row do nothing, and the hidden arrow
        // matches that.
        onFaceAuthItemClickHandler = null;
        // Unlike onNotVerified, this has no null check, so it must run only after
        // onUpdateFaceAuthItemView has created faceAuthItem. The same holds for onAuthFailed and
        // onAuthReviewing.
        faceAuthItem.setShowArrow(false);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_succeeded));
        faceAuthItem.setValueTextColor(getResources().getColor(R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthFailed() {
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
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
        // While review is pending, tapping the row still starts a new authentication.
        onFaceAuthItemClickHandler = new OnFaceAuthItemClickHandler() {
            @Override
            public void accept(InfoItem item) {
                faceAuthHelper.requestAuth();
            }
        };

        faceAuthItem.setShowArrow(true);
        faceAuthItem.setValue(getString(R.string.cn_face_auth_reviewing));
        faceAuthItem.setValueTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        adapter.notifyDataSetChanged();
    }

    private void updateFaceAuthStatus(FaceAuthStatusResponse faceAuthStatusResponse) {
        // When the SDK holds a user, the status is written to it and saved. Otherwise only the
        // local copy is updated, and nothing is saved.
        User u = CourierSDK.instance().accountService().userInfo();
        if (u == null) {
            user.updateFaceAuthInfo(faceAuthStatusResponse);
            return;
        }
        u.updateFaceAuthInfo(faceAuthStatusResponse);
        CourierSDK.instance().accountService().saveUserInfo(u);
    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }

    /**
     * A one-method callback for the face-auth row. The state methods store an instance in
     * onFaceAuthItemClickHandler.
     */
    interface OnFaceAuthItemClickHandler {
        void accept(InfoItem item);
    }
}

/*
 * Shows the list of open orders a courier can grab, plus the on-duty and off-duty switch around
 * it. On creation it fetches the courier profile, which chooses the frozen or warning panels, and
 * the face-auth status. After the first layout pass has measured the two work buttons, it queries
 * the online state and shows either the order list or the child off-duty fragment. A work-button
 * tap posts the new state and, on success, animates the on button between the two measured points.
 * Push messages insert or remove groups in the adapter, refresh the host's own-order list or open
 * a penalty dialog, and pull-to-refresh reruns both status queries.
 */
package com.milavan.sdk.taking.takelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderMonitor;
import com.milavan.sdk.common.helper.PersonInfoCacheHelper;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.TokeTask;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.common.widget.CircleButton;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.face.FaceAuthStatusRequest;
import com.milavan.sdk.user.api.face.FaceAuthStatusResponse;
import com.milavan.sdk.user.entity.PostMan;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.face.FaceAuthFragment;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

/**
 * Registers itself as the swipe layout's refresh listener in initView, so a pull gesture ends in
 * onRefresh.
 */
public class TakingOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TakingOrderFragment";
    /**
     * Sent to the server as the online_state string, "1" for on and "0" for off, through
     * getUpdateWorkStatusParams.
     */
    private static final int STATUS_WORK_ON = 1;
    private static final int STATUS_WORK_OFF = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TakingOrderAdapter mAdapter;
    private CircleButton mBtnWorkOn;
    private CircleButton mBtnWorkOff;
    private FrameLayout mWorkOffLayout;
    /**
     * Index 0 holds x and index 1 holds y, captured once after the first layout; both animations
     * move the on button between these two points.
     */
    float[] mBtnWorkOnLocation = new float[2];
    float[] mBtnWorkOffLocation = new float[2];
    private WorkOffFragment workOffFragment;
    private CircleButton mBtnWarning;
    private View mFreezenView;
    private TextView mTvPunishDesc;
    private PostMan mPostMan;
    private TextView mTvPunishStatus;
    private FaceAuthFragment faceAuthFragment;
    private CustomDialog faceAuthDialog;
    /**
     * The Tip values sit cn_tip_height pixels above the measured y; the NoTip values are the
     * measured y itself and are what updateWorkButtonsLocation restores.
     */
    private float workOffLocationAdaptTip;
    private float workOnLocationAdaptTip;
    private float workOnLocationAdaptNoTip;
    private float workOffLocationAdaptNoTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first because the profile and face-auth callbacks write to views it
        // looks up; the online-state query is not started here but waits for the first layout.
        View view = inflater.inflate(R.layout.cn_pickorder_layout, container, false);
        initView(view);
        initEvent();
        getHandleStatus();
        requestCheckingFaceAuth();
        return view;
    }

    /**
     * Runs the request as a workflow chain: the next stage unwraps data from the TopDataWrap, the
     * ui stage hands it to onUpdateFaceAuthStatus, and cancelWhen ties the chain to this fragment.
     */
    private void requestCheckingFaceAuth() {
        // 获取人脸识别状态信息
        Work.<TopDataWrap<FaceAuthStatusResponse>>make().sub(new FaceAuthStatusRequest().startAction())
                .next(new Action<TopDataWrap<FaceAuthStatusResponse>, FaceAuthStatusResponse>() {
                    @Override
                    public FaceAuthStatusResponse call(TopDataWrap<FaceAuthStatusResponse> cpTopDataWrapFaceAuthStatusResponse) {
                        return cpTopDataWrapFaceAuthStatusResponse.data;
                    }
                })
                .ui(new EndAction<FaceAuthStatusResponse>() {
                    @Override
                    public void end(FaceAuthStatusResponse faceAuthStatusResponse) {
                        onUpdateFaceAuthStatus(faceAuthStatusResponse);
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();
    }

    private void getHandleStatus() {
        // On success the profile is kept in mPostMan, which workOn, gotoPunishPage and the
        // type-200 push read. A null result or failed parse leaves the previous profile in place,
        // and a failure only shows a toast.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_delivery_userinfo_response", getHandleStatusParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject result) {
                if (result != null) {
                    PostMan person = JSON.parseObject(result.toString(), PostMan.class);
                    if (person != null) {
                        mPostMan = person;
                        PersonInfoCacheHelper.instance().update(person);
                        changeUIByStatus(person);
                    }
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                MessageUtils.showToast(msg.getMsg());
            }
        });
        // Keeps Volley from answering from its cache, so every call reaches the network; each
        // request in this class does the same.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void onUpdateFaceAuthStatus(FaceAuthStatusResponse data) {
        // The server data is merged into the stored User and saved before branching, so the flags
        // read below already include the new values.
        User user = CourierSDK.instance().accountService().userInfo();
        user.updateFaceAuthInfo(data);
        CourierSDK.instance().accountService().saveUserInfo(user);
        if (user.isFaceAuthEnabled()) {
            if (user.isFaceAuthForced()) {
                onShowFaceAuthFragment(user.getFaceAuthStatus());
            } else {
                onResumeFaceAuthDialog(user.getFaceAuthStatus());
            }
        } else {
            onAuthIsUnable();
        }
    }

    private void onResumeFaceAuthDialog(int feceAuthStatus) {
        // Only statuses -1 and 2 build and show a new dialog, replacing the field's reference. Any
        // other status dismisses a dialog left by an earlier call.
        if (feceAuthStatus == -1
                || feceAuthStatus == 2) {
            faceAuthDialog = new CustomDialog.Builder(getContext())
                    .setMessage(R.string.cn_tip_face_auth_guide_optional)
                    .setPositiveButton(R.string.cn_face_auth_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This helper gets null as its second argument, while the fragment
                            // path passes the fragment itself.
                            new FaceAuthHelper(getContext(), null).requestAuth();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cn_face_auth_no_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            faceAuthDialog.show();
        } else if (faceAuthDialog != null) {
            faceAuthDialog.dismiss();
        }
    }

    private void onShowFaceAuthFragment(int faceAuthStatus) {
        // Each call creates a new fragment and adds it to face_auth_container.
        faceAuthFragment = FaceAuthFragment.newInstance(faceAuthStatus);
        faceAuthFragment.setFaceAuthHelper(new FaceAuthHelper(getContext(), faceAuthFragment));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.face_auth_container, faceAuthFragment);
        transaction.commit();
    }

    private void onAuthIsUnable() {
        // Removes the fragment only when it is attached and dismisses any dialog; with neither
        // created it does nothing.
        if (faceAuthFragment != null && faceAuthFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(faceAuthFragment).commit();
        }
        if (faceAuthDialog != null) {
            faceAuthDialog.dismiss();
        }
    }

    private void changeUIByStatus(PostMan person) {
        // Example: status 2 with score 6 and a freeze date fills cn_freezen with both. Status 3
        // uses fixed text, 1 keeps the list and shows the warning button, and any other value is
        // treated as normal. The frozen branches leave mBtnWarning as it was.
        if (person.getStatusDesc() == 2) {//冻结
            mFreezenView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mTvPunishDesc.setText(String.format(getString(R.string.cn_freezen), person.getScore(), person.getFrezeeDate()));
            mTvPunishStatus.setText("冻结中");
        } else if (person.getStatusDesc() == 3) {//永久冻结
            mFreezenView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mTvPunishDesc.setText("你的账户因服务管控永久冻结中。若有疑义，请联系客服进行申诉");
            mTvPunishStatus.setText("永久冻结中");
        } else if (person.getStatusDesc() == 1) {//预警
            mFreezenView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mBtnWarning.setVisibility(View.VISIBLE);
        } else {//正常
            mFreezenView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mBtnWarning.setVisibility(View.GONE);
        }
    }

    private void getWorkStatus() {
        // Applies the returned online flag and stores it as onlineStatus so later failures can
        // fall back to it; a response without the key uses that stored value.
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_query_response", getQueryWorkStatusParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject result) {
                if (result != null) {
                    try {
                        if (result.has("online")) {
                            boolean onLine = result.getBoolean("online");
                            // Example: {"online":false} stores false and calls workOff, so a later
                            // network failure makes showDefaultWorkStatus choose workOff as well.
                            PreferencesUtils.putBoolean("onlineStatus", onLine);
                            if (onLine) {
                                workOn();
                            } else {
                                workOff();
                            }
                        } else {
                            showDefaultWorkStatus();
                        }

                        if (result.has("auto_online")) {
                            boolean autoWork = result.getBoolean("auto_online");
                            // auto_online goes to this fragment's own preferences under the key
                            // auto_work, written synchronously with commit.
                            preferences().edit().putBoolean("auto_work", autoWork).commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON type error while reading the flags falls back to the on-duty
                        // layout instead of the stored value.
                        workOn();
                    }
                } else {
                    showDefaultWorkStatus();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                // On failure the last stored state is shown, so the buttons do not stay hidden
                // after calculateWorkViews.
                MessageUtils.showToast(msg.getMsg());
                showDefaultWorkStatus();
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void showDefaultWorkStatus() {
        // Defaults to true, so with nothing stored and no usable answer the on-duty layout is
        // shown.
        if (PreferencesUtils.getBoolean("onlineStatus", true)) {
            workOn();
        } else {
            workOff();
        }
    }

    private void initEvent() {
        // Paired with the unregister call in onDestroyView, so each created view registers once.
        ACCSPushManager.registerListener(pushListener);
    }

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given this fragment and the swipe layout; the empty message appears when
        // no order group is listed.
        mAdapter = new TakingOrderAdapter(this);
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        mAdapter.setEmptyMsg("订单已被抢光啦～");
        recyclerView.setAdapter(mAdapter);
        mBtnWorkOn = (CircleButton) view.findViewById(R.id.btn_work_on);
        mBtnWorkOff = (CircleButton) view.findViewById(R.id.btn_work_off);
        mBtnWarning = (CircleButton) view.findViewById(R.id.btn_warn);
        mWorkOffLayout = (FrameLayout) view.findViewById(R.id.work_container);
        mFreezenView = view.findViewById(R.id.layout_freezen);
        mTvPunishStatus = (TextView) view.findViewById(R.id.tv_punish_status);
        mTvPunishDesc = (TextView) view.findViewById(R.id.tv_punish_desc);
        Button btnPunishDetail = (Button) view.findViewById(R.id.btn_punish_detail);

        // Must run after both work buttons are found, since it hides them and reads their
        // positions.
        calculateWorkViews(view);

        btnPunishDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPunishPage();
            }
        });

        // Tapping the on button sends online_state 1 and only animates on success; on failure the
        // toast shows and the layout stays as it was. onlineStatus in preferences is not written
        // here, only by getWorkStatus.
        mBtnWorkOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "startWork");
                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_update_response", getUpdateWorkStatusParams(STATUS_WORK_ON), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject result) {
                        startWorkOnAnimation();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        MessageUtils.showToast(msg.getMsg());
                    }
                });
                request.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(request);
            }
        });

        // Mirror of the on button with online_state 0, ending in startWorkOffAnimation on success.
        mBtnWorkOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "stopWork");
                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_online_update_response", getUpdateWorkStatusParams(STATUS_WORK_OFF), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject result) {
                        startWorkOffAnimation();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        MessageUtils.showToast(msg.getMsg());
                    }
                });
                request.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(request);
            }
        });

        mBtnWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPunishPage();
            }
        });
        // Adds the child off-duty fragment last, once mWorkOffLayout has been looked up.
        initWorkOffLayout();
    }

    private void calculateWorkViews(final View view) {//计算获取动画相关View的X,Y坐标
        // Both buttons stay invisible until the online state is known, but still take part in
        // layout so their positions can be measured.
        mBtnWorkOff.setVisibility(View.INVISIBLE);
        mBtnWorkOn.setVisibility(View.INVISIBLE);
        // Runs after the first layout, so getX and getY return placed values before any animation
        // uses them. Example: a measured y of 900 px with cn_tip_height of 60 px gives a Tip value
        // of 840.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBtnWorkOnLocation[0] = mBtnWorkOn.getX();
                mBtnWorkOffLocation[0] = mBtnWorkOff.getX();
                workOnLocationAdaptNoTip = mBtnWorkOn.getY();
                workOffLocationAdaptNoTip = mBtnWorkOff.getY();
                mBtnWorkOnLocation[1] = workOnLocationAdaptNoTip;
                mBtnWorkOffLocation[1] = workOffLocationAdaptNoTip;
                workOnLocationAdaptTip = mBtnWorkOnLocation[1] - getResources().getDimensionPixelSize(R.dimen.cn_tip_height);
                workOffLocationAdaptTip = mBtnWorkOffLocation[1] - getResources().getDimensionPixelSize(R.dimen.cn_tip_height);
                // The online query starts only after the positions exist, because its result calls
                // workOn or workOff.
                getWorkStatus();
                // The listener removes itself so the measurement runs once; API 16 and up use the
                // newer method name, older levels the deprecated one.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void gotoPunishPage() {
        // The freeze date is added only when non-empty, and the status whenever the profile has
        // loaded; before that the page opens with no extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
        if (mPostMan != null) {
            if (!TextUtils.isEmpty(mPostMan.getFrezeeDate())) {
                intent.putExtra("intent.action.freeze.date", mPostMan.getFrezeeDate());
            }
            intent.putExtra("intent.action.freeze.status", mPostMan.getStatusDesc());
        }
        startActivity(intent);
    }


    private void initWorkOffLayout() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Built with the host activity and placed in work_container, the same view as
        // mWorkOffLayout; workOff and the off animation call refresh on it.
        workOffFragment = new WorkOffFragment(getActivity());
        transaction.add(R.id.work_container, workOffFragment);
        transaction.commit();
    }


    private void workOn() {
        mBtnWorkOff.setVisibility(View.VISIBLE);
        mBtnWorkOn.setVisibility(View.GONE);
        mWorkOffLayout.setVisibility(View.GONE);
        // Statuses 2 and 3 match the frozen branches of changeUIByStatus, so going on duty does
        // not bring back a list that panel hid; with no profile yet the list is shown.
        boolean frozen = mPostMan != null && (mPostMan.getStatusDesc() == 2 || mPostMan.getStatusDesc() == 3);
        swipeRefreshLayout.setVisibility(frozen ? View.GONE : View.VISIBLE);
    }

    private void workOff() {
        mBtnWorkOff.setVisibility(View.GONE);
        mBtnWorkOn.setVisibility(View.VISIBLE);
        mWorkOffLayout.setVisibility(View.VISIBLE);
        // Off duty always hides the list, whatever the account status.
        swipeRefreshLayout.setVisibility(View.GONE);
        workOffFragment.refresh();
    }

    private void startWorkOnAnimation() {
        // Resets y to the untipped values, then posts the animation so it runs after pending
        // layout on the button.
        updateWorkButtonsLocation();
        Log.d("startWorkOnAnimation X: ", mBtnWorkOnLocation[0] + "Y: " + mBtnWorkOnLocation[1]);
        mBtnWorkOn.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                // Moves the on button to the off button's spot, shifted up and left by 15 dp, with
                // a full turn while shrinking to 0.67 over 500 ms. Example: on at x 100, off at x
                // 600 and dip2px(15f) of 45 gives x 100 to 555.
                animatorSet.playTogether(ObjectAnimator.ofFloat(mBtnWorkOn, "x", mBtnWorkOnLocation[0], mBtnWorkOffLocation[0] - ScreenUtils.dip2px(15f)),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "y", mBtnWorkOnLocation[1], mBtnWorkOffLocation[1] - ScreenUtils.dip2px(15f)),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "rotation", 0f, 360f),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleX", 1f, 0.67f),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleY", 1f, 0.67f));
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The button is made unclickable while it moves so a second tap cannot
                        // start another request mid-animation.
                        mBtnWorkOn.setClickable(false);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mBtnWorkOff.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBtnWorkOn.setClickable(true);
                        // At the end the real off button takes over and the list replaces the
                        // off-duty panel.
                        mBtnWorkOff.setVisibility(View.VISIBLE);
                        mBtnWorkOn.setVisibility(View.GONE);
                        mWorkOffLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        });
    }

    private void startWorkOffAnimation() {
        updateWorkButtonsLocation();
        Log.d("startWorkOffAnimation X: ", mBtnWorkOnLocation[0] + "Y: " + mBtnWorkOnLocation[1]);
        mBtnWorkOff.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                // Reverse path: the on button starts at the offset off spot at 0.67 scale and
                // returns to its own spot at full size.
                animatorSet.playTogether(ObjectAnimator.ofFloat(mBtnWorkOn, "x", mBtnWorkOffLocation[0] - ScreenUtils.dip2px(15f), mBtnWorkOnLocation[0]),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "y", mBtnWorkOffLocation[1] - ScreenUtils.dip2px(15f), mBtnWorkOnLocation[1]),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "rotation", 0f, 360f),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleX", 0.67f, 1f),
                        ObjectAnimator.ofFloat(mBtnWorkOn, "scaleY", 0.67f, 1f));
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mBtnWorkOn.setClickable(false);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mBtnWorkOff.setVisibility(View.GONE);
                        // The child fragment is refreshed when the animation starts, so it loads
                        // while the button moves.
                        workOffFragment.refresh();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBtnWorkOn.setClickable(true);
                        mBtnWorkOff.setVisibility(View.GONE);
                        mBtnWorkOn.setVisibility(View.VISIBLE);
                        mWorkOffLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                });
                animatorSet.setDuration(500);
                animatorSet.start();
            }
        });
    }

    /**
     * Restores the measured untipped y values, so each animation starts from the positions seen at
     * first layout.
     */
    private void updateWorkButtonsLocation() {
        mBtnWorkOnLocation[1] = workOnLocationAdaptNoTip;
        mBtnWorkOffLocation[1] = workOffLocationAdaptNoTip;
    }

    /**
     * The type is read from message_type, falling back to messageType when it is absent or
     * negative; unlisted types are ignored. JSON parse errors propagate out of onData to the
     * caller.
     */
    private IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String data, String bizType) throws Exception {
            Log.i(TAG, "抢单页 push: " + data);
            JSONObject json = new JSONObject(data);
            int type = json.optInt("message_type", -1);
            if (type < 0) {
                type = json.optInt("messageType", -1);
            }
            switch (type) {
                case 10:    //抢单推送
                    OrderGroup orderGroup = JSON.parseObject(json.toString(), OrderGroup.class);
                    if (orderGroup != null) {
                        Log.i(TAG, "订单 推送(group): " + orderGroup);
                        // With an empty list the adapter reloads through reset(true); otherwise
                        // the pushed group is inserted at position 0, the top.
                        if (mAdapter.getList().size() == 0) {
                            mAdapter.reset(true);
                        } else {
                            mAdapter.insertItem(orderGroup, 0);
                        }
                    }
                    break;
                case 15:
                    // The payload is parsed with its group and task ids, and the adapter removes
                    // the matching group or tasks.
                    TokeTask tokeTask = JSON.parseObject(json.toString(), TokeTask.class);
                    if (tokeTask != null) {
                        Log.i(TAG, "订单 被抢(group): " + tokeTask);
                        mAdapter.removeGroupOrTask(tokeTask);
                    }
                    break;
                case 16:// 超时
                    String groupId = json.optString("task_group_id");
                    if (groupId != null) {
                        Log.i(TAG, "订单 超时(group): " + groupId);
                        // A placeholder OrderGroup holding only the id is handed to removeItem.
                        mAdapter.removeItem(new OrderGroup(groupId));
                    }
                    break;
                case 17: //取消
                    CanceledTask canceledTask = JSON.parseObject(json.toString(), CanceledTask.class);
                    String taskGroupId = canceledTask.getTaskGroupId();
                    long taskIds = canceledTask.getTaskId();
                    Log.i(TAG, "订单 取消(group): group id: " + canceledTask);
                    // The cancel is rewrapped as a TokeTask with a one-element id list, so it
                    // follows the same removal path as type 15.
                    TokeTask canceledTokeTask = new TokeTask();
                    canceledTokeTask.setTaskGroupId(taskGroupId);
                    canceledTokeTask.setTaskIdList(new ArrayList<Long>());
                    canceledTokeTask.getTaskIdList().add(taskIds);
                    mAdapter.removeGroupOrTask(canceledTokeTask);
                    // Only a cancel marked as the courier's own also refreshes the host's order
                    // list.
                    if (canceledTask.isMine()) {
                        ((HomeActivity) getActivity()).refreshMyOrderList();
                    }
                    break;
                // These types only refresh the host's own-order list; the cast needs the host
                // activity to be a HomeActivity.
                case 11:
                case 12:
                case 18:
                    ((HomeActivity) getActivity()).refreshMyOrderList();
                    break;
                case 200:
                    if (json.has("msgInfo")) {
                        String message = json.getString("msgInfo");
                        Log.i(TAG, "PUNISH CONTENT: " + message);
                        Bundle extras = new Bundle();
                        if (mPostMan != null) {
                            if (!TextUtils.isEmpty(mPostMan.getFrezeeDate())) {
                                extras.putString("intent.action.freeze.date", mPostMan.getFrezeeDate());
                            }
                            extras.putInt("intent.action.freeze.status", mPostMan.getStatusDesc());
                        }
                        DialogModel model = new DialogModel("", message, extras, "cp://punishdetail");
                        OrderMonitor.getInstance().showDialog(getActivity(), model);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener added in initEvent, so pushes stop reaching this view once it
        // is gone.
        ACCSPushManager.unregisterListener(pushListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per fragment creation, not per view creation.
        CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "Page_CNDTakingSDK_ToTake");
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            // Reloads the adapter with reset(false), unlike the push path's reset(true); then both
            // status queries run again, reapplying the work layout and account panels.
            mAdapter.reset(false);
        }
        getWorkStatus();
        getHandleStatus();
    }

    private TreeMap<String, String> getHandleStatusParams() {
        // A TreeMap keeps the parameters sorted by key for the request builder.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("method", "milavan.guoguo.delivery.userinfo");
        return map;
    }

    private TreeMap<String, String> getUpdateWorkStatusParams(int status) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("method", "milavan.guoguo.courier.online.update");
        Session session = CourierSDK.instance().accountService().session();
        // Courier id and session code are added only when a session exists; the state is always
        // sent as "1" or "0".
        if (session != null) {
            map.put("courier_id", session.getCnUserID());
            map.put("session_code", session.getSession());
        }
        map.put("online_state", String.valueOf(status));
        return map;
    }


    private TreeMap<String, String> getQueryWorkStatusParams() {
        // Same parameters as the update call without online_state.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("method", "milavan.guoguo.courier.online.query");
        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            map.put("courier_id", session.getCnUserID());
            map.put("session_code", session.getSession());
        }
        return map;
    }
}

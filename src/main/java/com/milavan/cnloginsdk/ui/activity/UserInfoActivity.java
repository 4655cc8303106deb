/*
 * Shows the signed-in user's profile fields, avatar and company list, and lets the user open a
 * company, change the nick or replace the avatar. Data comes from the cached session when the
 * full-info cache is enabled and filled, and otherwise from SdkConfig.fetchFullInfo. Both paths
 * copy the companies into mCnCompanyLists and post UPDATE_USERINFO_VIEW_CODE and
 * UPDATE_COMPANYLIST_VIEW_CODE to mMsgHandler, which redraws the screen. A name-correction
 * broadcast, a RESULT_OK from company detail, or a restart after the nick flow each trigger a
 * reload. Avatar changes go through AvatarParam and AvatarUploadUtil, and their results come back
 * in onActivityResult and onRequestPermissionsResult.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.ui.widget.CircleImageView;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.customer.x.domain.AvatarParam;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.adapter.CompanyListAdapter;
import com.milavan.cnloginsdk.utils.AvatarUploadUtil;
import com.milavan.cnloginsdk.utils.SharePreUtil;
import com.milavan.cnloginsdk.utils.SimpleImageLoader;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

import app.util.CnLoginSession;
import app.util.ReceiverRegistrar;

public class UserInfoActivity extends BaseActivity implements CustomItemView {
    /**
     * Handler message codes. The handler also handles 1004 (refetch full info), 1005 (show upload
     * progress) and 1006 (dismiss progress).
     */
    final public static int UPDATE_COMPANYLIST_VIEW_CODE = 1003;

    final public static int UPDATE_USERINFO_VIEW_CODE = 1002;
    private static final String TAG = "CnLoginSDK.UserInfoActivity";
    protected CircleImageView mUserAvatar;
    protected TextView mUserName;
    protected TextView mUserGender;
    protected TextView mUserNick;
    protected TextView mUserID;
    protected ListView mListView;
    protected CompanyListAdapter mListAdapter;
    protected RelativeLayout mModifyNickBtn;
    protected RelativeLayout mAvatatBtn;
    /**
     * Created in onCreate before super.onCreate; initDatas and the fetch callbacks reach the views
     * only by posting to it.
     */
    protected WeakActivityHandler mMsgHandler;
    protected CnUserInfo mCnUserInfo;
    protected TextView mUserInfoTag;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Copied from the server's canModifyNick in userInfoView; the nick row ignores clicks while it
     * is false.
     */
    private boolean mCanModifyNick = false;
    /**
     * Holds the list after the hidden-company filter has run on it. The adapter shows this same
     * list and list positions index into it, so it is cleared and refilled in place, never
     * replaced.
     */
    protected List<CnCompanyInfo> mCnCompanyLists = new ArrayList<>();
    /**
     * Set when the nick-change flow starts, so that onRestart reloads the data exactly once
     * afterwards.
     */
    protected boolean isCanModifyFlag = false;
    private FragmentManager mFragmentManager;
    private AvatarParam avatarParam;
    private AvatarUploadUtil avatarUploadUtil;
    /**
     * The last employee id seen. After each successful fetch the new id is compared with it to
     * detect a company switch.
     */
    protected Long mEmployeeId = null;


    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_userinfo;
    }

    /**
     * Protected factory, so a subclass can supply its own adapter for the same list and item
     * callback.
     */
    protected CompanyListAdapter getCompanyListAdapter(Context context, List<CnCompanyInfo> cnCompanyInfoList, CustomItemView customItemView) {
        return new CompanyListAdapter(context, cnCompanyInfoList, customItemView);
    }

    @Override
    public void initDatas() {
        // With the cache enabled and a full info present, the screen fills without a network call.
        // In every other case doCnFullInfo fetches the data.
        if (SdkConfig.isFullInfoCacheEnabled()) {
            mCnUserInfo = CnLoginSession.getInstance().getCnUserInfo();

            if (CnLoginSession.getInstance().getCnFullInfo() != null) {
                List<CnCompanyInfo> companyLists = CnLoginSession.getInstance().getCnFullInfo().getCnCompanyInfos();
                if (companyLists != null) {
                    // Clearing before addAll keeps repeated loads from duplicating rows. A null
                    // company list leaves the previous rows in place.
                    mCnCompanyLists.clear();
                    mCnCompanyLists.addAll(companyLists);
                }
                mMsgHandler.sendEmptyMessage(UPDATE_USERINFO_VIEW_CODE);
                mMsgHandler.sendEmptyMessage(UPDATE_COMPANYLIST_VIEW_CODE);
            } else {
                doCnFullInfo();
            }
        } else {
            doCnFullInfo();
        }
    }

    private void doCnFullInfo() {
        // The progress shown here is dismissed by message 1006, which both callbacks post.
        showProgress(getResources().getString(R.string.cnloginsdk_loading));

        SdkConfig.fetchFullInfo(this, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo res) {
                mMsgHandler.sendEmptyMessage(1006);
                // The result is read back from CnLoginSession rather than from res, so the fetch
                // is expected to have stored it in the session.
                mCnUserInfo = CnLoginSession.getInstance().getCnUserInfo();
                if (CnLoginSession.getInstance().getCnFullInfo() != null) {
                    List<CnCompanyInfo> companyLists = CnLoginSession.getInstance().getCnFullInfo().getCnCompanyInfos();
                    if (companyLists != null) {
                        mCnCompanyLists.clear();
                        mCnCompanyLists.addAll(companyLists);
                    }
                }
                mMsgHandler.sendEmptyMessage(UPDATE_USERINFO_VIEW_CODE);
                mMsgHandler.sendEmptyMessage(UPDATE_COMPANYLIST_VIEW_CODE);
                Long newEmpId = CnLoginSession.getInstance().getCnEmployeeId();
                // Example: a stored id of 10 and a new id of 12 broadcast
                // CN_NOTIFY_SWITCH_COMPANY. A null on either side, as on a first load without an
                // id, sends nothing.
                if(mEmployeeId != null && newEmpId != null &&
                        !mEmployeeId.equals(newEmpId)){
                    //发广播
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SWITCH_COMPANY.name());
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
                // Stored even when null, so the next fetch compares against it.
                mEmployeeId = newEmpId;

            }

            @Override
            public void onFailure(int code, String desc) {
                mMsgHandler.sendEmptyMessage(1006);
                // On failure the current fields and list stay as they were, and only the error
                // text is shown.
                ToastUtil.Show2UI(UserInfoActivity.this, desc);
            }
        });
    }

    @Override
    protected void initViews() {
        mUserAvatar = (CircleImageView) findViewById(R.id.cnloginsdk_userinfo_avatat);
        mUserName = (TextView) findViewById(R.id.cnloginsdk_userinfo_name);
        mUserGender = (TextView) findViewById(R.id.cnloginsdk_userinfo_gender);
        mUserNick = (TextView) findViewById(R.id.cnloginsdk_userinfo_nick);
        mUserID = (TextView) findViewById(R.id.cnloginsdk_userifno_ID);
        mListView = (ListView) findViewById(R.id.cnloginsdk_userinfo_companylist);
        mModifyNickBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_userinfo_nick_container);
        mAvatatBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_userinfo_avatat_container);
        mUserInfoTag = (TextView) findViewById(R.id.cnloginsdk_userinfo_tag);
        // Captured before initDatas, so the first fetch already has an id to compare against.
        mEmployeeId = CnLoginSession.getInstance().getCnEmployeeId();
        initDatas();
        initListeners();
        CNLoginManager.setupActivity(this);
    }

    protected void notifyData() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    private void initListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class targetClass = CompanyDetailActivity.class;
                // CompanyDetailActivity is the default target; a "CompanyDetail" entry in the
                // route map replaces it.
                if (SdkConfig.getRouteClasses() != null && SdkConfig.getRouteClasses().get("CompanyDetail") != null) {
                    targetClass = SdkConfig.getRouteClasses().get("CompanyDetail");
                }
                Intent intent = new Intent(UserInfoActivity.this, targetClass);
                // The chosen company goes through SdkConfig instead of intent extras. Request code
                // 0 makes a RESULT_OK trigger a refetch (message 1004).
                SdkConfig.setCompanyInfo(mCnCompanyLists.get(position));
                startActivityForResult(intent, 0);
            }
        });

        mModifyNickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the server allowed a nick change.
                if (mCanModifyNick) {
                    isCanModifyFlag = true;

                    // The refresh after this flow comes from onRestart through isCanModifyFlag,
                    // not from onActivityResult.
                    Login.navByScene(UserInfoActivity.this, "changeNick", 21);
                }
            }
        });

        mAvatatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AvatarParam is built on each click and kept in the field. onActivityResult
                // and onRequestPermissionsResult reuse this same object for the upload.
                avatarParam = new AvatarParam();
                avatarParam.setTag(TAG);
                avatarParam.setActivity(UserInfoActivity.this);
                avatarParam.setmMsgHandler(mMsgHandler);
                avatarParam.setResources(getResources());
                avatarParam.setmFragmentManager(mFragmentManager);
                avatarUploadUtil = new AvatarUploadUtil();
                AvatarUploadUtil.setAvatar(avatarParam);
            }
        });
    }





    /**
     * 刷新UI
     */
    private void userInfoView() {
        // The avatar loads even when no user info is available yet.
        getAvatar();
        CnUserInfo userInfo = mCnUserInfo;
        if (userInfo == null) {
            return;
        }

        // A null field leaves whatever text the view already shows.
        if (userInfo.getName() != null) {
            mUserName.setText(userInfo.getName());
        }

        if (userInfo.getGender() != null) {
            int gender = userInfo.getGender();
            String sex;
            // Only the value 2 maps to the woman label; any other non-null value, such as 0 or 1,
            // shows the man label.
            if (gender == 2) {
                sex = getResources().getString(R.string.cnloginsdk_woman);
            } else {
                sex = getResources().getString(R.string.cnloginsdk_man);
            }
            mUserGender.setText(sex);
        }

        if (userInfo.getLoginId() != null) {
            // The nick row displays the login id.
            mUserNick.setText(userInfo.getLoginId());
        }

        if (userInfo.getCertNo() != null) {
            mUserID.setText(userInfo.getCertNo());
        }

        if (userInfo.getCanModifyNick() != null) {
            mCanModifyNick = userInfo.getCanModifyNick();
            // The arrow is only ever made visible here and is not hidden again when the flag turns
            // false.
            if (mCanModifyNick) {
                findViewById(R.id.cnloginsdk_userinfo_nick_more).setVisibility(View.VISIBLE);
            }
        }
    }

    private void companyListView() {
        // With no companies, the section tag is hidden and the list is left untouched.
        if (mCnCompanyLists == null || mCnCompanyLists.size() == 0) {
            mUserInfoTag.setVisibility(View.INVISIBLE);
            return;
        }

        //根据开发者设置的公司隐藏参数进行过滤
        if (null != SdkConfig.getExtraNames() && SdkConfig.getExtraNames().length != 0) {
            // Removes every company whose cpCode equals any configured hidden code. Example:
            // hidden {"A"} applied to cpCodes [A, B, A] leaves [B]. The removal changes the shared
            // list itself.
            Iterator<CnCompanyInfo> iterator = mCnCompanyLists.iterator();
            while(iterator.hasNext()) {
                CnCompanyInfo companyInfo = iterator.next();
                String[] companyCodes = SdkConfig.getExtraNames();
                for(int i=0;i<companyCodes.length;i++){
                    if(companyCodes[i].equals(companyInfo.getCpCode())) {
                        iterator.remove();
                    }
                }
            }
        }

        // If the filter removed everything, the tag is hidden the same way as for an empty list.
        if (mCnCompanyLists.size() == 0) {
            mUserInfoTag.setVisibility(View.INVISIBLE);
            return;
        }
        mListView.setVisibility(View.VISIBLE);

        // A new adapter is built on each rebuild, using the application context.
        mListAdapter = getCompanyListAdapter(this.getApplicationContext(), mCnCompanyLists, this);
        mListView.setAdapter(mListAdapter);

        // Measure every item so the list shows at full height
        int totalHeight = 0;
        // The sum gives the list its full height. Example: three rows of 60px and a 1px divider
        // give 180 + 1×2 = 182. A row that throws while measuring counts as 0.
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, mListView);
            if (listItem != null) {
                try {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Measure specs of 0 are UNSPECIFIED in both directions, so each row reports
                    // its natural height.
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                } catch (Exception e) {
                }

            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // n rows have n−1 dividers. Math.max keeps the count at zero rather than −1 when there are
        // no rows.
        params.height = totalHeight + (mListView.getDividerHeight() * Math.max(mListAdapter.getCount() - 1, 0));
        mListView.setLayoutParams(params);
    }

    /**
     * Callback required by CustomItemView. The activity passes itself to the adapter but adds
     * nothing per row.
     */
    @Override
    public void getView(int position, View convertView, ViewGroup parent) {
    }
    public List<CnCompanyInfo> getCnCompanyInfo() {
        return mCnCompanyLists;
    }


    private void getAvatar() {

        // The cached URL is shown at once. The network request below may then replace it.
        String url = SharePreUtil.getAvatarUrl(UserInfoActivity.this);
        if (url != null) {
            TBSdkLog.d(TAG,"使用头像缓存");
            // An empty cached string is still logged as cache use, but no image is loaded.
            if (!TextUtils.isEmpty(url)){
                SimpleImageLoader.getInstance(getApplicationContext()).displayImage(url, mUserAvatar);
            }
        }

        String cnsid = CnLoginSession.getInstance().getCnSid();
        String employeeId = CnLoginSession.getInstance().getEmployeeId();
        MtopCNRequest.getAvatarUrl(getApplicationContext(), cnsid,employeeId,new CNCommonCallBack<CnAvatarUrl>() {
            @Override
            public void onSuccess(CnAvatarUrl data) {
                if (data == null) {
                    return;
                }
                String avatarUrl = data.getAvatarUrl();
                TBSdkLog.d(TAG,"avatarUrl =="+avatarUrl);
                TBSdkLog.d(TAG,"avatarFileName =="+data.getAvatarFileName());
                TBSdkLog.d(TAG,"saveAvatarUrl =="+SharePreUtil.getAvatarUrl(getApplicationContext()));
                TBSdkLog.d(TAG,"saveAvatarFileName =="+SharePreUtil.getAvatarFileName(getApplicationContext()));
                // Changes are detected by comparing file names, not URLs. Only a different file
                // name redraws the avatar and caches both the new URL and the new name.
                if (!SharePreUtil.getAvatarFileName(getApplicationContext()).equals(data.getAvatarFileName())) {
                    TBSdkLog.d(TAG,"使用更新头像url");
                    if (!TextUtils.isEmpty(avatarUrl)){
                        SimpleImageLoader.getInstance(getApplicationContext()).displayImage(avatarUrl, mUserAvatar);
                    }
                    TBSdkLog.d(TAG,"保存头像缓存信息");
                    SharePreUtil.saveAvatarUrl(getApplicationContext(), avatarUrl);
                    TBSdkLog.d(TAG,"保存头像文件名"+data.getAvatarFileName());
                    SharePreUtil.saveAvatarFileName(getApplicationContext(), data.getAvatarFileName());
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TBSdkLog.d(TAG,"requestCode == "+requestCode);
        TBSdkLog.d(TAG,"resultCode == "+resultCode);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    mMsgHandler.sendEmptyMessage(1004);
                    break;

                case 100:
                    // 100 uploads the photo at avatarParam's temporary path; 101 uploads the URI
                    // of the picked image.
                    if (avatarParam.getMTempPhotoPath() != null) {
                        AvatarUploadUtil.uploadFile(avatarParam);
                    }
                    break;
                case 101:
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        TBSdkLog.d(TAG,"imageUri == "+imageUri.toString());
                        AvatarUploadUtil.uploadFile(imageUri,avatarParam);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action string is turned back into the enum. Only
                // CN_NOTIFY_CORRECT_NAME_SUCCESS does anything, and it refetches the data.
                CNLoginAction action = CNLoginAction.valueOf(intent.getAction());
                switch (action) {
                    case CN_NOTIFY_CORRECT_NAME_SUCCESS:
                        doCnFullInfo();
                        break;
                }
            }
        };
        ReceiverRegistrar.register(this, broadcastReceiver);
        // Resolved once and kept for the handler's upload-progress message.
        final String uploadTip=getResources().getString(R.string.cnloginsdk_upload_avatar);
        mMsgHandler = new WeakActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the activity is gone are dropped.
                if (getActivity() == null) {
                    return;
                }
                switch (msg.what) {
                    case 1006:
                        dismissProgressDialog();
                        break;
                    case UPDATE_USERINFO_VIEW_CODE:
                        userInfoView();
                        break;
                    case UPDATE_COMPANYLIST_VIEW_CODE:
                        companyListView();
                        break;
                    case 1004:
                        doCnFullInfo();
                        break;
                    case 1005:
                        showProgress(uploadTip);
                        break;
                }
            }
        };
        super.onCreate(bundle);
        // Read by the avatar click handler and passed on through AvatarParam.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver!=null) {
            // Cleared after unregistering, so a repeated call does not unregister it twice.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A grant continues the camera (100) or gallery
        // (101) flow, and a denial shows a toast asking for that permission.
        if (requestCode == 100)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AvatarUploadUtil.takePhoto(avatarParam);
            } else {
                Toast.makeText(UserInfoActivity.this, getResources().getString(R.string.cnloginsdk_grant_camera_permission), Toast.LENGTH_SHORT).show();
            }

        }
        if (requestCode == 101)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AvatarUploadUtil.choosePhoto(avatarParam);
            } else {
                Toast.makeText(UserInfoActivity.this, getResources().getString(R.string.cnloginsdk_grant_storage_permission), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a restart after the nick flow reloads; other restarts keep the data already shown.
        if (isCanModifyFlag) {
            initDatas();
            isCanModifyFlag = false;
        }
    }

}

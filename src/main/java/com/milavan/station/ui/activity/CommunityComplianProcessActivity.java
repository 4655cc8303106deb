/*
 * Screen for handling a complaint work order. It reads the order id, status, task id and business
 * type from the launching intent, asks the presenter for the order detail, and lets the user write
 * up to 200 characters and attach up to three album photos. Photos live in mImageLinkMap as
 * slot-to-local-path entries: showPicture rebuilds the three slots from kept and newly picked
 * paths, and the delete dialog removes entries. On commit, checkInputState compresses each photo,
 * records its public URL in mRemotePicUrl and starts an asynchronous OSS upload, after which the
 * trimmed text and comma-joined URLs go to submitInfo. onSubmited reports the outcome and, on a
 * success or a server-reported error, returns the order id to the caller and finishes.
 */
package com.milavan.station.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.bus.event.MtopFailureEvent;
import com.milavan.station.core.R;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;
import com.milavan.station.mtop.business.datamodel.MBStationComplainConfigDTO;
import com.milavan.station.mtop.business.datamodel.MBStationComplainOrderDTO;
import com.milavan.station.mtop.business.datamodel.StationComplainBizType;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.iview.ICommunityComplainProcessView;
import com.milavan.station.ui.iview.IGetOssUrlView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.RequestOssUrlPresenter;
import com.milavan.station.utils.DateUtils;
import com.milavan.station.utils.DisplayUtil;
import com.milavan.station.utils.ImageCompressUtil;
import com.milavan.station.utils.SharedPreUtils;
import com.milavan.station.widgets.album.PhotoPreviewActivity;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理工单界面
 */
public class CommunityComplianProcessActivity extends BaseRoboFragmentActivity implements ICommunityComplainProcessView, IGetOssUrlView {

    /**
     * Intent extra checked first of the three action extras; a non-empty value becomes the page
     * title and sets mActionType to true.
     */
    public static final String ACTION_TYPE_COMPLAIN = "action_complain";

    /**
     * Title extra checked second; when chosen it sets mActionType to false.
     */
    public static final String ACTION_TYPE_COMMIT = "action_commit";

    /**
     * Title extra checked last; when chosen it sets mActionType to true.
     */
    public static final String ACTION_TYPE_PROOF = "action_proof";

    public static final int PROCESS_ACTIVITY_FLAG = 17;

    /**
     * Result code that onSubmited sets both on a confirmed success and on a server-reported
     * failure, with WORKORDER_ID put back in the intent.
     */
    public static final int PROCESS_RESULT_OK = 18;

    /**
     * Extra key for the work order id, read as a string in initView and written back as a long in
     * the result intent.
     */
    public static final String WORKORDER_ID = "complain_id";

    public static final String WORKORDER_STATUS = "complain_status";

    /**
     * Extra key for the task id; 0 when absent, and replaced in showDetail when the detail carries
     * a non-null task id.
     */
    public static final String WORKODER_TASKID = "complain_taskId";

    /**
     * Extra key for the business type; 0 when absent, later replaced from the detail and used to
     * pick the help text in getCompalinConfig.
     */
    public static final String WORKODER_BIZTYPE = "complain_biztype";

    public static final String TAG = "CommunityComplianProcessActivity";

    public static final int REQUEST_TAKE_PHOTO = 4001;

    private File imageTempFile;

    /**
     * Registered through getPresenters and set to null in onDestroy; requestOss copies it into a
     * local so that signing still has a reference after that.
     */
    @Nullable
    private RequestOssUrlPresenter mPresenter = new RequestOssUrlPresenter();

    private TitleBarView mTitleBarView;

    private TextView mIdTextView;

    private TextView mStatusTextView;

    private TextView mTipsTextView;

    /**
     * The three photo slots. Each ImageView is also the key of its entry in mImageLinkMap, and its
     * layout and delete icon are shown or hidden together with it.
     */
    private ImageView mImage1;

    private ImageView mImage2;

    private ImageView mImage3;

    private View mImage1Layout;

    private View mImage2Layout;

    private View mImage3Layout;

    private ImageView mImage1Delete;

    private ImageView mImage2Delete;

    private ImageView mImage3Delete;

    private TextView mCommitBtn;

    private EditText mContentText;

    private TextView mContentNumText;

    /**
     * 贴士提示
     */
    private TextView mRemindMsg;

    /**
     * Help text for the current business type, filled by getCompalinConfig and shown by
     * alertTipsDialog; while it is empty the dialog keeps its default size and text.
     */
    private String mTipsContent;

    /**
     * 工单号
     */
    private String mId;

    /**
     * 任务id
     */
    private long mTaskId;

    /**
     * 工单类型
     */
    private long mBizType;

    /**
     * 工单状态名称
     */
    private String mOrderStatus;

    /**
     * 请求内容
     */
    private String mRequestContent;

    /**
     * 请求图片
     */
    @NonNull
    private Map<ImageView, String> mImageLinkMap = new HashMap<>();

    /**
     * OSS URLs built during the current commit, one for each photo whose requestOss got past
     * compression and key building. checkInputState clears the list before each commit, and a size
     * that differs from mImageLinkMap aborts the submit.
     */
    @NonNull
    List<String> mRemotePicUrl = new ArrayList<>();

    /**
     * Add-photo button and its container; hidden only when three photos are shown, and made
     * visible again by hidePic or a confirmed delete.
     */
    private View mStartImageLayout;

    private ImageView mStartImageView;

    private int mLeftPicCount;

    /**
     * Comma-joined remote URLs sent with submitInfo; reset to null in checkInputState, so a submit
     * without photos sends null.
     */
    private String mRequestPicture;

    /**
     * 界面意图
     */
    private String mActionName;

    /**
     * Flag passed to submitInfo: true for the complain and proof actions, false for the commit
     * action and also when no action extra is present.
     */
    private boolean mActionType;

    // 是否是换货通道
    private boolean isTransformRight;

    /**
     * Hands mPresenter to the base activity as a one-element list built fresh on each call.
     */
    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_community_complain_workorder_process);
        mTitleBarView = (TitleBarView) findViewById(R.id.st_community_complain_process_titlebar);
        mIdTextView = (TextView) findViewById(R.id.st_community_complain_process_id);
        mStatusTextView = (TextView) findViewById(R.id.st_community_complain_process_status);
        mTipsTextView = (TextView) findViewById(R.id.st_community_complain_process_tips);
        mImage1 = (ImageView) findViewById(R.id.st_community_complain_process_image_1);
        mImage2 = (ImageView) findViewById(R.id.st_community_complain_process_image_2);
        mImage3 = (ImageView) findViewById(R.id.st_community_complain_process_image_3);
        mImage1Layout = findViewById(R.id.st_community_complain_process_image_1_layout);
        mImage2Layout = findViewById(R.id.st_community_complain_process_image_2_layout);
        mImage3Layout = findViewById(R.id.st_community_complain_process_image_3_layout);
        mImage1Delete = (ImageView) findViewById(R.id.st_community_complain_process_image_1_delete);
        mImage2Delete = (ImageView) findViewById(R.id.st_community_complain_process_image_2_delete);
        mImage3Delete = (ImageView) findViewById(R.id.st_community_complain_process_image_3_delete);
        mCommitBtn = (TextView) findViewById(R.id.st_community_complain_process_commit);
        mContentText = (EditText) findViewById(R.id.st_community_complain_process_content_text);
        mContentNumText = (TextView) findViewById(R.id.st_community_complain_process_content_text_num);
        mRemindMsg = (TextView) findViewById(R.id.st_community_order_remind_msg);

        // Read before initView, because initView picks the remind and help texts from this flag;
        // getCompalinConfig later picks the config map from it too.
        SharedPreUtils shardPreUtils = SharedPreUtils.getInstance(getApplicationContext());
        isTransformRight = shardPreUtils.getBooleanStorage("is_transform_right", false);

        // Must be set before initView, which already calls getComplainDetail on the presenter.
        mPresenter.setView(this);
        getWindow().setBackgroundDrawable(null);
        initTitleBar();
        initView();
        initListener();
        // Page name and spm value for statistics; showDetail later updates the same spm value with
        // order data.
        setPageName("Page_CNStationWX_ComplainHandling");
        setSpmCntValue("a2d0i.8283705");
    }


    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        // Default title; initView replaces it when an action extra is present.
        mTitleBarView.updateTitle(R.string.st_community_order_process);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mStartImageView = (ImageView) findViewById(R.id.st_community_complain_process_image_start);
        mStartImageLayout = findViewById(R.id.st_community_complain_process_image_start_layout);
        //获取意图
        Intent intent = getIntent();
        // A missing or non-numeric id extra makes Long.parseLong throw NumberFormatException. The
        // detail request is then skipped, but the four fields above are already set.
        try {
            mId = intent.getStringExtra(WORKORDER_ID);
            mOrderStatus = intent.getStringExtra(WORKORDER_STATUS);
            mTaskId = intent.getLongExtra(WORKODER_TASKID, 0L);
            mBizType = intent.getLongExtra(WORKODER_BIZTYPE, 0L);
            mPresenter.getComplainDetail(Long.parseLong(mId), false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The first non-empty action extra, taken in the order complain, commit, proof, sets the
        // title and mActionType; with none, the default title and false stay.
        if (!TextUtils.isEmpty(intent.getStringExtra(ACTION_TYPE_COMPLAIN))) {
            mActionName = intent.getStringExtra(ACTION_TYPE_COMPLAIN);
            mActionType = true;
        } else if (!TextUtils.isEmpty(intent.getStringExtra(ACTION_TYPE_COMMIT))) {
            mActionName = intent.getStringExtra(ACTION_TYPE_COMMIT);
            mActionType = false;
        } else if (!TextUtils.isEmpty(intent.getStringExtra(ACTION_TYPE_PROOF))) {
            mActionName = intent.getStringExtra(ACTION_TYPE_PROOF);
            mActionType = true;
        }

        if (!TextUtils.isEmpty(mId)) {
            mIdTextView.setText("工单号 " + mId);
        }

        if (!TextUtils.isEmpty(mOrderStatus)) {
            mStatusTextView.setText(mOrderStatus);
        }

        if (!TextUtils.isEmpty(mActionName)) {
            mTitleBarView.updateTitle(mActionName);
        }

        // 判断换货通道
        if (isTransformRight) {
            // The exchange channel uses the second remind and help strings with a red remind
            // colour; otherwise the grey default texts are used.
            mRemindMsg.setText(R.string.st_community_order_remind_text2);
            mRemindMsg.setTextColor(Color.parseColor("#B2191D"));
            mTipsTextView.setText(R.string.st_community_order_help_text2);
        } else {
            mRemindMsg.setText(R.string.st_community_order_remind_text);
            mRemindMsg.setTextColor(Color.parseColor("#98999a"));
            mTipsTextView.setText(R.string.st_community_order_help_text);
        }
    }

    /**
     * 设置监听事件
     */
    private void initListener() {
        // Keeps the character counter in sync and trims input beyond 200 characters.
        mContentText.addTextChangedListener(new ContentWatcher());
        mTipsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹窗
                alertTipsDialog();
            }
        });

        mStartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23, so below that the album opens
                // directly. Above it, a missing grant is requested and the answer arrives in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    // 判断是否授权
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //如果没有读取存储权限
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_CODE_ASK_PERMISSIONS);
                    } else {
                        requestAlbum();
                    }
                } else {
                    requestAlbum();
                }
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: checkInputState rebuilds mRemotePicUrl and starts the uploads,
                // and the checks below read that rebuilt list.
                if (TextUtils.isEmpty(mContentText.getText().toString())) {
                    ToastUtil.show(CommunityComplianProcessActivity.this, "输入内容不能为空");
                    return;
                }
                checkInputState();

                // A photo whose requestOss threw before its URL was added leaves the list shorter
                // than the map, for example three photos but two URLs, and the submit stops here.
                if (mRemotePicUrl.size() != mImageLinkMap.size()) {
                    ToastUtil.show(CommunityComplianProcessActivity.this, "照片处理失败，请重试");
                    return;
                }

                // Photos are required except on the exchange channel. There, with no photo,
                // mRequestPicture stays null.
                if (mRemotePicUrl.size() == 0 && !isTransformRight) {
                    ToastUtil.show(CommunityComplianProcessActivity.this, "请至少上传一张举证照片");
                    return;
                }

                //添加页面点击监听
                if (!TextUtils.isEmpty(mId)) {
                    MilavanStatistics.ctrlClick("Page_CNStationWX_ComplainHandling_upload");
                    // Joins the URLs with commas, for example two URLs a and b give "a,b". More
                    // than three cannot occur, because mImageLinkMap only ever holds the three
                    // slots and the sizes were checked equal.
                    if (mRemotePicUrl.size() == 1) {
                        mRequestPicture = mRemotePicUrl.get(0);
                    } else if (mRemotePicUrl.size() == 2) {
                        mRequestPicture = mRemotePicUrl.get(0) + "," + mRemotePicUrl.get(1);
                    } else if (mRemotePicUrl.size() == 3) {
                        mRequestPicture = mRemotePicUrl.get(0) + "," + mRemotePicUrl.get(1) + "," + mRemotePicUrl.get(2);
                    }
                    // Text is trimmed again for the request; the progress mask shown next is
                    // hidden at the start of onSubmited.
                    mPresenter.submitInfo(Long.parseLong(mId), false, mContentText.getText().toString().trim(), mRequestPicture, mActionType, mTaskId);
                    showProgressMask(true);
                } else {
                    ToastUtil.show(CommunityComplianProcessActivity.this, "运单号为空");
                }
            }
        });
    }

    /**
     * Request code shared by the storage permission request and the app-settings launch.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is checked because a single permission is requested; a
                // denial or an empty result array, which means the request was cancelled, leads to
                // the settings prompt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAlbum();
                    //用户授权
                } else {
                    showDialogTipUserGoToAppSettting();
                    //用户不给权限
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Non-cancelable dialog whose positive button opens this app's system settings page; the
     * negative button only closes it.
     */
    private void showDialogTipUserGoToAppSettting() {
        new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在手机系统设置--应用程序管理--驿站掌柜-权限(管理)中，勾选驿站掌柜相关权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent with a package URI naming this app.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS);
    }

    /**
     * 检查输入状态
     */
    private void checkInputState() {
        // Resets the URL list and the joined picture string so each commit starts fresh, then
        // starts one upload per selected photo; with no photo it returns with both empty.
        mRequestContent = mContentText.getText().toString().trim();
        mRemotePicUrl.clear();
        mRequestPicture = null;
        if (mImageLinkMap == null || mImageLinkMap.size() == 0) {
            return;
        }
        // HashMap iteration order is not slot order, so URLs in mRemotePicUrl can come out in a
        // different order than the slots.
        for (Map.Entry<ImageView, String> entry : mImageLinkMap.entrySet()) {
            requestOss(entry.getValue());
        }
    }

    /**
     * 打开本地相册
     */
    public void requestAlbum() {
        Bundle bundle = new Bundle();
        // limit_count is 3 minus the photos already kept, for example 1 when two are kept.
        bundle.putInt("limit_count", 3 - mImageLinkMap.size());
        bundle.putString("confirm_text", String.valueOf(getResources().getString(R.string.photo_limit_3)));
        bundle.putBoolean("bucket_mode", false);
        bundle.putInt("selection_limit_count", 3);
        bundle.putBoolean("show_camera", true);

        // The picker result comes back to onActivityResult with request code 10001.
        Nav.from(this)
                .forResult(10001)
                .withExtras(bundle)
                .toUri("http://milavan.com/image_bucket");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result is an all_path array of local paths; a missing or empty array leaves the
        // current photos untouched.
        if (10001 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String[] paths = data.getStringArrayExtra("all_path");

            if (paths == null || paths.length == 0) {
                return;
            }
            // New paths are appended to the kept ones because showPicture clears the map before
            // refilling the slots.
            showPicture(mergeWithKeptPaths(paths));
        }

        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            imageTempFile.getPath();
        }

    }

    /**
     * Returns kept paths in slot order followed by the new paths. For example, slots 1 and 3 kept
     * plus one new pick give three entries that fill slots 1, 2 and 3, closing the gap a delete
     * left.
     */
    private String[] mergeWithKeptPaths(@NonNull String[] paths) {
        List<String> merged = new ArrayList<>();
        for (ImageView slot : new ImageView[]{mImage1, mImage2, mImage3}) {
            if (mImageLinkMap.containsKey(slot)) {
                merged.add(mImageLinkMap.get(slot));
            }
        }
        Collections.addAll(merged, paths);
        return merged.toArray(new String[merged.size()]);
    }

    /**
     * 显示图片
     *
     * @param paths
     */
    public void showPicture(@NonNull final String[] paths) {
        // Starts from a blank state: every slot hidden, the add button visible and the map
        // emptied. Only arrays of length 1 to 3 then refill slots, so any other length leaves no
        // photo selected.
        hidePic();
        mImageLinkMap.clear();
        if (paths.length == 1) {
            mImage1.setVisibility(View.VISIBLE);
            mImage1Layout.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayLocalImage(paths[0], mImage1,
                    R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            mImage1Delete.setVisibility(View.VISIBLE);
            mImage1Delete.bringToFront();
            mImageLinkMap.put(mImage1, paths[0]);
            // Each slot opens the preview over the whole paths array, starting at its own index.
            mImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity.startWithLocalUrl(CommunityComplianProcessActivity.this, paths, 0);
                }
            });
        } else if (paths.length == 2) {
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.VISIBLE);
            mImage1Layout.setVisibility(View.VISIBLE);
            mImage2Layout.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().displayLocalImage(paths[0], mImage1,
                    R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            ImageLoaderHelper.getInstance().displayLocalImage(paths[1], mImage2,
                    R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            mImage1Delete.setVisibility(View.VISIBLE);
            mImage1Delete.bringToFront();
            mImage2Delete.setVisibility(View.VISIBLE);
            mImage2Delete.bringToFront();
            mImageLinkMap.put(mImage1, paths[0]);
            mImageLinkMap.put(mImage2, paths[1]);
            mImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity.startWithLocalUrl(CommunityComplianProcessActivity.this, paths, 0);
                }
            });
            mImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity.startWithLocalUrl(CommunityComplianProcessActivity.this, paths, 1);
                }
            });
        } else if (paths.length == 3) {
            mImage1.setVisibility(View.VISIBLE);
            mImage2.setVisibility(View.VISIBLE);
            mImage3.setVisibility(View.VISIBLE);
            mImage1Layout.setVisibility(View.VISIBLE);
            mImage2Layout.setVisibility(View.VISIBLE);
            mImage3Layout.setVisibility(View.VISIBLE);
            // With all three slots full, the add button is hidden until hidePic or a delete shows
            // it again.
            mStartImageView.setVisibility(View.INVISIBLE);
            mStartImageLayout.setVisibility(View.INVISIBLE);
            ImageLoaderHelper.getInstance().displayLocalImage(paths[0], mImage1,
                    R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            ImageLoaderHelper.getInstance().displayLocalImage(paths[1], mImage2,
                    R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            ImageLoaderHelper.getInstance().displayLocalImage(paths[2], mImage3,
                    R.drawable.widget_default_pic, R.drawable.widget_default_pic);
            mImage1Delete.setVisibility(View.VISIBLE);
            mImage1Delete.bringToFront();
            mImage2Delete.setVisibility(View.VISIBLE);
            mImage2Delete.bringToFront();
            mImage3Delete.setVisibility(View.VISIBLE);
            mImage3Delete.bringToFront();
            mImageLinkMap.put(mImage1, paths[0]);
            mImageLinkMap.put(mImage2, paths[1]);
            mImageLinkMap.put(mImage3, paths[2]);
            mImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity.startWithLocalUrl(CommunityComplianProcessActivity.this, paths, 0);
                }
            });
            mImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity.startWithLocalUrl(CommunityComplianProcessActivity.this, paths, 1);
                }
            });
            mImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreviewActivity.startWithLocalUrl(CommunityComplianProcessActivity.this, paths, 2);
                }
            });
        }
        // The delete listeners read the path from the map at click time, so they follow whatever
        // the slot holds then.
        setPicPressListener();
    }

    /**
     * 隐藏所有显示图片控件
     */
    private void hidePic() {
        mImage1Delete.setVisibility(View.GONE);
        mImage2Delete.setVisibility(View.GONE);
        mImage3Delete.setVisibility(View.GONE);
        mImage1.setVisibility(View.GONE);
        mImage2.setVisibility(View.GONE);
        mImage3.setVisibility(View.GONE);
        mImage1Layout.setVisibility(View.GONE);
        mImage2Layout.setVisibility(View.GONE);
        mImage3Layout.setVisibility(View.GONE);
        mStartImageView.setVisibility(View.VISIBLE);
        mStartImageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 删除图片按钮点击监听
     */
    private void setPicPressListener() {
        mImage1Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(mImage1, mImage1Layout, mImageLinkMap.get(mImage1));
            }
        });

        mImage2Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(mImage2, mImage2Layout, mImageLinkMap.get(mImage2));
            }
        });

        mImage3Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(mImage3, mImage3Layout, mImageLinkMap.get(mImage3));
            }
        });
    }

    /**
     * 删除图片
     *
     * @param readyToDeleteImage
     */
    private void showDialog(@NonNull final ImageView readyToDeleteImage,
                            @NonNull final View layout, String path) {
        // On confirm, hides the slot, drops its map entry and shows the add button again. The
        // other slots keep their positions until the next showPicture repacks them.
        new CustomDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage("确认删除照片?")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        MilavanStatistics.ctrlClick("Page_CNStationWX_ComplainHandling_remove");
                        dialog.dismiss();
                        readyToDeleteImage.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        // Removing the entry is what lowers the count used by requestAlbum's limit
                        // and by the upload loop.
                        mImageLinkMap.remove(readyToDeleteImage);
                        mStartImageView.setVisibility(View.VISIBLE);
                        mStartImageLayout.setVisibility(View.VISIBLE);
                    }
                })
                .create()
                .show();
    }

    /**
     * 检测字数
     */
     class ContentWatcher implements TextWatcher {

        /**
         * Text as seen by the last onTextChanged; afterTextChanged reads its length to detect
         * overflow.
         */
        private CharSequence lastText;

        private int selectionStart;

        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
            // The counter shows the current length against the fixed limit, for example 37/200.
            mContentNumText.setText(lastText.length() + "/200");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(@NonNull Editable editable) {
            try {
                selectionStart = mContentText.getSelectionStart();
                selectionEnd = mContentText.getSelectionEnd();
                // Above 200 characters, deletes the excess characters just before the cursor.
                if (lastText.length() > 200) {
                    ToastUtil.show(
                            CommunityComplianProcessActivity.this,
                            "你输入的字数已经超过了限制！");
                    // Deletes the overflow so it ends at the cursor. With 205 characters and the
                    // cursor at 205, the overflow is 5, deleteStart is 200 and characters 200 to
                    // 205 go. Math.max keeps the start from going below 0, and any selected text
                    // up to selectionEnd is removed as well.
                    int deleteStart = Math.max(0, selectionStart - (lastText.length() - 200));
                    editable.delete(deleteStart, selectionEnd);
                    int tempSelection = deleteStart;
                    // Writing the trimmed text back runs the watcher again, which refreshes the
                    // counter; the cursor is then placed at the deletion point.
                    mContentText.setText(editable);
                    mContentText.setSelection(tempSelection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 弹出贴士dialog
     */
    public void alertTipsDialog() {
        MilavanStatistics.ctrlClick("Page_CNStationWX_ComplainHandling_suggest");
        // The dialog is shown before its content is set, so setContentView replaces the default
        // AlertDialog content and the fixed 295 by 414 dp size applies first.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View customView = getLayoutInflater().inflate(R.layout.st_community_tips_dialog, null, false);
        final TextView tipsText = (TextView) customView.findViewById(R.id.st_complain_process_tips_toast);
        // One-element array so the posted anonymous Runnable can store the count.
        final int[] lineCount = {0};

        if (!TextUtils.isEmpty(mTipsContent)) {
            // The posted runnable runs after tipsText is laid out with its text, so getLineCount
            // is meaningful. The height becomes lines times 25 plus 150 dp, for example 6 lines
            // give 300 dp, and 0 lines keep 414 dp.
            tipsText.post(new Runnable() {
                @Override
                public void run() {
                    lineCount[0] = tipsText.getLineCount();
                    dialog.getWindow().setLayout(DisplayUtil.dip2px(CommunityComplianProcessActivity.this, 295.0F),
                            DisplayUtil.dip2px(CommunityComplianProcessActivity.this, lineCount[0] == 0 ? 414.0F : lineCount[0] * 25 + 150));
                }
            });
            tipsText.setText(mTipsContent);
        }
        dialog.setContentView(customView);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(this, 295.0F), DisplayUtil.dip2px(this, 414.0F));
        // The close button belongs to the inflated layout, so it can only be found after
        // setContentView.
        dialog.findViewById(R.id.st_community_tips_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Compresses one local photo, derives an object key and its public URL, records the URL, then
     * uploads asynchronously. Any exception is printed, and one thrown before the URL is added
     * makes the commit's size check fail.
     */
    public void requestOss(String localPicUrl) {
        try {
            final String filepath = ImageCompressUtil.compressImage(this, localPicUrl, 0);
            // The key joins crm_milavan/, the station id, a DateUtils date string and the
            // compressed file's name, for example a.jpg for a compressed file at /x/y/a.jpg.
            final String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
            final String fileInfo = "crm_milavan/" + MilavanRuntime.getInstance().getStationInfo().getStationId() +
                    "-" + DateUtils.getDate2ymdStr(new Date()) + "-" + filename;
            final String fileOssUrl = "http://56newroute.oss-cn-shanghai.aliyuncs.com/" + fileInfo;

            // The URL is added as soon as the key exists, before the upload begins, so the list
            // the commit handler checks counts keys built, not uploads finished.
            mRemotePicUrl.add(fileOssUrl);

            // Local copy kept for the signer, because onDestroy nulls the field while uploads may
            // still be running.
            final RequestOssUrlPresenter presenter = mPresenter;
            // Each request is signed by handing its content to the presenter's getosswriteurl and
            // using the returned string as the signature.
            OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String content) {
                    return presenter.getosswriteurl(content);
                }
            };

            // A new client is built for each photo; every client uses the same endpoint, and every
            // request goes to the same bucket.
            OSS oss = new OSSClient(getApplicationContext(), "https://oss-cn-shanghai.aliyuncs.com", credentialProvider);
            PutObjectRequest request = new PutObjectRequest("56newroute", fileInfo, filepath);
            request.setProgressCallback(new OSSProgressCallback() {
                @Override
                public void onProgress(Object request, long currentSize, long totalSize) {
                    reportProgress((PutObjectRequest) request, currentSize, totalSize);
                }

                public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            // 上传
            oss.asyncPutObject(request, new OSSCompletedCallback() {
                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    // On success, only the compressed temporary file is deleted; the URL was
                    // recorded before the upload started.
                    deleteCompressedFile((PutObjectRequest) request, (PutObjectResult) result);
                }

                public void deleteCompressedFile(PutObjectRequest request, PutObjectResult result) {
                    try {
                        new File(filepath).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(OSSRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
                    // Failure prints a client-side exception; a service exception is passed in but
                    // not printed.
                    logFailure((PutObjectRequest) request, clientException, serviceException);
                }

                public void logFailure(PutObjectRequest request, @Nullable ClientException clientException, @Nullable ServiceException serviceException) {
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }

                }

            });

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onGetOssUrl(String value) {
    }

    @Override
    public void onSubmited(@Nullable Long complainId, @Nullable MtopFailureEvent errorData) {
        showProgressMask(false);
        // Success needs an id and no error. A null id with an error shows the server message or a
        // default toast. Any other combination only shows a toast and keeps the screen open.
        if (complainId != null && errorData == null) {
            ToastUtil.show(CommunityComplianProcessActivity.this, "提交成功 ");
            final Intent intent = getIntent();
            Bundle bundleExtras = new Bundle();
            // mId already passed Long.parseLong in the commit handler before submitInfo was
            // called.
            bundleExtras.putLong(WORKORDER_ID, Long.parseLong(mId));
            intent.putExtras(bundleExtras);
            setResult(PROCESS_RESULT_OK, intent);
            finish();
        } else if (complainId == null && errorData != null) {
            if (!TextUtils.isEmpty(errorData.getErrorMessage())) {
                ToastUtil.show(CommunityComplianProcessActivity.this, errorData.getErrorMessage());
            } else {
                ToastUtil.show(CommunityComplianProcessActivity.this, "提交失败 ");
            }

            // A server-reported failure also returns PROCESS_RESULT_OK and finishes, so the caller
            // gets the order id back in both cases.
            final Intent intent = getIntent();
            Bundle bundleExtras = new Bundle();
            bundleExtras.putLong(WORKORDER_ID, Long.parseLong(mId));
            intent.putExtras(bundleExtras);
            setResult(PROCESS_RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.show(CommunityComplianProcessActivity.this, "提交失败 ");
        }
    }

    @Override
    public void showDetail(@Nullable MBStationComplainOrderDTO data) {
        if (data != null) {
            // Server values override the intent's task id and business type only when they are
            // present.
            if (data.getTaskId() != null) {
                mTaskId = data.getTaskId();
            }

            // The final mBizType, narrowed to int, then selects the help text in
            // getCompalinConfig, whose result is kept in mTipsContent.
            if (data.getBizType() != null) {
                mBizType = data.getBizType();
            }

            //获取投诉配置内容
            getCompalinConfig((int) mBizType);

            // Statistics parameters: station id, work order id and mail number, each added only
            // when non-null, then applied to the spm value set in onCreate.
            Map<String, String> data1 = new HashMap<String, String>();

            if (MilavanRuntime.getInstance().getStationInfo() != null && MilavanRuntime.getInstance().getStationInfo().getStationId() != null) {
                data1.put("stationId", MilavanRuntime.getInstance().getStationInfo().getStationId());
            }

            if (mId != null) {
                data1.put("woOrderId", mId);
            }

            if (data.getMailNo() != null) {
                data1.put("mailNo", data.getMailNo());
            }
            MilavanStatistics.updateSpmUrls("a2d0i.8283705", data1);
        }
    }

    public String getCompalinConfig(int bizType) {
        String null_result = "";
        // Config is JSON cached in shared preferences under cached_complain_config; empty storage
        // returns the empty result and leaves mTipsContent as it was.
        String complainConfigInfo = SharedPreUtils.getInstance(MilavanApplication.getInstance()).getStorage("cached_complain_config", "");
        if (TextUtils.isEmpty(complainConfigInfo)) {
            return null_result;
        }
        try {
            MBStationComplainConfigDTO stationComplainConfig = JSON.parseObject(complainConfigInfo, MBStationComplainConfigDTO.class);
            if (stationComplainConfig != null) {
                // 判断是否为换货
                StationComplainBizType stationComplainBizType = null;
                // The exchange channel uses the transform map when it exists, otherwise the normal
                // map. A missing entry makes getHelp throw, and the catch turns that into the
                // empty result with mTipsContent unchanged.
                if (isTransformRight && stationComplainConfig.getTransformBizTypeMap() !=null) {
                    stationComplainBizType = stationComplainConfig.getTransformBizTypeMap().get(bizType);
                } else {
                    stationComplainBizType = stationComplainConfig.getBizTypeMap().get(bizType);
                }

                mTipsContent = stationComplainBizType.getHelp();
                return mTipsContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null_result;
    }

}

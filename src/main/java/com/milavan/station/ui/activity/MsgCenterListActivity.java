/*
 * Shows a pull-to-refresh list of station messages and applies the results that the presenter
 * reports back through the view interface. The presenter is built in the constructor, attached in
 * onCreate, then detached and dropped in onDestroy. Pull-to-refresh and reload both go to the
 * presenter through reset(), and paging goes through queryMsgCenterList(). The inner adapter draws
 * rows straight from the activity's mList, so whatever list is assigned there is what appears. A
 * row tap marks the message read both locally and through the presenter, then opens a page chosen
 * from the message's link type and address.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.widget.iview.IMsgCenterListView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.WXCNBaseAdapter;
import com.milavan.station.customview.adapter.callback.IAdapterCallback;
import com.milavan.station.customview.view.WXEmptyResultView;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.MsgCenterListPresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.DateFormatUtil;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrDefaultHandler;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrHandler;

/**
 * 消息中心:消息列表页
 */
public class MsgCenterListActivity extends BaseRoboActivity implements WXEmptyResultView.ReloadListener,
        IAdapterCallback, IMsgCenterListView {

    private static final String TAG = "MsgCenterListActivity";

    private TitleBarView mTitleBarView;
    /**
     * 消息列表
     */
    @Nullable
    public List<MBStationMessageDTO> mList = new ArrayList<MBStationMessageDTO>();

    private MsgCenterListAdapter mMsgCenterListAdapter;
    /**
     * Created in the constructor and set to null in onDestroy, so every callback that calls it
     * relies on the activity not having been destroyed yet.
     */
    @Nullable
    private MsgCenterListPresenter mPresenter;

    ListView mMsgCenterList;
    WXEmptyResultView mListEmptyView;
    PtrBirdFrameLayout mPtrBirdFrameLayout;

    public MsgCenterListActivity() {
        super();
        mPresenter = new MsgCenterListPresenter();
    }

    private void findView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.msgcenter_list_titleBarView);
    }

    /**
     * Looks up the refresh frame, empty view and list, then wires refresh, the empty state, the
     * adapter and row taps, in that order.
     */
    private void initTListView() {
        mPtrBirdFrameLayout = (PtrBirdFrameLayout) findViewById(R.id.msgcenter_list_frag_ptr_frame_layout);
        mListEmptyView = (WXEmptyResultView) findViewById(R.id.msgcenter_list_frag_empty);
        mMsgCenterList = ((ListView) findViewById(R.id.msgcenter_list_frag_listview));

        mPtrBirdFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull clears the adapter first and then restarts the presenter, the same pair
                // of calls that reload() makes.
                mMsgCenterListAdapter.reset(false);
                mPresenter.reset();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the list itself can be pulled down, not when it is
                // scrolled partway.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mMsgCenterList, header);
            }
        });

        // Until a result arrives, an empty list shows this note and picture instead of a blank
        // area.
        mListEmptyView.emptyLayoutOnlyAnnotation("暂时没有消息", R.drawable.libs_sendrecord_empty_normal_pic);
        mMsgCenterList.setEmptyView(mListEmptyView);

        // The activity is passed in as the adapter's callback, alongside being the context used to
        // inflate rows.
        mMsgCenterListAdapter = new MsgCenterListAdapter(MsgCenterListActivity.this, this);
        mMsgCenterList.setAdapter(mMsgCenterListAdapter);
        mMsgCenterListAdapter.notifyDataSetChanged();
        mMsgCenterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(@Nullable AdapterView<?> parent, @NonNull View view, int position, long id) {

                // 判断item是否是MBStationMessageDTO类型

                if (mMsgCenterListAdapter.getItem(position) instanceof MBStationMessageDTO) {

                    // The same position is later used to index mList directly in
                    // setUpdateStationMessageListByPosition, so the adapter's items and mList are
                    // expected to line up.
                    MBStationMessageDTO item = (MBStationMessageDTO) mMsgCenterListAdapter.getItem(position);

                    if (item != null) {

                        final long msgInfoId = item.getMessageId();
                        // 标记为已读
                        mPresenter.markReadMessage(msgInfoId);

                        // Sets isRead to 1 on the local item so a redraw keeps the dot hidden,
                        // while the line below hides the dot on the tapped row at once.
                        mMsgCenterListAdapter.setUpdateStationMessageListByPosition(position, 1);
                        view.findViewById(R.id.msgcenter_list_item_point).setVisibility(View.INVISIBLE);
                        // 跳转
                        if (item.getLinkAddrType() == 2) {

                            // Link type 2 carries an address; with an empty address nothing opens,
                            // but the message is still marked read.
                            String url = item.getLinkAddr();


                            if (!TextUtils.isEmpty(url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);

                                // 判断跳转路径（是外链还是内部链接）
                                if (url.contains(".vue") || url.contains(".js")) {
                                    Nav.from(MsgCenterListActivity.this).withExtras(bundle).toUri("http://host.example/stwx_container");
                                } else if (url.contains("http://host.example")) {
                                    // Addresses on the app's own host are opened directly, still
                                    // with the "url" extra attached.
                                    Nav.from(MsgCenterListActivity.this).withExtras(bundle).toUri(url);

                                } else {
                                    Nav.from(MsgCenterListActivity.this).withExtras(bundle).toUri("http://host.example/new_webview");
                                }
                            }
                        } else {
                            // Every link type other than 2 opens the detail page, keyed only by
                            // the message id.
                            final long messageId = item.getMessageId();
                            Bundle bundle = new Bundle();
                            bundle.putLong("message_id", messageId);
                            Nav.from(MsgCenterListActivity.this).withExtras(bundle).toUri("http://host.example/msgcenter_detail");
                        }

                    }
                }
            }
        });
    }

    // 初始化TitleBar
    private void initTitleBar() {
        // With no title bar in the layout, the title and back button are simply skipped.
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.msgcenter_list_titlebar);
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The back button and the hardware back key both set RESULT_OK and finish;
                    // only this button also calls goBack first.
                    mStationUtils.goBack(MsgCenterListActivity.this);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    // 初始化控件
    private void initUI() {
        // findView must run before initTitleBar, which reads mTitleBarView.
        findView();
        initTitleBar();
        initTListView();
    }

    @Override
    public void requestError(@Nullable MtopErrorEvent event) {

    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // Builds a new one-item list on each call.
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void showEmptyErrorLayout() {
        // Marks the list as ended before showing the error layout, and passes this activity as the
        // reload listener, so a retry lands in reload().
        this.setListEnd(true);
        mListEmptyView.emptyLayoutWithError(4097, this);
        mMsgCenterList.setEmptyView(mListEmptyView);
        this.notifyDataChanged();
    }

    @Override
    public void showEmptyNormalLayout() {
        // Replaces the error layout with a plain empty note; this text differs slightly from the
        // one set in initTListView.
        mListEmptyView.emptyLayoutOnlyAnnotation("暂时没有消息记录",
                R.drawable.libs_sendrecord_empty_normal_pic);
        mMsgCenterList.setEmptyView(mListEmptyView);
    }

    @Override
    public void onRequestListSuccess(@Nullable List<MBStationMessageDTO> mbStationMessageDTOs) {
        showProgressMask(true);
        if (mbStationMessageDTOs != null) {
            // A null result leaves mList as it was; otherwise the new list replaces it, and the
            // adapter is reattached so rows are drawn from it.
            mList = mbStationMessageDTOs;
            mMsgCenterList.setAdapter(mMsgCenterListAdapter);
            mMsgCenterListAdapter.notifyDataSetChanged();
        }
        showProgressMask(false);
    }


    @Override
    public void setListEnd(boolean isEnd) {
        mMsgCenterListAdapter.setIsEnd(isEnd);
    }

    @Override
    public void setListError(boolean isError) {
        mMsgCenterListAdapter.setIsError(isError);
    }

    @Override
    public void pullRefreshComplete() {
        // Ends the pull animation and also dismisses the dialog that reload() shows.
        mPtrBirdFrameLayout.refreshComplete();
        mProgressDialog.dismiss();
    }

    @Override
    public void swapData(List<MBStationMessageDTO> mbStationMessageDTOs, boolean isFirstPage) {
        // First-page data and later pages are both handed to the adapter's bindData, which is told
        // which kind it is getting.
        mMsgCenterListAdapter.bindData(mbStationMessageDTOs, isFirstPage);
    }

    @Override
    public void notifyDataChanged() {
        mMsgCenterListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msgcenter_list_activity);
        // The view is attached before initUI, so the presenter has its view before any list
        // callbacks are wired.
        mPresenter.setView(this);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter drops its view and is then nulled, so later callbacks into this activity
        // must not reach it.
        mPresenter.destroyView();
        mPresenter = null;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Consumes the back key after setting RESULT_OK; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onLoadNewPage() {
        // Called by the adapter through its callback to fetch the next page.
        mPresenter.queryMsgCenterList();
    }

    @Override
    public void reload() {
        // The dialog shown here is dismissed in pullRefreshComplete.
        mProgressDialog.show();
        mMsgCenterListAdapter.reset(false);
        mPresenter.reset();
    }

    @Override
    public void onPause() {
        // Set before calling super.onPause so the base class reads false there.
        needUnregisteOnPause = false;
        super.onPause();
    }

    /**
     * Builds rows from the outer activity's mList instead of data held by the adapter itself.
     */
    class MsgCenterListAdapter extends WXCNBaseAdapter<MBStationMessageDTO> {


        public MsgCenterListAdapter(Context context, IAdapterCallback callback) {
            super(context, callback);
        }

        @Nullable
        @Override
        protected View onBindItemViewHolder(final int position, View convertView, final ViewGroup parent) {

            ViewHolder2 holder2;
            // A recycled view is reused only when its tag holds a holder; otherwise a new row is
            // inflated and its views are looked up once.
            if (convertView != null && convertView.getTag() instanceof ViewHolder2) {
                holder2 = (ViewHolder2) convertView.getTag();
            } else {
                // Inflated with no parent, so the row's root layout parameters are not applied
                // from the list.
                convertView = View.inflate(MsgCenterListActivity.this, R.layout.msgcenter_list_item,
                        null);
                holder2 = new ViewHolder2();
                holder2.msgTypeText = (TextView) convertView.findViewById(R.id.msgcenter_list_item_msgtype);
                holder2.titleText = (TextView) convertView.findViewById(R.id.msgcenter_list_item_msgtitle);
                holder2.contentText = (TextView) convertView.findViewById(R.id.msgcenter_list_item_msgcontent);
                holder2.timeText = (TextView) convertView.findViewById(R.id.msgcenter_list_item_msgtime);
                holder2.pointImage = (ImageView) convertView.findViewById(R.id.msgcenter_list_item_point);
                holder2.msgIdText = (TextView) convertView.findViewById(R.id.msgcenter_list_item_msgId);

                convertView.setTag(holder2);
            }
            // Rows are read straight from mList by position; a null entry keeps whatever the
            // recycled view last showed.
            final MBStationMessageDTO item = mList.get(position);

            if (item != null) {

                // A null or 0 type clears the type text. Unlisted non-zero types use the
                // fallback label.
                if (item.getType() != null && item.getType() != 0) {
                    if (item.getType() == 1) {
                        holder2.msgTypeText.setText(getResources().getText(R.string.msgcenter_msg_type_1));
                    } else if (item.getType() == 10) {
                        holder2.msgTypeText.setText(getResources().getText(R.string.msgcenter_msg_type_10));
                    } else if (item.getType() == 12) {
                        holder2.msgTypeText.setText(getResources().getText(R.string.msgcenter_msg_type_12));
                    } else if (item.getType() == 14) {
                        holder2.msgTypeText.setText(getResources().getText(R.string.msgcenter_msg_type_14));
                    } else if (item.getType() == 20) {
                        holder2.msgTypeText.setText(getResources().getText(R.string.msgcenter_msg_type_20));
                    } else if (item.getType() == 15) {
                        holder2.msgTypeText.setText(getResources().getText(R.string.msgcenter_msg_type_15));
                    } else {
                        holder2.msgTypeText.setText(getResources().getText(R.string.msgcenter_msg_type_else));
                    }
                } else {
                    holder2.msgTypeText.setText("");
                }

                if (!TextUtils.isEmpty(item.getTitle())) {
                    String str1 = item.getTitle();
                    holder2.titleText.setText("" + str1);
                } else {
                    holder2.titleText.setText("");
                }

                if (!TextUtils.isEmpty(item.getMessageContent())) {
                    String str2 = item.getMessageContent();
                    // Each "<br/>" becomes a line break, so "a<br/>b" is shown on two lines.
                    str2 = str2.replace("<br/>", "\n");
                    holder2.contentText.setText("" + str2);
                } else {
                    holder2.contentText.setText("");
                }

                // A missing creation time clears the time text rather than leaving the old value
                // from a recycled row.
                if (item.getGmtCreate() != null) {
                    String str3 = DateFormatUtil.format(item.getGmtCreate());
                    holder2.timeText.setText("" + str3);
                } else {
                    holder2.timeText.setText("");
                }
                // The unread dot is hidden when either isRead or processed equals 1, and shown in
                // every other case, including null.
                if ((item.getIsRead() != null && item.getIsRead() == 1) || (item
                        .getProcessed() !=
                        null && item.getProcessed() == 1)) {
                    holder2.pointImage.setVisibility(View.INVISIBLE);
                } else {
                    holder2.pointImage.setVisibility(View.VISIBLE);
                }
                // An id of 0 clears the id text.
                if (item.getMessageId() != 0) {
                    holder2.msgIdText.setText("" + String.valueOf(item.getMessageId()));
                } else {
                    holder2.msgIdText.setText("");
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views on the row's tag so a recycled row skips lookups.
         */
        class ViewHolder2 {
            TextView msgTypeText;
            TextView titleText;
            TextView contentText;
            TextView timeText;
            ImageView pointImage;
            TextView msgIdText;
        }

        /**
         * Changes the item in mList in place and redraws the list; the position must be a valid
         * index into mList.
         */
        public void setUpdateStationMessageListByPosition(final int position, final Integer isRead) {
            final MBStationMessageDTO item = mList.get(position);
            item.setIsRead(isRead);
            this.notifyDataSetChanged();
        }

        /**
         * Returns the activity's own mList, not a copy.
         */
        public List<MBStationMessageDTO> getAllStationMessageList() {
            return mList;
        }
    }
}

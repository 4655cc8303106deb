package com.milavan.station.phone.saas;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.milavan.station.common_business.fragment.BaseRoboFragment;
import com.milavan.station.mtop.business.datamodel.MBStationMessageDTO;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IMsgCenterListView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.WXCNBaseAdapter;
import com.milavan.station.customview.adapter.callback.IAdapterCallback;
import com.milavan.station.customview.view.WXEmptyResultView;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.ui.presenter.MsgCenterListPresenter;
import com.milavan.wireless.uikit.view.feature.PtrBirdFrameLayout;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.DateFormatUtil;
import app.util.JsonParser;
import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrDefaultHandler;
import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrHandler;

public class StationMessageListFragment extends BaseRoboFragment implements WXEmptyResultView.ReloadListener, IAdapterCallback, IMsgCenterListView{

    @Nullable
    public List<MBStationMessageDTO> messageList = new ArrayList<MBStationMessageDTO>();
    @Nullable
    private MsgCenterListPresenter presenter = new MsgCenterListPresenter();
    private MsgCenterListAdapter adapter;
    ListView messageListView;
    WXEmptyResultView emptyResultView;
    PtrBirdFrameLayout refreshLayout;
    private View rootView;

    // 标题包含这些关键词之一的消息才显示在页面中
    private String[] filterKeywords = new String[]{"寄件安全", "驿站老板代寄比例高", "实人跳过比例高", "疑似未开箱"};

    /**
     * 初始化组件
     */
    private void initViews() {
        // 下拉刷新
        refreshLayout = (PtrBirdFrameLayout) rootView.findViewById(R.id.msgcenter_fragment_list_frag_ptr_frame_layout);
        emptyResultView = (WXEmptyResultView) rootView.findViewById(R.id.msgcenter_fragment_list_frag_empty);
        messageListView = (ListView) rootView.findViewById(R.id.msgcenter_fragment_list_frag_listview);
        // Pulling down is allowed only when the list is scrolled to the top. A refresh clears the
        // adapter state before the presenter is reset.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, messageListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                adapter.reset(false);
                presenter.reset();
            }
        });

        emptyResultView.emptyLayoutOnlyAnnotation("暂时没有消息", R.drawable.libs_sendrecord_empty_normal_pic);
        messageListView.setEmptyView(emptyResultView);
        adapter = new MsgCenterListAdapter(getContext(),this);
        messageListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long itemId) {
                // Only message rows are handled. instanceof is also false for null items.
                if (!(adapter.getItem(position) instanceof MBStationMessageDTO))
                    return;

                MBStationMessageDTO messageDTO = (MBStationMessageDTO) adapter.getItem(position);
                if (messageDTO == null) {
                    showToast("无法获取到消息内容");
                    return;
                }

                long messageId = messageDTO.getMessageId();
                // The message is marked read on the presenter side, and its local copy is set to
                // isRead = 1, so rebinding shows it as read.
                presenter.markReadMessage(messageId);
                adapter.setUpdateStationMessageListByPosition(position, 1);
                // Hide the badge on the tapped row right away as well.
                View unReadBadgeView = view.findViewById(R.id.fragment_msgcenter_unreadimg);
                unReadBadgeView.setVisibility(View.INVISIBLE);

                // Navigation order: type 40 opens linkAddr. Otherwise a non-empty LINK_URL in the
                // feature JSON is opened. Otherwise the native detail page opens with the
                // message_id extra.
                if (messageDTO.getType() != null && messageDTO.getType().intValue() == 40) {
                    // 类型40直接走消息链接
                    URLUtils.navToStationPage(getContext(), messageDTO.getLinkAddr());
                } else if (!TextUtils.isEmpty((CharSequence) JsonParser.toMap(messageDTO.getFeature()).get("LINK_URL"))) {
                    // 有链接时走链接，不走原生详情
                    URLUtils.navToStationPage(getContext(), (String)JsonParser.toMap(messageDTO.getFeature()).get("LINK_URL"));
                } else {
                    long messageId1 = messageDTO.getMessageId();
                    Bundle param = new Bundle();
                    param.putLong("message_id", messageId1);
                    Nav.from(getContext()).withExtras(param).toUri("http://app.example/msgcenter_detail");
                }
                // Reported after navigating, for every branch.
                reportClickStatistics(messageDTO);
            }
        });
    }

    private void init() {
        this.initViews();
    }

    /**
     * Event name is "CLK_" + type + "_" + title hash, e.g. type 10 gives "CLK_10_<hash>". Any
     * failure, including a null title, is only printed, so a click is never interrupted by
     * reporting.
     */
    private void reportClickStatistics(MBStationMessageDTO messageDTO) {
        try {
            MilavanStatistics.makeUt("MAIL_MSG_CENTER_LIST", "CLK_" + messageDTO.getType() + "_" + messageDTO.getTitle().hashCode());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<BasePresenter> getPresenters() {

        List<BasePresenter> presenters = new ArrayList<BasePresenter>();
        presenters.add(presenter);

        return presenters;

    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mail_message, container, false);
        return rootView;
    }

    /**
     * The view is detached before the presenter reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroyView();
        presenter = null;
    }

    /**
     * Each time the fragment becomes visible again, list state is reset. adapter is only created
     * in initViews, so it can still be null before the view exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (adapter != null) {
                adapter.reset(false);
            }
            presenter.reset();
        }
    }

    @Override
    public void onLoadNewPage() {
        presenter.queryMsgCenterList();
    }

    @Override
    public void onPause() {
        // Set before super.onPause so the base class sees the new value.
        needUnregisteOnPause = false;
        super.onPause();
    }

    /**
     * A null result leaves the current list untouched. Otherwise messageList is replaced, not
     * merged, and the adapter is reattached and refreshed.
     */
    @Override
    public void onRequestListSuccess(List<MBStationMessageDTO> result) {
        showProgressMask(true);
        if (result != null) {
            messageList = result;
            messageListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        showProgressMask(false);
    }

    /**
     * The presenter must know this view before initViews wires handlers that call it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setView(this);
        init();
    }

    /**
     * Ends both the pull-refresh animation and the progress dialog that reload() shows.
     */
    @Override
    public void pullRefreshComplete() {
        refreshLayout.refreshComplete();
        mProgressDialog.dismiss();
    }

    /** Called by the home when the message tab is shown again: reloads the list. */
    public void reflashView() {
        if (adapter != null && presenter != null) {
            adapter.reset(false);
            presenter.reset();
        }
    }

    @Override
    public void reload() {
        mProgressDialog.show();
        adapter.reset(false);
        presenter.reset();
    }

    @Override
    public void requestError(MtopErrorEvent errorEvent) {

    }

    @Override
    public void setListEnd(boolean isEnd) {
        adapter.setIsEnd(isEnd);
    }

    @Override
    public void setListError(boolean isError) {
        adapter.setIsError(isError);
    }

    /**
     * The list is marked ended before the error layout is shown. This fragment is passed as reload
     * listener, so its retry leads to reload().
     */
    @Override
    public void showEmptyErrorLayout() {
        setListEnd(true);
        emptyResultView.emptyLayoutWithError(4097, this);
        messageListView.setEmptyView(emptyResultView);
        notifyDataChanged();
    }

    /**
     * Used when the list has no records. The wording differs from the initial empty text.
     */
    @Override
    public void showEmptyNormalLayout() {
        emptyResultView.emptyLayoutOnlyAnnotation("暂时没有消息记录", R.drawable.libs_sendrecord_empty_normal_pic);
        messageListView.setEmptyView(emptyResultView);
    }

    @Override
    public void swapData(List<MBStationMessageDTO> result, boolean isFresh) {
        // Only messages whose non-empty title contains at least one keyword are kept. A null
        // result binds an empty list.
        List<MBStationMessageDTO> messageDTOList = new ArrayList<>();

        if (result != null) {
            for (MBStationMessageDTO item: result) {

                for (String keyword : filterKeywords) {
                    String title = item.getTitle();
                    if (!TextUtils.isEmpty(title) && title.contains(keyword)) {
                        messageDTOList.add(item);
                        // Stop after the first matching keyword so a title matching several
                        // keywords is added only once.
                        break;
                    }
                }
            }
        }
        adapter.bindData(messageDTOList, isFresh);
    }

    /**
     * Builds one row per entry of mList, the adapter's backing list.
     */
    class MsgCenterListAdapter extends WXCNBaseAdapter<MBStationMessageDTO> {

        public MsgCenterListAdapter(Context context, IAdapterCallback callback) {
            super(context, callback);
        }

        /**
         * 这条消息是否已经被阅读
         */
        private boolean isRead(MBStationMessageDTO messageDTO){

            if(messageDTO.getIsRead() != null && messageDTO.getIsRead().intValue() == 1){
                return true;
            }

            return false;
        }

        public List<MBStationMessageDTO> getAllStationMessageList() {
            return mList;
        }

        @Nullable
        @Override
        protected View onBindItemViewHolder(int index, @Nullable View view, ViewGroup parent) {
            // A new row is inflated on every bind. The passed view is never reused.
            View itemView = View.inflate(getActivity(), R.layout.fragment_msgcenter_item, null);
            ViewHolder holder = new ViewHolder();
            holder.typeText = (TextView) itemView.findViewById(R.id.fragment_msgcenter_list_item_msgtype);
            holder.titleText = (TextView) itemView.findViewById(R.id.fragment_msgcenter_title_tv);
            holder.contentText = (TextView) itemView.findViewById(R.id.fragment_msgcenter_list_item_msgcontent);
            holder.timeText = (TextView) itemView.findViewById(R.id.fragment_msgcenter_time_tv);
            holder.icon = (ImageView) itemView.findViewById(R.id.fragment_msgcenter_type_image);
            holder.unreadBadge = (RelativeLayout) itemView.findViewById(R.id.fragment_msgcenter_unreadimg);

            // A null entry gets the bare row with layout defaults.
            MBStationMessageDTO stationMessage = mList.get(index);
            if (stationMessage == null) {
                return itemView;
            }

            // A null or 0 type leaves the type label and icon at layout defaults. Each known type
            // maps to a fixed label and a read/unread icon pair.
            if (stationMessage.getType() != null && stationMessage.getType().intValue() != 0) {
                if (stationMessage.getType().intValue() == 1) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_1));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_default_read : R.drawable.msg_default_unread);
                } else if (stationMessage.getType().intValue() == 10) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_10));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_action_read : R.drawable.msg_action_unread);
                } else if (stationMessage.getType().intValue() == 12) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_12));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_complain_read : R.drawable.msg_complain_unread);
                } else if (stationMessage.getType() == 14) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_14));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_importand_read : R.drawable.msg_importand_unread);
                } else if (stationMessage.getType() == 20) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_20));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_train_read : R.drawable.msg_train_unread);
                } else if (stationMessage.getType() == 15) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_15));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_resign_read : R.drawable.msg_resign_unread);
                } else if (stationMessage.getType() == 38) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_38));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_exception_read : R.drawable.msg_exception_unread);
                } else if (stationMessage.getType() == 40) {
                    holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_40));
                    holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_default_read : R.drawable.msg_default_unread);
                } else {
                    // 其他类型：优先使用feature中的分类名和图标
                    if (!TextUtils.isEmpty((CharSequence) JsonParser.toMap(stationMessage.getFeature()).get("category_name"))) {
                        // The category name is wrapped in brackets, e.g. "abc" becomes "[abc]".
                        String categoryStr = "[" + (String) JsonParser.toMap(stationMessage.getFeature()).get("category_name") + "]";
                        holder.typeText.setText(categoryStr);
                        // Remote icons are used only when both read_icon and unread_icon are
                        // present. The local default shows as a placeholder while loading.
                        if (!TextUtils.isEmpty((CharSequence) JsonParser.toMap(stationMessage.getFeature()).get("read_icon")) && !TextUtils.isEmpty((CharSequence) JsonParser.toMap(stationMessage.getFeature()).get("unread_icon"))) {
                            if (isRead(stationMessage)) {
                                Glide.with(mContext).load((String) JsonParser.toMap(stationMessage.getFeature()).get("read_icon")).placeholder(R.drawable.msg_default_read).into(holder.icon);
                            } else {
                                Glide.with(mContext).load((String) JsonParser.toMap(stationMessage.getFeature()).get("unread_icon")).placeholder(R.drawable.msg_default_unread).into(holder.icon);
                            }
                        } else {
                            holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_default_read : R.drawable.msg_default_unread);
                        }
                    } else {
                        holder.typeText.setText(getResources().getText(R.string.msgcenter_msg_type_else));
                        holder.icon.setImageResource(isRead(stationMessage) ? R.drawable.msg_default_read : R.drawable.msg_default_unread);
                    }
                }
            }
            // 消息标题
            if (!TextUtils.isEmpty(stationMessage.getTitle())) {
                holder.titleText.setText(""+stationMessage.getTitle());
            }
            // 消息内容
            if (!TextUtils.isEmpty(stationMessage.getMessageContent())) {
                // "a<br/>b" is shown as "a" and "b" on two lines.
                String content = stationMessage.getMessageContent().replace("<br/>", "\n");
                holder.contentText.setText(""+content);
            }

            //消息时间
            if (stationMessage.getGmtCreate() != null) {
                String gmtStr = DateFormatUtil.format(stationMessage.getGmtCreate());
                holder.timeText.setText(""+gmtStr);
            }
            // 消息状态
            if ((stationMessage.getIsRead() != null && stationMessage.getIsRead().intValue() == 1)
                    || (stationMessage.getProcessed() != null && stationMessage.getProcessed() == 1)) {
                itemView.setBackgroundColor(getResources().getColor(R.color.white));
                holder.unreadBadge.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(getResources().getColor(R.color.fragment_msgcenter_backgrond));
            }
            return itemView;
        }

        /**
         * The value goes into isRead. position indexes mList directly, so an out-of-range position
         * throws.
         */
        public void setUpdateStationMessageListByPosition(int position, Integer processed) {
            mList.get(position).setIsRead(processed);
            notifyDataSetChanged();
        }

        class ViewHolder {
            ImageView icon;
            TextView typeText;
            TextView titleText;
            TextView contentText;
            TextView timeText;
            RelativeLayout unreadBadge;
        }

    }
}

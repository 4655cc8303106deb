/*
 * Adds a footer row that shows a loading layout, a no-more-content text, or nothing, depending on
 * two flags. The constructor turns the footer on and loads the default text from resources.
 * showLoadMore and loadComplete set the flags and refresh. Footer binding picks the view state and
 * then runs the footer-bind callback. Basic rows use type 0 unless getBasicItemType is overridden.
 */
package com.milavan.station.widgets.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;

public abstract class LoadMoreAdapter<Bean> extends DefaultRecyclerAdapterWithHeaderFooter<Bean>{
    private boolean mIsLoadingComplete;//是否处于下载完成状态
    private boolean mShowLoadMore;//是否显示加载更多
    private String mNoMoreText;

    public LoadMoreAdapter(Context context) {
        super(context);
        setIsUserFooter(true);
        mNoMoreText = context.getResources().getString(R.string.business_no_more_content);
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = super.getItemViewType(position);
        // A zero result is recomputed with the same header-adjusted index, while header and footer
        // types pass through unchanged.
        if (itemType == 0) {
            //扛起了管理头布局的担子
            return getBasicItemType(isUseHeader() ? position - 1 : position);
        }else{
            return itemType;
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Every basic row shares type 0, so all basic rows share one holder kind.
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setNoMoreText(String mNoMoreText) {
        this.mNoMoreText = mNoMoreText;
    }

    /**
     * 设置加载完成
     */
    public void loadComplete() {
        // Only ever set to true here; once set, a visible footer shows the no-more text.
        this.mIsLoadingComplete =  true;
        notifyDataSetChanged();
    }

    /**
     * 是否显示底部视图，即加载更多
     */
    public void showLoadMore(boolean toShow) {
        this.mShowLoadMore =  toShow;
        notifyDataSetChanged();
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position){
        // The cast relies on the footer holder having come from onCreateFooterViewHolder below.
        FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
        // With showLoadMore off both views are hidden. With it on, the loading layout shows until
        // loadComplete, after which the text with mNoMoreText shows.
        if (mShowLoadMore) {
            //如果没有下载完成
            if (!mIsLoadingComplete) {
                footerViewHolder.mLlLayout.setVisibility(View.VISIBLE);
                footerViewHolder.mTvLayout.setVisibility(View.GONE);
            }else{
                footerViewHolder.mLlLayout.setVisibility(View.GONE);
                footerViewHolder.mTvLayout.setVisibility(View.VISIBLE);
                footerViewHolder.mTvLayout.setText(mNoMoreText);
            }
        }else{
            //如果不需要显示LoadMore
            footerViewHolder.mLlLayout.setVisibility(View.GONE);
            footerViewHolder.mTvLayout.setVisibility(View.GONE);
        }

        // Fires on every footer bind, whichever of the three states was shown.
        if(mOnItemClickListener != null){
            mOnItemClickListener.onFooterBind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType){
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches the row itself.
        View view = mInflater.inflate(R.layout.business_item_footer_loadmore, parent, false);
        return new FooterViewHolder(view);
    }


    /**
     * Looks up the loading layout and text view once, when the footer holder is created.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlLayout;
        TextView mTvLayout;

        FooterViewHolder(View view) {
            super(view);
            mLlLayout = (LinearLayout) view.findViewById(R.id.ll_rv_footer_layout);
            mTvLayout = (TextView) view.findViewById(R.id.tv_rv_footer_layout);
        }
    }


}

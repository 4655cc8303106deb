/*
 * Holds the wrapper layout for one row of CustomMainRecyclerAdapter and, at bind time, moves the
 * given content view into it. onBinderViewHolder detaches the view from any earlier parent and
 * clears the wrapper. It sets staggered-grid full span when that layout manager is used, then adds
 * the view at full width with a height chosen by row type. The adapter sets delegateViewHolder and
 * the container height before binding.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.AuiLogger;

public class CustomMainViewHolder extends RecyclerView.ViewHolder {

    /**
     * Height for container rows; 0 or less means no height is known yet.
     */
    private int mContainerHeight;
    /**
     * Holder made by the delegate adapter for delegate rows; null for header, footer, container
     * and loading rows.
     */
    public RecyclerView.ViewHolder delegateViewHolder;

    public CustomMainViewHolder(@NonNull View itemView)
    {
        super(itemView);
    }

    public void setContainerHeight(int height)
    {
        mContainerHeight = height;
    }

    public void onBinderViewHolder(View view, RecyclerView.LayoutManager layoutManager, int viewType, int position)
    {
        // The cast requires itemView to be a RelativeLayout, and view must be non-null for the
        // getParent call below.
        RelativeLayout rootView = (RelativeLayout)itemView;
        AuiLogger.info("CustomMainViewHolder", "type=" + viewType + ",position=" + position + ",itemView=" + itemView + ",view=" + view);

        //Reuse: 每次都清除子View保证重新使用
        if (view.getParent() != null)
        {
            ((ViewGroup)view.getParent()).removeAllViews();
        }
        // The view's old parent was emptied above, since a view can have only one parent; the
        // wrapper is cleared so it holds only this view.
        rootView.removeAllViews();

        //对于StaggeredGridLayoutManager管理的RecyclerView,动态设置是否占满一行
        if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager.LayoutParams layoutParams = null;

            ViewGroup.LayoutParams originLayoutParams = itemView.getLayoutParams();

            // Reserved types, and delegate holders that are not a SubItemPropertiesProvider, span
            // every column; provider holders choose through fullSpan().
            if (viewType != 100000 && viewType != 101000 && viewType != 103000 && viewType != 102000
                    && delegateViewHolder instanceof CustomSubRecyclerView.SubItemPropertiesProvider)
            {
                //继承原有的高度
                if (originLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
                {
                    // Existing staggered params are reused, so their size stays.
                    layoutParams = (StaggeredGridLayoutManager.LayoutParams) originLayoutParams;
                    layoutParams.setFullSpan(((CustomSubRecyclerView.SubItemPropertiesProvider)delegateViewHolder).fullSpan());
                    itemView.setLayoutParams(layoutParams);
                }
                else
                {
                    // Any other params are replaced by full-width staggered params that keep their
                    // height, or WRAP_CONTENT if there were none.
                    int height = originLayoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originLayoutParams.height;
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setFullSpan(((CustomSubRecyclerView.SubItemPropertiesProvider)delegateViewHolder).fullSpan());
                    itemView.setLayoutParams(layoutParams);
                }
            }
            else
            {
                if (originLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
                {
                    layoutParams = (StaggeredGridLayoutManager.LayoutParams) originLayoutParams;
                    layoutParams.setFullSpan(true);
                }
                else
                {
                    //继承原有的高度
                    int height = originLayoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : originLayoutParams.height;
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setFullSpan(true);
                    itemView.setLayoutParams(layoutParams);
                }
            }
        }

        //确定view的高度
        RelativeLayout.LayoutParams layoutParams = null;
        ViewGroup.LayoutParams originLayoutParams = view.getLayoutParams();
        // Container height: the stored container height if positive, else the view's own height
        // param, else WRAP_CONTENT; e.g. a stored 1920 gives MATCH_PARENT × 1920.
        if (viewType == 102000)
        {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (mContainerHeight > 0)
            {
                height = mContainerHeight;
            }
            else if (originLayoutParams != null)
            {
                height = originLayoutParams.height;
            }
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        else
        {
            //沿用原有的高度，宽度占满
            int height = originLayoutParams != null ? originLayoutParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        rootView.addView(view, layoutParams);
    }
}

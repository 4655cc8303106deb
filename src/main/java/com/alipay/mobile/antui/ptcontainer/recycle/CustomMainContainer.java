/*
 * Builds a tab container: a vertical layout with two tab strips, expanded and collapsed, stacked
 * above a pager. At most one strip is visible at a time, or both are hidden. fillTabData builds
 * each strip's tabs from one shared list of data holders, and setAdapter binds both strips to the
 * pager. setAdapter also hides the strips when the pager has more pages than tab entries.
 * expandTitleBar, collapseTitleBar, hideTitleBar and showTitleBar swap visibility and move
 * page-change registration to the visible strip. onPageSelected keeps the selected tab in step
 * across both strips, and two helpers help the caller decide from scroll positions whether to
 * expand the bar.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.ptcontainer.recycle.widget.CustomViewPager;
import com.alipay.mobile.antui.ptcontainer.switchtab.PtSwitchTabLayout;
import com.alipay.mobile.antui.ptcontainer.switchtab.PtTabUpdate;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.List;

/**
 * 一个具备支持吸顶切换TAB的布局容器
 */
public class CustomMainContainer extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Log tag passed to every AuiLogger.debug call in this class.
     */
    public final static String TAG = "[AU]MainContainer";

    /**
     * Pager whose current item drives which tab is marked selected in both strips; added last, so
     * it sits below them.
     */
    private CustomViewPager mContainer;
    /**
     * Visible from the start; its tabs show both titles, and fillTabData gives it zero-thickness
     * indicator and bottom line.
     */
    private PtSwitchTabLayout mExpandTabLayout;
    /**
     * Starts GONE; its tabs are built with onlyFirst set, so only the first title shows, and it
     * alone uses customTabPropertiesProducer.
     */
    private PtSwitchTabLayout mCollapseTabLayout;
    /**
     * Set by hideTitleBar and cleared only by showTitleBar; while true, expandTitleBar and
     * collapseTitleBar do nothing.
     */
    private boolean mTabBarHidden = false;
    private OnTabSelectedListener mOnTabSelectedListener;
    private OnTabStateChangedListener mOnTabStateChangedListener;
    /**
     * Styling for the collapsed strip and its tab views; when null, fillTabData falls back to a
     * default producer and tabs use fixed default colors.
     */
    private CustomTabPropertiesProducer customTabPropertiesProducer;

    public CustomMainContainer(Context context) {
        this(context, null);
    }

    public CustomMainContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs exactly once per instance.
     */
    public CustomMainContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化顶部和主体内容
     */
    private void init(){
        // Add order fixes the vertical stacking: expanded strip, then collapsed strip, then pager.
        setOrientation(LinearLayout.VERTICAL);

        mExpandTabLayout = new PtSwitchTabLayout(getContext());
        this.addView(mExpandTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCollapseTabLayout = new PtSwitchTabLayout(getContext());
        // Hidden at start so only the expanded strip shows until collapseTitleBar is called.
        mCollapseTabLayout.setVisibility(GONE);
        this.addView(mCollapseTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContainer = new CustomViewPager(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scrolling progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The listener is told first, then both strips are restyled, so the listener still sees
        // the old tab highlight.
        AuiLogger.debug(TAG, "onPageSelected: position=" + position);
        if(mOnTabSelectedListener != null){
            mOnTabSelectedListener.onTabSelected(position);
        }

        // Both strips are updated, not just the visible one, so switching strips later shows the
        // right tab. Example: count 3, position 1 gives tab 1 selected and tabs 0 and 2 deselected
        // in each strip. An index missing in either strip is skipped for both.
        final PagerAdapter adapter = mContainer.getAdapter();
        if(adapter != null){
            int count = adapter.getCount();
            for(int i = 0; i < count; i++){
                View t1 = mExpandTabLayout.getTabAt(i);
                View t2 = mCollapseTabLayout.getTabAt(i);
                if(t1 != null && t2 != null){
                    t1.setSelected(position == i);
                    t2.setSelected(position == i);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     *  模拟选中
     */
    public void setCurrentItem(int position) {
        // Both strips get mockClickedTab before the pager moves; the false argument makes the
        // pager jump without a smooth scroll.
        mCollapseTabLayout.mockClickedTab();
        mExpandTabLayout.mockClickedTab();
        mContainer.setCurrentItem(position, false);
    }

    /**
     * 适用于默认tab，填充数据
     */
    public void fillTabData(List<DefaultTabProvider.DefaultDataHolder> data){

        // The expanded provider shows both titles, while the collapsed provider below shows only
        // the first. Evenly spaced tabs are turned on here for five or fewer entries but never
        // turned off; notifyDataSetChanged can turn them off. Null data skips the useEvenly calls
        // only.
        PtSwitchTabLayout.TabProvider tabProvider = new DefaultTabProvider(data, false);
        mExpandTabLayout.setCustomTabView(tabProvider);
        if(data != null && data.size() <= 5){
            mExpandTabLayout.useEvenly(true);
        }
        // Only the expanded strip is registered, matching the initial state where it is the
        // visible one.
        mExpandTabLayout.setOnPageChangeListener(this);
        mExpandTabLayout.setCustomTabStripPropertiesProducer(new PtSwitchTabLayout.TabPropertiesProducer(getContext()) {

            @Override
            public int getIndicatorThickness() {
                return 0;
            }

            @Override
            public int getBottomLineThickness() {
                return 0;
            }
        });

        // The producer is copied in as it is at this moment; a later
        // setCustomTabPropertiesProducer updates this provider too.
        PtSwitchTabLayout.TabProvider tabProvider2 = new DefaultTabProvider(data, true);
        ((DefaultTabProvider)tabProvider2).customTabPropertiesProducer = customTabPropertiesProducer;
        mCollapseTabLayout.setCustomTabView(tabProvider2);

        if(data != null && data.size() <= 5){
            mCollapseTabLayout.useEvenly(true);
        }
        mCollapseTabLayout.setOnPageChangeListener(null);

        // The strip never gets a null producer from this path; a fresh default is made when none
        // has been set.
        PtSwitchTabLayout.TabPropertiesProducer tabStripPropertiesProducer = customTabPropertiesProducer != null ? customTabPropertiesProducer :new PtSwitchTabLayout.TabPropertiesProducer(getContext());
        mCollapseTabLayout.setCustomTabStripPropertiesProducer(tabStripPropertiesProducer);

    }

    /**
     * 展开titleBar
     */
    public void expandTitleBar(final View view) {
        // Acts only with a non-null view, while not hidden, and when the expanded strip is not
        // already visible. It swaps visibility and listener registration, then copies the pager's
        // current item into the strip so the highlight matches.
        if(view != null && !mTabBarHidden
                && !(mExpandTabLayout.getVisibility() == View.VISIBLE)){
            mExpandTabLayout.setVisibility(View.VISIBLE);
            mExpandTabLayout.setOnPageChangeListener(this);
            mCollapseTabLayout.setVisibility(View.GONE);
            mCollapseTabLayout.setOnPageChangeListener(null);
            mExpandTabLayout.setSelectedPosition(mContainer.getCurrentItem());
            if(view != null){
                // The layout request and the callback with true are posted, so they run after the
                // visibility changes have been applied in this pass.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestLayout();
                        if(mOnTabStateChangedListener != null){
                            mOnTabStateChangedListener.onTabStateChanged(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 折叠titleBar
     */
    public void collapseTitleBar(final View view) {
        // Mirror of expandTitleBar. It runs only when the collapsed strip is not already visible,
        // and the posted callback reports false.
        if(view != null && !mTabBarHidden
                && !(mCollapseTabLayout.getVisibility() == View.VISIBLE)){
            mExpandTabLayout.setVisibility(View.GONE);
            mExpandTabLayout.setOnPageChangeListener(null);
            mCollapseTabLayout.setVisibility(View.VISIBLE);
            mCollapseTabLayout.setOnPageChangeListener(this);
            mCollapseTabLayout.setSelectedPosition(mContainer.getCurrentItem());
            if(view != null){
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestLayout();
                        if(mOnTabStateChangedListener != null){
                            mOnTabStateChangedListener.onTabStateChanged(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 隐藏TitleBar
     */
    public void hideTitleBar(final View view) {
        AuiLogger.debug(TAG, "hideTitleBar()");
        // Already fully hidden: return without touching mTabBarHidden or firing a callback.
        if((mExpandTabLayout.getVisibility() == View.GONE && mCollapseTabLayout.getVisibility() == View.GONE)){
            return;
        }
        mExpandTabLayout.setVisibility(View.GONE);
        mExpandTabLayout.setOnPageChangeListener(null);
        mCollapseTabLayout.setVisibility(View.GONE);
        mCollapseTabLayout.setOnPageChangeListener(null);
        // Blocks expand and collapse until showTitleBar clears it.
        mTabBarHidden = true;

        // A null view, as passed by setAdapter, hides the strips silently, with no layout request
        // and no onTabVisibleChanged.
        if(view != null){
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestLayout();//触发view的状态刷新
                    if(mOnTabStateChangedListener != null){
                        mOnTabStateChangedListener.onTabVisibleChanged(false);
                    }
                }
            });
        }
    }

    /**
     * 展示TitleView
     */
    public void showTitleBar(final View view) {
        AuiLogger.debug(TAG, "showTitleBar");
        // Acts only when both strips are GONE or both are VISIBLE; in the normal single-strip
        // state, expanded or collapsed, nothing happens. It always restores the expanded strip,
        // even if the bar was collapsed before hiding.
        if((mExpandTabLayout.getVisibility() == View.GONE && mCollapseTabLayout.getVisibility() == View.GONE)||
                (mExpandTabLayout.getVisibility() == View.VISIBLE && mCollapseTabLayout.getVisibility() == View.VISIBLE)){
            mExpandTabLayout.setVisibility(View.VISIBLE);
            mExpandTabLayout.setOnPageChangeListener(this);
            mCollapseTabLayout.setVisibility(View.GONE);
            mCollapseTabLayout.setOnPageChangeListener(null);
            mTabBarHidden = false;

            if(view != null){
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestLayout();//触发view的状态刷新
                        if(mOnTabStateChangedListener != null){
                            mOnTabStateChangedListener.onTabVisibleChanged(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断当前tabBar是否展示
     */
    public boolean isTitleBarVisible() {
        // True if either strip is VISIBLE; an INVISIBLE strip counts as not shown.
        return mCollapseTabLayout.getVisibility() == View.VISIBLE||
                mExpandTabLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 判断是否展开
     */
    public boolean isTitleBarExpand() {
        // True only when the expanded strip is VISIBLE and the collapsed one is not.
        return mExpandTabLayout.getVisibility() == View.VISIBLE && !(mCollapseTabLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * 设置ViewPager的数据适配器
     */
    public void setAdapter(@Nullable PagerAdapter adapter){
        // A null adapter is ignored, so the pager keeps any adapter it already had.
        AuiLogger.debug(TAG, "setAdapter: adapter=" + adapter);
        if(adapter != null){
            AuiLogger.debug(TAG, "setAdapter: adapter.getCount()=" + adapter.getCount());
            // The pager gets the adapter before the strips are bound, so the strips see the new
            // page count.
            mContainer.setAdapter(adapter);
            boolean viewStatus = containerConfigValid(adapter);
            mExpandTabLayout.setViewPager(mContainer,false,viewStatus);
            mCollapseTabLayout.setViewPager(mContainer,false,viewStatus);

            // If there are more pages than tab entries, the strips are hidden through
            // hideTitleBar(null), which posts no callback.
            if(!viewStatus){
                hideTitleBar(null);
            }
        }
    }

    /**
     * 验证控件包含的ViewGroup数量是否合法
     */
    private boolean containerConfigValid(PagerAdapter adapter){
        // Returns false when the adapter has more pages than the DefaultTabProvider entries of
        // either strip. Example: 4 data holders and 6 pages gives false; 6 holders and 4 pages
        // passes. Strips without a DefaultTabProvider, such as before fillTabData, never fail the
        // check.
        if(adapter == null){
            return false;
        }

        boolean validate1 = true;
        boolean validate2 = true;
        if((mExpandTabLayout.getCustomTabProvider() instanceof DefaultTabProvider)) {
            if (adapter.getCount() > ((DefaultTabProvider)mExpandTabLayout.getCustomTabProvider()).getItemCount()) {
                validate1 = false;
            }
        }
        if((mCollapseTabLayout.getCustomTabProvider() instanceof DefaultTabProvider)) {
            if (adapter.getCount() > ((DefaultTabProvider)mCollapseTabLayout.getCustomTabProvider()).getItemCount()) {
                validate2 = false;
            }
        }

        return validate1 && validate2;
    }

    /**
     * 需要手动刷新时执行，同步adapter数量
     * @param view view，用于requestLayout
     */
    public void notifyDataSetChanged(View view){
        // The adapter is notified first, so getCount and the validity check below reflect the new
        // data.
        AuiLogger.debug(TAG, "mContainer==null?" + (mContainer == null));
        if(mContainer != null){
            if(mContainer.getAdapter() != null){
                mContainer.getAdapter().notifyDataSetChanged();
                AuiLogger.debug(TAG, "setAdapter: adapter.getCount()=" + mContainer.getAdapter().getCount());
                boolean viewStatus = containerConfigValid(mContainer.getAdapter());

                if(mExpandTabLayout != null){
                    // Even spacing is decided from the page count here, not the data size, and it
                    // can be switched both ways. Example: 6 pages gives useEvenly(false), 3 gives
                    // true.
                    if(mContainer.getAdapter().getCount() <= 5){
                        mExpandTabLayout.useEvenly(true);
                    }else{
                        mExpandTabLayout.useEvenly(false);
                    }
                    mExpandTabLayout.notifyDataSetChanged(viewStatus);
                }
                if(mCollapseTabLayout != null){
                    if(mContainer.getAdapter().getCount() <= 5){
                        mCollapseTabLayout.useEvenly(true);
                    }else{
                        mCollapseTabLayout.useEvenly(false);
                    }
                    mCollapseTabLayout.notifyDataSetChanged(viewStatus);
                }

                // Only hides; becoming valid again does not re-show the strips, which needs
                // showTitleBar.
                if(!viewStatus){
                    hideTitleBar(view);
                }

            }
        }

    }

    /**
     * 外部主动触发刷新Tab布局
     */
    public void notifyTabViewUpdate(){
        // Each strip's visibility is saved before notifyTabUpdate and put back after, so a refresh
        // leaves the same strip shown or hidden as before.
        int visible;
        visible = mExpandTabLayout.getVisibility();
        mExpandTabLayout.notifyTabUpdate();
        mExpandTabLayout.setVisibility(visible);
        visible = mCollapseTabLayout.getVisibility();
        mCollapseTabLayout.notifyTabUpdate();
        mCollapseTabLayout.setVisibility(visible);
    }


    public PtSwitchTabLayout getExpandTabLayout() {
        return mExpandTabLayout;
    }

    public PtSwitchTabLayout getCollapseTabLayout() {
        return mCollapseTabLayout;
    }

    /**
     * Returns the internal CustomViewPager, typed as a plain ViewPager.
     */
    public ViewPager getContainer(){
        return mContainer;
    }

    /**
     * 切换Tab时回调
     */
    public interface  OnTabSelectedListener{
        //切换某个tab下
        void onTabSelected(int position);
    }

    /**
     * Holds a single listener; a new one replaces the old, and null stops the callbacks.
     */
    public void setOnTabSelected(OnTabSelectedListener listener){
        mOnTabSelectedListener = listener;
    }

    /**
     * 折叠/展开切换时回调
     */
    public interface  OnTabStateChangedListener{
        //true代表展开，false折叠
        void onTabStateChanged(boolean isExpand);
        //true代表显示，false隐藏
        void onTabVisibleChanged(boolean isVisible);
    }

    /**
     * Holds a single listener; its callbacks are posted through the view passed to the expand,
     * collapse, hide or show methods.
     */
    public void setOnTabStageChangedListener(OnTabStateChangedListener listener){
        mOnTabStateChangedListener = listener;
    }


    /**
     * 判断自己是否由于父容器的滑动逻辑而需要扩展
     */
    public boolean needExpandByParentContainer(View parent) {
        // True when the part of this container visible within its own bounds is more than 10 px
        // shorter than the parent. Example: parent 1000 px and visible height 985 gives 985 < 990,
        // true; visible 995 gives false. A null parent, a parent of zero height, or a fully
        // clipped container gives false.
        Rect rect = new Rect();
        if (parent != null && parent.getHeight() > 0 && this.getLocalVisibleRect(rect)) {
            return rect.height() < (parent.getHeight() - 10);
        }
        return false;
    }

    /**
     * 根据滚动时列表数据的变化来判断是否需要扩展TabBar
     */
    public boolean needExpandByCustomSubRecyclerViewScrolled(CustomSubRecyclerView containerList, int dy) {
        // A negative raw first position or a missing layout manager answers true at once.
        int first = containerList.getRawFirstVisiblePosition();

        if(first < 0){
            return true;
        }

        RecyclerView.LayoutManager layoutManager = containerList.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }

        boolean canExpand = false;
//        第一个child完全展示，即第0个child顶部上边距都不小于0,考虑到头部view的情况，遍历计算；
//        列表处于第0个位置，并且顶部没有残缺；

        //上滑
        if (dy > 0) {
            //让mContainer继续滑动
            canExpand = false;
        } else if(dy < 0){
            //下滑
            if(first <= containerList.getHeaderCount()){
                View firstChild = layoutManager.getChildAt(first);
                int totalHeaderHeight = 0;
                View header;
                // Adds up the heights of header views before the first visible position; any
                // non-zero total means headers are still showing, and no expansion is reported.
                for (int i = 0; i < first; i++){
                    header = containerList.getHeaderView(i);
                    if(header != null){
                        totalHeaderHeight += header.getHeight();
                    }
                }
                if(totalHeaderHeight == 0){
                    Rect rect = new Rect();
                    //判断这个元素完整展示在屏幕内，再下滑purePostion就不会再变化
                    if(firstChild.getLocalVisibleRect(rect)){
                        int childHeight = firstChild.getHeight();
                        // Expands when less than 20 px of the first child is clipped. Example:
                        // child 300 px, visible 285 px gives 15 < 20, true.
                        canExpand = (childHeight - rect.height() < 20);
                    }
                }
            }
        }
        return canExpand;
    }

    /**
     * The producer is handed to the collapsed strip as given, null included, unlike fillTabData's
     * default fallback.
     */
    public void setCustomTabPropertiesProducer(CustomTabPropertiesProducer tabPropertiesProducer) {
        this.customTabPropertiesProducer = tabPropertiesProducer;

        PtSwitchTabLayout.TabProvider tabProvider = mCollapseTabLayout.getCustomTabProvider();

        PtSwitchTabLayout.TabPropertiesProducer needCustomTabPropertiesProducer = customTabPropertiesProducer;
        mCollapseTabLayout.setCustomTabStripPropertiesProducer(needCustomTabPropertiesProducer);

        // Updating the provider affects tab views created afterwards. Tab views already built keep
        // the producer they were given; only the strip is invalidated.
        if (tabProvider instanceof CustomMainContainer.DefaultTabProvider) {
            ((CustomMainContainer.DefaultTabProvider) tabProvider).customTabPropertiesProducer = customTabPropertiesProducer;
            mCollapseTabLayout.invalidate();//更新
        }
    }

    /**
     * 默认提供一个显示图片和文字的tab
     */
    public static class DefaultTabProvider implements  PtSwitchTabLayout.TabProvider{
        /**
         * Holds the caller's list reference, so later changes to that list show up in
         * getItemCount.
         */
        List<DefaultDataHolder> mData;
        /**
         * True for the collapsed strip; its tabs then collapse the second title to zero height.
         */
        boolean mOnlyFirst;
        CustomTabPropertiesProducer customTabPropertiesProducer;

        public DefaultTabProvider(List<DefaultDataHolder> mData, boolean onlyfirst ){
            this.mData = mData;
            mOnlyFirst = onlyfirst;
        }

        /**
         * Zero for null data; containerConfigValid compares this count with the adapter's page
         * count.
         */
        public int getItemCount() {
            if (mData != null){
                return mData.size();
            }else{
                return 0;
            }
        }

        /**
         * tab展示数据
         */
        public static class DefaultDataHolder {
            /**
             * A non-null image here switches bindData and the unselected state to image mode;
             * otherwise mFirstTitle is shown as text.
             */
            public Bitmap mFirstImageNotSelected;
            public Bitmap mFirstImageSelected;
            public String mFirstTitle;
            public String mSecondTitle;
            /**
             * Applied through setScaleRate only where the title views are AUTextView instances.
             */
            public float mTextScale = 1.0f;
        }

        /**
         * Returns null for null data or a position beyond the list. Lists of five or fewer entries
         * get the home-style layout. The producer is set before bindData, so the first colors come
         * from it.
         */
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            if(mData != null && position < mData.size()){
                TabItemView tabItemView = new TabItemView(container.getContext(), mOnlyFirst, mData.size() <= 5);
                tabItemView.setTabPropertiesProducer(this.customTabPropertiesProducer);
                tabItemView.bindData(mData.get(position));
                return tabItemView;
            }else{
                return null;
            }
        }
    }

    /**
     * 默认tab内部实现
     */
    static final class TabItemView extends LinearLayout implements PtTabUpdate {

        /**
         * All three views are looked up by id in initViews and must exist in both inflated
         * layouts.
         */
        private ImageView firstImageView;
        private TextView firstTitleView;
        private CustomRoundTextView secondTitleView;

        private DefaultTabProvider.DefaultDataHolder dataHolder;
        private CustomTabPropertiesProducer tabPropertiesProducer;

        /**
         * Last value passed to setSelected, replayed by notifyTabUpdate.
         */
        private boolean selected;
        private boolean firstOnly;
        private boolean homeStyle;
        public TabItemView(Context context, boolean onlyFirstPropText, boolean isHomeStyle) {
            super(context);
            firstOnly = onlyFirstPropText;
            homeStyle = isHomeStyle;
            initViews(context);
        }

        /**
         * init views
         */
        private void initViews(Context context){
            // Layout choice follows homeStyle; both layouts must provide the same ids.
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            if(!homeStyle){
                LayoutInflater.from(context).inflate(R.layout.au_title_tab_view, this, true);
            }else{
                LayoutInflater.from(context).inflate(R.layout.au_title_tab_home_view, this, true);
            }

            firstImageView = (ImageView) findViewById(R.id.first_title_img);
            firstTitleView = (TextView) findViewById(R.id.first_title);
            secondTitleView = (CustomRoundTextView) findViewById(R.id.second_title);
            LinearLayout tabViewPrepView = (LinearLayout) findViewById(R.id.default_tab_holder);

            // Extra bottom padding is added only when both titles are shown.
            if(!firstOnly){
                tabViewPrepView.setPadding(tabViewPrepView.getPaddingLeft(),
                        tabViewPrepView.getPaddingTop(),
                        tabViewPrepView.getPaddingRight(),
                        getResources().getDimensionPixelSize(R.dimen.tab_holder_padding_bottom)//padding bottom
                        );
            }
        }

        /**
         *  数据填充
         */
        public void bindData(DefaultTabProvider.DefaultDataHolder holder){
            // A null holder is ignored and leaves any earlier dataHolder in place.
            if(holder == null){
                return;
            }
            dataHolder = holder;
            // Image mode hides the text title; text mode hides the image and applies the text
            // scale.
            if(dataHolder.mFirstImageNotSelected != null){
                //使用图片描述
                firstTitleView.setVisibility(GONE);
                firstImageView.setVisibility(VISIBLE);
                firstImageView.setImageBitmap(dataHolder.mFirstImageNotSelected);
            }else{
                //使用文字
                firstImageView.setVisibility(GONE);
                firstTitleView.setVisibility(VISIBLE);
                firstTitleView.setText(holder.mFirstTitle);

                if(firstTitleView instanceof AUTextView){
                    ((AUTextView) firstTitleView).setScaleRate(holder.mTextScale);
                }
            }

            if(!firstOnly){
                secondTitleView.setText(holder.mSecondTitle);
                secondTitleView.setVisibility(VISIBLE);

                if(secondTitleView instanceof AUTextView){
                    ((AUTextView) secondTitleView).setScaleRate(holder.mTextScale);
                }
            }else{
                // With only the first title, the second is made INVISIBLE with zero height and top
                // margin, so it takes no space. LayoutParams here is LinearLayout's, and a fresh
                // one is made if none is set.
                secondTitleView.setVisibility(INVISIBLE);
                LayoutParams params = (LayoutParams) secondTitleView.getLayoutParams();
                if(params == null){
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
                }
                params.height = 0;
                params.topMargin = 0;
                secondTitleView.setLayoutParams(params);
            }
        }

        @Override
        public void setSelected(boolean select) {
            // Stores the flag so notifyTabUpdate can replay it, then restyles through
            // updateSelectedState.
            selected = select;
            updateSelectedState(selected);
        }

        /**
         * Requires bindData to have set dataHolder. The selected state uses image mode only if the
         * selected image exists. A holder with only an unselected image therefore shows its first
         * title as bold text when selected.
         */
        private void updateSelectedState(boolean select){
            if(select){
                if(dataHolder.mFirstImageSelected != null){
                    //使用图片描述
                    firstImageView.setVisibility(VISIBLE);
                    if(firstTitleView instanceof AUTextView){
                        ((AUTextView) firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                    firstTitleView.setVisibility(INVISIBLE);
                    firstImageView.setImageBitmap(dataHolder.mFirstImageSelected);
                }else{

                    if(tabPropertiesProducer != null){
                        // Producer color when one is set, otherwise a fixed default selected
                        // color.
                        firstTitleView.setTextColor(tabPropertiesProducer.getTabTextColor(select));
                    }else{
                        firstTitleView.setTextColor(-15304705);
                    }
                    firstTitleView.setText(dataHolder.mFirstTitle);
                    //使用文字
                    firstTitleView.setVisibility(VISIBLE);
                    firstImageView.setVisibility(GONE);
                    firstTitleView.setTypeface(Typeface.DEFAULT_BOLD);

                    if(firstTitleView instanceof AUTextView){
                        ((AUTextView) firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                }

                // Same zero-height collapse as in bindData, repeated so restyling keeps the second
                // title out of the layout.
                if(firstOnly){
                    secondTitleView.setVisibility(INVISIBLE);
                    LayoutParams params = (LayoutParams) secondTitleView.getLayoutParams();
                    if(params == null){
                        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
                    }
                    params.height = 0;
                    params.topMargin = 0;
                    secondTitleView.setLayoutParams(params);
                }else{
                    // Fixed colors for the selected second title's background and text, with a
                    // bold face.
                    secondTitleView.setWrapBackgroundColor(-15304705);
                    secondTitleView.setTextColor(-1);
                    secondTitleView.setTypeface(Typeface.DEFAULT_BOLD);

                    if(secondTitleView instanceof AUTextView){
                        ((AUTextView) secondTitleView).setScaleRate(dataHolder.mTextScale);
                    }

                }

            }else{
                // Unselected image mode depends on the same field that chose image mode in
                // bindData.
                if(dataHolder.mFirstImageNotSelected != null){
                    //使用图片描述
                    firstImageView.setVisibility(VISIBLE);
                    if(firstTitleView instanceof AUTextView){
                        ((AUTextView) firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                    firstTitleView.setVisibility(INVISIBLE);
                    firstImageView.setImageBitmap(dataHolder.mFirstImageNotSelected);
                }else{

                    // Producer color for the unselected state, otherwise the same fixed default
                    // that setTabPropertiesProducer uses.
                    if(tabPropertiesProducer != null){
                        firstTitleView.setTextColor(tabPropertiesProducer.getTabTextColor(select));
                    }else{
                        firstTitleView.setTextColor(-13421773);
                    }

                    firstTitleView.setText(dataHolder.mFirstTitle);
                    //使用文字
                    firstTitleView.setVisibility(VISIBLE);
                    firstTitleView.setTypeface(Typeface.DEFAULT);
                    firstImageView.setVisibility(GONE);

                    if(firstTitleView instanceof AUTextView){
                        ((AUTextView) firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                }

                if(!firstOnly){
                    // Fixed unselected colors for the second title's background and text, with a
                    // normal face.
                    secondTitleView.setWrapBackgroundColor(-657931);
                    secondTitleView.setTextColor(-6710887);
                    secondTitleView.setTypeface(Typeface.DEFAULT);

                    if(secondTitleView instanceof AUTextView){
                        ((AUTextView) secondTitleView).setScaleRate(dataHolder.mTextScale);
                    }

                }else{
                    secondTitleView.setVisibility(INVISIBLE);
                    LayoutParams params = (LayoutParams) secondTitleView.getLayoutParams();
                    if(params == null){
                        params = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
                    }
                    params.height = 0;
                    params.topMargin = 0;
                    secondTitleView.setLayoutParams(params);
                }

            }
        }

        @Override
        public void notifyTabUpdate() {
            updateSelectedState(selected);
        }

        /**
         * Sets only the unselected text color right away; createTabView calls this before
         * bindData.
         */
        public void setTabPropertiesProducer(CustomTabPropertiesProducer producer){
            this.tabPropertiesProducer = producer;
            if(tabPropertiesProducer != null){
                firstTitleView.setTextColor(tabPropertiesProducer.getTabTextColor(false));
            }else{
                firstTitleView.setTextColor(-13421773);
            }
        }
    }

    /**
     * 自定义PtSwitchTabLayout的相关属性，加入标题文字颜色
     */
    public abstract static class CustomTabPropertiesProducer extends PtSwitchTabLayout.TabPropertiesProducer{

        public CustomTabPropertiesProducer(Context context) {
            super(context);
        }

        /**
         * Called with true for the selected title color and false for the unselected one.
         */
        public abstract int getTabTextColor(boolean selected);
    }

}

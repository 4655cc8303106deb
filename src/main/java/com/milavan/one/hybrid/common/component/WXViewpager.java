/*
 * Weex component whose host is a ViewPager filled by a fixed adapter of ten Button pages labelled
 * with their index, showing a Toast with the position whenever a page is selected. The adapter is
 * an inner class so it can use the component's getContext. Pages are built on demand and removed
 * when the pager drops them. The constructors only forward to WXComponent.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXViewpager extends WXComponent<ViewPager>{
    private static final String TAG = "WXViewpager";
    @Override
    protected ViewPager initComponentHostView(@NonNull Context context) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new FragmentPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping to the fourth page shows "ha: 3", since positions start at
                // 0.
                Toast.makeText(context, "ha: " + position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return pager;
    }

    public WXViewpager(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXViewpager(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXViewpager(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXViewpager(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Each page's view object is its own key, which is why isViewFromObject compares by identity.
     */
    public class FragmentPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Fixed, so positions always run from 0 to 9.
            return 10;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Button is a TextView subclass, so the TextView type is enough for setText; the view
            // is added to the container before being returned as the key, as PagerAdapter expects.
            TextView view = new Button(getContext());
            view.setText("Pager " + position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so
            // all pages are rebuilt.
            return POSITION_NONE;
        }

    }

}

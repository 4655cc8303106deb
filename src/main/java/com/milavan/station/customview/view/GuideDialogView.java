/*
 * Shows a full-width dialog whose pager loops through the given image resources, sized to the
 * screen height minus the status bar. The guide ends when the user taps an image for the third
 * time or when the pager selects raw position 3; either way it notifies the DoneGuidClickListener
 * and dismisses. Taps advance the pager one page at a time through the shared index counter, while
 * swipes move it without changing that counter. setDoneGuidClickListener must be called before the
 * dialog is shown, because both ending paths invoke the listener.
 */
package com.milavan.station.customview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.milavan.station.core.R;
import com.milavan.station.customview.view.guid.AutoScrollViewPager;
import com.milavan.station.customview.view.guid.ImagePagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//引导页
public class GuideDialogView extends Dialog implements ViewPager.OnPageChangeListener, ImagePagerAdapter.GuidImageOnClickListener {
    Context context;
    /**
     * Number of taps handled so far and the page the last tap moved to; only
     * guidImageClickListener changes it.
     */
    int index=0;
    private WindowManager windowManager;
    private List<Integer> resList;
    private DoneGuidClickListener doneGuidClickListener;
    @NonNull
    private ArrayList<View> viewList = new ArrayList<>();

    private AutoScrollViewPager guidViewpager;


    public GuideDialogView(@NonNull Context context, List<Integer> resList, int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.resList = resList;
        this.context = context;
        this.windowManager = windowManager;
    }


    @Override
    public void onPageSelected(int position) {

        // Position is the raw pager index, not the image index, so swiping from page 0 to the
        // fourth page ends the guide whatever the number of images.
        if(position==3){
            doneGuidClickListener.setGuidClickFinishListener();
            dismiss();
        }
    }

    public void setDoneGuidClickListener(DoneGuidClickListener doneGuidClickListener) {
        this.doneGuidClickListener = doneGuidClickListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public GuideDialogView(@NonNull Context context, List<Integer> list, WindowManager windowManager) {
        this(context, list, R.style.GuidDialogStyle,windowManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.st_guide_dialog_layout, null);

        guidViewpager = (AutoScrollViewPager) view.findViewById(R.id.guid_viewpager);
        setContentView(view);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();

        View view1 = getWindow().getDecorView();
        view1.getWindowVisibleDisplayFrame(rect);

         // Height is the screen height minus the status bar height, e.g. 1920 minus 72 gives 1848;
         // width spans the whole screen.
         p.height = dm.heightPixels-getBarHeight();
        p.width = dm.widthPixels;


        // Looping mode makes the pager report Integer.MAX_VALUE pages, so a last page is never
        // reached by swiping.
        ImagePagerAdapter adapter =  new ImagePagerAdapter(context, resList).setInfiniteLoop(true);
        adapter.setGuidImageOnClickListener(this);

        guidViewpager.setAdapter(adapter);
        guidViewpager.setCurrentItem(0);
        guidViewpager.setOnPageChangeListener(this);

    }

    public int getBarHeight(){
        int barHeight = 38;
        try {
            // Looks up the platform's internal status_bar_height dimen id by reflection, then
            // converts it to pixels with the app's resources; any exception leaves the 38-pixel
            // fallback.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj= c.newInstance();
            Field field = c.getField("status_bar_height");
            int StatusHeightValue = Integer.parseInt(field.get(obj).toString());
            barHeight = context.getResources().getDimensionPixelSize(StatusHeightValue);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return barHeight;
    }


    @Override
    public void guidImageClickListener() {
        // The first tap moves to page 1 and the second to page 2; on the third tap index is
        // already 2, so the guide ends instead of paging.
        if (index < 2) {
            index++;
            guidViewpager.setCurrentItem(index);
            return;
        }
        doneGuidClickListener.setGuidClickFinishListener();
        dismiss();
    }

    public interface DoneGuidClickListener {
        void setGuidClickFinishListener();
    }

}

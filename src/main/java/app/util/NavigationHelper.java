package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavan.commonlibrary.R;
import com.milavan.commonlibrary.navigation.BottomBarItem;
import com.milavan.commonlibrary.navigation.BottomBarManager;
import com.milavan.commonlibrary.navigation.NavigationBarIcon;

import java.util.List;

/**
 * The bottom navigation bar of the tab activities (those the bottom bar's items name): puts the
 * page's content above a row of tab icons, marks the tab of the current activity and opens
 * another tab's activity on a tap.
 */
public class NavigationHelper {

    private static boolean paused = false;

    private Activity activity;
    private View contentView;
    private final TabView tabView = new TabView();

    /** True when the class is the activity of one of the bottom bar's tabs. */
    public static boolean isNavigationActivity(String className) {
        for (BottomBarItem item : BottomBarManager.getItems()) {
            if (className != null && className.equals(item.getActivityClass())) {
                return true;
            }
        }
        return false;
    }

    /** A page without the bar is in front: the bar waits until a tab activity resumes. */
    public static void pauseNavigation() {
        paused = true;
    }

    public void init(Bundle savedInstanceState) {
        paused = false;
    }

    public TabView getTabView() {
        return tabView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(int layoutResID, Activity host) {
        ViewGroup container = attach(host);
        contentView = LayoutInflater.from(host).inflate(layoutResID, container, false);
        container.addView(contentView);
    }

    public void setContentView(View view, Activity host) {
        attach(host).addView(view);
        contentView = view;
    }

    public void setContentView(View view, ViewGroup.LayoutParams params, Activity host) {
        attach(host).addView(view, params);
        contentView = view;
    }

    private ViewGroup attach(Activity host) {
        activity = host;
        ((NavigationHost) host).superSetContentView(R.layout.libs_navigation_frame);
        tabView.reloadNavigationTabView();
        ViewGroup container = (ViewGroup) host.findViewById(R.id.libs_navigation_content);
        container.removeAllViews();
        return container;
    }

    public void onNewIntent() {
        tabView.select();
    }

    public void onResume() {
        paused = false;
        tabView.select();
    }

    /** The page was opened from the bar and is closing: the bar goes with it. */
    public void finishNavigation() {
        activity = null;
    }

    /** The row of tab icons under the content. */
    public class TabView {

        public void reloadNavigationTabView() {
            if (activity == null) {
                return;
            }
            LinearLayout bar = (LinearLayout) activity.findViewById(R.id.libs_navigation_tabbar);
            if (bar == null) {
                return;
            }
            bar.removeAllViews();
            List<BottomBarItem> items = BottomBarManager.getItems();
            String current = activity.getClass().getName();
            for (int i = 0; i < items.size(); i++) {
                final BottomBarItem item = items.get(i);
                NavigationBarIcon icon = new NavigationBarIcon(activity);
                boolean selected = current.equals(item.getActivityClass());
                icon.init(i, item.getTitle(), item.getIconDefault(), item.getSelectedIconDefault(),
                        item.getIcon(), item.getSelectedIcon(), item.getNormalColor(), item.getSelectedColor(),
                        selected, 0, false);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(item);
                    }
                });
                bar.addView(icon, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }

        void select() {
            if (activity != null && !paused) {
                reloadNavigationTabView();
            }
        }

        private void open(BottomBarItem item) {
            if (activity == null || item.getActivityClass() == null
                    || activity.getClass().getName().equals(item.getActivityClass())) {
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(activity, item.getActivityClass());
            intent.putExtra("from_NavigationActivity", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }
}

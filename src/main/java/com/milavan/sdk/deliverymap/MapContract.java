/*
 * Declares the contract between the delivery map screen and its presenter, together with the small
 * types they pass between them. The view receives loaded data, URLs, counts and marker taps, shows
 * or hides loading and filter controls, and registers OrderChangeListeners. The presenter drives
 * location, map setup, markers and filtering. MarkerHolder carries one group's label data for a
 * marker, and the two filter interfaces judge markers and order groups.
 */
package com.milavan.sdk.deliverymap;

import android.util.Pair;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public interface MapContract {

    /**
     * 其他业务逻辑接口
     */
    public interface OrderChangeListener {
        /**
         * The first value is the group position and the second an update count; GroupItemProvider
         * sends (position, 0) after finishing a whole group.
         */
        public void onOrderComplete(Pair<Integer, Integer> updateInfo);
    }

    /**
     * The constructor does not set index or isSelected, so they stay 0 and false until a caller
     * assigns them.
     */
    public static class MarkerHolder {

        public String groupName;
        public int orderMessageCount;
        public int unCompleteCount;
        public boolean isSelected = false;
        public int index;

        public MarkerHolder(String groupName, int orderMessageCount, int unCompleteCount) {

            this.groupName = groupName;
            this.orderMessageCount = orderMessageCount;
            this.unCompleteCount = unCompleteCount;
        }
    }

    /**
     * T is the item type of the list handed to onLoadDataFinish.
     */
    public static interface MapView<T> extends BaseView<MapPresenter> {

        public void onGetUrls(List<String> urls);

        public void onLoadDataFinish(List<T> list);

        public void showLoadingProgressDialog();

        public void dismissLoadingProgressDialog();

        public void setOrderCount(int completeCount, int unFinishedCount);

        public void onMarkerClick(int position);

        public void hideFilterButton();

        public void showFilterButton();

        /**
         * GroupItemProvider reads the registered listeners from DeliveryMapActivity and calls each
         * one when a group's orders are finished.
         */
        public void registerOrderChangeListener(MapContract.OrderChangeListener listener);
    }

    public static interface MapPresenter extends BasePresenter {

        public void initLocation();

        public void deactivateLocation();

        public void refreshMap();

        public void intMap();

        public void showMarkerOnly();

        public void changeMarker(int position);

        public void showCompleteInfoWindow();

        public void insertMarker(DeliveryOrder deliveryOrder);

        public void filterMarker(MapContract.MarkerFilter filter);

        public void cancelFilterMarker(MapContract.MapMarkerDomainFilter filter,
                                       boolean showMarker);

        public void showOnlyOneMarker();

        public void updateNoPhoneCount(int count, String groupName, String type);
    }

    public static interface MarkerFilter {

        public abstract boolean accept(MarkerHolder marker);
    }

    public interface MapMarkerDomainFilter {
        public boolean accept(OrderGroup domain);
    }
}

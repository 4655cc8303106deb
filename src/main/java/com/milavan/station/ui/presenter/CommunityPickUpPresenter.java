/*
 * Lists community pickup packages and moves them out of, or back from, outbound state through the
 * community pickup API. Each request method forwards its arguments, and the answer arrives as an
 * event. The three onEvent handlers turn success or failure into list-refresh or error callbacks
 * on the view. Every branch of the handlers calls mView, so setView must run before any result
 * arrives.
 */
package com.milavan.station.ui.presenter;

import androidx.annotation.Nullable;

import com.milavan.station.common_business.widget.iview.ICommunityPickUpView;
import com.milavan.station.mtop.api.ICommunityPickUpAPI;
import com.milavan.station.mtop.pickup.CommunityPickUpAPI;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CommunityPickUpGroupResult;
import com.milavan.station.bus.event.PickUpOutBoundResult;
import com.milavan.station.bus.event.CancelPickUpOutBoundResult;

public class CommunityPickUpPresenter extends BasePresenter {

    private final ICommunityPickUpAPI communityPickUpAPI;
    private ICommunityPickUpView mView;

    public CommunityPickUpPresenter() {
        communityPickUpAPI = CommunityPickUpAPI.getInstance();
    }

    public void getPackageOrderList(int communityId, int pageId, String key) {
        this.communityPickUpAPI.getPackageOrderList(communityId, pageId, key);
    }

    /**
     * A null event, a failed result or a missing group all lead to the same empty-list display.
     */
    public void onEvent(@Nullable CommunityPickUpGroupResult packageGroupResult) {
        if (packageGroupResult != null
                && packageGroupResult.isSuccess()) {
            if (packageGroupResult.getPickUpGroup() != null) {
                this.mView.refCommunityPickUpList(packageGroupResult.getPickUpGroup());
            } else {
                this.mView.refCommunityPickUpEmpty();
            }
        } else {
            this.mView.refCommunityPickUpEmpty();
        }
    }

    public void pickUpOrderOutBound(String packageNo,String phone,String waybillNoList) {
        this.communityPickUpAPI.pickUpOrderOutBound(packageNo, phone, waybillNoList);
    }

    /**
     * Success with data removes the package from the list. Success without data, or failure,
     * reports an error with the event's integer value, and 0 when the event itself is null.
     */
    public void onEvent(@Nullable PickUpOutBoundResult outBoundPickUpResult) {
        if (outBoundPickUpResult != null
                && outBoundPickUpResult.isSuccess()) {
            if (outBoundPickUpResult.getData() != null) {
                this.mView.refCommunityRemovePackage(outBoundPickUpResult.getData());
            } else {
                this.mView.refCommunityRemovePackageError(outBoundPickUpResult.getIntegerValue());
            }
        } else {
            this.mView.refCommunityRemovePackageError(outBoundPickUpResult != null ? outBoundPickUpResult.getIntegerValue() : 0);
        }
    }

    /**
     * Cancelling uses the same view callbacks and rules as pickUpOrderOutBound, so the view cannot
     * tell the two apart by callback.
     */
    public void onEvent(@Nullable CancelPickUpOutBoundResult outBoundPickUpResult) {
        if (outBoundPickUpResult != null
                && outBoundPickUpResult.isSuccess()) {
            if (outBoundPickUpResult.getData() != null) {
                this.mView.refCommunityRemovePackage(outBoundPickUpResult.getData());
            } else {
                this.mView.refCommunityRemovePackageError(outBoundPickUpResult.getIntegerValue());
            }
        } else {
            this.mView.refCommunityRemovePackageError(outBoundPickUpResult != null ? outBoundPickUpResult.getIntegerValue() : 0);
        }
    }

    public void cancelPickUpOrderOutBound(String key, String packageNo) {
        this.communityPickUpAPI.cancelPickUpOrderOutBound(key, packageNo);
    }

    public void setView(ICommunityPickUpView view) {
        this.mView = view;
    }
}

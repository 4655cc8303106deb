/*
 * View callback receiving the complained order id and an rc after submission.
 */
package com.milavan.station.common_business.widget.iview;

import tb.rc;

public interface ICommunityComplainProcessView extends IView {

    void onSubmited(Long complainedOrderId, rc reason);
}

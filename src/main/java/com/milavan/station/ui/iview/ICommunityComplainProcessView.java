/*
 * Single callback after a complaint submit, carrying an id and a failure event.
 */
package com.milavan.station.ui.iview;

import com.milavan.station.bus.event.MtopFailureEvent;

public interface ICommunityComplainProcessView extends IView {
    void onSubmited(Long eprId, MtopFailureEvent error);
}

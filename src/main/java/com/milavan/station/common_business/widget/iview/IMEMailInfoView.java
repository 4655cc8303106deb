/*
 * Single callback that delivers a list of mail query results to the screen.
 */
package com.milavan.station.common_business.widget.iview;

import com.milavan.station.common_business.model.MENewMailQueryData;

import java.util.List;

public interface IMEMailInfoView  extends IView {

    void onMeMailInfo(List<MENewMailQueryData> mENewMailQueryDataList);

}

// Stand-in for the SPM tracker's configuration type (not served by any registry): the switches
// the tracker's configuration answers.
package com.alipay.android.phone.wallet.spmtracker;

public interface ITrackConfig {

    boolean enableVersion87();

    boolean use87Src();

    boolean use87FullTrace();

    boolean use87DirectTrace();

    boolean use87ExtParamsTrace();

    boolean enableBizClickDelay();

    boolean limitReferPageInfo();

    boolean cleanAutoPageInfo();

    boolean enableNebulaSpmBehavior();

    boolean isInNebulaSpmBehaviorBlackList(String pageId);

    boolean disableTorchGPath();

    boolean isIPVPage(String spm);

    int getGPathMaxLength();

    boolean newStayTimeEnable();

    boolean useNewSatyTime();

    int getTorchStackMaxRemainHours();
}

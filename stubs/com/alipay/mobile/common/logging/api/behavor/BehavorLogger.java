// Stand-in for the mPaaS logging API's behaviour logger interface (not served by any registry).
package com.alipay.mobile.common.logging.api.behavor;

public interface BehavorLogger {
    void event(String eventId, Behavor behavor);

    void click(Behavor behavor);

    void longClick(Behavor behavor);

    void slide(Behavor behavor);

    void openPage(Behavor behavor);

    void submit(Behavor behavor);

    void autoClick(Behavor behavor);

    void autoOpenPage(Behavor behavor);

    void autoEvent(Behavor behavor);
}

/*
 * Fetches personal station data and hands it to a view. loadPersonalGet sends the request with an
 * empty parameter map and routes the callback to onPersonalGetResult.
 */
package app.util;

import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.common_business.model.MBPoststationPersonalGetResponseData;
import com.milavan.station.common_business.widget.iview.IPhonePersonalGetView;
import com.milavan.station.mtop.standard.request.PersonalGet;

import java.util.HashMap;
import java.util.Map;

public class PersonalGetPresenter extends BasePresenter {
    private IPhonePersonalGetView view;
    private final PersonalGet personalGet = new PersonalGet();

    /**
     * On success, stores the data's briefness in AccountManager when data is non-null and passes
     * data, possibly null, to the view. On failure, passes null. The view field is dereferenced
     * directly, so setView must have been called before a result arrives.
     */
    private void onPersonalGetResult(boolean success, MBPoststationPersonalGetResponseData data, Map map, String message) {
        if (success) {
            if (data != null) {
                AccountManager.getInstance().setBriefness(data.getStationBriefness());
            }
            this.view.updatePersonalGetData(data);
        } else {
            this.view.updatePersonalGetData(null);
        }
    }

    public void loadPersonalGet() {
        PersonalGetPresenter presenter = this;
        this.personalGet.request(new HashMap(), (success, data, map, message) -> presenter.onPersonalGetResult(success, data, map, message));
    }

    public void setView(IPhonePersonalGetView view) {
        this.view = view;
    }
}

/*
 * Describes the announcement call to the request base class: version 1.0, sent with the user's
 * session and without ecode. Its response is parsed into the announcement response class, whose
 * data is a list of announcements.
 */
package app.util;

import com.milavan.station.common_business.model.AnnouncementDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationAnnouncement;

import java.util.List;

/**
 * The station's announcements, each tagged with the scene (type) that shows it.
 */
public class AnnouncementRequest extends BaseRequest<List<AnnouncementDTO>> {

    @Override
    protected String getApiName() {
        return "mtop.milavan.station.announcement";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected boolean getNeedSession() {
        return true;
    }

    @Override
    protected boolean getNeedEcode() {
        return false;
    }

    @Override
    protected Class<?> getResponseClazz() {
        return MtopMilavanStationAnnouncement.class;
    }
}

package app.util;

import com.milavan.station.common_business.model.MtopMilavanShelfSequenceDTO;
import com.milavan.station.common_business.response.QueryShelfSequenceResponse;
import com.milavan.station.home.StationHomeActivityV2;
import com.milavan.station.mtop.standard.BaseRequest;

import java.util.Map;

/**
 * The shelf code (pick-up sequence) query of the check-in inputs. One query is current at a time:
 * a result reaches its callback only while its query has not been cancelled or replaced.
 */
public class ShelfCodeQueryManager {
    private static final ShelfCodeQueryManager INSTANCE = new ShelfCodeQueryManager();

    private RequestCallback<MtopMilavanShelfSequenceDTO> current;

    public static ShelfCodeQueryManager getInstance() {
        return INSTANCE;
    }

    public void queryByParams(Map<String, String> params, final RequestCallback<MtopMilavanShelfSequenceDTO> callback) {
        final RequestCallback<MtopMilavanShelfSequenceDTO> query = new RequestCallback<MtopMilavanShelfSequenceDTO>() {
            @Override
            public void onResult(boolean success, MtopMilavanShelfSequenceDTO data, Map<String, Object> extra, String message) {
                synchronized (ShelfCodeQueryManager.this) {
                    if (current != this) {
                        return;
                    }
                }
                callback.onResult(success, data, extra, message);
            }
        };
        synchronized (this) {
            current = query;
        }
        new ShelfSequenceRequest().request(params, query);
    }

    /** Ends the current query; its result, if it still comes, is dropped. */
    public synchronized void cancelQuery() {
        current = null;
    }

    private static class ShelfSequenceRequest extends BaseRequest<MtopMilavanShelfSequenceDTO> {
        @Override
        protected String getApiName() {
            return StationHomeActivityV2.sPlatformSwitch ? "mtop.milavan.station.community.collect.queryShelfSequence" : "mtop.milavan.station.poststation.shelfnum.queryShelfSequence";
        }

        @Override
        protected String getApiVersion() {
            return StationHomeActivityV2.sPlatformSwitch ? "1.0" : "2.0";
        }

        @Override
        protected Class<?> getResponseClazz() {
            return QueryShelfSequenceResponse.class;
        }

        @Override
        protected boolean getNeedEcode() {
            return false;
        }

        @Override
        protected boolean getNeedSession() {
            return true;
        }
    }
}

/*
 * Lists the operations for storing upward requests: querying and updating them by option, saving a
 * batch that yields a map keyed by request, and deleting one or several by option.
 */
package com.milavan.wireless.cdss.core.persistence;

import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;

import java.util.List;
import java.util.Map;

public interface UpwardRequestDAO {

    public List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption option);

    public Map<UpwardRequestDO,String> saveUpwardRequest(List<UpwardRequestDO> upwardRequestList);

    public void updateUpwardRequestStatus(UpwardRequestOption option);

    public void deleteUpwardRequest(UpwardRequestOption option);

    public void deleteUpwardRequests(List<UpwardRequestOption> requestOptionList);
}

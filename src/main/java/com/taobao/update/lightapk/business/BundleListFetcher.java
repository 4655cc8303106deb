/*
 * Requests the remote bundle list for the running app version with a blocking POST through Mtop
 * and converts the JSON reply into a response object. The caller gets the data only when the API
 * call succeeded and the list is present; every other outcome returns null.
 */
package com.taobao.update.lightapk.business;

import com.taobao.update.framework.UpdateRuntime;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class BundleListFetcher {
    public MtopTaobaoClientGetBundleListResponseData fetchBundleList() {
        MtopTaobaoClientGetBundleListRequest request = new MtopTaobaoClientGetBundleListRequest();
        request.setGroup("android_taobao_bundle");
        request.setMainVersion(UpdateRuntime.getVersionName());

         // syncRequest blocks the calling thread until the reply arrives, so this method's running
         // time is the network round trip.
         MtopResponse response = Mtop.instance(UpdateRuntime.getContext()).build(request,UpdateRuntime.getTtid())
                 .reqMethod(MethodEnum.POST).syncRequest();

         if(response.isApiSuccess()){
             MtopTaobaoClientGetBundleListResponse re = (MtopTaobaoClientGetBundleListResponse)MtopConvert.jsonToOutputDO(response.getBytedata(),MtopTaobaoClientGetBundleListResponse.class);
             // A missing list counts as failure too, so a non-null result always has a non-null
             // getBundleList().
             if(re != null && re.getData() != null && re.getData().getBundleList() != null){
                 return re.getData();
             }
         }

        return null;
    }

}

/*
 * Describes the global popup query call to BaseRequest. It supplies the API name, version 1.0 and
 * the response class to decode into, with GlobalPopupDTO as its model type. It asks for a session
 * but no ecode.
 */
package app.util;

import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.request.component.BaseRequest;
import com.milavan.station.common_business.response.MtopMilavanStationPoststationPopupQueryGlobalPopupResponse;

public class PopupQueryRequest extends BaseRequest<GlobalPopupDTO> {
   @Override
   protected String getApiName() {
      return "mtop.milavan.fastball.sta.message.popup.query.cn";
   }

   @Override
   protected Class<?> getResponseClazz() {
      return MtopMilavanStationPoststationPopupQueryGlobalPopupResponse.class;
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
}

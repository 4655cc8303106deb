package app.util;

import com.milavan.station.mtop.business.request.GetTemplateType;

/**
 * The print template type of the station (GetTemplateType under the name the printer modules use).
 */
public class DeviceTemplateTypeRequest extends GetTemplateType {
}

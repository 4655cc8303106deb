package com.milavan.cabinet.iot.device;

/**
 * The hardware facts of this device as the device module reads them; the IoT runtime fills them
 * in through {@link DeviceInfoFetcher}.
 */
public class DeviceDTO extends com.milavan.wireless.cndevice.content.dto.DeviceDTO {
}

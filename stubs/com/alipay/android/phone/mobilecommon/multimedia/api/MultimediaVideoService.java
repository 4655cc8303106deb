// Stand-in for the multimedia video service type (not served by any registry): the host registers
// one in the micro-application context; none is registered in this build.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.mobile.framework.service.MicroService;

public abstract class MultimediaVideoService extends MicroService {
}

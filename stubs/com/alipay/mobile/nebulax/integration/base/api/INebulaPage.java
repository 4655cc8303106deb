// Stand-in for the NebulaX page type (not served by any registry): a page that is both an H5 container
// page and an Ariver page.
package com.alipay.mobile.nebulax.integration.base.api;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.h5container.api.H5Page;

public interface INebulaPage extends H5Page, Page {
}

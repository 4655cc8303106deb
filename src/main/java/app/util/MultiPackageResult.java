/*
 * Carries a MultiPackageModel together with the success flag passed to BaseResult.
 */
package app.util;

import com.milavan.station.event.BaseResult;
import com.milavan.station.common_business.model.MultiPackageModel;

/**
 * 多货包返回结果model
 */
public class MultiPackageResult extends BaseResult {
    private MultiPackageModel model;

    public MultiPackageResult(boolean isOk, MultiPackageModel model) {
        super(isOk);
        this.model = model;
    }

    public MultiPackageModel getModel() {
        return model;
    }
}

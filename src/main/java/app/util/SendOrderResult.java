package app.util;

import com.milavan.commonlibrary.net.dto.CreateOrderDTO;

/**
 * Outcome of creating a send order: success, and the created order.
 */
public class SendOrderResult {
    private boolean success;
    private CreateOrderDTO model;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setModel(CreateOrderDTO model) {
        this.model = model;
    }

    /** The created order (null when creating failed). */
    public CreateOrderDTO getData() {
        return model;
    }
}

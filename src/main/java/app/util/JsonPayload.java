/*
 * Pairs a success flag, handed to the BaseResult constructor, with a privately stored JSON object.
 */
package app.util;

import com.milavan.station.event.BaseResult;
import org.json.JSONObject;

public class JsonPayload extends BaseResult
{
    private JSONObject json;

    public JsonPayload(final boolean success, final JSONObject json) {
        super(success);
        this.json = json;
    }

}

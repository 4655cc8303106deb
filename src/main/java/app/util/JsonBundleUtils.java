/*
 * Converts between Bundles and JSON objects, and reads an asset file into a string. bundleToJson
 * and jsonToBundle are independent one-way conversions, and the round trip is lossy: every value
 * comes back as a String. readAssetText reads from the application singleton's assets.
 */
package app.util;

import android.os.Bundle;

import com.milavan.commonlibrary.base.CommonLibraryApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBundleUtils {
    /**
     * A null bundle gives an empty object. JSONObject.wrap turns collections, arrays and maps into
     * JSON forms.
     */
    public static JSONObject bundleToJson(Bundle mBundle) {
        JSONObject root = new JSONObject();
        if (null == mBundle)
            return root;
        Set<String> keys = mBundle.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            try {
                root.put(key, JSONObject.wrap(mBundle.get(key)));
            } catch (JSONException e) {
                // value rejected by JSONObject, skip it
            }
        }
        return root;
    }

    /**
     * Lines are joined with no separators, so "a\nb" comes back as "ab". Any encoding or I/O
     * failure, including a missing asset, returns null.
     */
    public static String readAssetText(String assetFileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(CommonLibraryApplication.instance().getAssets().open(assetFileName), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufReader.close();
            inputReader.close();
            return stringBuilder.toString();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Each value is stored as its optString text, so a number 5 becomes "5" and a nested object
     * becomes its JSON text. A null object gives an empty Bundle.
     */
    public static Bundle jsonToBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        if (null == jsonObject)
            return bundle;

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()){
            String key = keys.next();
            bundle.putString(key, jsonObject.optString(key));
        }
        return bundle;
    }
}

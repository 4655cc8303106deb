/*
 * Reads an asset file as text through the context's AssetManager and logs each line as it is read.
 * The lines are joined back with "\n", so every line, the last one included, ends with a newline.
 * If an IOException occurs, the text read so far is returned, which may be empty.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.milavan.sdk.common.util.Log;
import com.taobao.verify.Verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsReader implements com.milavan.sdk.common.base.Readable {

    private Context context;
    private final static String TAG = AssetsReader.class.getSimpleName();

    private AssetManager assetManager;

    public AssetsReader(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.context = context;
        // The AssetManager is taken once here and reused for every read.
        assetManager = this.context.getAssets();
    }

    @Override
    public String getTxtFile(String fileName) {
        BufferedReader br = null;
        InputStream input = null;
        StringBuilder builder = new StringBuilder();
        try {
            input = assetManager.open(fileName);
            // InputStreamReader without a charset decodes with the platform default charset.
            br = new BufferedReader(new InputStreamReader(input));
            String str = null;
            // readLine strips "\n", "\r" or "\r\n" endings, so CRLF files come back with LF only.
            while ((str = br.readLine()) != null) {
                Log.i(TAG, str);
                builder.append(str).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "builder.toString(): " + builder.toString());
        return builder.toString();
    }
}

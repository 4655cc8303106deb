/*
 * Runs the system ping command against two fixed hosts on a background thread and passes the
 * combined output to a callback. The public sIsPinging flag is set before the task starts and
 * cleared on the UI thread after the callback, so other code can see that a ping is in progress.
 */
package com.milavan.station.utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtils {

    private static final String TAG_STATION_DEBUG = "station_debug";
    public static boolean sIsPinging;

    public static class NetPing extends AsyncTask<String, String, String> {

        private final OnResult mOnResult;

        public NetPing(OnResult onResult) {
            this.mOnResult = onResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sIsPinging = true;
        }

        @Override
        protected String doInBackground(String... params) {
            String ip1 = "gateway-one.example";
            String result1 = NetworkUtils.ping(ip1);

            String ip2 = "gateway-two.example";
            String result2 = NetworkUtils.ping(ip2);
            return result1 + result2;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mOnResult != null) {
                mOnResult.onResult(result);
            }
            sIsPinging = false;
        }

        public interface OnResult {

            void onResult(String result);
        }
    }


    public static String ping(String url){
        StringBuffer buffer = new StringBuffer();
        Process p = null;
        BufferedReader in = null;
        try {
            // -c 5 sends five echo requests, and -w 10 caps the run at ten seconds.
            p =  Runtime.getRuntime().exec("ping -c 5 -w 10 " + url);
            int status = p.waitFor();
            InputStream input = p.getInputStream();
            in = new BufferedReader(new InputStreamReader(input));
            String line = "";
            while ((line = in.readLine()) != null){
                buffer.append(line);
            }
            // Output lines are joined with no separator and followed by the process exit status.
            // On any exception, the text gathered so far is returned, and it may be empty.
            buffer.append("\n").append(" ==> status: ").append(status).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return buffer.toString();
    }

}

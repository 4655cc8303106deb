/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex_framework), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex_framework.downloader;

/** A downloaded (or cached) page bundle and the callback that receives it. */
public interface IMUSTemplateManager {

    interface DownloadCallback {
        void onSuccess(TemplateFile file);
    }

    class TemplateFile {
        private final String url;
        private final byte[] binary;

        public TemplateFile(String url, byte[] binary) {
            this.url = url;
            this.binary = binary;
        }

        public String getUrl() {
            return url;
        }

        public byte[] getBinary() {
            return binary;
        }
    }
}

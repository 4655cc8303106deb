/* Stand-in for me.dm7.barcodescanner.zbar, whose ZBar engine is native and cannot load on the JVM host; decoding goes to ZXing through the net.sourceforge.zbar stand-in. Only the members this project calls. */
package me.dm7.barcodescanner.zbar;

/** A code the scanner view read: its text and format. */
public class Result {
    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    public void setContents(String contents) {
        mContents = contents;
    }

    public void setBarcodeFormat(BarcodeFormat format) {
        mBarcodeFormat = format;
    }

    public BarcodeFormat getBarcodeFormat() {
        return mBarcodeFormat;
    }

    public String getContents() {
        return mContents;
    }
}

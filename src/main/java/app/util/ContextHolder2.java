/*
 * Mutable holder pairing a title with a BarcodeFormat2 owner; both stay null until set, and
 * neither setter validates.
 */
package app.util;

public class ContextHolder2 {
    private String title;
    private BarcodeFormat2 owner;

    public ContextHolder2() {
    }

    public BarcodeFormat2 getOwner() {
        return this.owner;
    }

    public String getTitle() {
        return this.title;
    }

    public void setOwner(BarcodeFormat2 owner) {
        this.owner = owner;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

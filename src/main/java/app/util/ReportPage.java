/*
 * Mutable holder for a page's title, subtitle, number, size and message.
 */
package app.util;

public class ReportPage {
    public String title;
    public String subtitle;
    public int pageNumber;
    public int pageSize;
    public String message;
}

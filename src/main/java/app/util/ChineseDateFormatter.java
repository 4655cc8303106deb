/*
 * Builds Chinese date labels by appending a unit character to a number: month for labels, day for
 * short labels, year for descriptions.
 */
package app.util;

public class ChineseDateFormatter implements LabelProvider {
    public static final String YEAR = "年";
    public static final String MONTH = "月";
    public static final String DAY = "日";

    @Override
    public String getLabel(int value) {
        return value + MONTH;
    }

    @Override
    public String getShortLabel(int value) {
        return value + DAY;
    }

    @Override
    public String getDescription(int value) {
        // Keeps the last three digits, so 2024 gives 24 plus the year character, while 5 becomes
        // 1005 and then 5 again.
        return ((value < 1000 ? value + 1000 : value) % 1000) + YEAR;
    }
}

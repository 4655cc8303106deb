/*
 * Matches a seven-field int array against seven ValueMatcher rules, one per field, and stops at
 * the first field that fails. Field 0 is skipped when it is negative. When its rule is a
 * DayOfMonthMatcher, field 3 is checked with field 4 as its month and with the leap-year status of
 * field 6.
 */
package app.util;

import java.time.Year;

public class DateRuleMatcher {
    private final ValueMatcher[] rules;

    public DateRuleMatcher(ValueMatcher rule0, ValueMatcher rule1, ValueMatcher rule2, ValueMatcher rule3,
                           ValueMatcher rule4, ValueMatcher rule5, ValueMatcher rule6) {
        this.rules = new ValueMatcher[]{rule0, rule1, rule2, rule3, rule4, rule5, rule6};
    }

    /**
     * Only a DayOfMonthMatcher rule gets the month and leap-year context; any other rule sees only
     * the value.
     */
    private boolean matchesRule(int ruleIndex, int value, int month, boolean isLeapYear) {
        ValueMatcher rule = rules[ruleIndex];
        return rule instanceof DayOfMonthMatcher ?
                ((DayOfMonthMatcher) rule).matchDay(value, month, isLeapYear) :
                rule.match(value);
    }
    private boolean matchesFields(int field0, int field1, int field2, int field3,
                                  int field4, int field5, int field6) {
        // Check field0 if non-negative
        if (field0 >= 0 && !rules[0].match(field0)) {
            return false;
        }

        // Check field1
        if (!rules[1].match(field1)) {
            return false;
        }

        // Check field2
        if (!rules[2].match(field2)) {
            return false;
        }

        // Check field3 with leap year consideration
        if (!matchesRule(3, field3, field4, Year.isLeap(field6))) {
            return false;
        }

        // Check field4
        if (!rules[4].match(field4)) {
            return false;
        }

        // Check field5
        if (!rules[5].match(field5)) {
            return false;
        }

        // Check field6
        return rules[6].match(field6);
    }

    /**
     * The array needs at least seven elements; a shorter one throws ArrayIndexOutOfBoundsException
     * before any rule runs.
     */
    public boolean matches(int[] array) {
        return matchesFields(array[0], array[1], array[2], array[3], array[4], array[5], array[6]);
    }
}

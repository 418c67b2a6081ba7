/*
 * Checks that belongCalendar excludes both ends of an opening range: for hours parsed from
 * "09:00-17:00", 09:00 and 17:00 count as outside, while 09:01 and 16:59, one minute in from each
 * end, count as inside.
 */
package com.zentetec.eats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoveFilterTest {
    @Test
    public void aTimeIsInsideOpeningHoursOnlyStrictlyBetweenTheirEnds() {
        loveFilter filter = new loveFilter();
        timePair hours = new timeProcess().StringToTimePair("09:00-17:00");
        assertFalse(filter.belongCalendar(filter.GetTimeNow(9, 0), hours.sTime, hours.eTime));
        assertTrue(filter.belongCalendar(filter.GetTimeNow(9, 1), hours.sTime, hours.eTime));
        assertTrue(filter.belongCalendar(filter.GetTimeNow(16, 59), hours.sTime, hours.eTime));
        assertFalse(filter.belongCalendar(filter.GetTimeNow(17, 0), hours.sTime, hours.eTime));
    }
}

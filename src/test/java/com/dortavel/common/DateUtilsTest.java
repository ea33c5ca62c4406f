/*
 * Checks the date helpers and the joiner against fixed inputs: one local time given as
 * milliseconds or as seconds, relative texts with an empty pattern, and joining lists with and
 * without null skipping.
 */
package com.dortavel.common;

import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.text.Joiner;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Rules the list screens' time texts and the API's id lists rest on. */
public class DateUtilsTest {

    @Test
    public void secondsAndMillisecondsGiveTheSameDate() {
        Calendar c = Calendar.getInstance();
        // clear() drops every field, including milliseconds, so the instant is exactly
        // 14:05:00.000 local time and parsing the minute-precision text can equal it.
        c.clear();
        c.set(2016, Calendar.MARCH, 7, 14, 5, 0);
        long ms = c.getTimeInMillis();
        assertEquals("2016-03-07", DateUtils.formatDate(ms));
        assertEquals("2016-03-07", DateUtils.formatDate(String.valueOf(ms / 1000)));
        assertEquals("2016-03-07 14:05", DateUtils.formatDateTime(ms / 1000));
        assertEquals(ms, DateUtils.toTimestamp("2016-03-07 14:05"));
        // 2016 is a leap year, so Feb 28 to Mar 2 runs 28 → 29 → 1 → 2, which is three days.
        assertEquals("3", DateUtils.daysBetween("2016-02-28", "2016-03-02"));
    }

    @Test
    public void emptyPatternGivesFriendlyTime() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.formatTime(now - 10_000, ""));
        assertEquals("5分钟前", DateUtils.formatTime(now - 5 * 60_000, ""));
        assertEquals("2016-03-07", DateUtils.getFriendlyTime("2016-03-07 14:05:00", ""));
    }

    @Test
    public void joinerSkipsNullsOnlyWhenAsked() {
        assertEquals("1,2", Joiner.on(',').skipNulls().join(Arrays.asList(1, null, 2)));
        assertEquals("1,null,2", Joiner.on(",").join(new Object[]{1, null, 2}));
    }
}

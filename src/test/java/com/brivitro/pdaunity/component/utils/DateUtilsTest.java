package com.brivitro.pdaunity.component.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Dates as the upload, query and login code read them, on the server time that login hands to
 * TimeManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    /** TimeManager is shared by every test in this JVM: back to the device clock. */
    @After
    public void resetClock() {
        TimeManager.getInstance().setTime(android.os.SystemClock.elapsedRealtime());
    }

    @Test
    public void formatsAndDayWindowsFollowServerTime() {
        long server = DateUtils.toSimpleTimeStamp("2024-03-05 08:09:10");
        TimeManager.getInstance().setTime(server);
        long now = TimeManager.getInstance().getTime();

        // upload scan time, detail rows, car sign suffixes, export file names
        assertEquals("20240305080910", DateUtils.getYmdhms(now));
        assertEquals("2024-03-05 08:09:10", DateUtils.getSpecYmdHms(now));
        assertEquals("240305080910", DateUtils.getyyMMddHHmmss(now));
        assertEquals("2403050809", DateUtils.getyyMMddHHmm(now));
        assertEquals("20240305", DateUtils.getYmd(now));
        assertEquals("2024年03月05日", DateUtils.getChineseYmd(now));
        assertEquals("", DateUtils.getSpecYmdHms((Long) null));

        // query windows: today, yesterday, the day before
        long today = DateUtils.toSimpleTimeStamp("2024-03-05 00:00:00");
        assertEquals(today, DateUtils.getTodayStartTime());
        assertEquals(today + 24 * 3600_000L - 1, DateUtils.getTodayEndTime());
        assertEquals(DateUtils.toSimpleTimeStamp("2024-03-04 00:00:00"), DateUtils.getYesterDayStartTime());
        assertEquals(today - 1, DateUtils.getYesterDayEndTime());
        assertEquals(DateUtils.toSimpleTimeStamp("2024-03-03 23:59:59") + 999, DateUtils.getDayEndTime(-2));
        // the dispatch split at 14:00 and the repeat windows
        assertEquals(DateUtils.toSimpleTimeStamp("2024-03-05 14:00:00"), DateUtils.getTimeByHour(14));
        assertEquals(now - 2 * 3600_000L, DateUtils.getBeforeTimeByHour(2));
        assertEquals(now - 30 * 60_000L, DateUtils.getBeforeTimeByMinutes(30));
        assertEquals("20240301", DateUtils.getYmd(DateUtils.getTimeByDay(4)));

        // the query screen's picker text is not zero-padded
        assertEquals(DateUtils.toSimpleTimeStamp("2024-03-05 09:07:00"), DateUtils.toSimpleTimeStamp("2024-3-5 9:7:00"));
        // server text that does not parse leaves no time
        assertEquals(0, DateUtils.toSimpleTimeStamp("2024/03/05"));
        assertEquals(0, DateUtils.toSimpleTimeStamp(null));
    }
}

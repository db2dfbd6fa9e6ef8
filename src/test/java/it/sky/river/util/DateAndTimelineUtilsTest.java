package it.sky.river.util;

import static org.junit.Assert.assertEquals;

import app.EpgEvent;

import android.app.Application;
import android.provider.Settings;

import it.sky.river.util.timeline.TimelineUtils;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateAndTimelineUtilsTest {

    private static final ZoneId ROME = ZoneId.of("Europe/Rome");
    private TimeZone savedZone;
    private DateTimeZone savedJodaZone;

    @Before
    public void setZone() {
        savedZone = TimeZone.getDefault();
        savedJodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ROME));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Rome"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
        DateTimeZone.setDefault(savedJodaZone);
    }

    private static long seconds(int day, int hour, int minute) {
        return ZonedDateTime.of(2024, 3, day, hour, minute, 0, 0, ROME).toEpochSecond();
    }

    @Test
    public void formatsDatesAndVodProgress() {
        long millis = (seconds(15, 21, 47) + 10) * 1000L;
        assertEquals("15/03/2024", DateUtils.formatDDMMYYYY(millis));
        assertEquals("21:47", DateUtils.formatHHmm(millis));
        assertEquals("21:47", DateUtils.formatTimeMillis(millis, DateUtils.DateFormats.HHMM));
        assertEquals(50, DateUtils.getProgressPercByVOD(30 * 60, 60));
        assertEquals(0, DateUtils.getProgressPercByVOD(30 * 60, 0));
    }

    @Test
    public void timetableRunsInHalfHourSlotsFromTheCurrentSlotToMidnight() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");

        TimelineUtils.TimeTableInfo info = TimelineUtils.getTimeTableInfo(app, seconds(15, 21, 47) + 10);

        assertEquals(seconds(15, 21, 30), info.startTimeSecs);
        assertEquals(seconds(16, 0, 0), info.endTimeSecs);
        assertEquals(5, info.mCalendarLabels.length);
        TimelineUtils.EpgTime last = info.mCalendarLabels[4];
        assertEquals("23:30", last.textTime);
        assertEquals(seconds(15, 23, 30) * 1000L, last.startTimeMilliSecs);
        assertEquals(seconds(16, 0, 0) * 1000L, last.endTimeMilliSecs);
        assertEquals("21:30", info.mCalendarLabels[0].textTime);
    }

    @Test
    public void purgeDropsEventsWhoseLiveEndIsNotAfterTheServerTime() {
        EpgEvent ended = new EpgEvent();
        ended.setTimeout(1000L);
        EpgEvent endsNow = new EpgEvent();
        endsNow.setTimeout(2000L);
        EpgEvent live = new EpgEvent();
        live.setTimeout(2001L);
        EpgEvent noEnd = new EpgEvent();
        List<EpgEvent> kept = DateUtils.purgeEPGEventEndLiveDateByServerTime(
                Arrays.asList(ended, endsNow, live, noEnd), 2000L);
        assertEquals(Arrays.asList(live, noEnd), kept);
    }
}

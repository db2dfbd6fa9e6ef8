package it.sky.river.util.timeline;

import android.content.Context;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TimelineUtils {

    private static final long HALF_HOUR_MILLIS = 30 * 60 * 1000L;

    public static class EpgTime {
        public String textTime;
        public long startTimeMilliSecs;
        public long endTimeMilliSecs;
    }

    public static class TimeTableInfo {
        public long startTimeSecs;
        public long endTimeSecs;
        public EpgTime[] mCalendarLabels;
    }

    private TimelineUtils() {
    }

    /**
     * Builds the half-hour slots of the timeline, from the slot that holds the given server time
     * to the end of that day.
     */
    public static TimeTableInfo getTimeTableInfo(Context context, long serverTimeSecs) {
        long nowMillis = serverTimeSecs * 1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) < 30 ? 0 : 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startMillis = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long endMillis = calendar.getTimeInMillis();

        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        List<EpgTime> slots = new ArrayList<EpgTime>();
        for (long slotStart = startMillis; slotStart < endMillis; slotStart += HALF_HOUR_MILLIS) {
            EpgTime slot = new EpgTime();
            slot.startTimeMilliSecs = slotStart;
            slot.endTimeMilliSecs = slotStart + HALF_HOUR_MILLIS;
            slot.textTime = timeFormat.format(slotStart);
            slots.add(slot);
        }

        TimeTableInfo info = new TimeTableInfo();
        info.startTimeSecs = startMillis / 1000L;
        info.endTimeSecs = endMillis / 1000L;
        info.mCalendarLabels = slots.toArray(new EpgTime[slots.size()]);
        return info;
    }
}

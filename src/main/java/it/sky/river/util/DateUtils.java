package it.sky.river.util;

import app.EpgEvent;
import app.keys.RiverSession;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public final class DateUtils {

    public enum DateFormats {
        DDMMMM("dd MMMM"),
        HHMM("HH:mm");

        private final String pattern;

        DateFormats(String pattern) {
            this.pattern = pattern;
        }
    }

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormat.forPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DD_MMMM_YYYY = DateTimeFormat.forPattern("dd MMMM yyyy");
    private static final DateTimeFormatter DD_MMMM = DateTimeFormat.forPattern("dd MMMM");
    private static final DateTimeFormatter GG_MMMM = DateTimeFormat.forPattern("EEEE dd MMMM");
    private static final DateTimeFormatter HH_MM = DateTimeFormat.forPattern("HH:mm");

    private DateUtils() {
    }

    public static String formatDDMMYYYY(long timeMillis) {
        return DD_MM_YYYY.print(timeMillis);
    }

    public static String formatDDMMMMYYYY(long timeMillis) {
        return DD_MMMM_YYYY.print(timeMillis);
    }

    public static String formatddMMMM(long timeMillis) {
        return DD_MMMM.print(timeMillis);
    }

    public static String formatGGMMMM(long timeMillis) {
        return GG_MMMM.print(timeMillis);
    }

    public static String formatHHmm(long timeMillis) {
        return HH_MM.print(timeMillis);
    }

    public static String formatTimeMillis(long timeMillis, DateFormats format) {
        return DateTimeFormat.forPattern(format.pattern).print(timeMillis);
    }

    /**
     * @param progressSeconds seconds already watched
     * @param durationMinutes length of the content in minutes
     * @return the watched part, from 0 to 100
     */
    public static int getProgressPercByVOD(long progressSeconds, long durationMinutes) {
        if (durationMinutes <= 0) {
            return 0;
        }
        return (int) (progressSeconds * 100 / (durationMinutes * 60));
    }

    public static String getMovieDurationLabelByMinutes(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "'";
        }
        return hours + "h " + rest + "'";
    }

    public static List<EpgEvent> purgeEPGEventEndLiveDateByServerTime(List<EpgEvent> items, long serverTime) {
        if (items == null) {
            return null;
        }
        List<EpgEvent> result = new ArrayList<>();
        for (EpgEvent item : items) {
            if (item.getTimeout() <= 0 || item.getTimeout() > serverTime) {
                result.add(item);
            }
        }
        return result;
    }

    public static List<EpgEvent> purgeExpiredDbItemByServerTime(List<EpgEvent> items) {
        if (items == null) {
            return null;
        }
        long serverTime = RiverSession.getInstance().getStartTimeSeconds();
        List<EpgEvent> result = new ArrayList<>();
        for (EpgEvent item : items) {
            if (item.getExpiry() <= 0 || item.getExpiry() > serverTime) {
                result.add(item);
            }
        }
        return result;
    }

    public static List<EpgEvent> purgeFinishedEpgEventByServerTime(List<EpgEvent> items) {
        return purgeEPGEventEndLiveDateByServerTime(items, RiverSession.getInstance().getStartTimeSeconds());
    }
}

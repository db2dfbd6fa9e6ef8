package app.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.EpgEvent;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.SearchItem;
import it.sky.river.ui.custom.ContentViewHorizontal;
import it.sky.river.util.DateUtils;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SearchItemBinder extends RiverItemHolder<SearchItem> {
    public static final int containerViewId = Logger2.generateViewId();

    private ContentViewHorizontal contentRow;
    private String description;
    private String title;
    private String genre;
    private String durationDesc;
    private String parentalControlDesc;
    private String airTimeText;

    public SearchItemBinder(BaseAdapter adapter) {
        super(adapter);
    }

    private ScheduleEvent resolveItem(SearchItem searchItem) {
        ScheduleEvent calendarEvent = searchItem.getItem();
        if (calendarEvent == null) {
            if (searchItem.getEpgEvent() != null) {
                calendarEvent = searchItem.getEpgEvent().getDevice();
            } else {
                calendarEvent = null;
            }
        }
        return calendarEvent;
    }

    private void bindEpgEvent(ViewGroup inflated, SearchItem searchItem, EpgEvent epgEvent)
            throws NoSuchMethodException, IllegalAccessException {
        ratingBar.setVisibility(View.GONE);
        ratingDivider.setVisibility(View.GONE);
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(DateUtils.formatGGMMMM(epgEvent.getExpiry() * 1000L)
                + lookUpString(StringDecoder.decodeWithThreeKeys("", '\u0013', '\u00cd', '\u0002'), '\u0016', '\u0005')
                + DateUtils.formatHHmm(epgEvent.getExpiry() * 1000L)
                + lookUpString(StringDecoder.decodeWithTwoKeys("", '\u0080', '\u0005'), '=', '\u00b4', '\u0002'));
        durationDivider.setVisibility(View.VISIBLE);
        subSynopsisView.setVisibility(View.GONE);
        durationDivider.setText(epgEvent.getChannel().getChannelName());
        episodeCounterDivider.setVisibility(View.GONE);
        episodeCounter.setVisibility(View.GONE);
    }

    private void bindPlaceholderState(View inflated, ScheduleEvent calendarEvent)
            throws NoSuchMethodException, IllegalAccessException {
        ratingBar.setVisibility(View.GONE);
        durationView.setText(airTimeText);
        ratingDivider.setVisibility(View.GONE);
        synopsisView.setText(title
                + lookUpString(StringDecoder.decodeWithTwoKeys("", '\u00dc', '\u0003'), '\u00c0', '\u0005')
                + airTimeText);
        episodeCounterDivider.setVisibility(View.GONE);
        episodeCounter.setVisibility(View.GONE);
    }

    private void bindAvailability(View inflated, ScheduleEvent calendarEvent)
            throws NoSuchMethodException, IllegalAccessException {
        durationView.setText(airTimeText);
        synopsisView.setText(title
                + lookUpString(StringDecoder.decodeWithThreeKeys("", '\u00b7', '\u00b5', '\u0001'), '\u0085', '\0')
                + airTimeText);
        dateView.setVisibility(View.VISIBLE);
        dateDivider.setVisibility(View.VISIBLE);
        ratingBar.setVisibility(View.GONE);
        ratingDivider.setVisibility(View.GONE);
        durationView.setText(durationDesc);
        episodeCounterDivider.setVisibility(View.GONE);
        episodeCounter.setVisibility(View.GONE);
        dateView.setText(DateUtils.formatDDMMMMYYYY(calendarEvent.getEpgEvent().getExpiry() * 1000L) +
                lookUpString(StringDecoder.decodeWithTwoKeys("", '\u00cf', '\u0004'), '\u00a8', '\0') +
                DateUtils.formatHHmm(calendarEvent.getEpgEvent().getExpiry() * 1000L));
        subSynopsisView.setText(inflated.getContext().getString(R.string.available_until, DateUtils.formatddMMMM(calendarEvent.getEpgEvent().getTimeout() * 1000L)));
    }


    private void loadPoster(SearchItem searchItem, String url, int position) {
        contentRow.customOpSetLoadingBackground(url, position, adapter);
    }

    private EpgEvent findEpgEvent(SearchItem searchItem) {
        return searchItem.getEpgEvent();
    }

    private void bindByStatus(ViewGroup inflated, SearchItem searchItem, ScheduleEvent calendarEvent)
            throws NoSuchMethodException, IllegalAccessException {
        if (calendarEvent.getRecording().getStatus().equalsIgnoreCase(
                lookUpString(StringDecoder.decodeWithTwoKeys("", '\u00c0', '\u0001'), '\u00b1', '&', '\0'))) {
            bindRatedState(inflated, calendarEvent);
        } else if (calendarEvent.getRecording().getStatus().equalsIgnoreCase(
                lookUpString(StringDecoder.decodeWithTwoKeys("", '\u00f3', '\u0005'), '\u00c7', '\u0001'))) {
            bindScheduleTime(inflated, calendarEvent);
        } else if (calendarEvent.getRecording().getStatus().equalsIgnoreCase(
                lookUpString(StringDecoder.decodeWithThreeKeys("", '\u00de', 'x', '\u0003'), '\u0083', '\u0002'))) {
            bindAvailability(inflated, calendarEvent);
        } else if (calendarEvent.getRecording().getStatus().equalsIgnoreCase(
                lookUpString(StringDecoder.decodeWithTwoKeys("", '\u00ab', '\u0004'), '\u0092', 'y', '\u0003'))) {
            bindPlaceholderState(inflated, calendarEvent);
        } else if (calendarEvent.getRecording().getStatus().equalsIgnoreCase(
                lookUpString(StringDecoder.decodeWithThreeKeys("", ':', '@', '\u0002'), '\u0095', '\u0004'))) {
            bindUpcomingState(inflated, calendarEvent);
        }
        if (
                calendarEvent != null &&
                        calendarEvent.getRecording().getStatus().equalsIgnoreCase(
                                lookUpString(StringDecoder.decodeWithTwoKeys("", ';', '\u0001'), '\u00f8', '5', '\u0002')
                        )
                ) {
            infoBox.setVisibility(View.INVISIBLE);
        }
        durationDivider.setText(null);
        durationDivider.setVisibility(View.GONE);
    }

    private void bindUpcomingState(View inflated, ScheduleEvent calendarEvent) {
        infoBox.setVisibility(View.INVISIBLE);
        ratingBar.setVisibility(View.VISIBLE);
        durationView.setText(durationDesc);
        synopsisView.setText(description);
        ratingDivider.setVisibility(durationDesc.trim()
                .equals("") ? View.GONE : View.VISIBLE);
        episodeCounterDivider.setVisibility(View.GONE);
        episodeCounter.setVisibility(View.GONE);
    }

    private void bindRatedState(View inflated, ScheduleEvent calendarEvent) {
        ratingBar.setVisibility(View.VISIBLE);
        durationView.setText(durationDesc);
        synopsisView.setText(description);
        ratingDivider.setVisibility(durationDesc.trim()
                .equals("") ? View.GONE : View.VISIBLE);
        dateView.setVisibility(View.GONE);
        dateDivider.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);
        ratingDivider.setVisibility(View.VISIBLE);
        episodeCounterDivider.setVisibility(View.GONE);
        episodeCounter.setVisibility(View.GONE);
        if (RiverSession.getInstance().getProgressRatios().containsKey(calendarEvent.getId())) {
            ratingBar.setRating(RiverSession.getInstance().getProgressRatios().get(calendarEvent.getId()));
        } else {
            ratingBar.setRating(0);

        }
        subSynopsisView.setText(inflated.getContext().getString(R.string.available_until, DateUtils.formatDDMMYYYY(calendarEvent.getEndTime() * 1000L)));
    }

    private void bindScheduleTime(View inflated, ScheduleEvent calendarEvent)
            throws NoSuchMethodException, IllegalAccessException {
        ratingBar.setVisibility(View.VISIBLE);
        durationView.setText(durationDesc);
        synopsisView.setText(description);
        ratingDivider.setVisibility(durationDesc.trim()
                .equals("") ? View.GONE : View.VISIBLE);
        String msg;
        try {
            msg = lookUpString(StringDecoder.decodeWithTwoKeys("", '\u00b8', '\u0002'), '\u008f', '\u0003')
                    + (Integer.parseInt(calendarEvent.getChannelNumber()) <= 9 ? ""
                    : lookUpString(StringDecoder.decodeWithTwoKeys("", 'v', '\u0005'), '\u00cc', '\u0005'))
                    + calendarEvent.getChannelNumber();

        } catch (NumberFormatException e) {
            msg = lookUpString(StringDecoder.decodeWithThreeKeys("", '\u008e', '~', '\u0003'), '\t', '\u00f9', '\u0001')
                    + calendarEvent.getChannelNumber();
        }
        episodeCounterDivider.setVisibility(View.VISIBLE);
        episodeCounter.setVisibility(View.VISIBLE);
        episodeCounter.setText(msg);
        dateView.setVisibility(View.GONE);
        dateDivider.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);
        ratingDivider.setVisibility(View.VISIBLE);
        if (RiverSession.getInstance().getProgressRatios().containsKey(calendarEvent.getId())) {
            ratingBar.setRating(RiverSession.getInstance().getProgressRatios().get(calendarEvent.getId()));
        } else {
            ratingBar.setRating(0);
        }

        subSynopsisView.setText(inflated.getContext().getString(R.string.available_until, DateUtils.formatDDMMYYYY(calendarEvent.getEndTime() * 1000L)));
    }

    private void createContentRow(ViewGroup inflated) throws NoSuchMethodException, IllegalAccessException {
        Context ctx = inflated.getContext();
        contentRow = new ContentViewHorizontal(ctx,
                lookUpString(StringDecoder.decodeWithTwoKeys("", '\u00ca', '\u0002'), '\u00f3', '\u0004')
                        + Integer.toHexString(inflated.getContext()
                        .getResources()
                        .getColor(R.color.background_home_button)), null);
        contentRow.setId(containerViewId);
        imageContainer.addView(contentRow);

    }

    @Override
    public void bindItem(ViewGroup inflated, SearchItem searchItem, int positionAt, Object... extraArgs)
            throws IllegalAccessException, NoSuchMethodException {

        super.bindItem(inflated, searchItem, positionAt, extraArgs);
        createContentRow(inflated);

        String url;
        if (searchItem.getEpgEvent() != null) {
            url = ImageUtils.createURLfromResource(searchItem.getEpgEvent()
                    .getImageId(), lookUpString(StringDecoder.decodeWithThreeKeys("", '^', '\u00e7', '\0'), ']', '\u0001'));
        } else {
            url = ImageUtils.createURLfromResource(searchItem.getLocandinaUrl(),
                    lookUpString(StringDecoder.decodeWithTwoKeys("", '\u001b', '\u0005'), 'C', '\u0004'));
        }

        description = searchItem.getDetail() != null ? searchItem.getDetail().getDescription() : "";
        title = searchItem.getTitle();
        genre = searchItem.getGenre();
        durationDesc = searchItem.getDurationDesc();
        parentalControlDesc = searchItem.getParentalControlDesc();
        genreView.setText(genre);

        titleView.setText(title);
        synopsisView.setText(description);
        durationView.setText(durationDesc);
        parentView.setText(parentalControlDesc);
        durationDivider.setVisibility(parentalControlDesc.trim()
                .equals("") ? View.GONE : View.VISIBLE);
        ScheduleEvent calendarEvent = resolveItem(searchItem);
        EpgEvent epgEvent = findEpgEvent(searchItem);
        if (calendarEvent != null) {
            airTimeText = DateUtils.formatTimeMillis(calendarEvent.getStartTime() * 1000L,
                    DateUtils.DateFormats.DDMMMM) +
                    lookUpString(StringDecoder.decodeWithThreeKeys("", '\u0090', '\u0080', '\0'), '1', '\u00e0', '\0') +
                    DateUtils.formatTimeMillis(calendarEvent.getStartTime() * 1000L, DateUtils.DateFormats.HHMM);
            bindByStatus(inflated, searchItem, calendarEvent);
        } else if (epgEvent != null) {
            bindEpgEvent(inflated, searchItem, epgEvent);
        }
        loadPoster(searchItem, url, positionAt);

    }

    @Override
    public void clearViews() {
        imageContainer.removeAllViews();
        genreView.setText("");
        synopsisView.setText("");
        subSynopsisView.setText("");
        dateView.setText("");
        titleView.setText("");
        durationView.setText("");
        parentView.setText("");
    }

    @Override
    public void styleViews(Context context) {
        removeContainer.setVisibility(View.GONE);
        parentView.setVisibility(View.VISIBLE);
        ratingBar.setVisibility(View.VISIBLE);
        durationDivider.setVisibility(View.GONE);
        ratingDivider.setVisibility(View.GONE);
        dateDivider.setVisibility(View.GONE);
    }

    // Invokes the static EncodedStrings method with the given name, passing "" followed by the keys.
    private static String lookUpString(String methodName, char... keys)
            throws NoSuchMethodException, IllegalAccessException {
        Class<?>[] parameterTypes = new Class<?>[keys.length + 1];
        Object[] arguments = new Object[keys.length + 1];
        parameterTypes[0] = String.class;
        arguments[0] = "";
        for (int i = 0; i < keys.length; i++) {
            parameterTypes[i + 1] = char.class;
            arguments[i + 1] = keys[i];
        }
        Method method = EncodedStrings.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        }
    }

    // Rethrows the cause unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

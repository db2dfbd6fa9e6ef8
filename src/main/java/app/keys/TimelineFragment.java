package app.keys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import helpers.StringDecoder;

import com.google.android.gms.cast.framework.CastContext;

import it.sky.river.PlayerActivity;
import it.sky.river.R;
import it.sky.river.RiverApplication;
import it.sky.river.RiverLandingActivity;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.epg.EPGView;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.OnAir;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.net.model.TicketItem;
import it.sky.river.ui.custom.timeline.TimelineLiveEventsContainer;
import it.sky.river.util.ImageUtils;
import it.sky.river.util.timeline.TimelineUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import river.RiverItemInfo;

/**
 * Timeline screen fragment. Contains the epg view and the live events section.
 */
public class TimelineFragment extends DataLoadFragment implements ErrorDialogFragment2.ErrorDialogListener {
    /**
     * Used for the pin activity code
     */
    private static final int REQUEST_PARENTAL_PIN = 1;

    /**
     * Used for the login activity code
     */
    private static final int REQUEST_LOGIN = 2;

    private LinkedHashMap<TimelineChannel, List<TimelineEvent>> eventsByChannel;

    private int lastChannelCount;
    private int refreshMinutes;
    private String contentType;
    private String timelineId;
    private String channelName;

    private EPGView epgView;
    private ImageView progressBar;

    private Handler handler;
    private Runnable refreshTimetableTask;
    private Runnable refreshTimelineTask;
    private TimelineUtils.TimeTableInfo timeTableInfo;
    private boolean showPassSection;

    private Button passAppButton;
    private TextView sectionTitle;
    private TextView passActivateView;
    private ViewGroup liveEventSection;
    private List<TimelineChannel> pendingChannels;

    private RiverLandingActivity landingActivity;

    private EventHandler dataCallback;
    private Map<String, MyRiverWrapperItem> wrapperItems;
    private TimelineLiveEventsContainer liveEventsContainer;
    private long lastRefreshMillis;

    public static final String EMPTY = "";

    private int refreshCount;
    private TimelineChannel selectedChannel;
    private List<TimelineChannel> allChannels;
    private TimelineEvent selectedEvent;

    public TimelineFragment() throws Throwable {
        contentType = resolve(StringDecoder.decodeExtended("", '\u001e', '\u00db', '\u0002'), '\u00f3', '\u0001');
        lastRefreshMillis = 0L;
        refreshTimetableTask = new RefreshTimetableTask();
        refreshTimelineTask = new RefreshTimelineTask();
        dataCallback = new EventsLoadCallback();
        allChannels = new ArrayList<>();
        wrapperItems = new LinkedHashMap<>();
    }


    private void sendRefreshBroadcast() {
        String name = resolve(StringDecoder.decodeExtended("", ',', '4', '\0'), '}', '\u0004');
        Intent refreshIntent = new Intent(name);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshIntent);
    }

    private boolean isRefreshAllowed() {
        AppUtils.log(resolveExtended(StringDecoder.decode("", '\u00c1', '\u0003'), 's', '9', '\0')
                + lastRefreshMillis);
        long now = SystemClock.elapsedRealtime();
        AppUtils.log(resolveExtended(StringDecoder.decodeExtended("", '\u007f', '?', '\u0001'),
                '\u00d4', '\u00c8', '\u0001') + now);
        long diff = (now - lastRefreshMillis);
        lastRefreshMillis = now;

        AppUtils.log(resolveExtended(StringDecoder.decode("", '\u00eb', '\u0005'), '\u0088', '%', '\u0003')
                + diff);

        if (diff < 1500L) {
            AppUtils.log(resolve(StringDecoder.decodeExtended("", '\u00f9', '"', '\0'), '\u00be', '\u0005'));
            return false;
        } else {
            AppUtils.log(resolveExtended(StringDecoder.decode("", '\u00c1', '\u0002'), '[', '\u0093', '\u0003'));
        }
        return true;
    }

    private void requestStreamUrl(final PlayerVodItem item) {
        SocialRequestManager.getInstance().sendLink(resolve(StringDecoder.decode("", '\r', '\u0005'), '\'', '\0'),
                contentType,
                new ApiCallback() {
                    @Override
                    public void onCode7(int code) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                            ErrorDialogFragment2 dialog = ErrorDialogFragment2.
                                                    newInstanceWithMessage(
                                                            AppUtils.getText(code));
                                            dialog.show(getActivity().
                                                    getSupportFragmentManager(), resolve(StringDecoder.
                                                    decodeExtended("", '\u00d4', '\r', '\u0002'), '\u00ba', '\u0003'));
                                            } catch (Throwable thrown) {
                                                throw TimelineFragment.<RuntimeException>sneakyThrow(thrown);
                                            }
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onStringResult(final String result) throws IllegalAccessException, NoSuchMethodException {
                        super.onStringResult(result);
                        SocialRequestManager.getInstance().sendFlagged(result,
                                resolve(StringDecoder.decode("", '\u0002', '\u0003'), '\u008f', '\0'),
                                item.getChannelId(),
                                (AppUtils.getPlatformType())
                                        == 2 ? resolveExtended(StringDecoder.decode("", '\u00a3', '\u0001'),
                                        'U', '\u008e', '\0')
                                        : resolveExtended(StringDecoder.decode("", '\u0012', '\u0003'),
                                        '\u00fa', 'N', '\u0001'), false,
                                new ApiCallback() {
                                    @Override
                                    public void onStreamContent4Result(final StreamContent4 response) throws IllegalAccessException, NoSuchMethodException {
                                        super.onStreamContent4Result(response);
                                        // SEND TO CHROMECAST
                                        final GoogleCastMedia castMedia =
                                                new GoogleCastMedia(item.getContentCatalogId(),
                                                        response == null ?
                                                                TimelineFragment.EMPTY : response.getUrl(),
                                                        item.getImageUrl(),
                                                        item.getImageUrl(),
                                                        item.getTitle(),
                                                        item.getDescription(),
                                                        result,
                                                        item.getDuration(),
                                                        response != null && response.getIsHD(),
                                                        true,
                                                        item.getProgress(),
                                                        item.getChannelId(),
                                                        "" + item.getParentalRating(),
                                                        ImageUtils.createURLfromResource(item.getProvider(),
                                                                resolve(StringDecoder.decode("", 'C', '\0'),
                                                                        '\u00c7', '\0')),
                                                        response == null ? null : response.getImg_epg(),
                                                        false
                                                );
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CastManager.loadMedia(castMedia, true);
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onCode32(final int code) {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                            ErrorDialogFragment2 dialog = ErrorDialogFragment2.
                                                                    newInstanceWithMessage(
                                                                            AppUtils.getText(code));
                                                            dialog.show(getActivity().
                                                                            getSupportFragmentManager(),
                                                                    resolve(StringDecoder.decode("", '\u00ef', '\u0001'),
                                                                            'N', '\u0001'));
                                                            } catch (Throwable thrown) {
                                                                throw TimelineFragment.<RuntimeException>sneakyThrow(thrown);
                                                            }
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onFailure14(final Throwable e) {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                            ErrorDialogFragment2 dialog = ErrorDialogFragment2.
                                                                    newInstanceWithMessage(
                                                                            AppUtils.getText(1124));
                                                            dialog.show(getActivity().
                                                                            getSupportFragmentManager(),
                                                                    resolve(StringDecoder.decodeExtended("",
                                                                            '\u007f', ';', '\0'), '\u0080', '\u0001'));
                                                            } catch (Throwable thrown) {
                                                                throw TimelineFragment.<RuntimeException>sneakyThrow(thrown);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure38(Throwable e) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                            ErrorDialogFragment2 dialog = ErrorDialogFragment2.
                                                    newInstanceWithMessage(
                                                            AppUtils.getText(1124));
                                            dialog.show(getActivity().
                                                            getSupportFragmentManager(),
                                                    resolve(StringDecoder.decodeExtended("",
                                                            '\u007f', '\u00a7', '\0'), '\'', '\u0003'));
                                            } catch (Throwable thrown) {
                                                throw TimelineFragment.<RuntimeException>sneakyThrow(thrown);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    public static TimelineFragment newInstance(
            String timelineId, String channelName, String requestUrl, String sectionColor,
            String channelColor, boolean showPassSection, Integer... timelineRefresh) throws Throwable {
        TimelineFragment timelineFragment = new TimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString(resolveExtended(StringDecoder.decodeExtended("", '\u00ed', '\u00c3', '\u0001'),
                'r', '4', '\u0003'), timelineId);
        bundle.putString(resolve(StringDecoder.decodeExtended("", '\u00e7', 'n', '\u0003'), '\u00c0', '\0'),
                sectionColor);
        bundle.putString(resolveExtended(StringDecoder.decode("", '\u0086', '\u0005'),
                '\u00f8', '\u00bd', '\u0003'), requestUrl);
        bundle.putString(resolve(StringDecoder.decode("", '\u000e', '\u0003'), '\u00be', '\u0004'), channelName);
        bundle.putBoolean(resolveExtended(StringDecoder.decodeExtended("", ':', '?', '\u0003'),
                'V', '\u00f0', '\0'), showPassSection);
        bundle.putString(resolveExtended(StringDecoder.decodeExtended("", '\u00ea', 'N', '\u0002'),
                '\u00c2', '\r', '\0'), channelColor);
        if (timelineRefresh != null && timelineRefresh.length > 0) {
            bundle.putInt(resolve(StringDecoder.decode("", 'r', '\u0002'), '^', '\u0002'),
                    timelineRefresh[0]);
        }
        timelineFragment.setArguments(bundle);
        return timelineFragment;
    }

    private void updatePassSection() {
        try {
        if (showPassSection && RiverSession.getInstance().isSynced() &&
                RiverSession.getInstance().selectEarliestTickets().size() > 0) {
            passActivateView.setVisibility(View.VISIBLE);
            passActivateView.setText(RiverSession.getInstance().getMessages().
                    getMessageText(10101));
            String colorValue = getArguments().getString(
                    resolve(StringDecoder.decode("", '\u0016', '\u0002'), 'Q', '\u0003'));
            int color = TextUtils.isEmpty(colorValue) ?
                    Color.parseColor(resolve(StringDecoder.decode("", '\u00a2', '\0'), '\u00e6', '\u0003') +
                            Integer.toHexString(getActivity().getResources().
                                    getColor(R.color.background_home_button))) :
                    Color.parseColor(colorValue);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.bg_menu_selected, null);
            // CREATE your sample drawable then apply color filter
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            passActivateView.setBackground(drawable);
            passActivateView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            try {
                            ArrayList<TicketItem> tickets =
                                    RiverSession.getInstance().selectEarliestTickets();
                            if (tickets != null && tickets.size() > 0) {
                                TicketDialog dialog = TicketDialog.newInstance(
                                        getArguments().getString(resolve(StringDecoder.decodeExtended("",
                                                '\u001a', 'D', '\u0002'), '\u008d', '\u0003')),
                                        tickets.size() > 1, tickets, false, false);

                                dialog.setListener(
                                        new TicketDialog.TicketDialogListener() {
                                            @Override
                                            public void onTicketAction() {
                                                updatePassSection();
                                            }
                                        }
                                );
                                dialog.show(getChildFragmentManager(), TicketDialog.CLASS_NAME);
                            }
                            } catch (Throwable thrown) {
                                throw TimelineFragment.<RuntimeException>sneakyThrow(thrown);
                            }
                        }
                    });
        } else {
            passActivateView.setVisibility(View.GONE);
        }
        } catch (Throwable thrown) {
            throw TimelineFragment.<RuntimeException>sneakyThrow(thrown);
        }
    }

    private boolean checkLandingRestriction() {
        boolean isRestricted = getActivity()
                .getSharedPreferences(AppUtils.getPrefsName(), 0)
                .getBoolean(resolveExtended(StringDecoder.decodeExtended("", '1', ',', '\u0001'),
                        '\u00a3', 'c', '\0'), false) &&
                (AppUtils.getPlatformType()) == 2;
        if (isRestricted) {
            Intent errorIntent = new Intent();
            errorIntent.setAction(resolveExtended(StringDecoder.decodeExtended("", '\u0003', 'B', '\0'),
                    '\u00f7', 'l', '\u0002'));
            it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
            error.setCode(10017);
            errorIntent.putExtra(resolveExtended(StringDecoder.decode("", '4', '\u0005'),
                    '\u008c', ';', '\u0001'), error);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(errorIntent);
        }
        return isRestricted;
    }

    private void showParentalPinIfNeeded(TimelineEvent event) {
        SharedPreferences preferences = getActivity().
                getSharedPreferences(AppUtils.getPrefsName(), 0);
        int threshold = preferences.getInt(
                resolve(StringDecoder.decode("", '\u008d', '\u0004'), '\u00a8', '\u0002'), 6);
        boolean enabled = preferences.getBoolean(
                resolve(StringDecoder.decode("", '\u00f7', '\0'), '\u00c5', '\u0005'), true);
        int age = Integer.parseInt(event.getRegion());

        if (!enabled || age < threshold) {
            final String logMessage = resolve(StringDecoder.decode("", '\u00c3', '\u0002'), ';', '\0');
            AppUtils.logWarning(logMessage);
            refreshTimeline();
        } else {
            final String logMessage = resolve(StringDecoder.decodeExtended("", '\u00b8', '<', '\u0001'),
                    'a', '\u0004');
            AppUtils.log(logMessage);

            ParentalPinDialog pin = new ParentalPinDialog();
            pin.setTargetFragment(this, REQUEST_PARENTAL_PIN);
            pin.show(getFragmentManager(), resolveExtended(StringDecoder.decode("", '_', '\u0001'),
                    '\u00a1', '\u009c', '\u0002'));
        }
    }

    private void showErrorMessage(String title) {
        onSuccess2(dataCallback);
        onError2(23, title);
    }

    private void setupEpg() {
        try {
            PathTable table = new PathTable(buildChannelMap());
            if (getArguments().getString(resolveExtended(StringDecoder.decodeExtended("",
                    '8', '\u0018', '\u0001'), '\u00f9', '5', '\u0001')) != null) {
                epgView.setData(table,
                        getArguments().getString(resolve(StringDecoder.decodeExtended("",
                                '\u00ae', '\u00a2', '\u0001'), 'w', '\u0003')));
            } else {
                epgView.setData(table, resolve(StringDecoder.decodeExtended("", '\u00c4', '\u0017', '\u0002'),
                        '6', '\u0004') +
                        Integer.toHexString(getResources().getColor(R.color.background_home_button)));
            }
            epgView.setReady(true);

            onChannelsBuilt(epgView.getPrograms());
            progressBar.setVisibility(View.GONE);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private void loadTimeline() {
        sectionTitle.setText(AppUtils.getText(10063));
        timeTableInfo = TimelineUtils.getTimeTableInfo(getActivity(),
                RiverSession.getInstance().getStartTimeSeconds());
        epgView.setEpgListener(new EpgListener() {
            @Override
            public void onProgramClicked(int position, int resultCode, ProgramInfo program, boolean selected,
                                         String channelId) {
                if (isRefreshAllowed() && resultCode != -1 && selected && !program.isDisabled()) {
                    TimelineChannel channel = null;
                    for (TimelineChannel c : eventsByChannel.keySet()) {
                        if (c.getSummary().equalsIgnoreCase(channelId)) {
                            channel = c;
                            break;
                        }
                    }
                    for (TimelineEvent event : eventsByChannel.get(channel)) {
                        if (program.getId().equalsIgnoreCase("" + event.getPrefix())) {
                            selectedEvent = event;
                            onEventTapped(selectedEvent);
                        }
                    }
                }
            }

            @Override
            public void onChannelClicked(int position, ItemInfo channel) {
                if (isRefreshAllowed() && epgView.getChannelPositions().contains(position)) {
                    Iterator<Integer> iterator = epgView.getChannelPositions().iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Integer channelPosition = iterator.next();
                        if (channelPosition.intValue() == position) {
                            index = epgView.getChannelPositions().indexOf(channelPosition);
                            break;
                        }
                    }
                    selectedEvent = findEvent(epgView.getPrograms().get(index));
                    onEventTapped(selectedEvent);
                }
            }

            @Override
            public void onLoaded() {
                epgView.setReady(true);
            }
        });
    }

    private void setChannels(List<TimelineChannel> channels) {
        pendingChannels = channels;
        selectedChannel = pendingChannels.remove(0);
        onSuccess2(dataCallback);
        onStatus(24, true, selectedChannel.getSummary(),
                String.valueOf(timeTableInfo.startTimeSecs), String.valueOf(timeTableInfo.endTimeSecs));
    }

    private void requestByIds(List<String> ids) {
        if (ids != null && ids.size() > 0) {
            String[] idArray = ids.toArray(new String[ids.size()]);
            onSuccess2(dataCallback);
            onStatus(30, true, idArray);
        } else {
            showErrorMessage(timelineId);
        }
    }

    private void onChannelEventsLoaded(List<TimelineEvent> events) {
        if (pendingChannels.size() != 0) {
            eventsByChannel.put(selectedChannel, events);
            selectedChannel = pendingChannels.remove(0);
            onSuccess2(dataCallback);
            handler.post(new Runnable() {
                public void run() {
                    onStatus(24, true, selectedChannel.getSummary(),
                            String.valueOf(timeTableInfo.startTimeSecs),
                            String.valueOf(timeTableInfo.endTimeSecs));
                }
            });
        }
        eventsByChannel.put(selectedChannel, events);
    }

    private void startPlaybackOrShow(String timelineId) {
        if (AppUtils.isReady(landingActivity)) {
            eventsByChannel = new LinkedHashMap<>();
            showErrorMessage(timelineId);
        } else {
            sendRefreshBroadcast();
        }
    }

    public TimelineEvent findEvent(ProgramInfo program) {
        for (TimelineChannel channel : eventsByChannel.keySet()) {
            if (channel.getSummary().equalsIgnoreCase(program.getChannelId())) {
                List<TimelineEvent> events = eventsByChannel.get(channel);
                for (TimelineEvent event : events) {
                    if (event.getPrefix().equalsIgnoreCase(program.getId())) {
                        return event;
                    }
                }
            }
        }
        return null;
    }

    public void selectEvent(final TimelineEvent epgEvent) throws IllegalAccessException, NoSuchMethodException {
        final String message = resolveExtended(StringDecoder.decode("", '\u00ca', '\u0001'), 'S', '\u00b4', '\0')
                + epgEvent.getNickname();
        AppUtils.logWarning(message);
        selectedEvent = epgEvent;
        onEventTapped(selectedEvent);
    }

    public void refreshTimeline() {
        if (checkLandingRestriction()) {
            return;
        }

        Intent intent = new Intent(resolve(StringDecoder.decodeExtended("", '\u001f', '&', '\u0001'),
                '#', '\u0004'));

        intent.putExtra(resolveExtended(StringDecoder.decode("", '\u00d2', '\u0005'), '\u00f3', 'H', '\u0003'),
                getString(R.string.waiting));

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        SocialRequestManager.getInstance().fetchOnAir(selectedEvent.getNickname(), new ApiCallback() {
            @Override
            public void onOnAirReceived(OnAir response) {
                Intent intent = new Intent(resolve(StringDecoder.decode("", '+', '\u0001'), '\u00e2', '\u0002'));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                RiverSession.getInstance().setOnAirItems(response.getItems());
                RiverSession.getInstance().setItemsOnAir(response.getItems().get(0));

                PlayerVodItem detail = null;

                try {
                    if (selectedEvent.getToken() == null)
                        selectedEvent.setToken(findChannel(selectedEvent.getNickname()));

                    detail = ItemDetailMapper.getInstance().mapWithItemsOnAir(
                            selectedEvent,
                            response.getItems().get(0),
                            selectedEvent.getNickname());
                } catch (NullPointerException e) {
                    detail = ItemDetailMapper.getInstance().mapToDetail(selectedEvent);
                }

                final PlayerVodItem finalDetail = detail;

                if (TimelineFragment.this.getActivity() != null) {
                    TimelineFragment.this.getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (CastContext.getSharedInstance(RiverApplication.getInstance())
                                            .getCastState() == 4) {
                                        requestStreamUrl(finalDetail);
                                    } else {
                                        Intent intent = new Intent(getActivity(),
                                                PlayerActivity.class);
                                        intent.putExtra(resolve(StringDecoder.decode("", '\u00c2', '\u0003'),
                                                ';', '\0'), finalDetail);
                                        intent.putExtra(
                                                resolveExtended(StringDecoder.decodeExtended("",
                                                        '\u00b3', '\u009d', '\0'), '%', 'b', '\u0001'),
                                                resolve(StringDecoder.decode("", '\u00f1', '\u0002'), '7', '\u0004'));
                                        intent.putExtra(
                                                resolveExtended(StringDecoder.decodeExtended("",
                                                        '~', '\u008a', '\0'), '^', 'i', '\u0001'),
                                                getArguments().getString(
                                                        resolveExtended(StringDecoder.decodeExtended("",
                                                                '9', 'l', '\0'), 'E', '\u0019', '\u0002')));
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                super.onOnAirReceived(response);
            }

            @Override
            public void onFailure7(Throwable e) throws IllegalAccessException, NoSuchMethodException {
                Intent intent = new Intent(resolve(StringDecoder.decode("", '\u00af', '\u0001'), '\u00ea', '\u0002'));
                if (getActivity() == null) {
                    return;
                }
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                Intent intentPlayer = new Intent(getActivity(), PlayerActivity.class);
                PlayerVodItem detail = ItemDetailMapper.getInstance().mapToDetail(selectedEvent);
                intentPlayer.putExtra(resolve(StringDecoder.decode("", '\u00b5', '\u0002'), 'f', '\u0002'), detail);
                intentPlayer.putExtra(resolve(StringDecoder.decodeExtended("", 'r', '"', '\0'), '\u008d', '\u0004'),
                        resolve(StringDecoder.decode("", '\u00da', '\0'), '(', '\u0002'));
                intentPlayer.putExtra(resolve(StringDecoder.decode("", '\u009a', '\u0002'), '2', '\u0002'),
                        getArguments().getString(
                                resolve(StringDecoder.decodeExtended("", '\u0081', '\u00ab', '\u0003'),
                                        '\u00b6', '\u0002')));
                startActivity(intentPlayer);
                super.onFailure7(e);
            }

            @Override
            public void onCode25(int code) throws IllegalAccessException, NoSuchMethodException {
                Intent intent = new Intent(resolve(StringDecoder.decode("", '`', '\u0003'), '\u0085', '\u0003'));
                if (getActivity() == null) {
                    return;
                }
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                Intent intentPlayer = new Intent(getActivity(), PlayerActivity.class);
                PlayerVodItem detail = ItemDetailMapper.getInstance().mapToDetail(selectedEvent);
                intentPlayer.putExtra(resolveExtended(StringDecoder.decode("", 'y', '\u0004'),
                        '\u00fd', 'C', '\u0001'), detail);
                intentPlayer.putExtra(resolveExtended(StringDecoder.decode("", '\u0005', '\u0001'),
                                's', '\u008a', '\0'),
                        resolveExtended(StringDecoder.decode("", 'f', '\u0003'), '\u0091', '\u00f3', '\u0002'));
                intentPlayer.putExtra(resolve(StringDecoder.decodeExtended("", '\u00f4', '\u00b0', '\u0001'),
                                'Y', '\u0005'),
                        getArguments().getString(
                                resolve(StringDecoder.decode("", '?', '\0'), '\u00e6', '\u0005')));
                startActivity(intentPlayer);
                super.onCode25(code);
            }
        });
    }

    /**
     * Build a TimelineChannel map with all details & programs.
     *
     * @return the built map.
     */
    public LinkedHashMap<ItemInfo, List<ProgramInfo>> buildChannelMap() throws Throwable {
        LinkedHashMap<ItemInfo, List<ProgramInfo>> channelMap = new LinkedHashMap<>();
        for (TimelineChannel channel : eventsByChannel.keySet()) {
            List<ProgramInfo> programs = new ArrayList<>();
            for (TimelineEvent timelineEvent : eventsByChannel.get(channel)) {
                if (wrapperItems.size() > 0) {
                    boolean isWrapper = false;
                    for (String key : wrapperItems.keySet()) {
                        if (key.equalsIgnoreCase(timelineEvent.getPrefix())) {
                            isWrapper = true;
                            break;
                        }
                    }
                    programs.add(toProgramInfo(timelineEvent, isWrapper));
                } else {
                    programs.add(toProgramInfo(timelineEvent, false));
                }
            }
            channelMap.put(toItemInfo(channel), programs);
        }
        return channelMap;
    }

    /**
     * Find channel by id.
     *
     * @param channelId the id of the channel to look up.
     * @return the channel with given id, or null if it doesn't exist.
     */
    public TimelineChannel findChannel(String channelId) {
        for (TimelineChannel channel : allChannels) {
            if (channel.getSummary().equalsIgnoreCase(channelId)) {
                return channel;
            }
        }
        return null;
    }

    @Override
    public void onRetry(ErrorDialogFragment2 dialog) {
        landingActivity.onBackPressed();
    }

    public void onChannelsBuilt(List<ProgramInfo> eventsMetadata) {
        List<TimelineEvent> events = new ArrayList<>();
        for (ProgramInfo programInfo : eventsMetadata) {
            TimelineEvent timelineEvent = findEvent(programInfo);
            if (timelineEvent != null) {
                events.add(timelineEvent);
            }
        }

        setChannelEvents(events);
    }

    /**
     * Provides everything related to  program info.
     *
     * @param event     the timeline event where to get metadata.
     * @param isWrapper if the extra metadata object was obtained before.
     * @return the filled program info object.
     */
    public ProgramInfo toProgramInfo(TimelineEvent event, boolean isWrapper) {
        ProgramInfo programInfo = null;

        if (event.getDevice() != null) {
            programInfo = new ProgramInfo(
                    event.getPrefix(),
                    event.getTimeout() * 1000L,
                    event.getExpiry() * 1000L,
                    event.getSuffix(),
                    !event.isEnabled(),
                    event.getRegion(),
                    event.getPath(),
                    event.getNickname(),
                    event.getDevice().getPlatform(),
                    isWrapper);

        } else {
            programInfo = new ProgramInfo(
                    event.getPrefix(),
                    event.getTimeout() * 1000L,
                    event.getExpiry() * 1000L,
                    event.getSuffix(),
                    !event.isEnabled(),
                    event.getRegion(),
                    event.getPath(),
                    event.getNickname(),
                    null,
                    isWrapper);
        }
        return programInfo;
    }

    /**
     * Called when a tapable area has been tapped.
     *
     * @param event the tapped event.
     */
    public void onEventTapped(TimelineEvent event) {
        if (!RiverSession.getInstance().isSynced()) {
            final LoginDialogFragment dialog = LoginDialogFragment.newInstance();

            dialog.setTargetFragment(this, REQUEST_LOGIN);
            dialog.show(getFragmentManager(),
                    resolveExtended(StringDecoder.decode("", '\u0003', '\u0004'), '\u00db', '\u001c', '\u0001'));
        } else {
            showParentalPinIfNeeded(event);
        }
    }

    /**
     * Transforms from timeline channel object to the expected ItemInfo object.
     *
     * @param channel the TimelineChannel object.
     * @return the built ItemInfo object.
     */
    public ItemInfo toItemInfo(TimelineChannel channel) throws Throwable {
        String logo = ImageUtils.createURLfromResource(channel.getLogo(),
                resolveExtended(StringDecoder.decode("", '=', '\u0001'), '\u00b6', '\u0014', '\0'));
        return new ItemInfo(logo, channel.getLabel(), channel.getSummary());
    }

    /**
     * Set channel events in epg view.
     *
     * @param events the channel events, fetched by the refresh task.
     */
    public void setChannelEvents(List<TimelineEvent> events) {
        if (events.size() > 0) {
            liveEventSection.setVisibility(View.VISIBLE);

            String startTime = getArguments().getString(resolveExtended(StringDecoder.decode("",
                    '\u00b3', '\u0005'), '\u00a9', '\u00e2', '\u0001'));
            String endTime = getArguments().getString(resolve(StringDecoder.decode("", 'l', '\u0001'), '`', '\0'));

            if (startTime != null && endTime != null) {
                liveEventsContainer.setLiveEvents(events, timeTableInfo, startTime,
                        endTime);
            } else {
                liveEventsContainer.setLiveEvents(events, timeTableInfo,
                        resolve(StringDecoder.decode("", '\u00bb', '\u0001'), '9', '\u0003'),
                        resolve(StringDecoder.decodeExtended("", '\u0087', '\u00c1', '\u0003'), '\u0017', '\u0004'));
            }
        }
    }

    @Override
    public void onCancel(ErrorDialogFragment2 dialog) {
        landingActivity.onBackPressed();
    }

    @Override
    public void onClose(ErrorDialogFragment2 dialog) {
        landingActivity.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PARENTAL_PIN) {
                refreshTimeline();
            } else if (requestCode == REQUEST_LOGIN) {
                showParentalPinIfNeeded(selectedEvent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        landingActivity = (RiverLandingActivity) getActivity();
        timelineId = getArguments().getString(resolveExtended(StringDecoder.decodeExtended("",
                '\u00dd', '\b', '\u0003'), 'v', '\u0087', '\u0003'));
        channelName = getArguments().getString(resolve(StringDecoder.decodeExtended("",
                '\u00bf', '\u00ce', '\u0003'), '\u00e8', '\u0004'));
        showPassSection = getArguments().getBoolean(resolve(StringDecoder.decode("", 'R', '\u0002'),
                '/', '\u0004'));
        refreshMinutes = getArguments().getInt(resolve(StringDecoder.decodeExtended("",
                        '\u009d', '\u001a', '\u0003'), '\u00b4', '\u0003'),
                getActivity().getResources().getInteger(R.integer.timeline_refresh_time_minutes));
        eventsByChannel = new LinkedHashMap<>();
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.timeline_fragment_layout, container, false);
        progressBar = (ImageView) parent.findViewById(R.id.progress_bar);
        epgView = (EPGView) parent.findViewById(R.id.timeline);
        sectionTitle = (TextView) parent.findViewById(R.id.section_title);
        passActivateView = (TextView) parent.findViewById(R.id.section_activate_pass);

        epgView.setLiveEventSection((ViewGroup) parent.findViewById(R.id.live_event_section));


        liveEventsContainer = (TimelineLiveEventsContainer)
                parent.findViewById(R.id.live_event_container);
        liveEventsContainer.setEventSelectedListener(
                new TimelineLiveEventsContainer.EventSelectedListener() {
                    @Override
                    public void eventSelected(TimelineEvent eventItem) throws IllegalAccessException, NoSuchMethodException {
                        selectEvent(eventItem);
                    }
                });
        liveEventSection = (ViewGroup) parent.findViewById(R.id.live_event_section);
        passAppButton = (Button) parent.findViewById(R.id.button_passapp);

        if (resolve(StringDecoder.decode("", '\u00d2', '\u0004'), '\u007f', '\u0003').equalsIgnoreCase(
                resolveExtended(StringDecoder.decode("", '\u0098', '\u0004'), '7', '\u008d', '\0'))) {
            passAppButton.setVisibility(View.VISIBLE);
        }

        updatePassSection();

        passAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(resolveExtended(StringDecoder.decode("", '\u00da', '\u0001'),
                        '\u0001', '\u00e8', '\u0002'));
                builder.setMessage(resolveExtended(StringDecoder.decode("", '\u0012', '\u0004'),
                        '\u009f', '\u00b8', '\u0003'));

                final EditText input = new EditText(getActivity());

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);

                builder.setView(input);

                builder.setPositiveButton(resolve(StringDecoder.decodeExtended("", 'x', '\f', '\0'),
                                '\u0099', '\u0001'),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = input.getText().toString();
                                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                                intent.putExtra(resolve(StringDecoder.decode("", '\u00f6', '\0'),
                                        '\u0090', '\u0001'), url);
                                intent.putExtra(ArgumentKeys.FROM_TIMELINE, true);
                                intent.putExtra(resolve(StringDecoder.decode("", '\u0081', '\u0003'),
                                        '\u00c0', '\u0005'), true);
                                startActivity(intent);
                            }
                        });

                builder.setNegativeButton(resolveExtended(StringDecoder.decode("", '\u00ed', '\u0001'),
                                '?', '\u0016', '\u0003'),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        });

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePassSection();
    }

    @Override
    public void onStart() {
        ((RiverLandingActivity) getActivity()).setTimelineHeader(timelineId, channelName);
        startPlaybackOrShow(timelineId);
        refreshTimelineTask.run();
        refreshTimetableTask.run();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(refreshTimetableTask);
        handler.removeCallbacks(refreshTimelineTask);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.setBackgroundResource(R.drawable.progress_image_dialog);
        AnimationDrawable frameAnimation = (AnimationDrawable) progressBar.getBackground();
        frameAnimation.start();
        loadTimeline();
    }

    /**
     * Looks up an obfuscated string through the {@link StringVault} method with the given name.
     */
    private static String resolve(String methodName, char first, char second) {
        try {
            Method method = StringVault.class.getMethod(methodName, String.class, char.class, char.class);
            try {
                return (String) method.invoke(null, "", first, second);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Looks up an obfuscated string through the {@link StringVault} method with the given name.
     */
    private static String resolveExtended(String methodName, char first, char second, char third) {
        try {
            Method method = StringVault.class.getMethod(methodName, String.class, char.class, char.class,
                    char.class);
            try {
                return (String) method.invoke(null, "", first, second, third);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class RefreshTimelineTask implements Runnable {
        @Override
        public void run() {
            if (epgView != null) {
                onChannelsBuilt(epgView.getPrograms());
                handler.postDelayed(refreshTimelineTask, refreshMinutes * 1000 * 60);
            } else {
                run();
            }
        }
    }

    public class RefreshTimetableTask implements Runnable {
        @Override
        public void run() {
            if (epgView != null) {
                epgView.refresh();
                handler.postDelayed(refreshTimetableTask, refreshMinutes * 1000 * 60);
            } else {
                run();
            }
        }
    }

    public class EventsLoadCallback extends EventHandler {

        private List<String> pendingKeys;

        @Override
        public void onNoticeList(List<TimelineEvent> events) {
            if (events.size() >= 0) {
                onChannelEventsLoaded(events);
                refreshCount++;
            }


            if (lastChannelCount == refreshCount) {
                setupEpg();
            }
        }

        @Override
        public void onStatusPageC(ItemsResult<RiverItemInfo> items) {
            if (items != null && items.getItems() != null && items.getItems().size() > 0) {

                for (RiverItemInfo item : items.getItems()) {
                    MyRiverWrapperItem wrapperItem = new MyRiverWrapperItem();
                    wrapperItem.setItem(item);
                    wrapperItems.put(item.getId(), wrapperItem);
                }
            }

            pendingKeys.remove(0);

            if (pendingKeys.size() == 0) {
                if (lastChannelCount == refreshCount) {
                    setupEpg();
                }
                showErrorMessage(timelineId);
            }
        }

        @Override
        public void onStatusListF(List<RiverItemInfo> items) {
            pendingKeys = new LinkedList<>();

            if (items != null && items.size() > 0) {
                for (RiverItemInfo item : items) {
                    if (resolve(StringDecoder.decodeExtended("", '\u00e5', '\u00fe', '\u0003'), '\u0087', '\0')
                            .equals(item.getContentType().getName())) {
                        pendingKeys.add(item.getTitle());
                    } else {
                        MyRiverWrapperItem wrapperItem = wrapperItems.get(item.getId());
                        if (wrapperItem != null) {
                            wrapperItem.setItem(item);
                        }
                    }
                }
            }
            if (pendingKeys.size() > 0) {
                for (String id : pendingKeys) {
                    onSuccess2(dataCallback);
                    TimelineFragment.this.onStatus(25, true, id);
                }
            } else {
                showErrorMessage(timelineId);
            }
        }

        @Override
        public void onEventList(List<TimelineChannel> channelList) {
            if (channelList.size() > 0) {
                lastChannelCount = channelList.size();
                refreshCount = 0;
                allChannels.addAll(channelList);
                setChannels(channelList);
            }
        }
    }
}

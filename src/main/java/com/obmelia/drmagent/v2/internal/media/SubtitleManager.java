package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContent.FourCC;
import com.obmelia.drmagent.v2.DRMContent.SubtitleTrack;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.subtitles.Interval;
import com.obmelia.drmagent.v2.subtitles.Subtitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handles parsing of subtitles and scheduling of their display.
 */
public final class SubtitleManager {
    /**
     * Lock for subtitles
     */
    private Lock trackLock = new ReentrantLock();
    /**
     * Map of the unique ID -> set of the start positions for the subtitle
     */
    private Map<String, Set<Long>> seenPositions = new HashMap<String, Set<Long>>();
    /**
     * Cleared by stopWorker to end the worker loop; startWorker sets it again before starting a
     * new thread.
     */
    private boolean running = true;
    private Lock workerLock = new ReentrantLock();
    /**
     * True if the player is paused.
     */
    private volatile boolean paused = false;
    /**
     * Intervals for subs already injected
     */
    private Map<Interval, Subtitle> injected = new HashMap<Interval, Subtitle>();
    private PlaybackListener listener;
    /**
     * Subtitles that we have extracted so far for a given track
     */
    private Map<DRMContent.SubtitleTrack, TrackState> tracks = new HashMap<DRMContent
            .SubtitleTrack, TrackState>();

    /**
     * Index of the last subtitle found, used as the starting point of the next lookup
     */
    private int currentIndex = 0;

    /**
     * Used when subtitle track is changed
     */
    private String currentTrackName = null;
    /**
     * Worker thread to manage subtitles
     */
    public Thread worker;

    /**
     * Gets the subtitles for a given subtitle track
     *
     * @param track the subtitle track
     * @return the subtitle collection for <tt>track</tt>, an empty collection if <tt>track</tt> is
     * not known
     */
    private ArrayList<Subtitle> getSubtitles(SubtitleTrack track) {
        // Known tracks return their stored list itself, so callers change stored state;
        // NO_SUBTITLE_TRACK and unknown tracks get a fresh list that is not kept.
        if (track != DRMContent.NO_SUBTITLE_TRACK && tracks.containsKey(track)) {
            return tracks.get(track).subtitles;
        }
        return new ArrayList<Subtitle>();
    }

    /**
     * Logs information about the supplied subtitle collection at the debug level.
     *
     * @param subtitles the subtitles
     */
    private static void logSummary(List<Subtitle> subtitles) {
        if (DRMUtilities.isDetailLogging()) {
            final String TAG = "SubtitleManager";
            DRMUtilities.logDebug(TAG, "Subtitle Information");
            DRMUtilities.logDebug(TAG, "  Total number:    %d", subtitles.size());
            if (!subtitles.isEmpty()) {
                DRMUtilities.logDebug(TAG, "  First Start:           %d", subtitles.get(0)
                        .getInterval().getStart());
                DRMUtilities.logDebug(TAG, "  Last End:             %d", subtitles.get(subtitles
                        .size() - 1).getInterval()
                        .getEnd());
                if (DRMUtilities.isDetailLevel()) {
                    for (Subtitle subtitle : subtitles) {
                        final long start = subtitle.getInterval().getStart();
                        final long end = subtitle.getInterval().getEnd();
                        final String txt = subtitle.getFullText();
                    }
                }
            }
        }
    }

    /**
     * Injects subtitles into the collection of the specified track. Subtitles whose interval was
     * already injected are skipped.
     *
     * @param track       the track subtitles belong to
     * @param subtitles   the subtitles to add
     * @param enableTrack if <tt>true</tt>, the track is marked as enabled
     */
    private void injectSubtitles(SubtitleTrack track, List<Subtitle> subtitles, boolean
            enableTrack) {
        // An empty batch changes nothing, not even the enabled flag.
        if (subtitles.isEmpty()) {
            DRMUtilities.logWarning("SubtitleManager", "No subtitles to inject");
        } else {

            trackLock.lock();
            try {
                final List<Subtitle> toInject = new ArrayList<Subtitle>();

                // Remove the duplicated intervals
                final ArrayList<Subtitle> stored = getSubtitles(track);
                for (Subtitle subtitle : subtitles) {
                    final Subtitle previous = injected.get(subtitle.getInterval());
                    if (previous == null || !stored.contains(previous)) {
                        toInject.add(subtitle);
                        injected.put(subtitle.getInterval(), subtitle);
                    }
                }

                // If there's no more subtitles in the list, do nothing
                if (!toInject.isEmpty()) {
                    final ArrayList<Subtitle> trackSubtitles = getSubtitles(track);
                    if (!trackSubtitles.isEmpty()) {
                        // Insert them in the correct place
                        final long firstSubtitleStart = toInject.get(0).getInterval()
                                .getStart();
                        // Only the first subtitle's start places the batch, which is then inserted
                        // as one run in its given order, so toInject must already be sorted by
                        // start.
                        if (trackSubtitles.get(trackSubtitles.size() - 1).getInterval().before
                                (firstSubtitleStart)) {
                            // No overlapping here, we can simply append our subtitles at the end
                            trackSubtitles.addAll(toInject);
                        } else {
                            /*
                             * Insert toInject subtitles before the first stored subtitle that
                             * does not end before them.
                             */
                            ListIterator<Subtitle> iterator = trackSubtitles.listIterator();
                            // The loop cannot run off the end: the last stored subtitle is known
                            // not to be before firstSubtitleStart, so the search stops there at
                            // the latest.
                            Subtitle temp = iterator.next();
                            while (temp != null && temp.getInterval().before(firstSubtitleStart)) {
                                temp = iterator.next();
                            }
                            // we have found the place to insert our subtitle
                            // Need to backward one position, ListIterator limitation!
                            iterator.previous();
                            for (Subtitle subtitle : toInject) {
                                iterator.add(subtitle);
                            }
                        }
                    } else {
                        // No subtitles yet on the map for this type, just put them in the map
                        // right away
                        trackSubtitles.addAll(toInject);
                    }
                    logSummary(trackSubtitles);

                    // A new TrackState replaces the old one, so enableTrack overwrites the earlier
                    // flag while the list instance is kept.
                    tracks.put(track, new TrackState(trackSubtitles, enableTrack));
                    // The interrupt wakes the worker from its sleep so it picks up the new
                    // subtitles at once.
                    if (worker != null) {
                        // we have new subtitles added
                        worker.interrupt();
                    }
                } else {
                    DRMUtilities.logWarning("SubtitleManager", "No subtitles to inject after " +
                            "trimming");
                }
            } finally {
                trackLock.unlock();
            }
        }
    }

    /**
     * Gets the list of active tracks.
     *
     * @return the list of active tracks.
     */
    public List<SubtitleTrack> getEnabledTracks() throws Exception {
        // Returns a new list; changing it does not affect the tracks.
        ArrayList<SubtitleTrack> enabled = new ArrayList<SubtitleTrack>();
        for (Map.Entry<SubtitleTrack, TrackState> entry : tracks.entrySet()) {
            if (entry.getValue().enabled) {
                enabled.add(entry.getKey());
            }
        }
        return enabled;
    }

    /**
     * Returns the subtitle at a given time.
     *
     * @param currentTrack the subtitle track
     * @param time the time in milliseconds
     * @return a subtitle for the specified time, or <tt>null</tt> if no subtitle exists.
     */
    public Subtitle getSubtitleAt(SubtitleTrack currentTrack, long time) {
        // Assumes the list is ordered by time and scans forward from the index left by the
        // previous call, which is shared by all tracks.
        trackLock.lock();
        try {
            final ArrayList<Subtitle> subs = getSubtitles(currentTrack);
            logSummary(subs);

            // NO_SUBTITLE_TRACK and unknown tracks always yield null.
            if (subs.isEmpty()) {
                return null;
            }

            // Some optimization, currentIndex is our memory from last call
            // Note: some players might request old subs, maybe go to 0 if currentIndex interval
            // is after time
            if (currentIndex >= subs.size()) {
                // The list may have shrunk since the last call.
                currentIndex = subs.size() - 1;
            }
            // A seek backwards restarts the scan from the beginning.
            if (subs.get(currentIndex).getInterval().after(time)) {
                // Some old subs were requested, start from 0.
                currentIndex = 0;
            }
            while (currentIndex < subs.size()) {
                final Subtitle subtitle = subs.get(currentIndex);
                if (subtitle.getInterval().contains(time)) {
                    return subtitle;
                } else if (subtitle.getInterval().after(time)) {
                    // We have passed the time corresponding to a sub, go back one if possible
                    if (currentIndex > 0) {
                        // Time falls in a gap; stepping back keeps the next scan from skipping a
                        // subtitle. With [0-1000] and [2000-3000] and time 1500, the index ends at
                        // 0 and null is returned.
                        currentIndex--;
                    }
                    return null;
                }
                currentIndex++;
            }
        } finally {
            trackLock.unlock();
        }
        return null;
    }

    /**
     * Starts worker thread.
     */
    public void startWorker() {
        // Any running worker is stopped and joined first; the lock is reentrant, so stopWorker can
        // take it again from here.
        workerLock.lock();
        try {
            if (worker != null) {
                stopWorker();
            }
            // Must follow stopWorker, which clears the flag; otherwise the new thread would exit
            // at once.
            running = true;
            worker = new Thread(new Worker());
            worker.start();
        } finally {
            workerLock.unlock();
        }
    }

    /**
     * Adds subtitles for a given subtitle track.
     *
     * @param track       the subtitle track
     * @param subtitles   the subtitles to be added
     * @param enableTrack if <tt>true</tt>, the subtitle track is marked as enabled
     */
    public void addSubtitles(SubtitleTrack track, List<Subtitle> subtitles, boolean enableTrack) {
        // subtitles must not be null; an empty list is only logged.
        DRMUtilities.checkNotNull("subtitleCollection", subtitles);
        injectSubtitles(track, subtitles, enableTrack);
    }

    /**
     * Loads side-loaded subtitle data for a given subtitle track, and adds the subtitles within.
     *
     * @param track      the subtitle track
     * @param subtitles  the subtitle data
     * @param startPoint time marker for position when this sub data piece was added
     */
    public void loadSideloaded(SubtitleTrack track, byte[] subtitles, long startPoint) {
        try {
            List<Subtitle> subtitleList;
            FourCC subtitleType = track.mFourCC;
            // A name change clears the stored subtitles of the incoming track before the new data
            // is parsed.
            if (currentTrackName == null || !track.mName.equals(currentTrackName)) {
                currentTrackName = track.mName;
                // clear subtitles for track
                trackLock.lock();
                try {
                    ArrayList<Subtitle> subtitleCollection = getSubtitles(track);
                    if (!subtitleCollection.isEmpty()) {
                        DRMUtilities.logInfo("SubtitleManager", "Subtitle track change detected, "
                                + "clearing stored subtitles");
                        // clear empties the list in place, so the track keeps its TrackState and
                        // enabled flag.
                        subtitleCollection.clear();
                    }
                } finally {
                    trackLock.unlock();
                }
            }

            final String TAG = "SubtitleManager";
            DRMUtilities.logDebug(TAG, "Parsing " + subtitleType + " subtitles - sideloaded=true");
            switch (subtitleType) {
                case TTML:
                case DFXP:
                    final List<ImageSubtitleExtractor.SubtitleFragment> fragments = ImageSubtitleExtractor.extract
                            (subtitles);
                    subtitleList = SubtitleParser.parse(track.mName, fragments,
                            startPoint, false);
                    break;
                case VTT:
                case SRT:
                    subtitleList = SrtParser.parse(subtitles, startPoint);
                    break;
                case SUB:
                    subtitleList = SubParser.parse(subtitles, startPoint);
                    break;
                default:
                    DRMUtilities.logError(TAG, "Parsing of subtitles with type " + subtitleType +
                            " not supported!");
                    throw new DRMAgentException("Parsing of subtitles with type " + subtitleType +
                            " not supported", DRMError.UNEXPECTED_CONTENT_ERROR);
            }
            DRMUtilities.logDebug(TAG, "Subtitle parsing finished.");
            // SubParser returns null rather than an empty list when nothing matched.
            if (subtitleList != null && !subtitleList.isEmpty()) {
                injectSubtitles(track, subtitleList, true);
            } else {
                DRMUtilities.logWarning(TAG, "parse: No subtitles extracted");
            }
        } catch (Exception e) {
            // Every failure, including the unsupported-type error above, is rethrown as
            // MEDIA_DESCRIPTOR_PARSE_ERROR carrying only the original message.
            throw new DRMAgentException(e.getMessage(), DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
        }
    }

    /**
     * Sets a new playback listener.
     *
     * @param listener the playback listener
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
        // interrupt thread to update to start with it
        interruptWorker();
    }

    /**
     * Marks a subtitle as displayed.
     *
     * @param uniqueId the unique id, @see {@link #isSeen(String, long)}
     * @param position the playback position in milliseconds
     */
    public void markSeen(String uniqueId, long position) {
        // Positions are matched exactly, so isSeen finds a subtitle only at the very millisecond
        // passed here.
        Set<Long> seen = seenPositions.get(uniqueId);
        if (seen == null) {
            seen = new HashSet<Long>();
            seenPositions.put(uniqueId, seen);
        }
        seen.add(position);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean hasEnabledTrack() {
        for (Map.Entry<SubtitleTrack, TrackState> entry : tracks.entrySet()) {
            if (entry.getValue().enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a subtitle track.
     *
     * @param track the track to remove
     * @return <tt>true</tt> if the track existed and was removed, <tt>false</tt> otherwise.
     */
    public boolean removeTrack(SubtitleTrack track) {
        if (track.mName == currentTrackName) {
            currentTrackName = "";
        }
        return tracks.remove(track) != null;
    }

    /**
     * Returns <tt>true</tt> if the specified subtitle has been already displayed at a given
     * position.
     *
     * @param uniqueId         the unique id, @see {@link #markSeen(String, long)}
     * @param position              the playback position in milliseconds
     * @return <tt>true</tt> if the specified subtitle has already been displayed at the specified
     * position
     */
    public boolean isSeen(String uniqueId, long position) {
        final Set<Long> seen = seenPositions.get(uniqueId);
        return seen != null && seen.contains(position);
    }

    /**
     * Stops the worker thread.
     */
    public void stopWorker() {
        workerLock.lock();
        try {
            running = false;
            if (worker != null) {
                worker.interrupt();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    DRMUtilities.logError("SubtitleManager", "Error while joining thread");
                }
            }
            worker = null;
        } finally {
            workerLock.unlock();
        }
    }

    /**
     * Interrupts the worker thread.
     */
    public void interruptWorker() {
        if (worker != null) {
            worker.interrupt();
        }
    }

    /**
     * Returns subtitle manager to initial state.
     */
    public void reset() {
        // re-initialize all
        trackLock.lock();
        try {
            // Enabled tracks keep their subtitles; disabled tracks are dropped. The listener is
            // cleared before the worker is stopped, and stopWorker runs after trackLock is released.
            injected.clear();
            seenPositions.clear();
            currentIndex = 0;

            // remove all tracks that are not enabled
            final Iterator<Map.Entry<SubtitleTrack, TrackState>> tracksIt = tracks.entrySet()
                    .iterator();
            while (tracksIt.hasNext()) {
                if (!tracksIt.next().getValue().enabled) {
                    tracksIt.remove();
                }
            }

            // Clear subtitle before we stop
            final Subtitle empty = Subtitle.NO_SUBTITLE;
            if (listener != null) {
                listener.showSubtitle(empty);
            }
        } finally {
            trackLock.unlock();
        }
        stopWorker();
    }

    /**
     * Internal class for storing information about a subtitle track
     */
    private final static class TrackState {
        /**
         * Both fields are read and replaced directly by the enclosing class; the list is the same
         * instance getSubtitles hands out.
         */
        public boolean enabled;
        public ArrayList<Subtitle> subtitles;

        public TrackState(ArrayList<Subtitle> subtitles, boolean enabled) {
            this.subtitles = subtitles;
            this.enabled = enabled;
        }
    }

    /**
     * Interface for interaction with playback.
     */
    public interface PlaybackListener {
        /**
         * Shows a subtitle.
         */
        void showSubtitle(Subtitle subtitle);

        /**
         * Gets the current playback position in milliseconds
         *
         * @return the current playback position in milliseconds
         */
        long getPlaybackPosition();

        SubtitleTrack getCurrentTrack();
    }

    /**
     * Worker thread implementation for subtitle processing.
     */
    private final class Worker implements Runnable {
        @Override
        public void run() {
            Subtitle currentSubtitle = null;
            // Runs until stopWorker clears running; every interrupt only cuts the current sleep
            // short and the loop re-evaluates.
            while (running) {
                try {
                    // With no listener the track is null, the list is empty and the worker takes
                    // the long sleep.
                    final SubtitleTrack track = listener != null ? listener.getCurrentTrack() : null;
                    final ArrayList<Subtitle> subtitles;
                    final boolean hasSubtitles;
                    trackLock.lock();
                    try {
                        subtitles = getSubtitles(track);
                        hasSubtitles = !subtitles.isEmpty();
                    } finally {
                        trackLock.unlock();
                    }
                    if (listener != null && hasSubtitles && !paused) {

                        final long position = listener.getPlaybackPosition();
                        // A negative position is skipped; while the position stays inside the
                        // shown subtitle nothing changes.
                        if (position >= 0 && (currentSubtitle == null || !currentSubtitle
                                .getInterval().contains(position))) {
                            // Time has come to display a new subtitle (or remove current one)
                            if (currentSubtitle != null) {
                                // Discardable subtitles are dropped from the track once their time
                                // is over; the index restarts at 0 because later positions
                                // shifted.
                                if (currentSubtitle.isDiscardable()) {
                                    // lock subtitles for worker
                                    trackLock.lock();
                                    try {
                                        final ArrayList<Subtitle> trackSubtitles = getSubtitles
                                                (track);
                                        if (!trackSubtitles.isEmpty()
                                                && trackSubtitles.remove(currentSubtitle)) {
                                            new StringBuilder("Removed subtitle: ").append
                                                    (currentSubtitle);
                                            // Inform subtitle navigation that we have removed a
                                            // subtitle, restart the search
                                            currentIndex = 0;
                                        }
                                    } finally {
                                        trackLock.unlock();
                                    }
                                }
                                // Forgotten even when not discarded, so the next lookup can show a
                                // new subtitle or none.
                                currentSubtitle = null;
                            }
                            // Change the current subtitle if found
                            final Subtitle subtitleAt = getSubtitleAt(track, (int) position);
                            if (subtitleAt != null) {
                                listener.showSubtitle(subtitleAt);
                                currentSubtitle = subtitleAt;
                            }
                        }
                        // Sleep till current subtitle display time is over
                        final long millis = currentSubtitle == null ? 500 : Math.abs(currentSubtitle
                                .getInterval().getEnd() - position);
                        // Sleeps until the shown subtitle ends, e.g. end 12000 at position 10500
                        // gives 1500 ms; abs keeps the value non-negative, which Thread.sleep
                        // requires. With nothing shown, it polls every 500 ms.
                        Thread.sleep(millis);
                    } else {
                        // setPaused does not interrupt the worker, so a change of pause state is
                        // seen only at the next wake-up, up to 25 s later unless another call
                        // interrupts.
                        if (paused && listener != null) {
                            // clear subtitle
                            listener.showSubtitle(Subtitle.NO_SUBTITLE);
                        }
                        // Sleep a lot
                        Thread.sleep(25000);
                    }
                } catch (InterruptedException e) {
                    // woken up to re-evaluate the current subtitle
                } catch (Exception e) {
                    // Other errors are logged and the loop goes on without sleeping.
                    DRMUtilities.logError("SubtitleManager", "Error while processing subtitles: " +
                            "" + e.getMessage());
                }
            }
        }
    }
}

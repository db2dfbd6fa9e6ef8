/*
 * Fills in the missing segments of a cached media item on a background thread while the same item
 * is being played. startDownload starts one download thread, which looks up or creates the cached
 * item and then runs one scheduler task. The scheduler walks the video segments in order and, for
 * each one not yet playable, submits a segment job that fans its video, audio and subtitle parts
 * out to a fragment pool. The download thread consumes finished jobs from a bounded queue, reports
 * progress and stores the item in batches and at the end. The volatile running and fatalError
 * flags, set by stop and by failing fragments, are polled by every loop so all threads wind down
 * together.
 */
package com.obmelia.drmagent.v2.internal.download;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.cache.CacheManager;
import com.obmelia.drmagent.v2.internal.cache.CacheManager.IntegrityOptions;
import com.obmelia.drmagent.v2.internal.cache.CacheManager.IntegrityResult;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedAudioTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegment;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSegmentPart;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedSubtitleTrack;
import com.obmelia.drmagent.v2.internal.cache.CachedMediaInfo.CachedVideoTrack;
import com.obmelia.drmagent.v2.qos.QOSInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the segments of cached content in a background thread while the content is played.
 */
public final class DownloadAndPlayHelper {
    /**
     * Log tag passed to every DRMUtilities logging call in this class, including calls made from
     * the worker threads.
     */
    private static String tag = "DownloadAndPlayHelper";

    // Our download handler and its management objects
    private ContentSource cacheRepository;
    /**
     * Session created from the repository for the cache key; every fragment task calls its
     * downloadFragment, and setMaxDuration forwards new limits to it.
     */
    private DownloadListener cacheHandler;
    /**
     * Non-null while a download thread is active; startDownload uses it to avoid starting a second
     * thread, the thread clears it itself when it ends, and awaitDownloadThreadStop polls it until
     * it becomes null.
     */
    private Thread downloadThread;
    /**
     * Handed to every fragment task, where its content format decides whether fragment downloads
     * go through the beginDownload gate; released once awaitDownloadThreadStop sees the thread
     * end.
     */
    private DRMContentImpl content;
    /**
     * Used both to create the session in the constructor and to look up or download the cached
     * item in the download thread.
     */
    private DownloadRequest cacheKey;

    // Listener list
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * Pool of jobThreads threads running one SegmentDownloadTask per non-playable video segment;
     * the download thread creates it after the cache lookup, so it is null before that, and stop
     * shuts it down with shutdownNow.
     */
    public ExecutorService jobExecutor;
    /**
     * Future of the single scheduler task; the download thread polls isDone to learn when no more
     * jobs will be queued, and stop and the error paths cancel it with interruption.
     */
    public Future<Object> schedulerFuture;
    /**
     * Single-thread executor that runs only the scheduler task, so jobs are submitted one at a
     * time in playback order.
     */
    public ExecutorService schedulerExecutor;
    /**
     * Pool of segmentThreads threads that runs the FragmentDownloadTasks submitted by the segment
     * jobs.
     */
    public ExecutorService segmentExecutor;
    /**
     * Receives onStarted, onProgress, onSegmentDownloaded, onComplete and onError, all called from
     * the download thread.
     */
    private NativeDownloadListener errorListener;

    // Behavior parameters
    private long maxDuration = Long.MAX_VALUE;
    /**
     * Failure count shared by all fragment tasks: each failed attempt adds one and a fragment that
     * later succeeds subtracts its own failures again, so the count holds only failures not yet
     * recovered; reaching maxRetries makes the download fatal.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private int jobThreads = 2;
    private int segmentThreads = 3;
    private int batchSize = 5;
    /**
     * Set by a fragment task that exhausts the retries or by a segment job whose part failed; once
     * true, every loop in the scheduler, the jobs and the fragment tasks throws
     * InterruptedException at its next check. Nothing in this class sets it back to false.
     */
    private volatile boolean fatalError = false;
    /**
     * Cleared only by stop and never set back to true, so after stop every loop of this helper
     * exits at its next check.
     */
    private volatile boolean running = true;
    /**
     * Limit compared against the shared retryCount; the value 36 also marks it as replaceable by
     * recomputeMaxRetries.
     */
    private int maxRetries = 36;
    /**
     * When true, the scheduler passes each video segment, and the current segment of every audio
     * and subtitle track, to CacheManager.validateMediaInfoPart before deciding whether to
     * download it.
     */
    private boolean validateCache = false;
    /**
     * When enabled, a fragment task sleeps retryDelaySeconds after each failed attempt before
     * trying again.
     */
    private boolean retryDelayEnabled = false;
    /**
     * Delay between fragment retries in seconds, kept within 1 to 30 by its setter; the default 5
     * gives (60 / 5) * 3 = 36 retries, equal to the default maxRetries.
     */
    private int retryDelaySeconds = 5;

    /**
     * Constructor instantiates all member variables.
     *
     * @param content          Parent content to use when downloading
     * @param cacheRepository  Cache repository reference that we will use to get a session
     * @param cacheKey         Cache key to use during session request
     * @param errorListener    Listener to report progress and errors to
     * @param segmentThreads   Maximum number of threads that can be used to download segment parts
     * @param jobThreads       Maximum number of threads that can be used to run segment jobs
     * @param batchSize        Number of completed segments after which the cached item is stored
     * @param validateCache    Whether or not we will attempt to validate the existing cached items
     * @throws IOException Error creating the download session
     */
    public DownloadAndPlayHelper(DRMContentImpl content, ContentSource cacheRepository, DownloadRequest cacheKey,
                                 NativeDownloadListener errorListener, int segmentThreads, int jobThreads, int batchSize,
                                 boolean validateCache)
            throws IOException {
        this.content = content;
        this.cacheRepository = cacheRepository;
        this.cacheKey = cacheKey;
        this.validateCache = validateCache;

        // Initialize our cache session
        this.cacheHandler = this.cacheRepository.createSession(cacheKey);
        // The session learns the limit straight away; here it is always the Long.MAX_VALUE
        // default, since setMaxDuration cannot have run yet. If createSession throws IOException
        // the constructor fails before the remaining fields are set.
        this.cacheHandler.onMaxDurationChanged(maxDuration);

        this.errorListener = errorListener;

        // These take effect only when the download thread builds its pools. Thread counts of zero
        // or less make Executors.newFixedThreadPool throw there, which the thread reports as
        // CACHE_CONSISTENCY_ERROR.
        this.jobThreads = jobThreads;
        this.segmentThreads = segmentThreads;
        this.batchSize = batchSize;
    }

    /**
     * Re-calculates max retries
     */
    private void recomputeMaxRetries() {
        // Replaces only the default 36, and only while delays are on, so an explicitly chosen
        // count is kept. Integer division spreads retries over about three minutes: a 10-second
        // delay gives (60 / 10) * 3 = 18, a 7-second delay gives 8 * 3 = 24. Once the count
        // differs from 36 it is not recomputed, so changing the delay afterwards keeps the earlier
        // count.
        if (retryDelayEnabled && maxRetries == 36) {
            // Recalculate retry amounts, do max 3 minutes
            this.maxRetries = (60 / retryDelaySeconds) * 3;
        }
    }

    /**
     * Starts the download-while-playing process in a new thread in order to download all the content and its tracks
     * <p/>
     * This function waits until the first download job has been scheduled or the download thread has finished
     */
    public final void startDownload() {
        // Counted down when the first job's parts are queued, or on any path by which the thread
        // ends, so the caller of startDownload is always released; later countDown calls on a
        // latch already at zero have no effect.
        final CountDownLatch started = new CountDownLatch(1);

        // While a thread is active a further call does nothing and returns at once without
        // waiting.
        if (downloadThread == null) {
            DRMUtilities.logDebug(tag, "Not all segments available, activating download process thread");

            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays true unless a non-interrupt error ends the download, in which case the
                    // item is not stored at the end and no completion is reported.
                    boolean commitScheduled = true;
                    CachedMediaInfo cacheItem = null;
                    // Counts playable segments, starting from what the cached item already has and
                    // growing by one per completed job; totalDuration likewise starts from the
                    // already playable duration.
                    int downloaded = 0;
                    float totalDuration = 0;

                    try {
                        // Fetch cache information
                        cacheItem = cacheRepository.findCached(cacheKey);
                        // An existing cache entry is reused and only when none exists is the item
                        // downloaded through the repository. Any exception thrown here reaches the
                        // outermost catch and is reported as CACHE_CONSISTENCY_ERROR.
                        if (cacheItem == null) {
                            cacheItem = cacheRepository.download(cacheKey);
                        }

                        DRMUtilities.logDebug(tag, "Active download initializing for: " + cacheItem.rootUrl);

                        // If the file is already complete there is no point starting a downloader thread here
                        if (cacheItem.isComplete()) {
                            // No pools are built for a complete item: the caller is released, the
                            // thread reference cleared and both events report every segment as
                            // done; the outer finally still runs after the return.
                            DRMUtilities.logInfo(tag, "Content is completely cached, no download started.");

                            started.countDown();
                            downloadThread = null;

                            final int segments = cacheItem.getSegmentCount();
                            final int duration = Math.round(cacheItem.getPlayableDuration());

                            if (null != errorListener) {
                                errorListener.onSegmentDownloaded(segments, duration);
                            }

                            if (null != errorListener) {
                                errorListener.onComplete(segments, segments, duration);
                            }

                            DRMUtilities.logDebug(tag, "Download thread completed");
                            return;
                        }

                        // Reference to duration
                        float nativeDuration = cacheItem.getPlayableDuration();
                        // Progress continues from what is already playable: with 40 of 100
                        // segments playable covering 240 seconds, onStarted reports 40, 100 and
                        // 240.
                        totalDuration = nativeDuration;
                        downloaded = cacheItem.getPlayableSegmentCount();

                        // Report startup event
                        errorListener.onStarted(downloaded, cacheItem.getSegmentCount(), (int) nativeDuration);

                        // Threading
                        ThreadGroup threadGroup = new ThreadGroup("INSIDE");
                        // All three pools put their threads in one ThreadGroup and number them
                        // from 0 per pool, giving names such as INSIDE/Downloads/0 for fragment
                        // threads and INSIDE/DownloadJobs/0 for job threads.
                        segmentExecutor = Executors.newFixedThreadPool(segmentThreads, new ThreadFactory() {
                            int threadIndex = 0;

                            @Override
                            public Thread newThread(Runnable runnable) {
                                return new Thread(threadGroup, runnable, "INSIDE/Downloads/" + (threadIndex++));
                            }
                        });

                        jobExecutor = Executors.newFixedThreadPool(jobThreads, new ThreadFactory() {
                            int threadIndex = 0;

                            @Override
                            public Thread newThread(Runnable runnable) {
                                return new Thread(threadGroup, runnable, "INSIDE/DownloadJobs/" + (threadIndex++));
                            }
                        });

                        // Thread iteration references
                        final List<CachedSegment> videoSegments = cacheItem.getVideoTrack().getSegments();
                        // Each audio and subtitle track gets its own iterator, advanced once per
                        // video segment, so the segment at the same position in every track is
                        // grouped with the video segment; tracks without segments are left out,
                        // and a track shorter than the video contributes nothing once exhausted.
                        final List<ListIterator<CachedSegment>> audioSegments = new ArrayList<ListIterator<CachedSegment>>();

                        if (!cacheItem.getAudioTracks().isEmpty()) {
                            Iterator<CachedAudioTrack> itr = cacheItem.getAudioTracks().values().iterator();
                            while (itr.hasNext()) {
                                CachedAudioTrack track = itr.next();
                                ListIterator<CachedSegment> iterator = track.getSegments().listIterator();

                                if (iterator.hasNext()) {
                                    audioSegments.add(iterator);
                                }
                            }
                        }

                        final List<ListIterator<CachedSegment>> subtitleSegments =
                                new ArrayList<ListIterator<CachedSegment>>();

                        if (!cacheItem.getSubtitleTracks().isEmpty()) {
                            Iterator<CachedSubtitleTrack> itr = cacheItem.getSubtitleTracks().values().iterator();
                            while (itr.hasNext()) {
                                CachedSubtitleTrack track = itr.next();
                                ListIterator<CachedSegment> iterator = track.getSegments().listIterator();

                                if (iterator.hasNext()) {
                                    subtitleSegments.add(iterator);
                                }
                            }
                        }

                        // Bounded hand-off from scheduler to download thread: at most 15 submitted
                        // jobs wait to be consumed; jobs beyond the job pool's thread count wait
                        // inside that executor until a thread is free.
                        final BlockingQueue<Future<DownloadJob>> jobQueue =
                                new ArrayBlockingQueue<Future<DownloadJob>>(15);
                        // A single scheduler thread walks the segments, so jobs enter the job pool
                        // in playback order.
                        schedulerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable runnable) {
                                return new Thread(threadGroup, runnable, "INSIDE/DownloadScheduler");
                            }
                        });

                        try {
                            // Schedule all loading tasks for segments in parallel
                            final CountDownLatch scheduled = new CountDownLatch(1);

                            // The scheduled latch starts at 1 and is counted down after every poll
                            // of the consuming loop, so the scheduler pauses after its first job
                            // only until the download thread has begun consuming; later awaits on
                            // it return at once.
                            schedulerFuture = schedulerExecutor.submit(new Callable<Object>() {
                                @Override
                                public Object call()
                                        throws Exception {
                                    try {
                                        Iterator<CachedSegment> videoItr = videoSegments.iterator();

                                        // The shutdown, fatal-error and interrupt checks run
                                        // before each segment, turning each case into
                                        // InterruptedException, which the catch below logs and
                                        // ends the scheduler with.
                                        while (videoItr.hasNext()) {
                                            CachedSegment videoSegment = videoItr.next();

                                            if (!running) {
                                                throw new InterruptedException(
                                                        "Shutdown detected, throwing exception as expected");
                                            } else if (fatalError) {
                                                throw new InterruptedException(
                                                        "Fatal error detected, throwing exception as expected");
                                            } else if (Thread.currentThread().isInterrupted()) {
                                                throw new InterruptedException(
                                                        "Interrupt detected, throwing exception as expected");
                                            }

                                            // Validation only peeks: each track iterator is moved
                                            // forward with next and straight back with previous,
                                            // so the same audio and subtitle segments are
                                            // collected again below. The true results of
                                            // validateMediaInfoPart are OR-ed together and only
                                            // logged.
                                            if (validateCache) {
                                                IntegrityOptions options = new IntegrityOptions();
                                                options.stopOnUncached = false;
                                                options.cleanup = false;

                                                IntegrityResult result = new IntegrityResult();
                                                boolean corrected = CacheManager.validateMediaInfoPart(videoSegment, result);

                                                ListIterator<ListIterator<CachedSegment>> audioItr = audioSegments.listIterator();
                                                while (audioItr.hasNext()) {
                                                    ListIterator<CachedSegment> audioItrElement = audioItr.next();
                                                    if (audioItrElement.hasNext()) {
                                                        CachedSegment audioSegment = audioItrElement.next();

                                                        corrected |= CacheManager.validateMediaInfoPart(audioSegment, result);

                                                        audioItrElement.previous();
                                                    }
                                                }

                                                ListIterator<ListIterator<CachedSegment>> subtitleItr = subtitleSegments.listIterator();
                                                while (subtitleItr.hasNext()) {
                                                    ListIterator<CachedSegment> subtitleItrElement = subtitleItr.next();
                                                    if (subtitleItrElement.hasNext()) {
                                                        CachedSegment subtitleSegment = subtitleItrElement.next();

                                                        corrected |= CacheManager.validateMediaInfoPart(subtitleSegment, result);

                                                        subtitleItrElement.previous();
                                                    }
                                                }

                                                if (corrected) {
                                                    DRMUtilities.logDebug(tag, "Validation made cached media item 'dirty'");
                                                }
                                            }

                                            // Takes the next segment of every audio track,
                                            // advancing the iterators even when the video segment
                                            // is already playable, which keeps every track aligned
                                            // by position with the video list.
                                            List<CachedSegment> nextAudioSegments = new ArrayList<CachedSegment>();
                                            ListIterator<ListIterator<CachedSegment>> itr = audioSegments.listIterator();

                                            while (itr.hasNext()) {
                                                ListIterator<CachedSegment> itrElement = itr.next();

                                                if (itrElement.hasNext()) {
                                                    nextAudioSegments.add(itrElement.next());
                                                }
                                            }

                                            // Same step for subtitle tracks, so subtitle segments
                                            // stay aligned with the video segment at the same
                                            // position.
                                            List<CachedSegment> nextSubtitleSegments = new ArrayList<CachedSegment>();
                                            ListIterator<ListIterator<CachedSegment>> subItr = subtitleSegments.listIterator();

                                            while (subItr.hasNext()) {
                                                ListIterator<CachedSegment> subItrElement = subItr.next();

                                                if (subItrElement.hasNext()) {
                                                    nextSubtitleSegments.add(subItrElement.next());
                                                }
                                            }

                                            // Only non-playable video segments produce a job;
                                            // playable ones cost nothing beyond the iterator
                                            // advance above. The waiter latch is handed to the
                                            // job, which counts it down once all of its parts are
                                            // submitted to the fragment pool.
                                            if (!videoSegment.playable) {
                                                final CountDownLatch waiter = new CountDownLatch(1);

                                                if (!running) {
                                                    throw new InterruptedException(
                                                            "Shutdown detected, throwing exception as expected");
                                                } else if (fatalError) {
                                                    throw new InterruptedException(
                                                            "Fatal error detected, throwing exception as expected");
                                                } else if (Thread.currentThread().isInterrupted()) {
                                                    throw new InterruptedException(
                                                            "Interrupt detected, throwing exception as expected");
                                                }

                                                // The job's Future is what the download thread later
                                                // waits on to learn that this segment is done.
                                                Future<DownloadJob> job = jobExecutor.submit(
                                                        new SegmentDownloadTask(new DownloadJob(videoSegment,
                                                                                                nextAudioSegments,
                                                                                                nextSubtitleSegments),
                                                                                waiter,
                                                                                segmentExecutor));

                                                try {
                                                    // The next segment is not scheduled until this job's
                                                    // fragments are queued, so fragment tasks enter the
                                                    // fragment pool in segment order. The first pass
                                                    // through here releases startDownload.
                                                    waiter.await();
                                                    started.countDown();

                                                    // Retry inserting into the job queue until there is room
                                                    while (!jobQueue.offer(job)) {
                                                        // The queue holds 15 unconsumed jobs; re-checking
                                                        // the flags after each 150 ms pause lets stop or a
                                                        // fatal error end the wait.
                                                        Thread.sleep(150);

                                                        if (!running) {
                                                            throw new InterruptedException(
                                                                    "Shutdown detected, throwing exception as expected");
                                                        } else if (fatalError) {
                                                            throw new InterruptedException(
                                                                    "Fatal error detected, throwing exception as expected");
                                                        } else if (Thread.currentThread().isInterrupted()) {
                                                            throw new InterruptedException(
                                                                    "Interrupt detected, throwing exception as expected");
                                                        }
                                                    }
                                                } catch (InterruptedException e) {
                                                    // A job that can no longer be queued is cancelled
                                                    // with interruption, since nothing would ever wait
                                                    // on it; the checks below then decide whether the
                                                    // scheduler ends.
                                                    job.cancel(true);
                                                }

                                                if (!running) {
                                                    throw new InterruptedException(
                                                            "Shutdown detected, throwing exception as expected");
                                                } else if (fatalError) {
                                                    throw new InterruptedException(
                                                            "Fatal error detected, throwing exception as expected");
                                                } else if (Thread.currentThread().isInterrupted()) {
                                                    throw new InterruptedException(
                                                            "Interrupt detected, throwing exception as expected");
                                                }

                                                // Blocks only until the download thread's first
                                                // poll; after that the latch is at zero and the
                                                // scheduler moves on immediately.
                                                scheduled.await();
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        // Stops, fatal errors and interrupts end the scheduler
                                        // normally with a null result, so the later get sees no
                                        // failure; other exceptions are rethrown, non-DRM ones
                                        // wrapped as UNEXPECTED_CONTENT_ERROR, and surface through
                                        // schedulerFuture.get.
                                        DRMUtilities.logError(tag,
                                                              "Download job scheduler was interrupted while running: " +
                                                                      (running ? "not shutdown" : "shutdown"));
                                    } catch (final DRMAgentException dae) {
                                        DRMUtilities.logError(
                                                tag, "Error occurred during scheduling: " + dae.getMessage(),
                                                dae);

                                        throw dae;
                                    } catch (final Exception e) {
                                        DRMUtilities.logError(
                                                tag, "Error occurred during scheduling: " + e.getMessage(),
                                                e);

                                        throw new DRMAgentException(
                                                "Error occurred during scheduling: " + e.getMessage(),
                                                DRMError.UNEXPECTED_CONTENT_ERROR,
                                                e);
                                    } finally {
                                        // Releases startDownload even when the scheduler ends
                                        // without submitting any job, for example when every video
                                        // segment is already playable.
                                        started.countDown();
                                    }

                                    return null;
                                }
                            });

                            DRMUtilities.logDebug(tag, "All jobs submitted, will await completion");

                            // Counts down from batchSize and stores the item on reaching zero,
                            // then resets: with batchSize 5 the item is stored after the 5th, 10th
                            // and 15th completed job. With zero or less it never returns to zero
                            // after the first decrement, so no intermediate store happens.
                            int batch = batchSize;

                            // While the scheduler is running we will poll the active job queue
                            while (!schedulerFuture.isDone() || !jobQueue.isEmpty()) {
                                // If we have a running task start monitoring it
                                try {
                                    // Consumes while the scheduler may still add jobs or the queue
                                    // still holds some; each pass first checks the flags, turning
                                    // stop, fatal errors and interrupts into InterruptedException
                                    // for the catch below.
                                    if (!running) {
                                        throw new InterruptedException("Shutdown detected, throwing exception as expected");
                                    } else if (fatalError) {
                                        throw new InterruptedException("Fatal error detected, throwing exception as expected");
                                    } else if (Thread.currentThread().isInterrupted()) {
                                        throw new InterruptedException("Interrupt detected, throwing exception as expected");
                                    }

                                    // Waits at most one second so the loop condition and the flags
                                    // are re-checked regularly even when no job is queued.
                                    Future<DownloadJob> future = jobQueue.poll(1000, TimeUnit.MILLISECONDS);

                                    try {
                                        if (future != null) {
                                            // Blocks until this job ends; jobs are taken in the
                                            // order scheduled, so progress is reported in segment
                                            // order even if a later job finishes first. A failure
                                            // inside the job arrives as ExecutionException.
                                            DownloadJob job = future.get();

                                            DRMUtilities.logDebug(tag, "Completed download of segment: " + job.segment.index);

                                            // Each completed job adds one segment and its video
                                            // duration: with 50 downloaded and 300 seconds so far,
                                            // a 6-second segment makes onProgress report 51 and
                                            // 306.
                                            ++downloaded;
                                            totalDuration += job.segment.duration;

                                            // Report progress
                                            errorListener.onProgress(job.segment.index, downloaded, cacheItem.getSegmentCount(),
                                                    (int)totalDuration);

                                            --batch;

                                            if (batch == 0) {
                                                CacheManager.storeCacheItem(cacheItem);
                                                batch = batchSize;
                                            }
                                        }
                                    } finally {
                                        // Counted down after every poll, empty ones included, so
                                        // the scheduler's first wait always ends.
                                        scheduled.countDown();
                                    }
                                } catch (ExecutionException e) {
                                    // A failed job stops all pending work: the scheduler and every
                                    // queued job are cancelled with interruption, and the job's
                                    // own cause is rethrown to the catch blocks below, which pick
                                    // the error to report.
                                    DRMUtilities.logError(
                                            tag, "Error while evaluating download jobs: " + e.getCause().getMessage());

                                    schedulerFuture.cancel(true);

                                    Iterator<Future<DownloadJob>> itr = jobQueue.iterator();
                                    while (itr.hasNext()) {
                                        itr.next().cancel(true);
                                    }

                                    throw e.getCause();
                                }
                            }

                            // Surface any failure raised by the scheduler itself
                            if (!schedulerFuture.isCancelled()) {
                                // Failures of the scheduler itself are only visible through get; a
                                // cancelled future is skipped because get would throw
                                // CancellationException, and a stopped or interrupted scheduler
                                // returns null here.
                                try {
                                    schedulerFuture.get();
                                } catch (ExecutionException e) {
                                    throw e.getCause();
                                }
                            }
                        } catch (InterruptedException e) {
                            // Interruptions also come from fatal errors; the cached item is still flushed afterwards
                            DRMError error = DRMError.CACHE_CONTENT_RETRIEVAL_ERROR;

                            // Reached on stop, a fatal error or an interrupt. While still running,
                            // the scheduler and queued jobs are cancelled and
                            // CACHE_CONTENT_RETRIEVAL_ERROR is reported; commitScheduled stays
                            // true on this path, so the partial item is still stored below.
                            if (!running) {
                                DRMUtilities.logDebug(tag, "Received error but we are shutdown, will ignore");
                            } else {
                                if (schedulerFuture != null) {
                                    schedulerFuture.cancel(true);
                                }

                                Iterator<Future<DownloadJob>> itr = jobQueue.iterator();
                                while (itr.hasNext()) {
                                    itr.next().cancel(true);
                                }

                                if (errorListener != null) {
                                    errorListener.onError(error);
                                }
                            }
                        } catch (final DRMAgentException dae) {
                            // A DRM error of type INTERRUPTED is handled like an orderly
                            // interruption: nothing is reported and the item is still stored. Any
                            // other DRM error is logged, pending work cancelled and that error
                            // reported while running, and the final store is skipped whether or
                            // not the helper was stopped.
                            DRMError error = dae.getDRMError();

                            if (error != DRMError.INTERRUPTED) {
                                if (!running) {
                                    DRMUtilities.logDebug(tag, "Received error but we are shutdown, will ignore");
                                } else {
                                    Throwable exception = dae;

                                    if (exception != null) {
                                        DRMUtilities.logError(tag, "Error received: " + exception.getMessage(), exception);
                                    }

                                    if (schedulerFuture != null) {
                                        schedulerFuture.cancel(true);
                                    }

                                    Iterator<Future<DownloadJob>> itr = jobQueue.iterator();
                                    while (itr.hasNext()) {
                                        itr.next().cancel(true);
                                    }

                                    if (error != null) {
                                        if (errorListener != null) {
                                            errorListener.onError(error);
                                        }
                                    }
                                }

                                commitScheduled = false;
                            }
                        } catch (final Throwable t) {
                            // Any other failure, such as a non-DRM exception rethrown from a
                            // failed job, is reported as CACHE_CONTENT_RETRIEVAL_ERROR while
                            // running and also skips the final store.
                            DRMError error = DRMError.CACHE_CONTENT_RETRIEVAL_ERROR;

                            if (!running) {
                                DRMUtilities.logDebug(tag, "Received error but we are shutdown, will ignore");
                            } else {
                                if (t != null) {
                                    DRMUtilities.logError(tag, "Error received: " + t.getMessage(), t);
                                }

                                if (schedulerFuture != null) {
                                    schedulerFuture.cancel(true);
                                }

                                Iterator<Future<DownloadJob>> itr = jobQueue.iterator();
                                while (itr.hasNext()) {
                                    itr.next().cancel(true);
                                }

                                if (error != null) {
                                    if (errorListener != null) {
                                        errorListener.onError(error);
                                    }
                                }
                            }

                            commitScheduled = false;
                        } finally {
                            // Plain shutdown lets tasks already running finish but accepts no new
                            // ones; only stop interrupts them through shutdownNow.
                            segmentExecutor.shutdown();
                            jobExecutor.shutdown();
                            schedulerExecutor.shutdown();
                        }

                        // Cleared before the final store and events, so awaitDownloadThreadStop
                        // may return while they are still running.
                        downloadThread = null;

                        // Make sure we persist the cached item
                        if (commitScheduled) {
                            // Thread.interrupted reads and clears the interrupt status so the
                            // store runs without it; the status is set again afterwards so it is
                            // not lost.
                            final boolean interrupted = Thread.interrupted();

                            CacheManager.storeCacheItem(cacheItem);

                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }

                            // Report state change
                            final int segments = cacheItem.getSegmentCount();
                            // Uses the duration summed from completed jobs, rounded: 305.6 seconds
                            // becomes 306 for onSegmentDownloaded, which is sent only for a
                            // complete item, while onComplete is always sent with the truncated
                            // value 305.
                            final int duration = Math.round(totalDuration);

                            if (cacheItem.isComplete()) {
                                if (null != errorListener) {
                                    errorListener.onSegmentDownloaded(segments, duration);
                                }
                            }

                            if (null != errorListener) {
                                errorListener.onComplete(downloaded, cacheItem.getSegmentCount(), (int)totalDuration);
                            }
                        }
                    } catch (Throwable e) {
                        // Any throwable escaping the inner handling, such as a failed cache lookup
                        // or a failing final store, clears the thread reference and is reported as
                        // CACHE_CONSISTENCY_ERROR regardless of the running flag.
                        downloadThread = null;

                        DRMUtilities.logError(tag, "Error loading cache information: " + e.getMessage(), e);

                        if (errorListener != null) {
                            errorListener.onError(DRMError.CACHE_CONSISTENCY_ERROR);
                        }
                    } finally {
                        // Last release of startDownload, covering early failures that never
                        // reached another countDown.
                        started.countDown();
                    }

                    // Finish and report completion
                    DRMUtilities.logDebug(tag, "Download thread completed");
                }
            }, "INSIDE/DownloadAndPlayThread");

            downloadThread.start();

            // And wait until the first download job has been scheduled
            try {
                // Blocks the caller until the first job's fragments are queued or the thread has
                // ended; an interrupt only ends the wait early, with a warning.
                started.await();
            } catch (InterruptedException e) {
                DRMUtilities.logWarning(tag, "Interrupted while waiting for download thread to be started");
            }
        }
    }

    /**
     * Sets the maximum amount of retries before giving up.
     * <p/>
     * If retry delay is enabled and the value is 36, it is recomputed so that retries span 3 minutes (180 seconds).
     * For example, if delay is 10 seconds, max retries is (60 / 10) * 3.
     * <p/>
     * If retry delay is disabled, then this value remains unchanged.
     *
     * @param maxRetries Max retries
     */
    public final void setMaxRetries(int maxRetries) {
        // A count of 36 set while delays are enabled is replaced at once by the count derived from
        // the current delay.
        this.maxRetries = maxRetries;

        // Recalculate retry amounts
        recomputeMaxRetries();
    }

    /**
     * Sets the max duration available for this download session.
     *
     * @param maxDuration Max duration available for download
     */
    public final void setMaxDuration(long maxDuration) {
        // Stored even without a session; when one exists it is told of the new limit immediately.
        this.maxDuration = maxDuration;

        if (cacheHandler != null) {
            cacheHandler.onMaxDurationChanged(maxDuration);
        }
    }

    /**
     * Enables/disables waiting between retries.
     *
     * @param enabled True to enable; false to disable
     */
    public final void setRetryDelayEnabled(boolean enabled) {
        // Enabling delays while maxRetries is still 36 rescales it from the current delay;
        // disabling leaves maxRetries unchanged.
        this.retryDelayEnabled = enabled;

        // Recalculate retry amounts
        recomputeMaxRetries();
    }

    /**
     * Stops the active download process.
     */
    public final void stop() {
        // Disable HTTP caching for the calling thread
        DRMAgentNativeBridge.disableHTTPCachingForThread();

        // Clearing running first makes every loop exit at its next check, even one that is not
        // blocked and so is not reached by the interrupts below.
        running = false;

        // Read once into a local because the download thread may set the field to null at any
        // moment; without a running thread only the flag changes.
        Thread t = downloadThread;

        if (t != null) {
            if (schedulerFuture != null) {
                // Cancelling the scheduler and calling shutdownNow on each pool interrupts their
                // threads, ending blocked sleeps, latch waits and future gets with
                // InterruptedException; the executors are still null if the thread has not created
                // them yet.
                schedulerFuture.cancel(true);
            }

            if (jobExecutor != null) {
                jobExecutor.shutdownNow();
            }

            if (segmentExecutor != null) {
                segmentExecutor.shutdownNow();
            }

            if (schedulerExecutor != null) {
                schedulerExecutor.shutdownNow();
            }

            DRMUtilities.logDebug(tag, "Stopping download thread ...");
            // Interrupting the download thread wakes it from its one-second poll or a blocking get
            // on a job.
            t.interrupt();
        }
    }

    /**
     * Sets the time (seconds) to wait before retrying after an error.
     * <p/>
     * Bounded values are 1 to 30 seconds. Defaults outside values to min and max.
     *
     * @param retryDelaySeconds Delay in seconds
     */
    public final void setRetryDelaySeconds(int retryDelaySeconds) {
        // Out-of-range values are clamped with a warning: -3 and 0 become 1, 45 becomes 30. The
        // clamped value then feeds recomputeMaxRetries.
        this.retryDelaySeconds = retryDelaySeconds;

        if (retryDelaySeconds <= 0) {
            this.retryDelaySeconds = 1;

            DRMUtilities.logWarning(tag, "Minimum sleep time on error is 1 sec. Sleep time on error will be set to 1 sec.");
        } else if (retryDelaySeconds > 30) {
            this.retryDelaySeconds = 30;

            DRMUtilities.logWarning(tag, "Maximum sleep time on error is 30 sec. Sleep time on error will be set to 30 sec.");
        }

        // Recalculate retry amounts
        recomputeMaxRetries();
    }

    /**
     * Waits for the download thread until it stops.
     */
    public final void awaitDownloadThreadStop() {
        // Returns at once when no thread is active. Otherwise it polls every 150 ms until the
        // download thread clears the field, ignoring interrupts during the sleep, and then
        // releases the content reference.
        if (downloadThread != null) {
            // Wait until download thread has been stopped
            while (null != downloadThread) {
                if (downloadThread.isAlive()) {
                    DRMUtilities.logDebug(tag, "Waiting for download thread to die ...");
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }
            }

            // Our thread has been stopped, clean up the content
            content = null;
        }
    }

    /**
     * Session contract for the object returned by createSession: it takes the maximum duration and
     * downloads one segment part per call; any exception from downloadFragment other than
     * InterruptedException counts as a failed attempt and is retried, while InterruptedException
     * ends the fragment task at once.
     */
    public static interface DownloadListener {
        public void onMaxDurationChanged(long duration);

        public void downloadFragment(CachedSegmentPart fragment, QOSInfo.MediaFragment info)
                throws InterruptedException, IOException;
    }

    /**
     * Groups one video segment with the audio and subtitle segments at the same position in their
     * tracks; the video segment's index and duration drive progress reporting, and all of them are
     * marked playable together.
     */
    public static final class DownloadJob {
        public DownloadJob(CachedSegment segment, List<CachedSegment> audioSegments,
                           List<CachedSegment> subtitleSegments) {
            this.audioSegments = audioSegments;
            this.subtitleSegments = subtitleSegments;
            this.segment = segment;
        }

        final List<CachedSegment> audioSegments;
        final List<CachedSegment> subtitleSegments;
        final CachedSegment segment;
    }

    /**
     * Runs on the job pool for one DownloadJob and returns that job, which the download thread
     * takes as the signal that the segment has been handled.
     */
    public final class SegmentDownloadTask implements Callable {
        public SegmentDownloadTask(DownloadJob job, CountDownLatch latch, ExecutorService executor) {
            this.job = job;
            this.latch = latch;
            this.executor = executor;
        }

        private DownloadJob job;
        private ExecutorService executor;
        private CountDownLatch latch;

        /**
         * Parts are downloaded only when CacheManager.beginDownload returns true for the segment
         * name, and endDownload for that name always follows; otherwise the job is returned
         * untouched. All parts are submitted to the fragment pool first and then awaited; only
         * when every part succeeds are the segments marked playable.
         */
        @Override
        public Object call()
                throws Exception {
            if (CacheManager.beginDownload(job.segment.name)) {
                try {
                    List<Future<CachedSegmentPart>> futures = new ArrayList<Future<CachedSegmentPart>>();

                    try {
                        try {
                            // Submit all downloads
                            QOSInfo.MediaFragment info = new QOSInfo.MediaFragment();

                            // One MediaFragment describes the whole job and is shared by every
                            // part, audio and subtitle included, so all carry the video track's
                            // bitrate and the video segment's index; the cast requires the
                            // segment's track to be a CachedVideoTrack.
                            info.mBitrate = ((CachedVideoTrack)job.segment.track).getQualityLevel().mBitRate;
                            info.mForCache = true;
                            info.mIndex = job.segment.index;

                            Iterator<CachedSegmentPart> itr = job.segment.parts.iterator();

                            while (itr.hasNext()) {
                                CachedSegmentPart part = itr.next();

                                futures.add(executor.submit(new FragmentDownloadTask(content, part, info)));
                            }

                            Iterator<CachedSegment> audioItr = job.audioSegments.iterator();

                            while (audioItr.hasNext()) {
                                CachedSegment audioSegment = audioItr.next();
                                Iterator<CachedSegmentPart> audioItrElement = audioSegment.parts.iterator();

                                while (audioItrElement.hasNext()) {
                                    CachedSegmentPart part = audioItrElement.next();

                                    futures.add(executor.submit(new FragmentDownloadTask(content, part, info)));
                                }
                            }

                            Iterator<CachedSegment> subtitleItr = job.subtitleSegments.iterator();

                            while (subtitleItr.hasNext()) {
                                CachedSegment subtitleSegment = subtitleItr.next();
                                Iterator<CachedSegmentPart> subtitleItrElement = subtitleSegment.parts.iterator();

                                while (subtitleItrElement.hasNext()) {
                                    CachedSegmentPart part = subtitleItrElement.next();

                                    futures.add(executor.submit(new FragmentDownloadTask(content, part, info)));
                                }
                            }

                            DRMUtilities.logDebug(tag, "All downloads queued (%d in total), will allow more jobs to be added",
                                                  futures.size());
                        } finally {
                            // All parts are scheduled (or scheduling failed), let the scheduler continue
                            latch.countDown();
                        }

                        // The latch was released in the finally above even if submission threw, so
                        // the scheduler never waits on this job for ever; from here the flags are
                        // checked before waiting on each part.
                        if (!running) {
                            throw new InterruptedException("Shutdown detected, throwing exception as expected");
                        } else if (fatalError) {
                            throw new InterruptedException(
                                    "Fatal error detected, throwing exception as expected");
                        } else if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException(
                                    "Interrupt detected, throwing exception as expected");
                        }

                        // Await all futures
                        Iterator<Future<CachedSegmentPart>> futureItr = futures.iterator();

                        while (futureItr.hasNext()) {
                            Future<CachedSegmentPart> future = futureItr.next();

                            if (!running) {
                                throw new InterruptedException("Shutdown detected, throwing exception as expected");
                            } else if (fatalError) {
                                throw new InterruptedException(
                                        "Fatal error detected, throwing exception as expected");
                            } else if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException(
                                        "Interrupt detected, throwing exception as expected");
                            }

                            try {
                                // Parts are awaited in submission order: video first, then audio,
                                // then subtitles.
                                CachedSegmentPart part = future.get();

                                DRMUtilities.logDebug(tag, "Downloaded: " + part.target + "(" + part.segment.index + ")");
                            } catch (ExecutionException e) {
                                // Let's attempt to cancel all futures that are related
                                fatalError = true;

                                // One failed part is fatal for the whole download: fatalError
                                // makes every other task stop at its next check, and this job's
                                // remaining parts are cancelled. The cause is rethrown when it is
                                // an Exception, otherwise wrapped as UNEXPECTED_CONTENT_ERROR; an
                                // InterruptedException cause lands in the catch below, so the job
                                // then returns without marking anything playable.
                                DRMUtilities.logError(tag,
                                                      "Got exception while downloading: " +
                                                              ((e.getCause() != null) ? e.getCause().getMessage()
                                                                                      : "NULL"),
                                                      (e.getCause() != null) ? e.getCause() : e);

                                Iterator<Future<CachedSegmentPart>> itr = futures.iterator();

                                while (itr.hasNext()) {
                                    itr.next().cancel(true);
                                }

                                throw (e.getCause() instanceof Exception) ?
                                        (Exception)e.getCause() :
                                        new DRMAgentException("Error occurred while retrieving target: " +
                                                                      e.getCause().getMessage(),
                                                              DRMError.UNEXPECTED_CONTENT_ERROR,
                                                              e.getCause());
                            }
                        }

                        // We are complete and available for playback
                        job.segment.playable = true;

                        // Audio and subtitle segments become playable only together with their
                        // video segment, never on their own.
                        Iterator<CachedSegment> audioItr = job.audioSegments.iterator();

                        while (audioItr.hasNext()) {
                            audioItr.next().playable = true;
                        }

                        Iterator<CachedSegment> subtitleItr = job.subtitleSegments.iterator();

                        while (subtitleItr.hasNext()) {
                            subtitleItr.next().playable = true;
                        }
                    } catch (InterruptedException e) {
                        // Futures may need to be cancelled on interruption
                        Iterator<Future<CachedSegmentPart>> itr = futures.iterator();

                        // On stop, a fatal error or an interrupt, the parts still running are
                        // cancelled; the exception is not rethrown, so call goes on to return the
                        // job.
                        while (itr.hasNext()) {
                            itr.next().cancel(true);
                        }
                    }
                } finally {
                    // Runs on every exit path, exceptions included, so each accepted beginDownload
                    // for the segment name is matched by endDownload.
                    CacheManager.endDownload(job.segment.name);
                }
            }

            DRMUtilities.logDebug(tag, "Completed download job for %d", job.segment.index);
            return job;
        }
    }

    /**
     * Downloads one segment part through the session, retrying failed attempts until the shared
     * failure count reaches maxRetries.
     */
    private final class FragmentDownloadTask implements Callable {
        private CachedSegmentPart fragment;
        private DRMContentImpl content;
        private QOSInfo.MediaFragment mediaFragment;

        public FragmentDownloadTask(DRMContentImpl content, CachedSegmentPart fragment,
                                    QOSInfo.MediaFragment mediaFragment) {
            this.fragment = fragment;
            this.content = content;
            this.mediaFragment = mediaFragment;
        }

        /**
         * Loops until the part downloads, the flags or an interrupt end it, or the shared budget
         * runs out. On success after failures, this task's failures are taken off retryCount: with
         * the count at 10 and this task having failed 3 times, success brings it back to 7. The
         * failure that makes the count reach maxRetries sets fatalError and rethrows, so with the
         * default 36 the 36th unrecovered failure across all tasks ends the download.
         */
        @Override
        public Object call()
                throws Exception {
            // Keep on running till we are finished with this task (successfully or not)
            boolean failing = false;
            int errors = 0;

            while (true) {
                try {
                    if (!running) {
                        throw new InterruptedException("Shutdown detected, throwing exception as expected");
                    } else if (fatalError) {
                        throw new InterruptedException("Fatal error detected, throwing exception as expected");
                    } else if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("Interrupt detected, throwing exception as expected");
                    }

                    // For smooth streaming content the part's cache name must be accepted by
                    // beginDownload first, retried every 100 ms, and endDownload always follows
                    // the session call; that wait skips the flag checks, but an interrupt from
                    // shutdownNow still ends it through sleep.
                    if (content.getDRMContentFormat() == DRMContentFormat.SMOOTH_STREAMING) {
                        // Smooth streaming fragments are downloaded by only one task at a time
                        while (!CacheManager.beginDownload(fragment.cacheName)) {
                            // Wait 100 milliseconds
                            Thread.sleep(100);
                        }

                        try {
                            cacheHandler.downloadFragment(fragment, mediaFragment);
                        } finally {
                            CacheManager.endDownload(fragment.cacheName);
                        }
                    } else {
                        cacheHandler.downloadFragment(fragment, mediaFragment);
                    }

                    // Only a task that failed before gives its failures back, so the shared count
                    // drops by exactly what this task added.
                    if (failing) {
                        retryCount.addAndGet(-errors);
                    }

                    return fragment;
                } catch (InterruptedException ie) {
                    // The fragment was not downloaded, so it must not be reported as done
                    throw ie;
                } catch (Exception e) {
                    DRMUtilities.logError(tag,
                                          "Error occurred while caching: " + e.getMessage(),
                                          e);

                    // errors counts this task's own failures for the give-back on success, while
                    // retries is the shared total including this failure.
                    errors++;
                    int retries = retryCount.incrementAndGet();
                    if (retries >= maxRetries) {
                        DRMUtilities.logError(tag, "Max retries reached, will abort cache retrieval");
                        fatalError = true;
                        throw e;
                    }

                    DRMUtilities.logWarning(tag,
                                            "Max retries not reached (" + retries + "/" + maxRetries +
                                                    "), will re-attempt cache retrieval");

                    failing = true;

                    // Without delays a failing part is retried immediately; the sleep is
                    // interruptible, so stop ends it through shutdownNow, and retryDelaySeconds *
                    // 1000 stays within int range for the clamped 1 to 30 seconds.
                    if (retryDelayEnabled) {
                        DRMUtilities.logWarning(tag, "Will wait " + retryDelaySeconds + " seconds before next " +
                                "cache retrieval re-attempt");
                        Thread.sleep(retryDelaySeconds * 1000);
                        DRMUtilities.logWarning(tag, "Will re-attempt cache retrieval");
                    }
                }
            }
        }
    }
}

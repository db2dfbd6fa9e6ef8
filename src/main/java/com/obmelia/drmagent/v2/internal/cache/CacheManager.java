package com.obmelia.drmagent.v2.internal.cache;

import com.obmelia.android.exoplayer.upstream.DataSpec;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMCacheInfo;
import com.obmelia.drmagent.v2.DRMCacheState;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.PushbackInputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Manages the cache items of the DRMAgent. Access to cache items is guarded by per-item locks:
 *
 * - If a cache item is written to, initiate a writing lock
 * - If a cache item is read from, initiate a reading lock
 * - If a cache item read is required while there is a writing lock on the cache item, wait
 *
 * This mechanism integrates this behavior into the code of the cache manager itself.
 */
public final class CacheManager {
    /**
     * The directory where the cache items are stored.
     */
    public static String cacheDir = "/sdcard/obmelia-cache/";

    public static boolean enabled = true;

    /**
     * When true, items live only in inMemoryItems and never touch disk, and storeMediaContent
     * throws. The flag is read on every call, so changing it at runtime leaves items stored in the
     * other mode unreachable, not migrated.
     */
    public static boolean inMemory = false;
    public static String defaultKey = "__DEFAULT__";
    /**
     * When true, buildCacheKey drops everything from the first "?" on, so URIs differing only in
     * their query share a key.
     */
    public static boolean stripQuery = false;

    // ************************************************************
    //                  CacheManager Fields
    // ************************************************************

    /**
     * Locker locks are used to make sure cache items that are being accessed are not deleted, and cache items
     * that are being written to don't receive multiple write operations from multiple threads.
     */
    private static Map<String, LockEntry> lockHolders = new ConcurrentHashMap<>();

    /**
     * We need a lock to make sure check on read/write lock remains thread/session safe.
     */
    private static Lock globalLock = new ReentrantLock();

    /**
     * Runtime copies of items whose type has a header. They are consulted before the disk and
     * returned without opening a file, so no stream holds a lock for them.
     */
    private static Map<String, CacheItem> cachedItems = new ConcurrentHashMap<>();
    /**
     * Names marked as downloading. The set is synchronized so begin and end calls from different
     * threads see each other. It only records names and does not lock items.
     */
    private static Set<String> downloadingItems = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Backing store used instead of the disk only while inMemory is set.
     */
    private static Map<String, CacheItem> inMemoryItems = Collections.synchronizedMap(new HashMap<String, CacheItem>());

    // ************************************************************
    //                  Class-specific Classes
    // ************************************************************

    private static final class LockEntry {
        /**
         * Counts of threads that asked for the read or write lock of one name, including those
         * still waiting. The entry leaves lockHolders only when both counts reach zero, so a
         * second rwLock is never made for a name while anyone holds or waits on the first.
         */
        int writeRefs;
        int readRefs;
        ReentrantReadWriteLock rwLock;
    }

    /**
     * Returned by acquireLock and given back to releaseLock with the same name. isRead selects the
     * counter to decrement, so each handle must be released exactly once.
     */
    private static final class LockHandle {
        Lock lock;
        boolean isRead;
    }

    /**
     * With stopOnUncached false, validateTrack stops after the first segment that stays
     * unplayable. With true, it walks every segment.
     */
    public static final class IntegrityOptions {
        public boolean stopOnUncached;
        public boolean cleanup;
    }

    /**
     * Accumulated across all tracks of one check. updatedParts counts playable flips in either
     * direction. removedTargets counts targets that were cached but did not load as media content.
     */
    public static final class IntegrityResult {
        public int updatedParts;
        public int removedTargets;
        public boolean dirty;

        /**
         * Only counters matter here; dirty alone does not make a result inconsistent.
         */
        public final boolean hasInconsistencies() {
            return updatedParts > 0 || removedTargets > 0;
        }
    }


    // ************************************************************
    //                  CacheManager Methods
    // ************************************************************

    /**
     * This method retrieves the space occupied by the <code>CacheItem</code> named.
     *
     * <p>It reads the header of the CacheItem file to find its type.</p>
     *
     * <p>If the CacheItem is a <code>CachedMediaInfo</code>, the combined size of the other files
     * in the directory of the CacheItem file is returned.</p>
     *
     * @param itemName Name of the CacheItem of which to get the size.
     * @return The amount of bytes occupied by the CachedMediaContent file, or by the files next to a CachedMediaInfo file.
     */
    public static long getSpaceOccupied(String itemName) {
        // Any exception below returns the sum collected so far, usually 0, instead of propagating.
        long sizeFound = 0;

        long startTime = System.currentTimeMillis();

        try {
            // Get the cache file base on the root content part of the item name
            File cacheFile = getCacheFile(itemName);

            // Read to check what type this really is
            CacheItemType itemType = readCacheItemType(cacheFile);

            // Types other than the two handled here, such as the index, leave the size at 0.
            switch (itemType) {

                //
                // If this item contains any related media content, we will iterate the directory
                // content for this cached item.
                //
                case CACHED_MEDIA_INFO:

                    // Iterate one level higher and retrieve all files that are not the cache file itself
                    File[] remainingFiles = cacheFile.getParentFile().listFiles(new ExcludeFileFilter(cacheFile));

                    // Calculate the total size of the remaining files.
                    if (remainingFiles != null) {
                        // Only one directory level is summed; a subdirectory contributes its own
                        // File.length(), not its contents.
                        for (File remainingFile : remainingFiles) {
                            sizeFound += remainingFile.length();
                        }
                    }

                    break;

                case CACHED_MEDIA_CONTENT:
                    sizeFound = cacheFile.length();
                    break;
            }

        } catch (Exception e) {
            DRMUtilities.logError("CacheManager", "Error occurred while calculating space occupied: " + e.getMessage(), e);
            return sizeFound;
        }

        DRMUtilities.logInfo("CacheManager", "Calculated space occupied by %s completed in %d ms", itemName, System.currentTimeMillis() - startTime);

        return sizeFound;
    }

    /**
     * If a cache item with <code>itemName</code> was created for media content, this method
     * will return high-level information about the associated media.
     *
     * @param itemName Name of the cache item containing media content information.
     * @return Cache information for <code>itemName</code>, or <code>null</code> if no cached information cache found for itemName.
     */
    public static DRMCacheInfo getCacheInfo(String itemName) {

        DRMCacheInfo cacheInfo = null;

        try {

            // Loaded with release true, so the read lock is gone before the item is inspected.
            CacheItem cacheItem = CacheManager.loadCacheItem(itemName, true, null);

            if (cacheItem != null && cacheItem.getItemType() == CacheItemType.CACHED_MEDIA_INFO) {
                CachedMediaInfo cmi = (CachedMediaInfo) cacheItem;

                // If the cache item is marked as complete, we know what state to set, otherwise we are buffered
                // only partially, unless we have zero segments buffered (depends on use case).
                //
                DRMCacheState cacheState = cmi.isComplete() ? DRMCacheState.COMPLETE :
                                                           (cmi.getPlayableSegmentCount() > 0 ? DRMCacheState.PARTIAL : DRMCacheState.NONE);

                List<DRMContent.AudioTrack> audioTracks = new ArrayList<>();
                for (CachedMediaInfo.CachedAudioTrack cachedAudioTrack : cmi.getAudioTracks().values()) {
                    audioTracks.add(cachedAudioTrack.getAudioTrack());
                }

                List<DRMContent.SubtitleTrack> subtitleTracks = new ArrayList<>();
                for (CachedMediaInfo.CachedSubtitleTrack cachedSubtitleTrack : cmi.getSubtitleTracks().values()) {
                    subtitleTracks.add(cachedSubtitleTrack.getSubtitleTrack());
                }

                // The durations are truncated by the long cast.
                cacheInfo = new DRMCacheInfo(
                                    cmi.rootUrl.toURI(), // URI
                                    itemName,            // Name
                                    cacheState,          // cacheState
                                    cmi.getVideoTrack().getQualityLevel(),
                                    audioTracks,         // List of DRM content tracks
                                    subtitleTracks,
                                    (long) cmi.getTotalDuration(), // totalDuration
                                    (long) cmi.getPlayableDuration(), // availableDuration
                                    cmi.getLastRead(), // lastRead
                                    cmi.getLastWrite()); // lastWrite
            }

        } catch (Exception e) {
            // Every failure, including a URI conversion error from toURI, surfaces as IO_ERROR. A
            // missing item or one of another type does not throw; it yields null.
            throw new DRMAgentException("Unable to load cache information: " + e.getMessage(), DRMError.IO_ERROR, e);
        }

        return cacheInfo;
    }

    /**
     * Returns null when "cache.idx" is missing or is not a CacheIndex. An index last written
     * 3600000 ms (60 * 60 * 1000, one hour) ago or earlier is pruned of names that are no longer
     * cached.
     */
    public static CacheIndex loadCacheIndex() {

        DRMUtilities.logDebug("CacheManager", "Loading cache index");

        // ** Load cache index
        CacheItem cacheIndex = loadCacheItem("cache.idx", true, null);

        // ** Check the type of index, and if we have a 1+ hour old index; validate cache is not stale
        if (cacheIndex instanceof CacheIndex) {

            CacheIndex index = (CacheIndex) cacheIndex;

            DRMUtilities.logDebug("CacheManager", "Cache index loaded: " + index);

            // If the last write date of the index is 1+ hour ago, we should check if the items in it
            // still exist on disk. If not, remove the items from the index and update it.
            //
            if (index.getLastWrite() < System.currentTimeMillis() - 3600000) {

                // ** Set read lock for the index
                LockHandle handle = acquireLock("index", false);

                // This is the read lock of the name "index", which is distinct from the
                // "cache.idx" name that storeCacheItem write-locks when the index is rewritten
                // below.
                try {
                    List<String> toRemove = new ArrayList<>();
                    boolean requiresUpdate = false;

                    // isCached takes and releases each name's own read lock, so the scan costs one
                    // lock round trip per name.
                    for (String name : index.cacheNames) {
                        if (!isCached(name)) {
                            toRemove.add(name);
                            requiresUpdate = true;
                        }
                    }

                    if (requiresUpdate) {
                        if (index.cacheNames.removeAll(toRemove)) {
                            // The index is persisted only when removeAll actually removed a name.
                            CacheManager.storeCacheItem(index);
                        }

                        // We have to update the last write date to prevent repeated updates within the
                        // 1+ hour window (this test will OF COURSE repeat itself the moment the last write
                        // date is 1 hour ago again)
                        //
                        index.setLastWrite(System.currentTimeMillis());
                    }

                } finally {
                    releaseLock("index", handle);
                }
            }

            return (CacheIndex)cacheIndex;
        }
        else {
            DRMUtilities.logWarning("CacheManager", "Loaded CacheItem %s, expected CachedItemNames but it is %s", "cache.idx", cacheIndex == null ? "null" : cacheIndex.getItemType().name());
            return null;
        }
    }

    /**
     * Attempts to load <code>CacheItem</code> with name <code>itemName</code> from cache.
     * If <code>release</code> is set to <code>false</code> by the caller and the item is loaded
     * from its cache file, the read lock obtained to retrieve the file is released when the
     * stream of the item is closed.
     *
     * @param itemName Name of the cache item.
     * @param release Flag indicating whether method call should release the lock.
     * @param span Only used with CachedMediaContent for spanning the buffer on specific portion of file (Range request).
     * @return The <code>CacheItem</code> or <code>null</code> when no cache item could be found.
     */
    private static CacheItem loadCacheItem(String itemName, boolean release, DataSpec span) {

        // The read lock taken here is released in the outer finally when release is true. When
        // release is false and the item comes from a file, the returned item's stream owns the
        // lock and frees it on close(). Early paths that hand out no stream force release to true.
        LockHandle handle;

        InputStream stream = null;
        CacheItem cacheItem = null;

        //
        // Obtain a shared read/write lock for the item name. Many readers can have
        // concurrent locks on this object, but when a writer obtains a lock, no other
        // locks can be obtained until the current lock is released.
        //
        handle = acquireLock(itemName, false);

        try {

            File file;

            // If the caching source is in memory...
            if (inMemory) {
                cacheItem = inMemoryItems.get(itemName);

                if (cacheItem == null) {
                    // Nothing is handed to the caller, so the lock is always released
                    release = true;
                    DRMUtilities.logDebug("CacheManager", "Cache file for CacheItem name %s does not exist", itemName);
                    return null;
                }

                return cacheItem;

            } else {
                cacheItem = cachedItems.get(itemName);
                if (cacheItem != null) {
                    // Items from the runtime cache hold no stream, so the lock is always released
                    release = true;
                    return cacheItem;
                }

                file = CacheManager.getCacheFile(itemName);

                // Return right away if the cache file does not exist
                if (!file.exists()) {
                    DRMUtilities.logDebug("CacheManager", "Cache file for CacheItem name %s does not exist", itemName);
                    release = true;
                    return null;
                }
            }

            try {
                try {

                    // These are captured as finals for the anonymous stream subclass. releaseNow
                    // fixes the caller's choice before any later reassignment of release.
                    final boolean releaseNow = release;
                    final String itemName$ = itemName;

                    // A pushback size of 2 matches the two-byte format probe below; unreading more
                    // would throw IOException.
                    PushbackInputStream pbs = new PushbackInputStream(new BufferedInputStream(new FileInputStream(file)), 2) {

                        // This guards against a second release when close() is called again,
                        // because releaseLock would otherwise decrement the counts twice.
                        boolean released = false;

                        @Override
                        public final void close() throws IOException {
                            super.close();

                            // Release the read lock kept for the caller once the stream is closed
                            if (!releaseNow && !released) {
                                releaseLock(itemName$, handle);
                                released = true;
                            }
                        }
                    };

                    // A file shorter than 2 bytes is treated as corrupt. The exception is caught
                    // below and the file is deleted.
                    byte[] buf = new byte[2];
                    if (pbs.read(buf, 0, 2) != 2) {
                        pbs.close();
                        throw new DRMAgentException("Could not read 1st 2 bytes", DRMError.CACHE_CONSISTENCY_ERROR);
                    }

                    // Push the read bytes back
                    pbs.unread(buf, 0, 2);

                    // Check 0x504B, "PK", to test if this is a ZIP
                    if (buf[0] == 0x50 && buf[1] == 0x4B) {

                        // Compressed items hold exactly one entry named "CachedItem", written by
                        // storeCacheItem. Any other first entry name marks the file as
                        // inconsistent.
                        ZipInputStream zis = new ZipInputStream(pbs);
                        ZipEntry ze = zis.getNextEntry();

                        if (ze == null || !"CachedItem".equals(ze.getName())) {
                            pbs.close();
                            throw new DRMAgentException("Names in zip do not match", DRMError.CACHE_CONSISTENCY_ERROR);
                        }

                        // This chain still ends in pbs, so closing it reaches the overridden
                        // close() and its lock release.
                        stream = new BufferedInputStream(zis, 4096);
                    }
                    else {
                        // Uncompressed items are read straight from pbs, with the two probe bytes
                        // restored.
                        stream = pbs;
                    }

                    // span is passed through so media content can be loaded for one byte range
                    // only.
                    cacheItem = CacheItem.load(stream, span);

                } finally {

                    // With release false the stream stays open on success. The item reads from it,
                    // and the caller must close it to free the lock.
                    if (release) {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                }
            } catch (Exception e) {
                // Closing the stream also frees the lock through the overridden close() when
                // release is false. The file is then deleted so the next load does not hit the
                // same data.
                DRMUtilities.logError("CacheManager", "Error while loading cache item: " + e.getMessage(), e);

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e1) {
                        DRMUtilities.logError("CacheManager", "Error while closing stream: " + e1.getMessage(), e1);
                    }
                }

                invalidateCacheItem(itemName);
            }

        } finally {
            // This is the caller's flag unless an early path above forced it to true.
            if (release) {
                releaseLock(itemName, handle);
            }
        }

        return cacheItem;
    }

    /**
     * Reads only the leading int of the item, through the zip entry when the file is compressed.
     * The file is closed before returning.
     */
    private static CacheItemType readCacheItemType(File file) throws Exception {

        // Declared as FilterInputStream so the variable can be replaced by the buffered zip stream
        // below.
        FilterInputStream fis = new PushbackInputStream(new BufferedInputStream(new FileInputStream(file)), 2);

        byte[] buf = new byte[2];
        if (((PushbackInputStream)fis).read(buf, 0, 2) != 2) {
            fis.close();
            throw new DRMAgentException("Could not read 1st 2 bytes", DRMError.CACHE_CONSISTENCY_ERROR);
        }

        // Push the read bytes back
        ((PushbackInputStream)fis).unread(buf, 0, 2);

        // Check 0x504B, "PK", to test if this is a ZIP
        if (buf[0] == 0x50 && buf[1] == 0x4B) {

            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = zis.getNextEntry();

            if (ze == null || !"CachedItem".equals(ze.getName())) {
                fis.close();
                throw new DRMAgentException("Names in zip do not match", DRMError.CACHE_CONSISTENCY_ERROR);
            }

            // A 4-byte buffer is enough, since only the type int is read.
            fis = new BufferedInputStream(zis, 4);
        }

        DataInputStream bis = null;

        try {
            // Wrap the input stream in a data input stream
            bis = new DataInputStream(fis);

            // Read the CacheItemType of this cached CacheItem
            return CacheItemType.fromIndex(bis.readInt());

        } finally {

            // Closing the DataInputStream closes the whole chain down to the file.
            if (bis != null) {
                bis.close();
            }
        }
    }

    /**
     * Registers interest under globalLock, then waits outside it, so a blocked waiter does not
     * stall bookkeeping for other names. It waits at most 15 seconds. On timeout or interrupt it
     * throws DRMAgentException and returns no handle, so the caller has nothing to release.
     */
    private static LockHandle acquireLock(String itemName, boolean write) {

        LockEntry entry;

        // This global lock makes sure holders can not disappear
        globalLock.lock();

        try {

            entry = lockHolders.get(itemName);

            if (entry == null) {
                entry = new LockEntry();
                entry.rwLock = new ReentrantReadWriteLock();

                lockHolders.put(itemName, entry);
            }

            // Counted before waiting so that a concurrent releaseLock sees a nonzero count and
            // keeps this entry and its rwLock.
            entry.readRefs += write ? 0 : 1;
            entry.writeRefs += write ? 1 : 0;

        } finally {
            globalLock.unlock();
        }

        try {
            // Read locks are shared and a write lock excludes all others. A thread holding the
            // write lock may also take the read lock, as checkIntegrity does through
            // loadCacheItem. A thread holding only the read lock cannot upgrade to write and waits
            // out the timeout.
            Lock lock = write ? entry.rwLock.writeLock() : entry.rwLock.readLock();

            if (lock.tryLock(15, TimeUnit.SECONDS)) {

                LockHandle handle = new LockHandle();
                handle.lock = lock;
                handle.isRead = !write;

                return handle;

            } else {

                String msg = "Could not obtain cache item " + (write ? "write" : "read") + " locker lock before timeout: " + itemName;
                DRMUtilities.logError("CacheManager", msg);

                // Roll back the counts taken above, because this caller gets no handle and will
                // never release.
                rollbackLock(itemName, entry, write);

                throw new DRMAgentException(msg, DRMError.IO_ERROR);
            }

        } catch (InterruptedException e) {
            rollbackLock(itemName, entry, write);
            DRMUtilities.logError("CacheManager", "Interrupted while obtaining cache item lock", e);
            throw new DRMAgentException("Interrupted while obtaining cache item lock", DRMError.INTERRUPTED);
        }
    }

    /**
     * Undoes the counts taken by acquireLock for a caller that got no handle, under globalLock.
     */
    private static void rollbackLock(String itemName, LockEntry entry, boolean write) {
        globalLock.lock();
        try {
            entry.readRefs -= write ? 0 : 1;
            entry.writeRefs -= write ? 1 : 0;

            if (entry.readRefs == 0 && entry.writeRefs == 0) {
                lockHolders.remove(itemName);
            }
        } finally {
            globalLock.unlock();
        }
    }


    /**
     * Loads the <code>CachedMediaContent</code> named <code>itemName</code> from cache.
     *
     * @param itemName Name of the item to retrieve.
     * @return The cached <code>CachedMediaContent</code> or <code>null</code> when item was not found in cache.
     */
    public static CachedMediaContent loadMediaContent(String itemName) {

        // Load the raw cache item
        CacheItem cacheItem = CacheManager.loadCacheItem(itemName, false, null);

        // The content comes back with its read lock held by its stream, so the caller must close
        // getInputStream() when done.
        return castMediaContent(itemName, cacheItem);
    }

    public static CachedMediaContent loadMediaContent(String itemName, DataSpec span) {

        // Load the raw cache item
        CacheItem cacheItem = CacheManager.loadCacheItem(itemName, false, span);

        // Same as above, but span limits the load to the requested byte range.
        return castMediaContent(itemName, cacheItem);
    }

    /**
     * Logs and returns null for a missing item or one of another type.
     */
    private static CachedMediaContent castMediaContent(String itemName, CacheItem cacheItem) {

        // Pattern match the loaded CacheItem class
        if (cacheItem instanceof CachedMediaContent) {
            return (CachedMediaContent) cacheItem;
        }
        else {
            DRMUtilities.logWarning("CacheManager", "Loaded CacheItem %s, expected CachedMediaContent but it is %s", itemName, cacheItem == null ? "null" : cacheItem.getItemType().name());
            return null;
        }
    }


    /**
     * Convenience method for creating <code>CachedMediaContent</code> objects. This object simply
     * parses <code>httpHeaders</code> to create an object ready to be cached.
     *
     * @param itemName The name to associate with <code>CachedMediaContent</code> object in cached.
     * @param httpHeaders HTTP headers belonging to <code>CachedMediaContent</code>.
     * @param payload Buffer containing data to be cached.
     * @return An prepared object containing all information ready to be cached.
     */
    public static CachedMediaContent createMediaContent(String itemName, String mimeType, int responseCode, String httpHeaders, int bodySize, ByteBuffer payload) {

        // ** We'll parse the headers so we can add details based on them
        List<String[]> httpHeadersArray = DRMUtilities.parseHttpHeaders(httpHeaders);

        // totalBytes keeps its default unless headers or a non-null payload supply it.
        CachedMediaContent cmc = new CachedMediaContent();
        cmc.name = itemName;
        cmc.statusCode = responseCode;
        cmc.responseHeaders = httpHeaders;
        cmc.setBodySize(bodySize);
        cmc.setBuffer(payload);
        cmc.type = mimeType;

        // ** The headers can be parsed which should provide us with the from-to and/or total size of the
        //    media content range header.
        //
        if (!httpHeadersArray.isEmpty()) {
            // applyHeaders throws RuntimeException when neither Content-Range nor Content-Length
            // is present, so a non-empty header list must carry one of them.
            applyHeaders(cmc, httpHeadersArray);
        }

        // ** Fallback to the body size when no headers are available.
        //
        else if (payload != null) {
            // Uses the declared bodySize, not the buffer's remaining bytes.
            cmc.totalBytes = bodySize;
        }

        return cmc;
    }

    public static CachedMediaContent createMediaContent(String itemName, String mimeType, int responseCode, String httpHeaders, int bodySize, byte[] payload) {

        // ** We'll parse the headers so we can add details based on them
        List<String[]> httpHeadersArray = DRMUtilities.parseHttpHeaders(httpHeaders);

        CachedMediaContent cmc = new CachedMediaContent();
        cmc.name = itemName;
        cmc.statusCode = responseCode;
        cmc.responseHeaders = httpHeaders;
        // This stays in effect only when there are no headers and payload is null. Otherwise
        // applyHeaders or payload.length below overrides it.
        cmc.totalBytes = bodySize;
        cmc.setBodySize(bodySize);
        cmc.setData(payload);
        cmc.type = mimeType;

        // ** The headers can be parsed which should provide us with the from-to and/or total size of the
        //    media content range header.
        //
        if (!httpHeadersArray.isEmpty()) {
            applyHeaders(cmc, httpHeadersArray);
        }

        // ** Fallback to the length of the provided payload when no headers are available.
        //
        else if (payload != null) {
            // Here the actual array length wins over bodySize.
            cmc.totalBytes = payload.length;
        }

        return cmc;
    }

    /**
     * Simply loads the <code>CachedMediaInfo</code> object named <code>itemName</code>
     * from cache.
     *
     * @param itemName The name of the <code>CachedMediaInfo</code> object.
     * @return The <code>CachedMediaInfo</code> object.
     */
    public static CachedMediaInfo loadContentInfo(String itemName) {

        // Load the raw cache item
        CacheItem cacheItem = CacheManager.loadCacheItem(itemName, true, null);

        // Pattern match the loaded CacheItem class
        if (cacheItem instanceof CachedMediaInfo) {
            return (CachedMediaInfo) cacheItem;
        }
        else {
            DRMUtilities.logWarning("CacheManager", "Loaded CacheItem %s, expected CachedContentInfo but it is %s", itemName, cacheItem == null ? "null" : cacheItem.getItemType().name());
            return null;
        }
    }

    /**
     * Creates a fully empty <code>CachedMediaInfo</code>, configured only with the
     * cache item name. It is <b>not</b> cached, but meant to be populated with details
     * from remote content, and cached to disk.
     *
     * @param itemName The name of the media content whose information to cache.
     * @param rootUrl The root URL of the media for which caching is requested.
     * @return The created and empty <code>CachedMediaInfo</code> object.
     */
    public static CachedMediaInfo createContentInfo(String itemName, URL rootUrl) {
        CachedMediaInfo info = new CachedMediaInfo();
        info.name = itemName;
        info.rootUrl = rootUrl;
        return info;
    }

    /**
     * If the itemName contains no "-", the cache file is stored in the top level directory under the
     * itemName. Otherwise the part before the "-" gives the directory structure and the part after it
     * the file name.
     *
     * The directory structure is created from the first 7 characters of the first part. Taking
     * "aabbcdefghijk-xyz" as an example, the directory structure is "cacheDir/a/a/b/b/c/d/e" and
     * the file name is "xyz".
     *
     * @return The "cache file handle"
     */
    private static File getCacheFile(String itemName) {
        // The name is split on every "-" but only the first two pieces are used. The first piece
        // needs at least 7 characters, or charAt throws StringIndexOutOfBoundsException. Example:
        // "abcdefgh-xyz" maps to cacheDir/a/b/c/d/e/f/g/xyz.
        String[] split = itemName.split("-");

        File f;

        if (split.length == 1) {
            // Names without "-", such as "cache.idx", sit directly in cacheDir.
            f = new File(cacheDir, split[0]);

        } else {
            String part1 = split[0];
            String part2 = split[1];

            // Adds the separator only when cacheDir lacks a trailing "/", so the path never gets a
            // doubled one.
            String dirPath = cacheDir + (cacheDir.endsWith("/") ? "" : "/");
            for (int i = 0; i <= 6; i++) {
                char ch = part1.charAt(i);
                dirPath = dirPath + ch + "/";
            }

            f = new File(dirPath, part2);
        }

        return f;
    }

    /**
     * Generates a cache name to check whether items can be served from / stored in the cache.
     *
     * @param uri A URI.
     * @return A cache name wrapped in a String.
     */
    public static String cacheKey(String uri) {
        // The downloadUri is fixed to "DEFAULT" and no request headers are passed, so this key
        // never reflects a Range.
        return buildCacheKey(uri, "DEFAULT", null);
    }

    /**
     * The first half hashes only the URI, so every variant of one URI shares a directory in
     * getCacheFile. The second half hashes URI, downloadUri and Range value together. Example: uri
     * "a.ts", downloadUri null, Range "bytes=0-99" gives the halves md5("a.ts") and
     * md5("a.tsbytes=0-99").
     */
    public static String buildCacheKey(String uri, String downloadUri, String requestHeaders) {

        if (stripQuery && uri.contains("?")) {
            uri = uri.split("\\?")[0];
        }

        List<String[]> headers = DRMUtilities.parseHttpHeaders(requestHeaders);

        String range = "";
        for (String[] split : headers) {
            // The last Range header wins. The name comparison is case-sensitive, so a header
            // spelled "range" is ignored.
            range = "Range".equals(split[0]) ? split[1] : range;
        }

        downloadUri = downloadUri == null ? "" : downloadUri;

        String nam1 = uri;
        String nam2 = uri + downloadUri  + range;

        // getBytes() uses the platform default charset.
        return DRMUtilities.md5Hex(nam1.getBytes()) + "-" + DRMUtilities.md5Hex(nam2.getBytes());
    }



    /**
     * globalLock only serialises lock bookkeeping, so this does not wait for threads already
     * holding an item lock. cachedItems is cleared before the try.
     */
    public static void clearCache() {
        globalLock.lock();

        cachedItems.clear();

        try {

            if (inMemory) {
                inMemoryItems.clear();
            }
            else {
                File dir = new File(cacheDir);

                if (dir.exists()) {
                    DRMUtilities.deleteDirectoryContents(dir);
                }
            }

        } finally {
            globalLock.unlock();
        }
    }

    /**
     * Attempt to store <code>CacheItem</code> <code>toCache</code> to disk. It will only overwrite
     * an existing CacheItem if its <code>allowOverwrite</code> flag is set.
     *
     * @param toCache The CacheItem to disk cache.
     */
    public static void storeCacheItem(CacheItem toCache) {

        long time = System.currentTimeMillis();


        //
        // Obtain a write lock on the item named, so only one thread writes the item at a time.
        //
        LockHandle handle = acquireLock(toCache.name, true);

        try {

            // If the caching source is in-memory...
            if (inMemory) {

                if (toCache.getItemType() == CacheItemType.CACHED_MEDIA_CONTENT) {
                    CachedMediaContent mediaContent = (CachedMediaContent) toCache;

                    // 500000 bytes is only a warning threshold; the item is stored regardless.
                    if (mediaContent.getBodySize() > 500000) {
                        DRMUtilities.logWarning("CacheManager", "Attempting to store more than 500kb into in-memory cache - is this really what you want to do?");
                    }
                }

                // put replaces any previous item of this name whatever allowOverwrite says.
                CacheItem existing = inMemoryItems.put(toCache.name, toCache);

                if (existing != null) {
                    DRMUtilities.logWarning("CacheManager", "In-memory cache put resulted in collision");
                }

            } else {

                // We add all CacheItems that will return a proper return value to hasHeader()
                if (toCache.getItemType().hasHeader()) {
                    // This runs before the overwrite check and the write, so the runtime copy
                    // replaces any earlier one even when the file on disk is left as it was.
                    cachedItems.put(toCache.name, toCache);
                }

                File file = getCacheFile(toCache.name);

                // Check the existance of a prior version of the item
                if (file.exists() && !toCache.allowOverwrite) {
                    // Returning here skips the index update and the final log. The finally still
                    // releases the write lock.
                    DRMUtilities.logWarning("CacheManager", "Cached file %s already exists, will not overwrite : ", toCache.name, toCache);
                    return;
                }

                //
                // If we write a CacheIndex item, we will write it using a temporary file name and
                // then rename it.
                //
                File fileToWrite;

                // The index is written to "<name>.cmt" and then renamed over the real file, so the
                // real file never holds a half-written index.
                if (toCache.isIndex()) {
                    fileToWrite = new File(file.getParent(), file.getName() + ".cmt");
                }
                else {
                    fileToWrite = file;
                }

                // Creates the parent directories and an empty file. Its DRMAgentException is
                // thrown outside the try below, so a creation failure does not run removeFiles.
                prepareCacheFile(toCache.name, fileToWrite);

                try {
                    // Volatile items are deflated into one "CachedItem" zip entry, which
                    // loadCacheItem recognises by the leading "PK" bytes.
                    boolean compress = toCache.isVolatile();
                    ZipOutputStream zos = null;
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileToWrite), toCache.getBufferSize());

                    if (compress) {
                        zos = new ZipOutputStream(bos);
                        zos.setMethod(ZipOutputStream.DEFLATED);

                        ZipEntry zipEntry = new ZipEntry("CachedItem");
                        try {
                            zos.putNextEntry(zipEntry);
                        } catch (IOException e) {
                            bos.close();
                            throw e;
                        }

                        // Chain the zip stream down the actual buffered outputstream for processing further to disk
                        bos = new BufferedOutputStream(zos, 4096);
                    }

                    DataOutputStream dos = new DataOutputStream(bos);

                    try {
                        toCache.writeItem(dos);
                        dos.flush();
                    }
                    finally {
                        // dos.flush() above has already pushed the 4096-byte buffer into the
                        // entry. closeEntry must precede dos.close(), which finishes the zip and
                        // closes the file.
                        try {
                            if (compress) {
                                zos.closeEntry();
                            }
                        } finally {
                            dos.close();
                        }
                    }

                    // ** If we write the index file, the temporary file replaces the previous file.
                    if (toCache.isIndex()) {

                        // Failures here are only logged, and the ".cmt" file can be left behind.
                        if (!file.delete()) {
                            DRMUtilities.logWarning("CacheManager", "Unable to delete cache file");
                        }

                        if (!fileToWrite.renameTo(file)) {
                            DRMUtilities.logWarning("CacheManager", "Unable to rename cache file");
                        }
                    }

                } catch (DRMAgentException e) {
                    // Only fileToWrite is removed; for an index, the previous real file is not
                    // touched.
                    DRMUtilities.logError("CacheManager", "Error while storing cache item: " + e.getMessage(), e);

                    // Attempt to Invalidate the cache item, because it is probably inconsistent
                    removeFiles(toCache.name, fileToWrite);

                    // Once the cache item is known to be offensive, re-throw exception
                    throw e;

                } catch (IOException e) {
                    DRMUtilities.logError("CacheManager", "Error while storing cache item: " + e.getMessage(), e);

                    // Attempt to Invalidate the cache item, because it is probably inconsistent
                    removeFiles(toCache.name, fileToWrite);

                    // Finally throw exception
                    throw new DRMAgentException("Error while storing cache item: " + e.getMessage(), DRMError.IO_HTTP_READ_ERROR, e);

                } catch (Exception e) {
                    DRMUtilities.logError("CacheManager", "Error while storing cache item: " + e.getMessage(), e);

                    // Attempt to Invalidate the cache item, because it is probably inconsistent
                    removeFiles(toCache.name, fileToWrite);

                    // Finally throw exception
                    throw new DRMAgentException("Error while storing cache item: " + e.getMessage(), DRMError.CACHE_CONSISTENCY_ERROR, e);

                }
            }
        } finally {
            releaseLock(toCache.name, handle);
        }

        // ** If we're dealing with media content, we'll need to add it to the cache index.
        if (toCache.getItemType() == CacheItemType.CACHED_MEDIA_INFO) {
            // Storing media info also records its name in the index. This runs after the item's
            // lock is released and recurses into storeCacheItem for the index. A null index starts
            // a fresh one.
            LockHandle indexHandle = acquireLock("cache.idx", true);
            try {
                CacheIndex cacheIndex = loadCacheIndex();
                if (cacheIndex == null) {
                    cacheIndex = new CacheIndex();
                }

                // add returns false for a name already present, so the index is rewritten only for a
                // new name.
                if (cacheIndex.cacheNames.add(toCache.name)) {
                    storeCacheItem(cacheIndex);
                }
            } finally {
                releaseLock("cache.idx", indexHandle);
            }
        }

        DRMUtilities.logDebug("CacheManager", "Cache data %s stored in %d ms : ", toCache.name, System.currentTimeMillis() - time, toCache);
    }

    /**
     * Streams the body straight to disk under the write lock. It never overwrites: when the file
     * exists it returns without reading inputStream. Any failure deletes the file and rethrows.
     */
    public static void storeMediaContent(CachedMediaContent cmc, InputStream inputStream, int bodySize) throws IOException, InterruptedException {

        long time = System.currentTimeMillis();

        LockHandle handle = acquireLock(cmc.name, true);

        try {
            // If the caching source is in memory...
            if (inMemory) {
                throw new UnsupportedOperationException("Storing from stream is not supported by in-memory cache");

            } else {
                File file = getCacheFile(cmc.name);

                if (file.exists()) {
                    DRMUtilities.logWarning("CacheManager", "Cached file already exists, will not overwrite:" + cmc.name);
                    return;
                }

                long writeTime = System.currentTimeMillis();

                prepareCacheFile(cmc.name, file);

                try {
                    // The buffer is 50 * 1024 = 51200 bytes.
                    DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file), 50 * 1024));
                    try {
                        cmc.store(dos, inputStream, bodySize);
                        dos.flush();
                    }
                    finally {
                        // Closing in finally frees the file handle before the catch blocks call
                        // invalidateCacheItem to delete the file.
                        dos.close();

                        DRMUtilities.logDebug("CacheManager", "Cached media content written to disk in %d milliseconds", System.currentTimeMillis() - writeTime);
                    }

                } catch (InterruptedException e) {
                    // Invalidate the cache item
                    invalidateCacheItem(cmc.name);

                    // Rethrow exception
                    throw e;

                } catch (DRMAgentException e) {
                    DRMUtilities.logError("CacheManager", "Error while storing cached media content: " + e.getMessage(), e);

                    // Invalidate the cache item
                    invalidateCacheItem(cmc.name);

                    // Rethrow exception
                    throw e;

                } catch (InterruptedIOException e) {
                    // InterruptedIOException, which includes socket timeouts, extends IOException
                    // and must be caught before it. It maps to IO_HTTP_READ_ERROR, while other
                    // IOExceptions map to IO_FILE_WRITE_ERROR.
                    DRMUtilities.logError("CacheManager", "Error while reading remote cached media content: " + e.getMessage(), e);

                    // Invalidate the cache item
                    invalidateCacheItem(cmc.name);

                    // Rethrow exception
                    throw new DRMAgentException("Error while storing cached media content: " + e.getMessage(), DRMError.IO_HTTP_READ_ERROR, e);

                } catch (IOException e) {
                    DRMUtilities.logError("CacheManager", "Error while writing cached media content: " + e.getMessage(), e);

                    // Invalidate the cache item
                    invalidateCacheItem(cmc.name);

                    // Finally throw exception
                    throw new DRMAgentException("Error while writing cached media content: " + e.getMessage(), DRMError.IO_FILE_WRITE_ERROR, e);

                } catch (Exception e) {
                    DRMUtilities.logError("CacheManager", "Error while storing cached media content: " + e.getMessage(), e);

                    // Invalidate the cache item
                    invalidateCacheItem(cmc.name);

                    // Finally throw exception
                    throw new DRMAgentException("Error while storing cached media content: " + e.getMessage(), DRMError.CACHE_CONSISTENCY_ERROR, e);

                }
            }
        } finally {
            releaseLock(cmc.name, handle);
        }

        DRMUtilities.logDebug("CacheManager", "Cached data %s stored in %d ms : %s", cmc.name, System.currentTimeMillis() - time, cmc);
    }

    /**
     * Sets from, to and totalBytes. With Content-Range, to is inclusive: "bytes 0-99/1000" gives
     * from 0, to 99, total 1000. With only Content-Length, to equals the length: "1000" gives from
     * 0, to 1000, total 1000. Header names are matched case-sensitively.
     */
    private static void applyHeaders(CachedMediaContent content, List<String[]> httpHeadersArray) {

        long to, from, total = -1;

        // ** Attempt to find "Content-Range" header first
        String[] contentRangeHeader = findHeader("Content-Range", httpHeadersArray);
        if (contentRangeHeader == null) {

            // If the content range header is missing, we attempt to find the "Content-Length" header
            String[] contentLengthHeader = findHeader("Content-Length", httpHeadersArray);
            if (contentLengthHeader != null) {
                // A non-numeric value throws NumberFormatException.
                total = Long.parseLong(contentLengthHeader[1]);

                from = 0;
                to = total;
            }

            else {
                throw new RuntimeException("Could not find any usable headers");
            }
        }

        else {
            // Each number may have up to 20 digits, but values above Long.MAX_VALUE (19 digits)
            // make parseLong throw NumberFormatException.
            Pattern p_RangeHeaderComponents = Pattern.compile("bytes (\\d{1,20})-(\\d{1,20})/(\\d{1,20})");
            Matcher m_RangeHeaderComponents = p_RangeHeaderComponents.matcher(contentRangeHeader[1]);

            if (m_RangeHeaderComponents.matches()) {
                from = Long.parseLong(m_RangeHeaderComponents.group(1));
                to = Long.parseLong(m_RangeHeaderComponents.group(2));
                total = Long.parseLong(m_RangeHeaderComponents.group(3));
            }
            else {
                from = -1;
                to = -1;
                total = -1;
            }
        }

        content.totalBytes = total;
        content.from = from;
        content.to = to;
    }

    /**
     * Deletes only the file or the in-memory entry; a copy in cachedItems stays. It takes no lock,
     * and deleteOnExit is the fallback when delete fails.
     */
    public static void invalidateCacheItem(String itemName) {
        if (inMemory) {
            inMemoryItems.remove(itemName);
        }
        else {
            DRMUtilities.logError("CacheManager", "Error loading CacheItem " + itemName + " from cache, will remove cached item");

            // Attempt to remove the file, or at least have it removed on exit
            File badFile = getCacheFile(itemName);
            if (!badFile.delete()) {
                badFile.deleteOnExit();
            }
        }
    }

    /**
     * Every IOException becomes IO_FILE_CREATION_FAILED. An existing file is kept as it is, with
     * no truncation here.
     */
    private static void prepareCacheFile(String itemName, File file) {
        try {
            // Make sure the "one-up" directory exists as well.
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    DRMUtilities.logError("CacheManager", "Could not create parent directory structure");
                    throw new DRMAgentException("Could not create parent directory structure", DRMError.IO_FILE_CREATION_FAILED);
                }
            }

            // Create the file unless it exists already.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    DRMUtilities.logError("CacheManager", "Could not create cache file");
                    throw new DRMAgentException("Could not create cache file", DRMError.IO_FILE_CREATION_FAILED);
                }
            }
        } catch (IOException e) {
            DRMUtilities.logError("CacheManager", "Error while creating cache file " + itemName, e);
            throw new DRMAgentException("Error while creating cache file " + itemName, DRMError.IO_FILE_CREATION_FAILED);
        }
    }

    /**
     * Removes every given file, or the in-memory entry by name, with deleteOnExit as the fallback.
     */
    private static void removeFiles(String itemName, File... files) {
        if (inMemory) {
            inMemoryItems.remove(itemName);
        }
        else {
            DRMUtilities.logError("CacheManager", "Error loading CacheItem " + itemName + " from cache, will remove cached items");

            // Attempt to remove the files, or at least have them removed on exit
            for (int i = 0; i <= files.length - 1; i++) {
                File badFile = files[i];
                if (!badFile.delete()) {
                    badFile.deleteOnExit();
                }
            }
        }
    }

    /**
     * Checks whether a <code>CacheItem</code> with name <code>itemName</code> exists in disk cache. It is possible
     * that even though this method returns <code>true</code>, the actual <code>CacheItem</code> can not be loaded.
     * To test for a definite answer, it is required to actually load the <code>CacheItem</code>.
     *
     * @param itemName The name to check for presence.
     * @return <code>true</code> if content is in cache, <code>false</code> if not available
     */
    public static boolean isCached(String itemName) {

        if (inMemory) {
            return inMemoryItems.containsKey(itemName);
        }

        // ** Check if the item is in the collection loaded at runtime
        LockHandle handle = acquireLock(itemName, false);

        try {
            if (cachedItems.containsKey(itemName)) {
                return true;
            }

            File f = getCacheFile(itemName);
            return f.exists();

        } finally {
            releaseLock(itemName, handle);
        }
    }

    /**
     * Loads each target as media content and closes its stream. A non-playable segment whose
     * targets are all present and loadable is flipped back to playable. Returns whether the flag
     * changed.
     */
    public static boolean validateMediaInfoPart(CachedMediaInfo.CachedSegment part, IntegrityResult result) {

        DRMUtilities.logDebug("CacheManager", "Validating cached media info part: " + part.name + "/" + part.index + "/" + part.playable);

        boolean modified = false;
        boolean hasErrors = false;

        for (CachedMediaInfo.CachedSegmentPart target : part.parts) {

            DRMUtilities.logDebug("CacheManager", "Validating cached media info part target: " + target.cacheName + "/" + target.target);

            try {

                if (CacheManager.isCached(target.cacheName)) {
                    CachedMediaContent mediaContent = CacheManager.loadMediaContent(target.cacheName);
                    if (mediaContent != null) {
                        // Closing the stream releases the read lock that loadMediaContent left
                        // held.
                        mediaContent.getInputStream().close();
                    }
                    else {
                        // Counts a target present in the cache that did not load as media content.
                        result.removedTargets++;
                        hasErrors = true;

                        if (part.playable) {
                            result.updatedParts++;
                            part.playable = false;
                            modified = true;
                        }
                    }
                }
                else {
                    // An uncached target makes the segment unplayable but does not count as
                    // removed.
                    hasErrors = true;

                    if (part.playable) {
                        result.updatedParts++;
                        part.playable = false;
                        modified = true;
                    }
                }

            } catch (Exception e) {
                DRMUtilities.logError("CacheManager", "Error while validating target for: " + target.target, e);
                hasErrors = true;

                if (part.playable) {
                    result.updatedParts++;
                    part.playable = false;
                    modified = true;
                }
            }
        }

        if (!hasErrors && !part.playable) {
            result.updatedParts++;
            part.playable = true;
            modified = true;
        }

        // dirty accumulates across calls; it is never cleared here.
        result.dirty |= modified;

        return modified;
    }

    /**
     * Returns true for a target that is not cached at all. Only a load or close failure yields
     * false, including a null load, which throws on getInputStream().
     */
    public static boolean validateTarget(CachedMediaInfo.CachedSegmentPart target) {

        DRMUtilities.logDebug("CacheManager", "Validating cached media info part target: " + target.cacheName + "/" + target.target);

        boolean hasErrors = false;

        try {
            if (CacheManager.isCached(target.cacheName)) {
                CachedMediaContent mediaContent = CacheManager.loadMediaContent(target.cacheName);
                mediaContent.getInputStream().close();
            }

        } catch (Exception e) {
            DRMUtilities.logError("CacheManager", "Error while validating target for: " + target.target);
            hasErrors = true;
        }

        return !hasErrors;
    }

    /**
     * Walks the segments in order. Example with stopOnUncached false and flags T, T, F, T:
     * segments 1 to 3 are validated, and segment 4 is skipped unless validating segment 3 made it
     * playable.
     */
    private static boolean validateTrack(CachedMediaInfo.CachedTrack track, IntegrityOptions options, IntegrityResult result) {

        DRMUtilities.logDebug("CacheManager", "Validating cached media info track of type " + track.getType());

        boolean modified = false;
        boolean shouldBreak = false;

        for (CachedMediaInfo.CachedSegment part : track.getSegments()) {

            // Once 'shouldBreak' is set by a previous part, we break the loop from this track.
            if (shouldBreak && !options.stopOnUncached) {
                DRMUtilities.logDebug("CacheManager","Upstream part not marked as cached, breaking out");
                break;
            }

            // This part is not marked as playable, so validation stops after this part.
            if (!part.playable) {
                DRMUtilities.logDebug("CacheManager", "Will exit validation in the next loop, upstream part not marked as cached");
                shouldBreak = true;
            }

            // Check if this part is valid
            boolean changed = CacheManager.validateMediaInfoPart(part, result);
            modified |= changed;

            // If validation changed the part to playable, we continue with the next part after all.
            //
            if (changed && shouldBreak && part.playable) {
                shouldBreak = false;
                DRMUtilities.logDebug("CacheManager", "Resetting shouldBreak flag to examine next item after validation proved it was actually fully cached after all");
            }
        }

        // At the end of the validation, we will determine whether we still have inconsistencies...
        result.dirty |= modified;

        // The result covers all tracks checked so far, not only this one.
        DRMUtilities.logDebug("CacheManager", "Validation completed: " + (result.hasInconsistencies() ? "cache inconsistencies found" : "no errors found") + " dirty: " + (result.dirty ? "yes" : "no"));

        return modified;
    }

    public static boolean checkIntegrity(String itemName, boolean performCleanup) {

        // Takes the write lock only when cleanup may persist changes, and a read lock otherwise.
        // The nested loadCacheItem read and storeCacheItem write on this thread are allowed while
        // holding the write lock.
        LockHandle handle = acquireLock(itemName, performCleanup);

        try {
            boolean modified = false;

            File file = getCacheFile(itemName);

            if (!file.exists()) {
                return modified;
            }

            // Load the cache item
            CacheItem ci = loadCacheItem(itemName, true, null);

            // When the item comes from cachedItems, the segment flags below change on that shared
            // runtime object even without cleanup.
            if (ci == null || ci.getItemType() != CacheItemType.CACHED_MEDIA_INFO) {
                return modified;
            }

            IntegrityResult result = new IntegrityResult();
            IntegrityOptions options = new IntegrityOptions();
            options.stopOnUncached = false;
            options.cleanup = performCleanup;

            CachedMediaInfo contentInfo = (CachedMediaInfo) ci;

            DRMUtilities.logDebug("CacheManager", "Performing integrity check for " + itemName + " (" + (performCleanup ? "cleanup will be done" : "no cleanup requested") + ")");
            long startTime = System.currentTimeMillis();

            // Start integrity validation
            modified = validateTrack(contentInfo.getVideoTrack(), options, result);

            for (CachedMediaInfo.CachedAudioTrack audioTrack : contentInfo.getAudioTracks().values()) {
                modified |= validateTrack(audioTrack, options, result);
            }

            for (CachedMediaInfo.CachedSubtitleTrack subtitleTrack : contentInfo.getSubtitleTracks().values()) {
                modified |= validateTrack(subtitleTrack, options, result);
            }

            // Output some timing and conclusions for developers interests
            DRMUtilities.logDebug("CacheManager", "Integrity check completed in %d ms", System.currentTimeMillis() - startTime);
            DRMUtilities.logDebug("CacheManager", "  Inconsistencies Found:                    %s", result.hasInconsistencies() ? "yes" : "no");
            DRMUtilities.logDebug("CacheManager", "  Cached Media Info Parts Updated:          %d", result.updatedParts);
            DRMUtilities.logDebug("CacheManager", "  Cached Media Info Part Targets Removed:   %d", result.removedTargets);

            // Once all tracks are checked, we persist the CachedMediaInfo content if anything changed
            // and a cleanup was requested.
            if (modified && performCleanup) {
                DRMUtilities.logDebug("CacheManager", "Integrity check found cache issues, will persist cleaned up cache information");

                // Now we need to persist these changes
                CacheManager.storeCacheItem(contentInfo);
            }

            return modified;

        } finally {
            releaseLock(itemName, handle);
        }
    }

    /**
     * Exact, case-sensitive match; the first matching header wins.
     */
    private static String[] findHeader(String headerName, List<String[]> httpHeadersArray) {
        for (String[] header : httpHeadersArray) {
            if (headerName.equals(header[0])) {
                return header;
            }
        }
        return null;
    }

    /**
     * Deletes in two lock phases: first the runtime entry and file, then the parent directory.
     * file stays null in memory mode and is dereferenced only when not inMemory.
     */
    public static void deleteCacheItem(String itemName) {
        LockHandle handle = acquireLock(itemName, true);

        File file = null;

        try {
            if (inMemory) {
                inMemoryItems.remove(itemName);

            }
            else {
                // First, remove the item from runtime cache, and then remove the file itself.
                if (cachedItems.containsKey(itemName)) {
                    cachedItems.remove(itemName);
                }

                file = getCacheFile(itemName);

                if (file.exists()) {
                    if (!file.delete()) {
                        file.deleteOnExit();
                    }
                }
            }
        } finally {
            releaseLock(itemName, handle);
        }

        handle = acquireLock(itemName, true);

        try {
            // Best-effort cleanup of the parent directory of the cache file.
            if (!inMemory) {
                File parent = file.getParentFile();

                if (parent.exists()) {
                    // The parent is the seventh-level directory shared by every item whose name
                    // starts with the same 7 characters, so sibling items there are deleted as
                    // well.
                    DRMUtilities.deleteDirectoryContents(parent);
                }
            }
        } finally {
            releaseLock(itemName, handle);
        }
    }

    /**
     * Returns false if the name is already marked. A name stays marked until endDownload
     * removes it.
     */
    public static boolean beginDownload(String cacheItemName) {
        boolean added = downloadingItems.add(cacheItemName);
        if (!added) {
            DRMUtilities.logWarning("CacheManager", "Attempting to download the same item again: %s.", cacheItemName);
        }
        return added;
    }

    /**
     * Unlocks and adjusts the counts under globalLock, so acquireLock cannot pick up an entry that
     * is being removed. A name with no entry throws INVALID_STATE before unlocking.
     */
    private static void releaseLock(String name, LockHandle handle) {

        globalLock.lock();
        try {

            LockEntry entry = lockHolders.get(name);
            if (entry == null) {
                throw new DRMAgentException("No lock holder availble when going to unlock: " + name, DRMError.INVALID_STATE);
            }

            // This must run on the thread holding the lock; otherwise ReentrantReadWriteLock
            // throws IllegalMonitorStateException and the counts are left unchanged.
            handle.lock.unlock();

            entry.readRefs -= handle.isRead ? 1 : 0;
            entry.writeRefs -= handle.isRead ? 0 : 1;

            if (entry.readRefs == 0 && entry.writeRefs == 0) {
                lockHolders.remove(name);
            }

        } finally {
            globalLock.unlock();
        }
    }

    /**
     * Returns false for a name never marked or already finished.
     */
    public static boolean endDownload(String cacheItemName) {
        boolean removed = downloadingItems.remove(cacheItemName);
        if (!removed) {
            DRMUtilities.logWarning("CacheManager", "Attempting to mark as finished an item that was either not started, or already finished: %s.", cacheItemName);
        }
        return removed;
    }

    public static boolean isDownloading(String cacheItemName) {
        return downloadingItems.contains(cacheItemName);
    }
}

package com.obmelia.drmagent.v2.internal.keyextensions;

import com.obmelia.drmagent.v2.AcquireLicenseRequest;
import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMRights;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.obmelia.drmagent.v2.internal.media.playlist.Playlist;
import com.obmelia.drmagent.v2.internal.nativeplayer.PlayerProperties;
import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper;

import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class allows for the retrieval of proprietary key information (in the form of objects of type
 * {@link com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionManager.KeyInformation}) as well as for acquiring
 * licenses for registered key extensions when needed.
 */
public final class KeyExtensionManager
{
	/**
	 * Class encapsulating the information needed to provide access to specific key information
	 * given a segment URI.
	 */
	public static class KeyInformation
	{
		/**
		 * The DRM header to be used for this specific piece of information.
		 */
		public byte[] drmHeader;
		/**
		 * The type of encryption to be used.
		 */
		public String encryptionMethod;
		/**
		 * The initialization vector (IV) to be used for decryption, if applicable.
		 */
		public byte[] iv;
		
		/**
		 * The type of headless key this key info refers to, see {@link com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionManager.HeadlessType}
		 */
		public HeadlessType headlessType = HeadlessType.NONE;
		
		@Override
		public boolean equals(Object o)
		{
			if (this == o) {
				return true;
			}
			if (!(o instanceof KeyInformation)) {
				return false;
			}
			
			final KeyInformation that = (KeyInformation) o;
			
			if (!Arrays.equals(drmHeader, that.drmHeader)) {
				return false;
			}
			if (encryptionMethod != null ? !encryptionMethod.equals(that.encryptionMethod) : that.encryptionMethod != null) {
				return false;
			}
			if (!Arrays.equals(iv, that.iv)) {
				return false;
			}
			if(headlessType != that.headlessType){
				return false;
			}
			return true;
		}
		
		public int getHeadlessType(){
			return headlessType.ordinal();
		}
		
		@Override
		public int hashCode()
		{
			int result = iv != null ? Arrays.hashCode(iv) : 0;
			result = 31 * result + (drmHeader != null ? Arrays.hashCode(drmHeader) : 0);
			result = 31 * result + (encryptionMethod != null ? encryptionMethod.hashCode() : 0);
			result = 31 * result + headlessType.ordinal();
			return result;
		}
	}
	
	private static String TAG = "KeyExtensionManager";
	
	private String customData;
	private String laUrlOverride;
	
	private Map<UUID, RegisteredKeyExtensions> registeredKeyInfos = new ConcurrentHashMap<UUID, RegisteredKeyExtensions>();
	
	private ExecutorService executor;
	
	private boolean extensionsNeedRefresh = false;
	
	private Set<String> acquiringKeyIds = Collections.synchronizedSet(new HashSet<String>());
	
	private Lock lock = new ReentrantLock();
	
	private void processKeyExtensions(final List<KeyExtensionInformation> keyExtensions)
	{
		// Nothing is scheduled until getKeyInformation has served an AES-128-CTR entry and set
		// extensionsNeedRefresh, so plain registrations cause no license traffic.
		if (extensionsNeedRefresh) {
			lock.lock();
			try {
				// The executor is created lazily under the lock so that concurrent callers create
				// only one. Its single thread runs background acquisitions one after another.
				if (executor == null || executor.isShutdown()) {
					executor = new ScheduledThreadPoolExecutor(1);
				}
			} finally {
				lock.unlock();
			}
			executor.submit(new Runnable() {
				@Override
				public void run()
				{
					for (KeyExtensionInformation kei : keyExtensions) {
						// Background runs pass false so they skip any key id another thread is
						// already acquiring, rather than waiting for it.
						acquireLicenseIfNeeded(kei, false);
					}
				}
			});
		}
	}

	/**
	 * Returns true only when a new license was actually acquired. It returns false when the
	 * license is still valid, when another acquirer is busy and waiting is off, when interrupted,
	 * when a license appeared meanwhile, or when acquisition failed. drmContent is released on
	 * every path.
	 */
	private boolean acquireLicenseIfNeeded(KeyExtensionInformation kei, boolean waitIfAlreadyAcquiring)
	{
		boolean success = true;
		DRMContentImpl drmContent = (DRMContentImpl) DRMAgent.DRMAgentFactory.getInstance().getDRMContent(kei.drmHeader, DRMContentFormat.HTTP_LIVE_STREAMING, DRMScheme.PLAYREADY);
		try {
			drmContent.setOfflineMode(false);
			drmContent.setContentUri(URI.create(kei.url));
			// check for "invalid" license, and the time to expiration value in the meantime
			DRMRights drmRights = drmContent.getDRMRights();
			boolean licenseIsInvalid = drmRights.getDRMRightsType() != DRMRights.DRMRightsType.VALID;
			if (!licenseIsInvalid) {
				Date dateOfLicenseExpiration = drmRights.getEndDate();
				if (dateOfLicenseExpiration != null) {
					DRMUtilities.logDebug(TAG, "License is expires on " + dateOfLicenseExpiration);
					// threshold is in milliseconds. With the end date 30000 ms away and a
					// threshold of 60000, the license is treated as invalid and renewal is forced.
					long timeToExpireInMS = dateOfLicenseExpiration.getTime() - System.currentTimeMillis();
					// The property must hold an Integer, or this cast throws.
					int threshold = PlayerProperties.getProperty(PlayerProperties.HlsProperties.HlsExtensionProperties.forceLicenseRenewalThreshold);
					if (timeToExpireInMS < threshold) {
						DRMUtilities.logDebug(TAG, "License is valid but expires in less than %d milliseconds (actually %d ms), will force new license",
									threshold, timeToExpireInMS);
						licenseIsInvalid = true;
					}
				}
			}
			
			// only an invalid (or soon to expire) license needs a new acquisition
			if (licenseIsInvalid) {
				// check if we're already acquiring
				if (!acquiringKeyIds.add(kei.keyId)) {
					// Polls every 100 ms until the current acquirer removes the id, then claims
					// it. An interrupt returns false without claiming, so the finally below is not
					// reached.
					if (waitIfAlreadyAcquiring) {
						while (!acquiringKeyIds.add(kei.keyId)) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								DRMUtilities.logError(TAG, "Interrupted while sleeping, will bail");
								return false;
							}
						}
					} else {
						// somebody else is already doing this, we can bail
						return false;
					}
				}
				try {
					// This is re-checked after claiming the key id because a waiter usually finds
					// that the previous holder has just stored a license.
					if (drmContent.getDRMRights().getDRMRightsType() == DRMRights.DRMRightsType.VALID) {
						DRMUtilities.logDebug(TAG, "Key extension information " + kei.keyId + " now has a license, will simply bail without retrieving one");
						success = false;
					} else {
						DRMUtilities.logDebug(TAG, "Key extension information " + kei.keyId + " requires a new license, retrieving");
						try {
							long startTime = System.currentTimeMillis();
							AcquireLicenseRequest alr = new AcquireLicenseRequest(drmContent);
							// Synchronous, so the key id stays claimed and licensed is set only
							// after the acquisition has completed.
							alr.setUseAsync(false);
							if (customData != null) {
								DRMUtilities.logDebug(TAG, "Custom Data set, will use during license acquisition.");
								alr.setCustomData(customData);
							}
							if (laUrlOverride != null) {
								DRMUtilities.logDebug(TAG, "LA URL override set, will use during license acquisition.");
								alr.setLaUrlOverride(laUrlOverride);
							}
							DRMAgent.DRMAgentFactory.getInstance().acquireLicense(alr);
							DRMUtilities.logDebug(TAG, "License for key extension information " + kei.keyId + " retrieved in " + (System.currentTimeMillis() - startTime)
										+ " ms");
							
							kei.licensed = true;
						} catch (DRMAgentException e) {
							DRMUtilities.logError(TAG, "Error while acquiring license: " + e.getMessage(), e);
							success = false;
						}
					}
				} finally {
					// The claim is always released, even on exception, so that waiting threads can
					// proceed.
					acquiringKeyIds.remove(kei.keyId);
				}
			} else {
				success = false;
			}
		} finally {
			drmContent.release();
		}
		return success;
	}

	/**
	 * Attempts to provide the correct information to allow playback of the HLS media segment referred by the supplied
	 * URL.
	 * @param url The URL of the segment for which key information is being requested.
	 * @return Will return a valid key information object if information for the supplied url was found, {@code null}
	 *         otherwise.
	 */
	public KeyInformation getKeyInformation(String url)
	{
		KeyInformation ret = null;
		// With nothing registered this returns null without logging a miss.
		if (registeredKeyInfos.isEmpty()) {
			// nothing registered, no key information to provide
		} else {
			String lookupUrl = url;
			// A mapped URL is looked up by its target; for example, a target seg.ts with byte
			// range start 1024 is looked up as "seg.ts@1024".
			URLMapper.MappedEntry entry = URLMapper.getMapping(url);
			if (entry != null) {
				if (entry.hasByteRange()) {
					// byte range segments are registered as url@start
					lookupUrl = entry.url + "@" + String.valueOf(entry.byteRangeStart);
				} else {
					lookupUrl = entry.url;
				}
			}
			try {
				OUTER: for (RegisteredKeyExtensions rkei : registeredKeyInfos.values()) {
					List<KeyExtensionInformation> keis;
					synchronized (rkei) {
						keis = new LinkedList<KeyExtensionInformation>(rkei.keyExtensions);
					}
					for (KeyExtensionInformation kei : keis) {
						// MS_PR_HLS entries match any URL. The first matching entry over all
						// registered players wins, in the map's unspecified iteration order.
						if (kei.segmentUris.containsKey(lookupUrl) || (kei.headlessType == HeadlessType.MS_PR_HLS) ) {
							DRMUtilities.isDetailLevel();
							// This may block the calling thread while another thread acquires the
							// same key.
							if( kei.usesAes128Ctr() ){
								// make sure a license is present and have later updates processed in the background
								acquireLicenseIfNeeded(kei, true);
								extensionsNeedRefresh = true;
							}
							// For entries matched only through MS_PR_HLS this is null. The KRYPTON
							// and CISCO branches then throw, and the catch below turns that into a
							// null result.
							KeyExtensionInformation.MediaSegmentEntry mse = kei.segmentUris.get(lookupUrl);
							ret = new KeyInformation();
							ret.encryptionMethod = kei.encryptionMethod;
							ret.headlessType = kei.headlessType;
							// Non-CTR entries return only the method and headless type, with no IV
							// and no header.
							if (kei.usesAes128Ctr()) {
								switch(kei.headlessType) {
									case KRYPTON: {
										// IV = (first 8 bytes of base IV + segment index) || last 8 bytes of base IV
										byte[] baseIvBytes = kei.baseIv;
										int segIndex = mse.index;
										byte[] bs = new byte[8];
										// KRYPTON needs a baseIv of at least 16 bytes and CISCO at
										// least 8. A shorter one throws and yields null.
										System.arraycopy(baseIvBytes, 0, bs, 0, 8);
										long dxCrtrVal = DRMUtilities.bytesToLong(bs);
										// Long addition wraps on overflow. A counter value of 100
										// and a segment index of 7 give 107.
										byte[] bseg_n = DRMUtilities.longToBytes(dxCrtrVal + segIndex, 8);
										byte[] our_iv = new byte[16];
										System.arraycopy( bseg_n, 0, our_iv, 0, 8);
										System.arraycopy( baseIvBytes, 8, our_iv, 8, 8);
										ret.iv = our_iv;
										break;
									}
									case CISCO: {
										// IV = byte-reversed (first 8 bytes of base IV + segment index), zero padded to 24 bytes
										byte[] baseIvBytes = kei.baseIv;
										int segIndex = mse.index;
										byte[] bs = new byte[8];
										System.arraycopy(baseIvBytes, 0, bs, 0, 8);

										long dxCrtrVal = DRMUtilities.bytesToLong(bs);

										byte[] bseg_n = DRMUtilities.longToBytes(dxCrtrVal + segIndex, 8);
										DRMUtilities.reverseBytes(bseg_n);
										// Only the first 8 bytes are filled and the remaining 16
										// stay zero, matching the 24-byte IV the envelope header
										// expects.
										byte[] our_iv = new byte[24];
										System.arraycopy( bseg_n, 0, our_iv, 0, 8);

										ret.iv = our_iv;
										// CISCO returns here, so the header is the envelope
										// wrapping the raw header plus IV, not kei.drmHeader.
										ret.drmHeader = EnvelopeFileHeaderBuilder.buildEnvelopeHeader(kei.drmHeader, ret.iv);
										return ret;
									}
									case MS_PR_HLS: {
										// MS_PR_HLS sets no IV and gets the raw DRM header below.
										break;
									}
									default: {
										// Any other type, including NONE, returns without an IV or
										// header.
										return ret;
									}
								}

								ret.drmHeader = kei.drmHeader;
							}
							break OUTER;
						}
					}
				}
			} catch (Exception e) {
				DRMUtilities.logError(TAG, "Error while providing key information for: " + url, e);
				ret = null;
			}
			if (ret == null) {
				DRMUtilities.logError(TAG, "No match found while providing key information for: " + url);
			}
		}
		return ret;
	}
	
	/**
	 * Provides access to all current key extensions registered for the supplied unique identifier.
	 * @param uuid The unique identifier representing the player instance.
	 * @return The list of {@link KeyExtensionInformation} instances currently registered.
	 */
	public List<KeyExtensionInformation> getKeyExtensions(UUID uuid)
	{
		// uuid must be registered; otherwise get returns null and this throws
		// NullPointerException.
		return registeredKeyInfos.get(uuid).keyExtensions;
	}
	
	/**
	 * Sets the Custom Data to be used during subsequent license acquisitions.
	 * @param customData The Custom Data to be used.
	 */
	public void setCustomData(String customData)
	{
		DRMUtilities.logDebug(TAG, "Setting customData=" + customData);
		this.customData = customData;
	}
	
	/**
	 * Triggers the processing of the supplied playlist in order to find specific key extension information being
	 * provided.
	 * @param uuid The unique identifier (as a string) under which the key extension information is registered.
	 * @param masterPlaylistUrl The URL against which the playlist URL is resolved.
	 * @param playlistUrl The (relative) URL of the playlist.
	 * @param playlist The playlist string that should be searched for key extension information.
	 * @param case2 If {@code true}, only the entries registered for the resolved playlist URL are replaced.
	 */
	public void processPlaylist(final String uuid, final String masterPlaylistUrl, final String playlistUrl, final String playlist, final boolean case2)
	{
		try {
			final URL u = new URL(masterPlaylistUrl);
			// The directory of the master URL is joined with the playlist path. A master at
			// /a/master.m3u8 with ./v/p.m3u8 gives /a/v/p.m3u8.
			String actualUrl = playlistUrl.startsWith("./") ? playlistUrl.substring(2) : playlistUrl;
			URI uri = URI.create(u.toURI().resolve(".").toString() + actualUrl);
			Playlist p = new Playlist(uri.toURL(), playlist);
			// An unregistered uuid throws here, and the error is only logged.
			KeyExtensionRequest ker = new KeyExtensionRequest(registeredKeyInfos.get(UUID.fromString(uuid)).keyExtensions);
			p.process(ker);

			// Registrations change only when processing the playlist actually altered the key
			// extensions.
			if (ker.isModified()) {
				if (case2) {
					updateKeyExtensionsForUrl(UUID.fromString(uuid), ker.getKeyExtensions(), uri.toString());
				} else {
					updateKeyExtensions(UUID.fromString(uuid), ker.getKeyExtensions());
				}
			}
		} catch (Exception e) {
			DRMUtilities.logError(TAG, "Error processing playlist: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Destroys and removes all key extension information provided for a specific player instance (handled through its
	 * unique id).
	 * @param uuid The unique identifier representing the player instance.
	 */
	public void removeKeyExtensions(UUID uuid)
	{
		DRMUtilities.logDebug(TAG, "Closing all key extension information for UUID: " + uuid);
		registeredKeyInfos.remove(uuid);
		lock.lock();
		try {
			// The single executor is shared by all uuids. Removing any one player shuts it down,
			// and the next update that needs a background refresh creates a new one.
			if (executor != null) {
				executor.shutdown();
			}
		} finally {
			lock.unlock();
		}
	}
	/**
	 * Replaces the currently registered key extension information with a new list containing all entries in one
	 * go.
	 * @param newKeyExtensions The new list of {@link KeyExtensionInformation} instances to be registered.
	 * @return Will return {@code true} if the operation was successful, {@code false} otherwise.
	 */
	public boolean updateKeyExtensions(UUID uuid, final List<KeyExtensionInformation> newKeyExtensions)
	{
		try {
			RegisteredKeyExtensions rkeis = registeredKeyInfos.get(uuid);
			if (rkeis != null) {
				rkeis.replaceKeyExtensions(newKeyExtensions);
			} else {
				// The constructor copies the list, so the caller's list is never modified later.
				registeredKeyInfos.put(uuid, new RegisteredKeyExtensions(uuid, newKeyExtensions));
			}
			processKeyExtensions(newKeyExtensions);
			return true;
		} catch (Exception e) {
			DRMUtilities.logError(TAG, "Error occurred while processing update: " + e.getMessage(), e);
		}
		return false;
	}


	/**
	 * Replaces the registered key extension information loaded from the supplied URL with the new entries, unless the
	 * registered entries are of the MS_PR_HLS headless type.
	 * @param newKeyExtensions The new list of {@link KeyExtensionInformation} instances to be registered.
	 * @param url The URL whose registered entries are replaced.
	 * @return Will return {@code true} if the operation was successful, {@code false} otherwise.
	 */
	public boolean updateKeyExtensionsForUrl(UUID uuid, final List<KeyExtensionInformation> newKeyExtensions, String url)
	{
		try {
			RegisteredKeyExtensions rkeis = registeredKeyInfos.get(uuid);
			if (rkeis != null) {
				// Only the first entry is checked. If it is MS_PR_HLS, per-URL replacement is
				// skipped entirely.
				boolean b = (rkeis.keyExtensions != null) && (rkeis.keyExtensions.size() > 0) && (rkeis.keyExtensions.get(0).headlessType == HeadlessType.MS_PR_HLS);
				if (!b) {
					rkeis.replaceKeyExtensionsForUrl(newKeyExtensions, url);
				}
			} else {
				registeredKeyInfos.put(uuid, new RegisteredKeyExtensions(uuid, newKeyExtensions));
			}
			// Background refresh still runs for the new entries even when they were not stored.
			processKeyExtensions(newKeyExtensions);
			return true;
		} catch (Exception e) {
			DRMUtilities.logError(TAG, "Error occurred while processing update: " + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Sets the LA Url Override to be used during subsequent license acquisitions.
	 * @param laUrlOverride The LA Url to be used.
	 */
	public void setLaUrlOverride(String laUrlOverride)
	{
		DRMUtilities.logDebug(TAG, "Setting laUrlOverride=" + laUrlOverride);
		this.laUrlOverride = laUrlOverride;
	}
	
	
	/**
	 * getHeadlessType and the hash codes use ordinal(), so reordering these constants changes
	 * those values.
	 */
	public enum HeadlessType{
		NONE(),
		CISCO(),
		KRYPTON(),
		MS_PR_HLS()
	}

	/**
	 * Static inner class allowing for structured management of key information items registered by specific
	 * player instances.
	 */
	public static final class RegisteredKeyExtensions
	{
		/**
		 * The individual key information entries.
		 */
		List<KeyExtensionInformation> keyExtensions;
		/**
		 * The UUID of the player instance that registered the associated key information entries.
		 */
		UUID uuid;
		
		/**
		 * Sole constructor for this class.
		 * @param uuid The unique identifier of the player instance.
		 * @param keyExtensions The initial list of {@link com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionInformation} instances to be registered.
		 */
		public RegisteredKeyExtensions(UUID uuid, List<KeyExtensionInformation> keyExtensions)
		{
			super();
			this.uuid = uuid;
			// This copy is owned here and is mutated in place by the replace methods.
			this.keyExtensions = new LinkedList<KeyExtensionInformation>(keyExtensions);
		}
		
		/**
		 * Replaces the currently registered key extension information with a new list containing all entries in one
		 * go.
		 * @param newKeyExtensions The new list of {@link com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionInformation} instances to be registered.
		 */
		public void replaceKeyExtensions(final List<KeyExtensionInformation> newKeyExtensions)
		{
			// Mutations are serialized on this instance.
			synchronized (this) {
				this.keyExtensions.clear();
				this.keyExtensions.addAll(newKeyExtensions);
			}
		}

		/**
		 * Removes the registered key extension information with the supplied URL and adds the new entries.
		 * @param newKeyExtensions The new list of {@link com.obmelia.drmagent.v2.internal.keyextensions.KeyExtensionInformation} instances to be registered.
		 * @param url The URL whose registered entries are removed.
		 */
		public void replaceKeyExtensionsForUrl(final List<KeyExtensionInformation> newKeyExtensions, String url)
		{
			synchronized (this) {
				for( Iterator<KeyExtensionInformation> iter = this.keyExtensions.iterator(); iter.hasNext(); ) {
					KeyExtensionInformation kei = iter.next();
					// Every registered entry must have a non-null url. It is compared with the
					// resolved playlist URL string.
					if(kei.url.equals(url)) {
						iter.remove();
					}
				}
				this.keyExtensions.addAll(newKeyExtensions);
			}
		}

		@Override
		public String toString()
		{
			return "RegisteredKeyExtensionInformation{" +
					"_keyExtensionInformation=" + keyExtensions +
					", _uuid=" + uuid +
					'}';
		}
	}
}

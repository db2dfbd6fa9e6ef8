package com.obmelia.drmagent.v2.internal.keyextensions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * An instance of this class holds all information extracted from a specific key extensions tag.
 */
public final class KeyExtensionInformation {
	/**
	 * Segment-level key information: holds the URI and ordinal position of a segment.
	 */
	public static final class MediaSegmentEntry {
		/**
		 * The relative position of this segment within the whole playlist.
		 */
		public int index;
		/**
		 * The segment's URI.
		 */
		public String uri;

		@Override
		public String toString()
		{
			// super.toString appends the default identity string of the entry.
			return "MediaSegmentEntry{" +
					"_index=" + index +
					", _uri='" + uri + '\'' +
					"} " + super.toString();
		}
	}

	/**
	 * The base IV as provided in the key extensions tag.
	 */
	public byte[] baseIv;
	/**
	 * The media ID as provided in the key extensions tag.
	 */
	public String mediaId;
	/**
	 * The URL of the key as provided in the key extensions tag.
	 */
	public String url;
	/**
	 * The DRM header data, if provided in the key extensions tag.
	 */
	public byte[] drmHeader;
	/**
	 * The segment URIs (with their position) to which these key extensions apply.
	 */
	public Map<String, MediaSegmentEntry> segmentUris = new HashMap<String, MediaSegmentEntry>();
	/**
	 * The encryption method faced in the key extensions tag.
	 */
	public String encryptionMethod;
	/**
	 * The key id as provided in the key extensions tag.
	 */
	public String keyId;
	/**
	 * Set once a license has been acquired for these key extensions.
	 */
	public boolean licensed = false;
	/**
	 * Indicates whether a default IV is used instead of the {@link #baseIv} value.
	 */
	public boolean usesDefaultIv = false;

	public KeyExtensionManager.HeadlessType headlessType = KeyExtensionManager.HeadlessType.NONE;
	/**
	 * Entries are keyed by URI, so adding a duplicate URI replaces the earlier entry and its
	 * index.
	 */
	public void addSegmentUri(final String uri, final int index) {
		MediaSegmentEntry mse = new MediaSegmentEntry();
		mse.index = index;
		mse.uri = uri;
		segmentUris.put(uri, mse);
	}

	public boolean usesAes128Ctr()
	{
		// This is an exact, case-sensitive match; a null method gives false.
		return "AES-128-CTR".equals(encryptionMethod);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof KeyExtensionInformation)) return false;

		KeyExtensionInformation that = (KeyExtensionInformation) o;

		// licensed takes part in equals and hashCode, so setting it after acquisition changes
		// both. Instances held in hash-based collections must not be mutated.
		if (licensed != that.licensed) return false;
		if (!Arrays.equals(baseIv, that.baseIv)) return false;
		if (!Arrays.equals(drmHeader, that.drmHeader)) return false;
		if (encryptionMethod != null ? !encryptionMethod.equals(that.encryptionMethod) : that.encryptionMethod != null)
			return false;
		if (mediaId != null ? !mediaId.equals(that.mediaId) : that.mediaId != null) return false;
		if (keyId != null ? !keyId.equals(that.keyId) : that.keyId != null) return false;
		// MediaSegmentEntry does not override equals, so two maps compare equal only when they
		// hold the same entry objects.
		if (segmentUris != null ? !segmentUris.equals(that.segmentUris) : that.segmentUris != null) return false;
		if (url != null ? !url.equals(that.url) : that.url != null) return false;
		if(usesDefaultIv != that.usesDefaultIv) return false;
		if(headlessType != that.headlessType) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = mediaId != null ? mediaId.hashCode() : 0;
		result = 31 * result + (url != null ? url.hashCode() : 0);
		result = 31 * result + (drmHeader != null ? Arrays.hashCode(drmHeader) : 0);
		result = 31 * result + (encryptionMethod != null ? encryptionMethod.hashCode() : 0);
		result = 31 * result + (keyId != null ? keyId.hashCode() : 0);
		result = 31 * result + (baseIv != null ? Arrays.hashCode(baseIv) : 0);
		result = 31 * result + (segmentUris != null ? segmentUris.hashCode() : 0);
		result = 31 * result + (licensed ? 1 : 0);
		result = 31 * result + (usesDefaultIv ? 1 : 0);
		result = 31 * result + headlessType.ordinal();

		return result;
	}

	@Override
	public String toString()
	{
		// Arrays print as identity strings, not contents.
		return "KeyExtensionInformation{" +
				"mBaseIV=" + baseIv +
				", mID='" + mediaId + '\'' +
				", mURL='" + url + '\'' +
				", mDRMHeader=" + drmHeader +
				", mEncMethod='" + encryptionMethod + '\'' +
				", mKeyID='" + keyId + '\'' +
				", mURIs=" + segmentUris +
				", mIsLicensed=" + licensed +
				", mUsesDefaultIV=" + usesDefaultIv +
				", mHeadlessType=" + headlessType +
				'}';
	}
}

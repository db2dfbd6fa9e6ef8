package com.obmelia.drmagent.v2;

/**
 * A MediaManifest contains information about the timeline of a video or audio stream.
 *
 * @see MediaManifest#getDVRWindowSize()
 * @see MediaManifest#getDuration()
 * @see MediaManifest#isLive()
 */
public interface MediaManifest
{
	/*************************************************************************
	 * Interface methods
	 *************************************************************************/

	/**
	 * Get the DVR window size.
	 * @return the DVR window size.
	 */
	long getDVRWindowSize();

	/**
	 * Get the total duration of the presentation.
	 * @return the duration of the presentation.
	 */
	long getDuration();

	/**
	 * Returns the start timestamp of the presentation.
	 * @return the start timestamp.
	 */
	long getStartTimestamp();

	/**
	 * Returns true if the presentation is live.
	 * @return true if the presentation is live.
	 */
	boolean isLive();

	/*************************************************************************
	 * Interface classes
	 *************************************************************************/

	/**
	 * The listener interface for receiving updates to a media manifest.
	 */
	interface MediaManifestUpdateListener
	{
		/**
		 * Called when the media manifest of a DRMContent was updated.
		 * @param drmContent the DRMContent the media manifest belongs to.
		 * @param mediaManifest the updated media manifest.
		 */
		void onMediaManifestUpdate(final DRMContent drmContent, final MediaManifest mediaManifest);
	}
}

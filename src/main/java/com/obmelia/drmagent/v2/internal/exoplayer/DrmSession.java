package com.obmelia.drmagent.v2.internal.exoplayer;

import android.media.MediaCrypto;

import com.obmelia.android.exoplayer.drm.DrmInitData;
import com.obmelia.android.exoplayer.drm.DrmSessionManager;
import com.obmelia.drmagent.v2.DRMMetaData;
import com.obmelia.drmagent.v2.DRMRights;
import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.UUID;

public final class DrmSession implements DrmSessionManager
{
	private MediaCrypto mediaCrypto;
	private int state;
	private DRMContentImpl content;

	public DrmSession(DRMContentImpl content)
	{
		super();

		this.content = content;
		this.state = 1;
	}

	@Override
	public final void close()
	{
	}

	@Override
	public final Exception getError()
	{
		return null;
	}

	@Override
	public final MediaCrypto getMediaCrypto()
	{
		// MediaCrypto exists only in states 3 and 4.
		if ( ( this.state != 3 ) && ( this.state != 4 ) )
			throw new IllegalStateException();
		return this.mediaCrypto;
	}

	@Override
	public final int getState()
	{
		// Valid rights raise the state to 4 on every read, even if open was never called. Nothing
		// here lowers it again.
		if ( content.getDRMRights().getDRMRightsType() == DRMRights.DRMRightsType.VALID )
			this.state = 4;
		return this.state;
	}

	@Override
	public final void open(DrmInitData drmInitData)
	{
		this.state = 2;
		// The init data is looked up in the external rights by this content's ID. Any failure is
		// logged instead of thrown, and the caller sees it only through getState.
		try
		{
			this.mediaCrypto = new MediaCrypto(UUID.fromString("9A04F079-9840-4286-AB92-E65BE0885F95"), this.content.getExternalRights().getMediaCryptoInitData(this.content.getMetaData(DRMMetaData.CONTENT_ID)));
			this.state = 3;
		}
		catch (Exception error)
		{
			DRMUtilities.logError("ExoplayerDrmSessionManager", "Error opening content: " + error.getMessage());
			error.printStackTrace();
			if ( this.state != 4 )
				this.state = 0;
		}
	}

	@Override
	public final boolean requiresSecureDecoderComponent(String mimeType)
	{
		if ( ( this.state != 3 ) && ( this.state != 4 ) )
			throw new IllegalStateException();
		return this.mediaCrypto.requiresSecureDecoderComponent(mimeType);
	}
}

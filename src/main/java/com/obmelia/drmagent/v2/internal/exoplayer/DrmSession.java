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
	private Exception error;
	private int openCount;

	public DrmSession(DRMContentImpl content)
	{
		super();

		this.content = content;
		this.state = 1;
	}

	@Override
	public final void close()
	{
		// The video and audio renderers share one session, so only the last close releases it.
		if ( --this.openCount != 0 )
			return;
		if ( this.mediaCrypto != null )
			this.mediaCrypto.release();
		this.mediaCrypto = null;
		this.state = 1;
	}

	@Override
	public final Exception getError()
	{
		return this.error;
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
		// Valid rights raise the state from 3 to 4 on read, once the MediaCrypto exists. Nothing
		// here lowers it again.
		if ( ( this.state == 3 ) && ( content.getDRMRights().getDRMRightsType() == DRMRights.DRMRightsType.VALID ) )
			this.state = 4;
		return this.state;
	}

	@Override
	public final void open(DrmInitData drmInitData)
	{
		if ( ++this.openCount != 1 )
			return;
		this.error = null;
		this.state = 2;
		// The init data is looked up in the external rights by this content's ID. Any failure is
		// logged instead of thrown, and the caller sees it through getState and getError.
		try
		{
			this.mediaCrypto = new MediaCrypto(UUID.fromString("9A04F079-9840-4286-AB92-E65BE0885F95"), this.content.getExternalRights().getMediaCryptoInitData(this.content.getMetaData(DRMMetaData.CONTENT_ID)));
			this.state = 3;
		}
		catch (Exception error)
		{
			DRMUtilities.logError("ExoplayerDrmSessionManager", "Error opening content: " + error.getMessage());
			error.printStackTrace();
			this.error = error;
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

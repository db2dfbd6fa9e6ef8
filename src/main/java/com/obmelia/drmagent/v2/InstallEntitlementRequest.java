package com.obmelia.drmagent.v2;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The installation of an entitlement is described by an instance of this class.
 * It contains:
 * <ul>
 * <li>The entitlement itself as an instance of an InputStream.</li>
 * <li>The entitlements type (a PR license or OMA rights)</li>
 * <li>Optional: Custom data.</li>
 * <li>Optional: A DRMLicenseAcquisitionHandler.</li>
 * </ul>
 */
public class InstallEntitlementRequest
{
	/*************************************************************************
	 * Static constants
	 *************************************************************************/

	public enum InstallEntitlementRequestType
	{
		/* OMA entitlements */

		/**An OMA Rights Object.*/
		OMA_RIGHTS,

		/**An OMA Rights Object in binary form.*/
		OMA_BINARY_RIGHTS,

		/**An OMA Rights Object trigger.*/
		OMA_TRIGGER,

		/**An OMA Rights Object trigger in binary form.*/
		OMA_BINARY_TRIGGER,

		/**An OMA Rights Object in PDU form.*/
		OMA_RIGHTS_PDU,

		/* Windows Media entitlement */

		/**A Windows Media license response.*/
		WM_LICENSE_RESPONSE,

		/* PlayReady entitlements */

		/** A PlayReady license acquisition initiator.*/
		PR_INITIATOR,

		/** A PlayReady license response.*/
		PR_LICENSE_RESPONSE,

		/** A PlayReady domain join response.*/
		PR_JOIN_DOMAIN_RESPONSE,

		/** PlayReady revocation data.*/
		PR_REVOCATION_DATA
	};

	/*************************************************************************
	 * Private static methods
	 *************************************************************************/

	/**
	 * Maps a {@link DRMContentType} to a {@link InstallEntitlementRequestType}.
	 * @param drmContentType the DRMContentType to be mapped to a InstallEntitlementRequestType.
	 * @return the mapped InstallEntitlementRequestType
	 * @throws DRMAgentException if a DRMContentType is specified that cannot be mapped to a
	 * InstallEntitlementRequestType.
	 */
	private static InstallEntitlementRequestType convertToDRMEntitlementType(final DRMContentType drmContentType)
	{
		final InstallEntitlementRequestType drmEntitlementType;
		switch(drmContentType)
		{
			case DRM_MIMETYPE_PR_INITIATOR_XML_STRING:
				drmEntitlementType = InstallEntitlementRequestType.PR_INITIATOR;
				break;

			case DRM_MIMETYPE_PR_JOIN_DOMAIN_STRING:
				drmEntitlementType = InstallEntitlementRequestType.PR_JOIN_DOMAIN_RESPONSE;
				break;

			case DRM_MIMETYPE_PR_LICENSE_STRING:
				drmEntitlementType = InstallEntitlementRequestType.PR_LICENSE_RESPONSE;
				break;

			case DRM_MIMETYPE_PR_REVOCATION_DATA:
				drmEntitlementType = InstallEntitlementRequestType.PR_REVOCATION_DATA;
				break;

			default:
				throw new DRMAgentException("Unsupported entitlement type: " + drmContentType.name());
		}

		return drmEntitlementType;
	}

	/*************************************************************************
	 * Private class fields
	 *************************************************************************/

	/** Optional custom data. */
	private String mCustomData;

	/** The DRMContentType the entitlement refers to. */
	private DRMContentType mDRMContentType;

	/** The type of the entitlement to be installed. */
	private InstallEntitlementRequestType mInstallEntitlementRequestType;

	/** An InputStream that contains the actual entitlement. */
	private InputStream mInputStream;

	/** A DRM license acquisition handler as part of the InstallEntitlementRequest. */
	private DRMLicenseAcquisitionHandler mDrmLicenseAcquisitionHandler;

	/*************************************************************************
	 * Public constructors
	 *************************************************************************/

	/**
	 * Construct an InstallEntitlementRequest.
	 * @param installEntitlementRequestType the entitlement request type to be installed.
	 * @param inputStream the entitlement to be installed.
	 */
	public InstallEntitlementRequest(final InstallEntitlementRequestType installEntitlementRequestType, final InputStream inputStream)
	{
		// Both checks run before any field is set, so a null argument leaves no partly built
		// request. The stream is kept as given and is neither read nor copied here.
		DRMUtilities.checkNotNull("installEntitlementRequestType", installEntitlementRequestType);
		DRMUtilities.checkNotNull("inputStream", inputStream);
		mInstallEntitlementRequestType = installEntitlementRequestType;
		mInputStream = inputStream;
	}

	/**
	 * Construct an InstallEntitlementRequest.
	 * @param installEntitlementRequestType the entitlement request type to be installed.
	 * @param str the entitlement to be installed.
	 */
	public InstallEntitlementRequest(final InstallEntitlementRequestType installEntitlementRequestType, final String str)
	{
		DRMUtilities.checkNotNull("installEntitlementRequestType", installEntitlementRequestType);
		// The string is encoded with the platform default charset, so the same text can give
		// different bytes on devices with different defaults.
		DRMUtilities.checkNotNull("str", str);
		mInstallEntitlementRequestType = installEntitlementRequestType;
		// Each call wraps the bytes in a new stream. Two requests built from the same text
		// therefore hold different stream objects and are not equal.
		mInputStream = new ByteArrayInputStream(str.getBytes());
	}

	/**
	 * Construct an InstallEntitlementRequest.
	 * @param installEntitlementRequestType the entitlement request type to be installed.
	 * @param bytes the entitlement to be installed.
	 */
	public InstallEntitlementRequest(final InstallEntitlementRequestType installEntitlementRequestType, final byte[] bytes)
	{
		DRMUtilities.checkNotNull("installEntitlementRequestType", installEntitlementRequestType);
		DRMUtilities.checkNotNull("bytes", bytes);
		mInstallEntitlementRequestType = installEntitlementRequestType;
		// The stream reads straight from the caller's array, so changes made to it before the
		// stream is read show up in the entitlement.
		mInputStream = new ByteArrayInputStream(bytes);
	}

	/*************************************************************************
	 * Public object methods
	 *************************************************************************/

	/**
	 * Is this object is equal to another object?
	 * @param obj the object to be checked.
	 * @return true if the objects are the same.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		boolean result;

		if(this == obj)
		{
			result = true;
		}
		else if(!(obj instanceof InstallEntitlementRequest))
		{
			result = false;
		}
		else
		{
			// All five fields take part in the comparison, including the two that can be changed
			// through setters after construction.
			final InstallEntitlementRequest installEntitlementRequest = (InstallEntitlementRequest) obj;

			if(mCustomData != null ? !mCustomData.equals(installEntitlementRequest.mCustomData) : installEntitlementRequest.mCustomData != null)
			{
				result = false;
			}
			else if(mDRMContentType != installEntitlementRequest.mDRMContentType)
			{
				result = false;
			}
			else if(mInstallEntitlementRequestType != installEntitlementRequest.mInstallEntitlementRequestType)
			{
				result = false;
			}
			else if(mInputStream != null ? !mInputStream.equals(installEntitlementRequest.mInputStream) : installEntitlementRequest.mInputStream != null)
			{
				result = false;
			}
			else
			{
				result = mDrmLicenseAcquisitionHandler != null ? mDrmLicenseAcquisitionHandler.equals(installEntitlementRequest.mDrmLicenseAcquisitionHandler) : installEntitlementRequest.mDrmLicenseAcquisitionHandler ==
					null;
			}
		}

		return result;
	}

	/*************************************************************************
	 * Public accessor methods
	 *************************************************************************/

	/**
	 * Get the custom data.
	 * @return the custom data.
	 */
	public String getCustomData()
	{
		return mCustomData;
	}

	/**
	 * Get the entitlement type of the InstallEntitlementRequest.
	 * @return the entitlement type
	 */
	public InstallEntitlementRequestType getDRMEntitlementType()
	{
		return mInstallEntitlementRequestType;
	}

	/**
	 * Get the assigned {@link DRMLicenseAcquisitionHandler}.
	 * @return the DRMLicenseAcquisitionHandler
	 */
	public DRMLicenseAcquisitionHandler getDrmLicenseAcquisitionHandler()
	{
		return mDrmLicenseAcquisitionHandler;
	}

	/**
	 * Get the InputStream of the InstallEntitlementRequest.
	 * @return the InputStream
	 */
	public InputStream getInputStream()
	{
		return mInputStream;
	}

	/*************************************************************************
	 * Public inherited object methods
	 *************************************************************************/

	/**
	 * Calculate a hash code for the object.
	 * @return the hash code.
	 */
	@Override
	public int hashCode()
	{
		// Uses the same five fields as equals, so equal requests get equal codes. Setting custom
		// data or a handler changes the code, so don't mutate a request while it sits in a
		// hash-based collection.
		int result = mInstallEntitlementRequestType != null ? mInstallEntitlementRequestType.hashCode() : 0;
		result = 31 * result + (mDRMContentType != null ? mDRMContentType.hashCode() : 0);
		// The stream contributes its identity hash, which matches the identity-based stream
		// comparison in equals.
		result = 31 * result + (mInputStream != null ? mInputStream.hashCode() : 0);
		result = 31 * result + (mCustomData != null ? mCustomData.hashCode() : 0);
		result = 31 * result + (mDrmLicenseAcquisitionHandler != null ? mDrmLicenseAcquisitionHandler.hashCode() : 0);

		return result;
	}

	/*************************************************************************
	 * Public mutator methods
	 *************************************************************************/

	/**
	 * Set the custom data.
	 * @param customData the custom data.
	 */
	public void setCustomData(final String customData)
	{
		mCustomData = customData;
	}

	/**
	 * Set a DRMLicenseAcquisitionHandler.
	 * @param drmLicenseAcquisitionHandler the DRMLicenseAcquisitionHandler.
	 */
	public void setDrmLicenseAcquisitionHandler(final DRMLicenseAcquisitionHandler drmLicenseAcquisitionHandler)
	{
		mDrmLicenseAcquisitionHandler = drmLicenseAcquisitionHandler;
	}

	/*************************************************************************
	 * Public inherited object methods
	 *************************************************************************/

	/**
	 * Get a string description of the object.
	 * @return a string (not necessarily in reusable form) describing the object.
	 */
	@Override
	public String toString()
	{
		// The stream prints in its default Object form, not its contents.
		return "InstallEntitlementRequest{" + "mCustomData='" + mCustomData + '\'' + ", mDRMEntitlementType=" + mInstallEntitlementRequestType + ", mDRMContentType=" + mDRMContentType + ", mInputStream=" + mInputStream +
			", mDrmLicenseAcquisitionHandler=" + mDrmLicenseAcquisitionHandler + '}';
	}


}

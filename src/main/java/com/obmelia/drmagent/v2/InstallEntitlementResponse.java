package com.obmelia.drmagent.v2;

/**
 * The class describes the response when installing an entitlement.
 */
public class InstallEntitlementResponse
{
	/*************************************************************************
	 * Static constants
	 *************************************************************************/

	public enum InstallEntitlementResponseType
	{
		/** The installation of the entitlement was successful. */
		SUCCESS,

		/** Joining a domain is required. */
		JOIN_DOMAIN_REQUIRED,

		/** A license acknowledgement is requested. */
		LICENSE_ACKNOWLEDGEMENT_REQUESTED,
	}

	/*************************************************************************
	 * Private class fields
	 *************************************************************************/

	/** A byte buffer holding the response data. */
	private byte[] mInstallEntitlementResponseBuffer;

	/** A {@link InstallEntitlementResponseType} describing the actual type of response. */
	private InstallEntitlementResponseType mInstallEntitlementResponseType;

	/*************************************************************************
	 * Public accessor methods
	 *************************************************************************/

	/**
	 * Get the response data.
	 * @return the byte buffer containing the response data.
	 */
	public byte[] getInstallEntitlementResponseBuffer()
	{
		// Returns the stored array itself, so changes by the caller affect this response. It stays
		// null until a buffer is set.
		return mInstallEntitlementResponseBuffer;
	}

	/**
	 * Get the response type.
	 * @return the response type.
	 */
	public InstallEntitlementResponseType getInstallEntitlementResponseType()
	{
		return mInstallEntitlementResponseType;
	}

	/*************************************************************************
	 * Public mutator methods
	 *************************************************************************/

	/**
	 * @param installEntitlementResponseBuffer the response data.
	 */
	public void setInstallEntitlementResponseBuffer(final byte[] installEntitlementResponseBuffer)
	{
		// Stores the given array without copying it.
		mInstallEntitlementResponseBuffer = installEntitlementResponseBuffer;
	}

	/**
	 * @param installEntitlementResponseType the response type.
	 */
	public void setInstallEntitlementResponseType(final InstallEntitlementResponseType installEntitlementResponseType)
	{
		// Null is accepted. The type stays null until it is set.
		mInstallEntitlementResponseType = installEntitlementResponseType;
	}
}

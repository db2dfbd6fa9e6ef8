package com.obmelia.drmagent.v2;

import com.obmelia.drmagent.v2.utils.PlayReadyDRMJoinDomainHandler;

import java.util.Arrays;

/**
 * A request to join a domain, constructed from an already received, intermediate acquire license response.
 *
 * @see JoinDomainRequest#JoinDomainRequest(byte[])
 */
public class JoinDomainRequest
{
	/*************************************************************************
	 * Private class fields
	 *************************************************************************/

	/** The received, intermediate acquire license response. */
	private byte[] mAcquireLicenseResponse;

	/** Optional custom data. */
	private String mCustomData;

	/**
	 * Optional handler. Only the two-argument constructor sets it, so it is null otherwise.
	 */
	private PlayReadyDRMJoinDomainHandler mPlayReadyDRMJoinDomainHandler;

	/*************************************************************************
	 * Public constructors
	 *************************************************************************/

	/**
	 * Construct a request from an already received, intermediate acquire license response.
	 * @param acquireLicenseResponse the received, intermediate acquire license response.
	 */
	public JoinDomainRequest(final byte[] acquireLicenseResponse)
	{
		// The caller's array is stored without copying, so later changes to it show through in
		// this request and in its equality and hash code. Null is accepted.
		mAcquireLicenseResponse = acquireLicenseResponse;
	}

	/**
	 * Construct a request from an already received, intermediate acquire license response.
	 * @param acquireLicenseResponse the received, intermediate acquire license response.
	 * @param playReadyDRMJoinDomainHandler the PlayReady join domain handler.
	 * @see JoinDomainRequest#JoinDomainRequest(byte[])
	 */
	public JoinDomainRequest(final byte[] acquireLicenseResponse, final PlayReadyDRMJoinDomainHandler playReadyDRMJoinDomainHandler)
	{
		mAcquireLicenseResponse = acquireLicenseResponse;
		mPlayReadyDRMJoinDomainHandler = playReadyDRMJoinDomainHandler;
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
		else if(!(obj instanceof JoinDomainRequest))
		{
			result = false;
		}
		else
		{
			final JoinDomainRequest joinDomainRequest = (JoinDomainRequest) obj;
			// Compares array contents rather than references, so two requests built from separate
			// but identical responses are equal.
			if(!Arrays.equals(mAcquireLicenseResponse, joinDomainRequest.mAcquireLicenseResponse))
			{
				result = false;
			}
			else if(mCustomData != null ? !mCustomData.equals(joinDomainRequest.mCustomData) : joinDomainRequest.mCustomData != null)
			{
				result = false;
			}
			else
			{
				result = mPlayReadyDRMJoinDomainHandler != null ? mPlayReadyDRMJoinDomainHandler.equals(joinDomainRequest.mPlayReadyDRMJoinDomainHandler) : joinDomainRequest.mPlayReadyDRMJoinDomainHandler == null;
			}
		}

		return result;
	}

	/*************************************************************************
	 * Public accessor methods
	 *************************************************************************/

	/**
	 * Get the received, intermediate acquire license response.
	 * @return the received, intermediate acquire license response.
	 */
	public byte[] getAcquireLicenseResponse()
	{
		return mAcquireLicenseResponse;
	}

	/**
	 * Get the custom data.
	 * @return the custom data.
	 */
	public String getCustomData()
	{
		return mCustomData;
	}

	/**
	 * Get the currently assigned PlayReady DRMJoinDomainHandler.
	 * @return the PlayReady DRMJoinDomainHandler.
	 */
	public PlayReadyDRMJoinDomainHandler getDrmJoinDomainHandler()
	{
		return mPlayReadyDRMJoinDomainHandler;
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
		// Uses the same three fields as equals, with the array hashed by content to match
		// Arrays.equals. Changing custom data afterwards changes the hash code.
		int result = mCustomData != null ? mCustomData.hashCode() : 0;
		result = 31 * result + (mAcquireLicenseResponse != null ? Arrays.hashCode(mAcquireLicenseResponse) : 0);
		result = 31 * result + (mPlayReadyDRMJoinDomainHandler != null ? mPlayReadyDRMJoinDomainHandler.hashCode() : 0);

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
		// The array prints in its identity form, not its bytes.
		return "JoinDomainRequest{" + "mAcquireLicenseResponse=" + mAcquireLicenseResponse + ", mCustomData='" + mCustomData + '\'' + ", mPlayReadyDRMJoinDomainHandler=" + mPlayReadyDRMJoinDomainHandler + '}';
	}
}

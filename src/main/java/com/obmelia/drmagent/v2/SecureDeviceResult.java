package com.obmelia.drmagent.v2;

import java.util.List;

/**
 * Holds the results of the device security checks.
 */
public class SecureDeviceResult
{
	/*************************************************************************
	 * Public class fields
	 *************************************************************************/

	/** List of all blacklisted installed application names. */
	public List<String> mBlackListedInstalledApplications;

	/** List of all blacklisted java packages. */
	public List<String> mBlackListedJavaPackages;

	/** True if a directory permission check has failed. */
	public boolean mDirectoryPermissionCheckFailed;

	/** True if the executable check has failed. */
	public boolean mExecutableCheckFailed;

	/** True if the file system check has failed. */
	public boolean mFileSystemCheckFailed;

	/** True if the property check has failed. */
	public boolean mPropertyCheckFailed;

	/*************************************************************************
	 * Public object methods
	 *************************************************************************/

	/**
	 * Indicates whether some other object is "equal to" this one.
	 * @param obj the reference object with which to compare.
	 * @return true if this object is equal to the obj argument; false otherwise.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		boolean equal;

		if(this == obj)
		{
			equal = true;
		}
		else if(!(obj instanceof SecureDeviceResult))
		{
			equal = false;
		}
		else
		{
			final SecureDeviceResult secureDeviceResult = (SecureDeviceResult) obj;

			// The four flags are compared first, then the two lists. List equality depends on
			// order, so the same names in a different order make the results unequal.
			if(mPropertyCheckFailed != secureDeviceResult.mPropertyCheckFailed || mFileSystemCheckFailed != secureDeviceResult.mFileSystemCheckFailed || mExecutableCheckFailed != secureDeviceResult.mExecutableCheckFailed ||
				mDirectoryPermissionCheckFailed != secureDeviceResult.mDirectoryPermissionCheckFailed)
			{
				equal = false;
			}
			else if(mBlackListedJavaPackages != null ? !mBlackListedJavaPackages.equals(secureDeviceResult.mBlackListedJavaPackages) : secureDeviceResult.mBlackListedJavaPackages != null)
			{
				equal = false;
			}
			else
			{
				equal = mBlackListedInstalledApplications != null ? mBlackListedInstalledApplications.equals(secureDeviceResult
						.mBlackListedInstalledApplications) : secureDeviceResult.mBlackListedInstalledApplications == null;
			}
		}

		return equal;
	}

	/**
	 * Calculate a hash code for the object.
	 * @return a hash code computed from the check results and blacklists.
	 */
	@Override
	public int hashCode()
	{
		// Covers the same six fields as equals, so equal results hash alike. Each flag adds 1 when
		// set, for example property and file system failures alone give 31*31*31*31 + 31*31*31
		// before the lists.
		int result = mPropertyCheckFailed ? 1 : 0;
		result = 31 * result + (mFileSystemCheckFailed ? 1 : 0);
		result = 31 * result + (mExecutableCheckFailed ? 1 : 0);
		result = 31 * result + (mDirectoryPermissionCheckFailed ? 1 : 0);
		result = 31 * result + (mBlackListedJavaPackages != null ? mBlackListedJavaPackages.hashCode() : 0);
		result = 31 * result + (mBlackListedInstalledApplications != null ? mBlackListedInstalledApplications.hashCode() : 0);

		return result;
	}

	/*************************************************************************
	 * Public accessor methods
	 *************************************************************************/

	/**
	 * Check all security check results for failure.
	 * @return true if secure, false otherwise.
	 */
	public boolean isSecureDevice()
	{
		// Both blacklist lists must be non-null before this is called. The non-short-circuit '|'
		// evaluates every term, so a null list fails even when a flag is already set. The result
		// is true only when no flag is set and both lists are empty.
		return !(mPropertyCheckFailed | mFileSystemCheckFailed | mExecutableCheckFailed | mDirectoryPermissionCheckFailed | !mBlackListedInstalledApplications.isEmpty() | !mBlackListedJavaPackages.isEmpty());
	}

	/*************************************************************************
	 * Public inherited object methods
	 *************************************************************************/

	/**
	 * Returns a string representation of the object.
	 * @return a string representation of the object.
	 */
	@Override
	public String toString()
	{
		return "SecureDeviceResult{" + "mBlackListedInstalledApplications=" + mBlackListedInstalledApplications + ", mPropertyCheckFailed=" + mPropertyCheckFailed + ", mFileSystemCheckFailed=" + mFileSystemCheckFailed +
			", mExecutableCheckFailed=" + mExecutableCheckFailed + ", mDirectoryPermissionCheckFailed=" + mDirectoryPermissionCheckFailed + ", mBlackListedJavaPackages=" + mBlackListedJavaPackages + '}';
	}
}

package com.obmelia.drmagent.v2;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

/**
 * An exception raised by the DRM agent, optionally carrying a DRMError
 */
public class DRMAgentException extends RuntimeException
{
    /**
     * Null unless one of the constructors taking a DRMError was used.
     */
    private DRMError mDRMError;

    /**
     * Creates an exception without a DRMError
     * @param message The error message that describes in some detail what went wrong
     */
    public DRMAgentException(String message) {
        super(message);
    }

    /**
     * Creates an exception with a DRMError
     * @param message The error message that describes in some detail what went wrong
     * @param error The DRMError describing the failure
     */
    public DRMAgentException(String message, DRMError error) {
        super(message);

        // For GENERAL_DRM_ERROR this only logs; the error is stored either way.
        validateDRMError(error);

        setDRMError(error);
    }

    /**
     * Creates an exception without a DRMError
     * @param message The error message that describes in some detail what went wrong
     * @param cause The cause of the exception
     */
    public DRMAgentException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates an exception with a DRMError
     * @param message The error message that describes in some detail what went wrong
     * @param error The DRMError describing the failure
     * @param cause The cause of the exception
     */
    public DRMAgentException(String message, DRMError error, Throwable cause) {
        super(message, cause);

        validateDRMError(error);

        setDRMError(error);
    }

    /**
     * Creates an exception without a DRMError
     * @param cause The cause of the exception
     */
    public DRMAgentException(Throwable cause) {
        super(cause);
    }

    private void setDRMError(DRMError DRMError)
    {
        mDRMError = DRMError;
    }

    /**
     * Compares by identity and never throws, so it does not block any error value.
     */
    private void validateDRMError(DRMError DRMError)
    {
        if (DRMError == DRMError.GENERAL_DRM_ERROR)
        {
            DRMUtilities.logError("DRMAgentException", "You should not be using DRMError.GENERAL_DRM_ERROR loosely - this will be a warning for now but may get tougher going forward - you have been warned");
        }
    }

    /**
     * Equality looks only at the DRMError. Message and cause are ignored, and two exceptions
     * without an error are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DRMAgentException)) return false;

        DRMAgentException that = (DRMAgentException) o;

        if (mDRMError != that.mDRMError) return false;

        return true;
    }

    /**
     * The DRMError carried by this exception, if any
     * @return The DRMError, or null if none was given
     * @see com.obmelia.drmagent.v2.DRMError
     */
    public DRMError getDRMError()
    {
        return mDRMError;
    }

    /**
     * Matches equals: derived from the DRMError alone, and 0 when there is none.
     */
    @Override
    public int hashCode()
    {
        return mDRMError != null ? mDRMError.hashCode() : 0;
    }

    /**
     * Throwable.toString adds the class name and message after the error.
     */
    @Override
    public String toString()
    {
        return "DRMAgentException{" +
                "mDRMError=" + mDRMError +
                "} " + super.toString();
    }
}

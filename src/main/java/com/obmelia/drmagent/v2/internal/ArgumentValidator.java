package com.obmelia.drmagent.v2.internal;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;

public final class ArgumentValidator {

    private ArgumentValidator() {
    }

    public static void validate(final String name, final Object argument) {
        if (argument == null) {
            throw new DRMAgentException("Argument must not be null: " + name, DRMError.INVALID_PARAMETER);
        }
    }
}

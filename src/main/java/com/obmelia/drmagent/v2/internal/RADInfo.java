package com.obmelia.drmagent.v2.internal;

import java.util.Date;

public final class RADInfo {

    public long generationDate = -1;
    public long expirationDate = -1;
    public int type = -1;

    public Date getGenerationDate() {
        return new Date(generationDate);
    }

    public Date getExpirationDate() {
        return new Date(expirationDate);
    }
}

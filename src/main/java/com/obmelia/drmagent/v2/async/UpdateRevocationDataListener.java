package com.obmelia.drmagent.v2.async;

public interface UpdateRevocationDataListener {

    void onRevocationDataUpdated();

    void onError(Exception e);
}

package com.soldanor.ls_client;

interface TableManager {

    void doUpdate(ServerUpdateEvent event) throws PushServerException;

    String getDataAdapter();

    Integer getDistinctSnapshotLength();

    Integer getEnd();

    String getGroup();

    Integer getMaxBufferSize();

    Double getMaxFrequency();

    String getMode();

    String getSchema();

    String getSelector();

    Integer getStart();

    boolean isSnapshot();

    boolean isUnfiltered();

    void notifyUnsub();
}

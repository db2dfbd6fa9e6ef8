package com.soldanor.ls_client;

public class SimpleTableInfo implements Cloneable {
    String group;
    String mode;
    String schema;
    boolean snapshot;
    String dataAdapter = null;
    String selector = null;
    Integer start = null;
    Integer end = null;
    Integer distinctSnapshotLength = null;
    Integer bufferSize = null;
    Double maxFrequency = null;
    boolean unfiltered = false;

    public SimpleTableInfo(String group, String mode, String schema, boolean snapshot) throws SubscrException {
        if (!"RAW".equals(mode) && !"MERGE".equals(mode) && !"DISTINCT".equals(mode) && !"COMMAND".equals(mode)) {
            throw new SubscrException("Unknown mode " + mode);
        }
        this.group = group;
        this.mode = mode;
        this.schema = schema;
        this.snapshot = snapshot;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    boolean hasUnfilteredData() {
        return unfiltered;
    }

    public void setDataAdapter(String dataAdapter) {
        this.dataAdapter = dataAdapter;
    }
}

package com.soldanor.ls_client;

public interface UpdateInfo {

    String getItemName();

    int getItemPos();

    String getNewValue(int fieldPos);

    String getNewValue(String fieldName);

    int getNumFields();

    String getOldValue(int fieldPos);

    String getOldValue(String fieldName);

    boolean isSnapshot();

    boolean isValueChanged(int fieldPos);

    boolean isValueChanged(String fieldName);
}

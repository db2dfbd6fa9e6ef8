package com.soldanor.ls_client;

public class SubscribedTableKey {
    private final Integer keyValue;

    SubscribedTableKey(Integer keyValue) {
        this.keyValue = keyValue;
    }

    public Integer getKeyValue() {
        return keyValue;
    }
}

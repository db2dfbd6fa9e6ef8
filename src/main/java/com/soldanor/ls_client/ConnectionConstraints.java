/*
 * Holds an optional maximum bandwidth, where null means no constraint, and provides a copy, a
 * null-aware equality and a readable description.
 */
package com.soldanor.ls_client;

public class ConnectionConstraints implements Cloneable {
    public Double maxBandwidth;

    public ConnectionConstraints() {
        maxBandwidth = null;
    }
    
    /**
     * Null-aware comparison: two nulls are equal, and one null never equals a value.
     */
    private boolean equals(Object first, Object second) {
        if (first == null && second == null) {
            return true;
        }
        
        if (first == null || second == null) {
            return false;
        }
        
        return first.equals(second);
    }

    /**
     * A field-by-field copy is enough here because the only field is an immutable Double.
     */
    public Object clone() {
        ConnectionConstraints preResult;
        try {
            preResult = (ConnectionConstraints) super.clone();
        } catch (CloneNotSupportedException cnse) {
            preResult = null;
        }
        
        return preResult;
    }

    public boolean equals(Object toCompare) {
        if (toCompare == this) {
            return true;
        }
        
        return toCompare instanceof ConnectionConstraints && equals(((ConnectionConstraints) toCompare).maxBandwidth,maxBandwidth);
    }

    /**
     * For example, a maxBandwidth of 40.0 gives "BW = 40.0", and null gives "NO CONSTRAINTS".
     */
    public String toString() {
        String result = null;
        if (maxBandwidth != null) {
            result = "BW = " + maxBandwidth;
        }

        if (result == null) {
            result = "NO CONSTRAINTS";
        }

        return result;
    }
}

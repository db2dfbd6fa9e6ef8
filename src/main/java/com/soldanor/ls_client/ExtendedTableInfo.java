/*
 * Describes a table from arrays of item and field names, joining each array with single spaces
 * into the group and schema strings handed to the superclass constructor. The object keeps its own
 * copies of the arrays, and the array getters return fresh copies, so changes on either side never
 * reach the stored arrays.
 */
package com.soldanor.ls_client;

public class ExtendedTableInfo extends SimpleTableInfo {
    final String[] items;
    final String[] fields;


    public ExtendedTableInfo(String[] items, String mode, String[] fields, boolean snapshotRequested) throws SubscrException {
        super(getGroupName(items), mode, getSchemaName(fields), snapshotRequested);
        // The arrays are copied, so later changes to the caller's arrays do not alter this object.
        this.items = items.clone();
        this.fields = fields.clone();
    }

    private static String getGroupName(String[] items) {
        // For example, {"a","b","c"} becomes "a b c"; an empty array fails on reading items[0],
        // and a null array fails before that.
        StringBuffer tmpBuffer = new StringBuffer(items[0]);
        for (int i = 1; i < items.length; i += 1) {
            tmpBuffer.append(' ');
            tmpBuffer.append(items[i]);
        }

        return tmpBuffer.toString();
    }

    private static String getSchemaName(String[] fields) {
        // Joins fields the same way, so {"bid","ask"} becomes "bid ask".
        StringBuffer tmpBuffer = new StringBuffer(fields[0]);
        for (int i = 1; i < fields.length; i += 1) {
            tmpBuffer.append(' ');
            tmpBuffer.append(fields[i]);
        }

        return tmpBuffer.toString();
    }

    public Object clone() {
        return super.clone();
    }


    public String[] getFields() {
        return fields.clone();
    }

    public String getGroup() {
        return group;
    }

    public String[] getItems() {
        return items.clone();
    }

    public String getSchema() {
        return schema;
    }
    
    public void setRange(int numberOfInitialItems, int numberOfMappedEvents) {
        // we have no structure to save it
    }
}

/*
 * Presents one item update by pairing the item's previous field values with the incoming update
 * array, where an entry that is the ServerUpdateEvent.UNCHANGED instance means the field kept its
 * old value. Every accessor resolves a field through getIndex, by 1-based position or by name
 * through the item's field index map, then reads one or both arrays at that index, so the two
 * arrays are assumed to be equally long.
 */
package com.soldanor.ls_client;

import java.util.Map;

class UpdateInfoImpl implements UpdateInfo {

    private final String[] prevState;
    private final String[] updEvent;
    private final FullTableManager.ItemInfo itemInfo;
    private final boolean isSnapshot;

    UpdateInfoImpl(FullTableManager.ItemInfo item, String[] prevState, String[] updEvent, boolean isSnapshot) {
        this.itemInfo = item;
        this.prevState = prevState;
        this.updEvent = updEvent;
        this.isSnapshot = isSnapshot;
    }

    /**
     * Turns a 1-based position into an array index, e.g. position 3 gives index 2; zero, negatives
     * and positions past the previous-state length throw IllegalArgumentException.
     */
    private int getIndex(int fieldPos) {

        if (fieldPos > 0 && fieldPos <= prevState.length) {

            return fieldPos - 1;

        } else {

            throw new IllegalArgumentException();

        }

    }

    /**
     * Throws IllegalArgumentException when the item has no field map or lacks the name; the mapped
     * value is used as the index as is, without the shift the positional overload applies.
     */
    private int getIndex(String fieldName) {
        Map fieldsMap = itemInfo.getFieldIndexMap();

        if (fieldsMap == null) {
            throw new IllegalArgumentException();
        }

        Integer fieldPos = (Integer)fieldsMap.get(fieldName);

        if (fieldPos == null) {
            throw new IllegalArgumentException();
        }

        return fieldPos.intValue();

    }

    public String getItemName() {
        return itemInfo.name;
    }

    public int getItemPos() {
        return itemInfo.pos;
    }

    public String getNewValue(int fieldPos) {
        int index = getIndex(fieldPos);
        String newVal = updEvent[index];
        // An unchanged field resolves to the value it held before this update.
        if (newVal == ServerUpdateEvent.UNCHANGED) {
            return prevState[index];
        } else {
            return newVal;
        }
    }

    public String getNewValue(String fieldName) {
        int index = getIndex(fieldName);
        String newVal = updEvent[index];
        if (newVal == ServerUpdateEvent.UNCHANGED) {
            return prevState[index];
        } else {
            return newVal;
        }
    }

    public int getNumFields() {
        return prevState.length;
    }

    public String getOldValue(int fieldPos) {
        return prevState[getIndex(fieldPos)];
    }

    public String getOldValue(String fieldName) {
        return prevState[getIndex(fieldName)];
    }

    public boolean isSnapshot() {
        return isSnapshot;
    }

    public boolean isValueChanged(int fieldPos) {
        // Reference comparison: only the shared marker instance counts as unchanged, so a distinct
        // string with the same text reports a change.
        return updEvent[getIndex(fieldPos)] != ServerUpdateEvent.UNCHANGED;
    }
    
    public boolean isValueChanged(String fieldName) {
        return updEvent[getIndex(fieldName)] != ServerUpdateEvent.UNCHANGED;
    }
    
    public String toString() {
        // Unchanged fields print their old value in parentheses, e.g. updEvent {"5", UNCHANGED}
        // with prevState {"4", "7"} gives "[ 5, (7) ]".
        int lastIndex = updEvent.length -1;
        
        if (lastIndex >= 0) {
            
            StringBuffer buffer = new StringBuffer();
    
            buffer.append("[ ");
            
            // The loop has no exit condition; it leaves through the break after the last element,
            // so no separator trails it.
            for (int i = 0;; i++) {
                String value = updEvent[i];

                if (value == ServerUpdateEvent.UNCHANGED) {
                    buffer.append('(');
                    buffer.append(prevState[i]);
                    buffer.append(')');
                } else {
                    buffer.append(value);
                }

                if (i != lastIndex) {
                    buffer.append(", ");
                } else {
                    break;
                }

            }

            buffer.append(" ]");
    
            return buffer.toString();
            
        } else {
            return "[]";
        }
    
    }
    
}

package com.soldanor.ls_client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Table manager that keeps the state of each item of a table and forwards
 * the received updates, snapshot ends, lost updates and unsubscriptions
 * to the listener.<BR>
 * In COMMAND logic, the state is also kept for each key of each item.
 */
class FullTableManager implements TableManager {
    /**
     * Logs warnings for unexpected COMMAND events, lost updates and missing key or command fields.
     */
    private static final Logger actionsLogger= Logger.getLogger("com.soldanor.ls_client.actions");

    class ItemInfo {
        /**
         * Item position in the table.
         */
        public final int pos;
        /**
         * Item name (<B>null</B> if not available).
         */
        public final String name;
        /**
         * Flag telling that the next update will be a snapshot.
         */
        public boolean snapshotPending;

        protected String[] currState;

        public ItemInfo(int pos,String name) {
            this.pos=pos;
            this.name=name;
            // Every item starts expecting a snapshot exactly when the table asked for one.
            snapshotPending=baseInfo.snapshot;
        }

        public Map getFieldIndexMap() {
            return fieldIndexMap;
        }

        public String toString() {
            return name!=null ? name : Integer.toString(pos);
        }

        /**
         * Updates the item state according to the values passed in input.
         *
         * @param values the new field values, with <B>UNCHANGED</B> for the fields not changed
         * @return the previous state of the item
         */
        public String[] update(String[] values) {
            // The state size is fixed by the first update; every later values array must be at
            // least this long.
            if (currState==null) {
                currState=new String[values.length];
            }

            String[] prevState=currState;
            // A fresh array is built on every update rather than writing in place. The returned
            // previous state stays intact, and CommandLogicItemInfo can store currState directly
            // as a key state.
            currState=new String[currState.length];

            //use the event data
            for (int updtI=0;updtI<currState.length;updtI++) {
                // Identity comparison: only the UNCHANGED reference itself means "keep the
                // previous value"; an equal but distinct string is taken as a new value.
                if (values[updtI]!=ServerUpdateEvent.UNCHANGED)
                    currState[updtI]=values[updtI];
                else
                    currState[updtI]=prevState[updtI];
            }

            //in MERGE mode the snapshot is made of a single update
            if (snapshotPending) if (baseInfo.mode.equals("MERGE"))
                snapshotPending=false;
            
            // Never null: on the first update this is an array of nulls.
            return prevState;
        }
    }
    
    /**
     * Subclass of ItemInfo used for items in COMMAND logic 
     */
    class CommandLogicItemInfo extends ItemInfo {
        private HashMap keyStates= new HashMap();
        private final int keyIndex;
        private final int commandIndex;

        public CommandLogicItemInfo(int pos, String name) {
            super(pos,name);
            if (extInfo!=null) {
                Integer i=(Integer) fieldIndexMap.get("key");
                keyIndex=i==null ? -1 : i.intValue();
                i=(Integer) fieldIndexMap.get("command");
                commandIndex=i==null ? -1 : i.intValue();
            } 
            else {
                keyIndex=0;
                commandIndex=1;
            }
        }

        /**
         * Updates the item state according to the values passed in input and
         * rewrites the values according to the state kept for the key.
         * 
         * @param values the new field values, with <B>UNCHANGED</B> for the fields not changed;
         * they are overwritten with the values to be notified
         * @return the previous state of the key, or <B>null</B> if the command has to be discarded
         */
        public String[] update(String[] values) {
            // Key and command are read from the merged item state. A key or command field sent as
            // UNCHANGED therefore repeats the value of the item's previous event, whatever key
            // that event carried.
            super.update(values);
            String key;
            int i;
            //extract key
            if (keyIndex>=0 &&
                keyIndex<currState.length) {
                // The key may be null; the HashMap accepts a null key like any other.
                key=currState[keyIndex];
            } else {
                actionsLogger.warning("key field not subscribed for item "+this+" - null key forced for command logic");
                key=null;
            }

            //extract command; known commands are replaced by the interned constants
            String command;
            if (commandIndex>=0 &&
                commandIndex<currState.length) {
                command=currState[commandIndex];
                // Known commands are swapped for the literals so the checks below can use ==. A
                // null or unknown command matches none of them and is handled as ADD or UPDATE.
                if (command==null)
                    actionsLogger.warning("No value found for command field for item "+this+" - trying to add/update for command logic");
                else if (command.equals("DELETE"))
                    command="DELETE";
                else if (command.equals("ADD"))
                    command="ADD";
                else if (command.equals("UPDATE"))
                    command="UPDATE";
                else {
                    actionsLogger.warning("Invalid value for command field for item "+this+" - trying to add/update for command logic");
                }
            } else {
              actionsLogger.warning("command field not subscribed for item "+this+" - trying to add/update for command logic");
              command=null;
            }

            // The stored state of the key decides between ADD, UPDATE and DELETE, more than the
            // received command does.
            String[] keyValues= (String[]) keyStates.get(key);
            if (command=="DELETE") {
                if (actionsLogger.isLoggable(Level.FINEST))
                    actionsLogger.finest("Processing DELETE event in COMMAND logic for item "+this+" and key "+key);
                if (keyValues==null) {
                    // Returning null makes processUpdate skip the notification.
                    actionsLogger.warning("Unexpected DELETE command for item "+this+" - discarding the command");
                    keyValues=null;
                } else {
                    //remove the key from the known keys
                    keyStates.remove(key);
                    // A DELETE notification carries the key as UNCHANGED, the command "DELETE" and
                    // null for every other field.
                    for (i=0;i<currState.length;i++) {
                        if (i==keyIndex)
                            values[i]=ServerUpdateEvent.UNCHANGED;
                        else if (i==commandIndex)
                            values[i]="DELETE";
                        else
                            values[i]=null;
                    }
                }
            } else {
                if (actionsLogger.isLoggable(Level.FINEST))
                    actionsLogger.finest("Processing ADD/UPDATE event in COMMAND logic for item "+this+" and key "+key);
                if (keyValues==null) {
                    if (command=="UPDATE")
                        actionsLogger.warning("Unexpected UPDATE command for item "+this+" - command changed into ADD");
                    // A new key is always notified as ADD, with all fields of the current state.
                    // The values array itself becomes the stored state of the key.
                    for (i=0;i<currState.length;i++) {
                        if (i==commandIndex)
                            values[i]="ADD";
                        else
                            values[i]=currState[i];
                    }
                    keyStates.put(key,values);

                    //new key: the previous state is empty
                    keyValues= new String[currState.length];
                } else {
                    if (command=="ADD")
                        actionsLogger.warning("Unexpected ADD command for item "+this+" - command changed into UPDATE");
                    // Only fields that differ from the stored state of the key are notified; the
                    // others become UNCHANGED.
                    for (i=0;i<currState.length;i++) {
                        if (i==keyIndex)
                            values[i]=ServerUpdateEvent.UNCHANGED;
                        else if (i==commandIndex)
                            values[i]= keyValues[i]=="ADD" ? "UPDATE" : ServerUpdateEvent.UNCHANGED; 
                        else if (currState[i]==null && keyValues[i]==null)
                            values[i]=ServerUpdateEvent.UNCHANGED;
                        else if (currState[i]!=null && keyValues[i]!=null){
                            if (currState[i].equals(keyValues[i]))
                                values[i]=ServerUpdateEvent.UNCHANGED;
                            else
                                values[i]=currState[i];                         //changed value, keep it
                        }
                        else
                            values[i]=currState[i];                       //null on one side only
                    }
                    
                    // Storing currState needs no copy, because ItemInfo.update replaces currState
                    // rather than modifying it.
                    if (command=="UPDATE")
                        keyStates.put(key,currState);
                    else {
                        //store the state with the command turned into UPDATE
                        String[] newState= new String[currState.length];
                        for (i=0;i<currState.length;i++) {
                            if (i==commandIndex)
                                newState[i]="UPDATE";
                            else
                                newState[i]=currState[i];
                        }
                        keyStates.put(key,newState);
                    } 
                }
            }
            // This is the state of the key before this event, or null when the event was
            // discarded.
            return keyValues;
        }

    }

    /**
     * Copy of the description of the table.
     */
    private final SimpleTableInfo baseInfo;
    /**
     * The same object as <B>baseInfo</B> when it carries item and field names;
     * <B>null</B> otherwise.
     */
    private final ExtendedTableInfo extInfo;
    /**
     * Translates each field name into its position; <B>null</B> when
     * <B>extInfo</B> is <B>null</B>.
     */
    private final Map fieldIndexMap;

    private final HandyTableListener listener;
    private final ArrayList itemInfos= new ArrayList();
    private boolean unsubscrDone=false;
    private final boolean isCommandLogic;

    /**
     * Constructor.
     *
     * @param tInfo the description of the table whose updates this manager will handle; it is cloned.
     * @param listener the listener to which the events are forwarded.
     * @param isCommandLogic whether COMMAND logic has to be applied to the items.
     */
    FullTableManager(SimpleTableInfo tInfo, HandyTableListener listener, boolean isCommandLogic) {
        // The cast at the instanceof branch below relies on the clone having the runtime class of
        // tInfo.
        this.baseInfo=(SimpleTableInfo) tInfo.clone();
        this.isCommandLogic=isCommandLogic;
        if (tInfo instanceof ExtendedTableInfo) {
            this.extInfo=(ExtendedTableInfo) baseInfo;
            // If a field name appears twice, its last position wins.
            this.fieldIndexMap= new HashMap() {
                {
                    for (int i=0;i<extInfo.fields.length;i++)
                        this.put(extInfo.fields[i],new Integer(i));
                }
            };
        } else {
            this.extInfo=null;
            this.fieldIndexMap=null;
        }
        this.listener=listener;
    }

    public void doUpdate(ServerUpdateEvent ev) throws PushServerException {
        int itemCode=ev.getItemCode();
        // Item codes start from 1, list positions from 0.
        processUpdate(ev,itemCode,itemCode-1);
    }
    public String getDataAdapter() {
        return baseInfo.dataAdapter;
    }

    public Integer getDistinctSnapshotLength() {
        return baseInfo.distinctSnapshotLength;
    }

    public Integer getEnd() {
        return baseInfo.end;
    }

    public String getGroup() {
        return baseInfo.group;
    }

    public Integer getMaxBufferSize() {
        return baseInfo.bufferSize;
    }

    public Double getMaxFrequency() {
        return baseInfo.maxFrequency;
    }
    public String getMode() {
        return baseInfo.mode;
    }

    public String getSchema() {
        return baseInfo.schema;
    }

    public String getSelector() {
        return baseInfo.selector;
    }

    public Integer getStart() {
        return baseInfo.start;
    }

    public boolean isSnapshot() {
        return baseInfo.snapshot;
    }

    public boolean isUnfiltered() {
        return baseInfo.unfiltered;
    }

    public void notifyUnsub() {
        ItemInfo[] itemInfos;
        // The snapshot and the flag are taken under the lock processUpdate checks, so no item is
        // created once unsubscription starts. The listener is then called outside the lock.
        synchronized (this.itemInfos) {
            itemInfos=(ItemInfo[]) this.itemInfos.toArray(new ItemInfo[0]);
            unsubscrDone=true;
        }
        for (int itemI=0;itemI<itemInfos.length;itemI++) {
            // Null entries are positions for which no event ever arrived.
            if (itemInfos[itemI]==null)
                continue;
            // Listener exceptions are swallowed so that one failing callback cannot stop the
            // others.
            notifyUnsubForItem(itemInfos[itemI].pos,itemInfos[itemI].name);
        }
        try {
            listener.onUnsubscrAll();
        } catch (Throwable t) {}
    }
    
    public void notifyUnsubForItem(int pos, String name) {
        try {
            listener.onUnsubscr(pos,name);
        } catch (Throwable t) {}
    }

    /**
     * Handles an event for the item at the given position and notifies the listener.
     */
    public void processUpdate(ServerUpdateEvent ev, int itemCode, int position) throws PushServerException {
      
        String itemName;
        ItemInfo itemInfo;
        if (extInfo!=null) {
            // The position is checked only when item names are known; without them any
            // non-negative position grows the list.
            if (position<0 ||
                position>=extInfo.items.length)
                throw new PushServerException(2);
            itemName=extInfo.items[position];
        } else
            itemName=null;
        synchronized (itemInfos) {
            if (unsubscrDone)
                return;
            // The list is padded with nulls so that set(position) is valid.
            while (itemInfos.size()<=position)
                itemInfos.add(null);
            itemInfo=(ItemInfo) itemInfos.get(position);
            if (itemInfo==null) {
                if (isCommandLogic) {
                    // The item records its 1-based code, not its list position.
                    itemInfo=new CommandLogicItemInfo(itemCode,itemName);
                } else {
                    itemInfo=new ItemInfo(itemCode,itemName);                
                }
                itemInfos.set(position,itemInfo);
            }
        }
        if (ev.isEOS()) {
            itemInfo.snapshotPending=false;
            try {
                listener.onSnapshotEnd(itemCode,itemName);
            } catch (Throwable t) {}
        } else if (ev.getOverflow()>0) {
            // Lost updates are tolerated only when unfiltered data was requested. Otherwise the
            // event is an error and the listener hears nothing.
            if (baseInfo.hasUnfilteredData())
                actionsLogger.warning("Got notification of updates lost for item "+itemInfo);
            else
                throw new PushServerException(7);
            try {
                listener.onRawUpdatesLost(itemCode,itemName,ev.getOverflow());
            } catch (Throwable t) {}
        } else {
            String prevValues[];
            if (extInfo!=null) {
                // The field count is checked only when field names are known.
                if (ev.getSize()!=extInfo.fields.length)
                    throw new PushServerException(3);
            }
            String[] currValues=ev.getArray();
            if (actionsLogger.isLoggable(Level.FINEST))
                actionsLogger.finest("Got event for item "+itemInfo+" with values "+Arrays.toString(currValues));
            // Read before update, which clears the flag after the first MERGE update.
            boolean itemSnapshotPending=itemInfo.snapshotPending; //update may clear it
            prevValues=itemInfo.update(currValues);
            // Null only when COMMAND logic discarded the event.
            if (prevValues!=null) {
                // In COMMAND logic currValues has already been rewritten in place into the values
                // to notify.
                UpdateInfoImpl ui=new UpdateInfoImpl(itemInfo,prevValues,currValues,itemSnapshotPending);
                if (actionsLogger.isLoggable(Level.FINEST))
                    actionsLogger.finest("Notifying event for item "+itemInfo+" with values "+ui);
                try {
                    listener.onUpdate(itemCode,itemName,ui);
                } catch (Throwable t) {}
            }
        }
    }

    public String toString() {
        return getMode()+" table ["+getGroup()+" ; "+getSchema()+"]";
    }

}

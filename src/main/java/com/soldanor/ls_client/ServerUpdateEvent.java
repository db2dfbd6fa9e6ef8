package com.soldanor.ls_client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//this is used for 2 different things: a table update or a message outcome
class ServerUpdateEvent {
	/**
	 * A distinct instance compared by reference (== and !=), so a real value whose text is
	 * "UNCHANGED" is never taken for the marker.
	 */
	static final String UNCHANGED= new String("UNCHANGED");
	private String tableCode= null;
	private String itemCode= null;
	private ArrayList<String> values= null;
	private boolean eos= false;
	private int overflow= 0;
	private int messageProg= 0;
	private String messageSequence= null;
	private int errorCode= 0;
	private String errorMessage= null;
	
	//create a server update event object for a message
	ServerUpdateEvent(String sequence, int prog) {
		messageSequence= sequence;
		messageProg= prog;
	}
	
	//create a server update event object for a message error
	ServerUpdateEvent(String sequence, int prog, int errCode, String errMessage) {
		messageSequence= sequence;
		messageProg= prog;
		errorCode= errCode;
		errorMessage= errMessage;
	}
	
	//create a server update event object for a table
	ServerUpdateEvent(String table, String item) {
		tableCode= table;
		itemCode= item;
		values= new ArrayList<String>();
	}
	
	//create a server update event object for a table overflow
	ServerUpdateEvent(String table, String item, int value) {
		tableCode= table;
		itemCode= item;
		overflow= value;
	}
	
	//create a server update event object for a table end
	ServerUpdateEvent(String table, String item, boolean endOfSnapshot) {
		tableCode= table;
		itemCode= item;
		eos= endOfSnapshot;
		if (!eos) {
			values= new ArrayList<String>();
		}
	}
	
	//add a value
	void addValue(String value) {
		values.add(value);
	}
	
	//export as array
	String[] getArray() {
		String[] valuesArray= new String[values.size()];
		for (int i= 0; i < valuesArray.length; i++) {
			valuesArray[i]= values.get(i);
		}
		return valuesArray;
	}
	
	//get error code
	int getErrorCode() {
		return errorCode;
	}
	
	//get error message text
	String getErrorMessage() {
		return errorMessage;
	}
	
	//get item code
	Integer getItemCode() {
		// The code is parsed as a decimal number, and a non-numeric code throws
		// NumberFormatException. The same holds for getTableCode.
		return itemCode == null?null:new Integer(itemCode);
	}
	
	//create a map for the final event, based on the value holder and the fields array
	Map<String,String> getMap(String[] fieldsArray) {
		Map<String,String> map= new HashMap<String,String>();

		// fieldsArray must not be longer than values, or get(i) throws IndexOutOfBoundsException.
		// Extra values are ignored, and fields carrying the UNCHANGED marker are left out of the
		// map.
		for (int i= 0; i< fieldsArray.length; i++) {
			String value= values.get(i);
			if (value != UNCHANGED) {
				map.put(fieldsArray[i], value);
			}
		}
		return map;
	}
	
	//get message prog in its sequence
	int getMessageProg() {
		return messageProg;
	}
	
	//get sequence name for message
	String getMessageSequence() {
		return messageSequence;
	}
	
	//get overflow count
	int getOverflow() {
		return overflow;
	}
	
	//get the number of fields in the event
	int getSize() {
		return values.size();
	}
	
	//get table code
	Integer getTableCode() {
		return tableCode == null?null:new Integer(tableCode);
	}
	
	//get a value
	String getValue(int idx) {
		return values.get(idx);
	}
	
	//is end of snapshot
	boolean isEOS() {
		return eos;
	}
	
	/**
	 * Table events always set tableCode and message events never do, so this tells the two uses
	 * apart.
	 */
	boolean isTableUpdate() {
		return tableCode!=null;
	}

	public String toString() {
		String info;
		if (isTableUpdate()) {
			info = "event for item n\u00b0" + itemCode + " in table n\u00b0" + tableCode 
				+ " with values " + values;
		} else {
			info = "event for message n\u00b0" + messageProg + " in sequence " + messageSequence 
				+ " with error message (if any): " + errorMessage;
		}
		return info;
	}
}

package com.soldanor.ls_client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  Object which handles a collection of messages sequences
 */
class SequencesHandler {
	private HashMap<String,SequenceHandler> sequences= new HashMap<String,SequenceHandler>();
	
	/**
	 *  Get a sequence by name
	 */
	SequenceHandler getSequence(String name) {
		// A sequence is created and stored on first lookup, so a name never yields null.
		SequenceHandler seq= sequences.get(name);
		if (seq == null) {
			seq= new SequenceHandler();
			sequences.put(name, seq);
		}
		return seq;
	}


	/** 
	 * Clean-up the sequences and get all the previous ones
	*/
	Iterator<Map.Entry<String,SequenceHandler>> reset() {
		Iterator<Map.Entry<String,SequenceHandler>> tmp= sequences.entrySet().iterator();
		// The old map is replaced rather than cleared, so the returned iterator still walks every
		// previous sequence.
		sequences= new HashMap<String,SequenceHandler>();
		return tmp;
	}
}

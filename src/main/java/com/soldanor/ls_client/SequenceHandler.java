package com.soldanor.ls_client;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  Object which keeps track of the messages sent on a sequence, and their outcome
 */
class SequenceHandler {
	private ConcurrentHashMap<Integer,MessageManager> messages= new ConcurrentHashMap<Integer,MessageManager>();
	/**
	 * Next sequence number to hand out in order. It starts at 1 because enqueue pre-increments
	 * s_prog from 0, so the first message gets 1.
	 */
	private Integer s_peek= Integer.valueOf(1);
	private Integer s_prog= Integer.valueOf(0);

	/**
	 *  Enqueue a message
	 */
	public int enqueue(MessageManager message) {
		synchronized (this) {
			// Numbering, storing and notifying the message happen under one lock, so each number
			// goes to exactly one message.
			s_prog= Integer.valueOf(s_prog.intValue() + 1);
			messages.put(s_prog, message);
			message.enqueued(s_prog);
			return s_prog;
		}
	}
	
	/**
	 *  Get the object associated to a message in the sequence
	 */
	public MessageManager getMessage(int seqNumber) {
		if (messages.isEmpty()) {
			return null;
		} else {
			return messages.get(Integer.valueOf(seqNumber));
		}
	}
	
	/**
	 *  Extract the first message and its state if it has one
	*/
	public MessageManager ifFirstHasOutcomeExtractIt() {
		synchronized (this) {
			MessageManager mgr= ifHasOutcomeExtractIt(s_peek.intValue());
			if (mgr==null) {
				return null;
			} else {
				// Advance only once the expected message has an outcome. A later message that
				// already has one waits, so outcomes come out strictly in enqueue order.
				s_peek= Integer.valueOf(s_peek.intValue() + 1);
				return mgr;
			}
		}
	}
	
	/**
	 *  Extract a message and its state if it has one
	*/
	public MessageManager ifHasOutcomeExtractIt(int seqNumber) {
		synchronized (this) {
			MessageManager mgr= getMessage(seqNumber);
			if ((mgr==null) || !mgr.hasOutcome()) {
				return null;
			} else {
				messages.remove(Integer.valueOf(seqNumber));
				return mgr;
			}
		}
	}
	
	/**
	 *  get an iterator for the messages in the queue
	*/
	public Iterator<Map.Entry<Integer,MessageManager>> iterator() {
		synchronized (this) {
			// The iterator comes from a ConcurrentHashMap, so it stays usable after the lock is
			// released and does not throw on concurrent changes.
			return messages.entrySet().iterator();
		}
	}

}

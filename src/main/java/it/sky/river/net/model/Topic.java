package it.sky.river.net.model;

import helpers.StringDecoder;

import com.fasterxml.jackson.annotation.JsonProperty;

import keys.Keys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Topic {

	@JsonProperty
	private int numoldmessages;
	
	@JsonProperty
	private String topicname;
	
	@JsonProperty
	private String topicpath;
	
	@JsonProperty
	private String topictype;
	
	
	
	public static String HP;
	public static String FAKE_LINEAR_HP;
	
	public static String VOD;
	public static String STREAM_VOD;
	public static String CHANNEL;
	public static String OVERALL;
	
	public static String CHANNEL_VOTING;

	// Topic names are decoded reflectively when the class is loaded
	static {
		try {
			Method hpDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("",
					'\u008e', '\u0005'), String.class, char.class, char.class, char.class);
			Object[] hpArgs = {"", 'F', '\u0011', '\u0001'};
			Object hp;
			try {
				hp = hpDecoder.invoke(null, hpArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			HP = (String) hp;
			Method vodDecoder = Keys.class
					.getMethod(StringDecoder.decodeThreeKeys("",
					'\u00b9', '\u00be', '\u0002'), String.class, char.class, char.class);
			Object[] vodArgs = {"", 'q', '\0'};
			Object vod;
			try {
				vod = vodDecoder.invoke(null, vodArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			VOD = (String) vod;
			Method streamVodDecoder = Keys.class
					.getMethod(StringDecoder.decodeThreeKeys("",
					'\u00c7', '2', '\u0003'), String.class, char.class, char.class);
			Object[] streamVodArgs = {"", '\u00a6', '\0'};
			Object streamVod;
			try {
				streamVod = streamVodDecoder.invoke(null, streamVodArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			STREAM_VOD = (String) streamVod;
			Method channelDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("", 'w',
					'\u0004'), String.class, char.class, char.class);
			Object[] channelArgs = {"", '\u007f', '\u0002'};
			Object channel;
			try {
				channel = channelDecoder.invoke(null, channelArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			CHANNEL = (String) channel;
			Method overallDecoder = Keys.class
					.getMethod(StringDecoder.decodeThreeKeys("",
					'\u00c6', '\u0081', '\0'), String.class, char.class, char.class, char.class);
			Object[] overallArgs = {"", 'G', '\u00b4', '\u0003'};
			Object overall;
			try {
				overall = overallDecoder.invoke(null, overallArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			OVERALL = (String) overall;
			Method channelVotingDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("", '\u00d6',
					'\u0005'), String.class, char.class, char.class, char.class);
			Object[] channelVotingArgs = {"", '\u00ab',
					'\u008f', '\0'};
			Object channelVoting;
			try {
				channelVoting = channelVotingDecoder.invoke(null, channelVotingArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			CHANNEL_VOTING = (String) channelVoting;
			Method fakeLinearHpDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("", ';',
					'\u0003'), String.class, char.class, char.class);
			Object[] fakeLinearHpArgs = {"", '\u00e7', '\u0002'};
			Object fakeLinearHp;
			try {
				fakeLinearHp = fakeLinearHpDecoder.invoke(null, fakeLinearHpArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			FAKE_LINEAR_HP = (String) fakeLinearHp;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
	public int getNumoldmessages() {
		return numoldmessages;
	}

	public String getTopicname() {
		return topicname;
	}

	public String getTopicpath() {
		return topicpath;
	}

	public String getTopictype() {
		return topictype;
	}

	public void setNumoldmessages(int numoldmessages) {
		this.numoldmessages = numoldmessages;
	}

	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}

	public void setTopicpath(String topicpath) {
		this.topicpath = topicpath;
	}

	public void setTopictype(String topictype) {
		this.topictype = topictype;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

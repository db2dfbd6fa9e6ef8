package it.sky.river.net.model.socialgateway;

import helpers.StringDecoder;

import keys.Keys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.simpleframework.xml.Element;

public class Flag {

	@Element
	private String key;
	@Element
	private int messagecode;
	@Element
	private boolean valoreFlag;

	public String getKey() {
		return key;
	}

	public int getMessagecode() {
		return messagecode;
	}

	public boolean isValoreFlag() {
		return valoreFlag;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMessagecode(int messagecode) {
		this.messagecode = messagecode;
	}

	public void setValoreFlag(boolean valoreFlag) {
		this.valoreFlag = valoreFlag;
	}

	@Override
	public String toString() {
		try {
			StringBuilder builder = new StringBuilder();
			Method firstDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("",
					'\u0012', '\0'), String.class, char.class, char.class);
			Object[] firstArgs = {"", '\u00bd', '\u0005'};
			Object first;
			try {
				first = firstDecoder.invoke(null, firstArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			StringBuilder afterFirst = builder.append((String) first).append(messagecode);
			Method secondDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("", '\u00cb',
					'\0'), String.class, char.class, char.class);
			Object[] secondArgs = {"", 'P', '\u0002'};
			Object second;
			try {
				second = secondDecoder.invoke(null, secondArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			StringBuilder afterSecond = afterFirst.append((String) second).append(valoreFlag);
			Method thirdDecoder = Keys.class
					.getMethod(StringDecoder.decodeTwoKeys("",
					'\u00a2', '\u0005'), String.class, char.class, char.class);
			Object[] thirdArgs = {"", '+', '\u0005'};
			Object third;
			try {
				third = thirdDecoder.invoke(null, thirdArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return afterSecond.append((String) third).append(key).append('\'').append('}').toString();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
